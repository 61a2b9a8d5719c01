/*
 * Passes calendar events on to HistoryActivity: a chosen date goes to its refreshClickDate, and a
 * row scroll request goes to its calendar view's scrollToRow.
 */
package com.belnerel.sport.activity;

import com.belnerel.sport.view.calendar.listener.CalendarSelectListener;
import com.belnerel.sport.view.calendar.model.CalendarDate;

class CalendarSelectListenerImpl implements CalendarSelectListener {

    final HistoryActivity activity;

    CalendarSelectListenerImpl(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(CalendarDate date) {
        activity.refreshClickDate(date);
    }

    @Override
    public void scrollToRow(int row) {
        activity.mCalendarView.scrollToRow(row);
    }
}
