/*
 * Switches the HistoryActivity calendar between week and month mode on a click, animating the
 * content height and swapping the add button icon to match the new mode.
 */
package com.belnerel.sport.activity;

import android.view.View;

import com.belnerel.sport.R;
import com.belnerel.sport.view.calendar.CalendarAnimator;
import com.belnerel.sport.view.calendar.constant.CalendarConstants;

class CalendarToggleClickListener implements View.OnClickListener {

    final HistoryActivity activity;

    CalendarToggleClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Week mode expands to the full calendar view height before switching to month mode; month
        // mode shrinks to one cell height, which is a single row.
        if (activity.calendarAdapter.getCalendarType() == CalendarConstants.CalendarType.WEEK) {
            CalendarAnimator.animateHeight(activity.mContent,activity. mList, activity.mCalendarView.getViewHeight(), 200);
            activity.calendarAdapter.setMonthMode();
            activity.mAdd.setImageResource(R.drawable.cha);
        } else {
            CalendarAnimator.animateHeight(activity.mContent,activity. mList, activity.mCalendarView.getCellHeight(), 200);
            // The current row index is passed so the week view keeps the row the month view was
            // showing.
            activity.calendarAdapter.setWeekMode(activity.mCalendarView.getRowIndex());
            activity.mAdd.setImageResource(R.drawable.add);
        }
    }
}
