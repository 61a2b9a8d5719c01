/*
 * Keeps HistoryActivity's page index, calendar list, current date and title in step with the month
 * pager. Only page selection does any work; the scroll callbacks are left empty.
 */
package com.belnerel.sport.activity;

import com.belnerel.sport.view.calendar.model.CalendarDate;
import com.belnerel.sport.view.calendar.view.Calendar;
import com.belnerel.sport.view.calendar.view.MonthPager;

class MonthPageChangeListener implements MonthPager.MonthPagerListener {

    final HistoryActivity activity;

    MonthPageChangeListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.mCurrentPage = position;
        activity.currentCalendars = activity.calendarAdapter.getCalendars();
        // The position is taken modulo the list size because pager positions can exceed the number
        // of calendar pages. With 3 pages, position 7 maps to index 1. Only Calendar pages update
        // the date and the "year.month" title.
        if (activity.currentCalendars.get(position % activity.currentCalendars.size()) instanceof Calendar) {
            CalendarDate date = activity.currentCalendars.get(position % activity.currentCalendars.size())
                    .getSeedDate();
            activity.currentDate = date;
            activity.mTitleTxt.setText(activity.currentDate.getYear() + "."+activity.currentDate.getMonth());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
