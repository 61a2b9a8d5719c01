/*
 * Callback by which the calendar reports a chosen day and the grid row that day falls in.
 */
package com.belnerel.sport.view.calendar.listener;

import com.belnerel.sport.view.calendar.model.CalendarDate;

/**
 * Told by the calendar when a day is chosen and which row of its month that day is in.
 */
public interface CalendarSelectListener {
    void onDateSelected(CalendarDate date);

    void scrollToRow(int row);
}
