/*
 * Formats the current time in fixed patterns and does week arithmetic on day keys. Each call
 * builds its own SimpleDateFormat with Locale.US, so digits are always ASCII and no formatter is
 * shared between threads. Day keys are parsed into a Calendar in the default zone, shifted by
 * whole days, and formatted back.
 */
package com.belnerel.sport.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text in the device's time zone. A day key is "yyyy.MM.dd", the form the step tables
 * and the "clear_date" preference store.
 */
public class DateUtil {

    private static final String DAY_KEY = "yyyy.MM.dd";

    private static String now(String pattern) {
        return format(new Date(), pattern);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String getToday() {
        return now(DAY_KEY);
    }

    /** The key of the Monday of the week holding dayKey. */
    public static String getWeekStart(String dayKey) {
        Calendar calendar = parse(dayKey);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and adding 5 mod 7 gives the days since
        // Monday. For example, Monday 2 gives 0, Sunday 1 gives 6 and Saturday 7 gives 5.
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Calendar.add rolls over into the previous month or year when the Monday falls there.
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return format(calendar.getTime(), DAY_KEY);
    }

    /** The key of the day offset days after weekStartKey (0 = the week's Monday). */
    public static String getWeekDay(int offset, String weekStartKey) {
        Calendar calendar = parse(weekStartKey);
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return format(calendar.getTime(), DAY_KEY);
    }

    private static Calendar parse(String dayKey) {
        Calendar calendar = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so a key with month 13 rolls over into the
            // next year instead of failing. Only unparseable text throws.
            calendar.setTime(new SimpleDateFormat(DAY_KEY, Locale.US).parse(dayKey));
        } catch (ParseException e) {
            // The exception is unchecked, so callers need no try block, and a bad key fails loudly
            // instead of giving some other week.
            throw new IllegalArgumentException("not a day key: " + dayKey, e);
        }
        return calendar;
    }

    public static String getTitleDate() {
        return now("yyyy.M");
    }

    public static String getCurrentTime() {
        return now("HH:mm:ss");
    }

    public static String getCurrentHour() {
        return now("HH");
    }

    public static String getDay() {
        return now("dd");
    }

    public static String getMonth() {
        return now("MM");
    }

    public static String getYear() {
        return now("yyyy");
    }

    /** Number of days of month (1 to 12) in year. */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields, so only the year and the month count. Calendar months
        // start at 0, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum follows leap years: February gives 29 in a leap year and 28 otherwise.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Today as "yyyy-MM-dd": the date text stored with a run, and the form of the calendar's dates. */
    public static String getCurrentDate() {
        return now("yyyy-MM-dd");
    }
}
