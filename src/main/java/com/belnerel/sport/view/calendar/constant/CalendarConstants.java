/*
 * Holds the calendar's shared constants, here only the enum that chooses month or week display.
 */
package com.belnerel.sport.view.calendar.constant;

/**
 * Constants of the calendar.
 */
public class CalendarConstants {

    /**
     * MONTH shows a page's whole month, WEEK only the row of the chosen week.
     */
    public enum CalendarType {
        MONTH, WEEK
    }
}
