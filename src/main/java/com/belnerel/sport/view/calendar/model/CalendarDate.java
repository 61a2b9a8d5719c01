/*
 * A day as year, 1-based month and day of month that cannot be changed once built. It can step to
 * the first day of a nearby month, place a month's first day in a Monday-first column, and find a
 * day's row in that grid. It prints as zero-padded year-month-day, and its equality and hash cover
 * all three fields. The calendar view builds its page grid from these methods.
 */
package com.belnerel.sport.view.calendar.model;

import com.belnerel.sport.util.DateUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * A day of the calendar: year, month (1..12) and day of month. The no-argument constructor gives
 * today.
 */
public class CalendarDate {
    private final int year;
    private final int month;
    private final int day;

    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The first day of the month that lies offset months from this date's month.
     */
    public CalendarDate firstOfMonth(int offset) {
        // Counts months from year zero so that a month offset can cross year ends; for example,
        // December 2023 with offset 1 gives 2023*12+11+1 = 24288, which splits into year 2024 and
        // month 24288 % 12 + 1 = 1.
        int index = year * 12 + month - 1 + offset;
        return new CalendarDate(index / 12, index % 12 + 1, 1);
    }

    public int getDaysInMonth() {
        return DateUtil.getDaysInMonth(year, month);
    }

    /**
     * Column of this month's first day in a week starting on Monday: 0 for Monday to 6 for
     * Sunday.
     */
    public int getFirstDayColumn() {
        Calendar c = Calendar.getInstance();
        // Clearing first keeps the current time of day and other fields from being carried into
        // the computed date.
        c.clear();
        c.set(year, month - 1, 1);
        // Calendar gives 1 for Sunday through 7 for Saturday; adding 5 and taking mod 7 maps
        // Monday (2) to 0 and Sunday (1) to 6.
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * Row of this day in its month's grid of weeks starting on Monday.
     */
    public int getRow() {
        // For example, if the month starts on a Wednesday (column 2), day 13 gives (2 + 12) / 7 =
        // 1, which is the second row.
        return (firstOfMonth(0).getFirstDayColumn() + day - 1) / 7;
    }

    public boolean isSameMonth(CalendarDate other) {
        return other != null && other.year == year && other.month == month;
    }

    /**
     * "yyyy-MM-dd", the form of the date_change event and of the mark data keys.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return other.year == year && other.month == month && other.day == day;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal dates always share a hash.
        return (year * 12 + month) * 31 + day;
    }
}
