/*
 * Opens HistoryActivity at a fixed 360 × 640 dp xhdpi screen, seeds the database and the
 * step_alarm preferences before open(), and reads results back through the chart's fields (values,
 * labels, barBounds, highlightIndex), the list and the MonthPager's CalendarAdapter. The helpers
 * act as the user: tap sends a down and an up at one point, tapDay turns a date into the centre of
 * its month-grid cell, page moves the pager a page at a time, and draw renders a view into a
 * bitmap. Each action ends with idle, so posted and delayed work has run before the next
 * assertion.
 */
package com.belnerel.sport.view.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnerel.sport.R;
import com.belnerel.sport.activity.HistoryActivity;
import com.belnerel.sport.db.WorkoutNote;
import com.belnerel.sport.db.WorkoutRecord;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.util.DateUtil;
import com.belnerel.sport.util.PreferenceUtil;
import com.belnerel.sport.view.calendar.adapter.CalendarAdapter;
import com.belnerel.sport.view.calendar.constant.CalendarConstants.CalendarType;
import com.belnerel.sport.view.calendar.model.CalendarDate;
import com.belnerel.sport.view.calendar.view.MonthPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The history screen's jobs, with data seeded relative to today so that any date gives the same result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HistoryActivity> controller;

    @After
    public void tearDown() {
        // controller is set only by open(), so every test must open the screen first, or this line
        // throws a NullPointerException.
        controller.pause().stop().destroy();
    }

    private HistoryActivity open() {
        controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Inserted straight into the database, so a test calls this before open() for the screen to
     * find the record.
     */
    private void record(String day, int count) {
        WorkoutRecord r = new WorkoutRecord();
        r.setName(day);
        r.setCount(count);
        DbManager.getInstance(app).insertStepBean(r);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String lastLabel(WXSportStatistics chart) {
        return chart.labels.get(chart.labels.size() - 1);
    }

    private static void tap(View view, float x, float y) {
        // Both events use 0 as down time and event time; sent to the view itself, the pair makes a
        // tap at (x, y) in its own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the day's cell on the pager's shown page (month mode). */
    private static void tapDay(MonthPager pager, CalendarDate date) {
        // The 1st's column plus the day's offset, wrapped at 7: if the 1st sits in column 3, the
        // 15th lands in (3 + 15 - 1) % 7 = 3.
        int column = (date.firstOfMonth(0).getFirstDayColumn() + date.getDay() - 1) % 7;
        // The centre of the cell, with the pager split evenly into 7 columns and MonthPager.ROWS
        // rows; getRow gives the date's row.
        tap(pager, (column + 0.5f) * pager.getWidth() / 7, (date.getRow() + 0.5f) * pager.getHeight() / MonthPager.ROWS);
    }

    /** Swipes one page at a time; computeScroll stands in for the frames a device draws. */
    private static void page(MonthPager pager, int by) {
        for (int i = 0; i < Math.abs(by); i++) {
            pager.setCurrentItem(pager.getCurrentItem() + Integer.signum(by));
            // 40 frames of 16 ms, about 640 ms per page, let the scroll settle before the next
            // page starts.
            for (int frame = 0; frame < 40; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.computeScroll();
            }
        }
    }

    private static Canvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void opensWithTodaysRecordThisWeeksChartAndTodaysHours() {
        String today = DateUtil.getToday();
        String yesterday = DateUtil.getWeekDay(-1, today);
        // Yesterday has a record and today has none, so today's bar can only come from the stored
        // 4321.
        record(yesterday, 3000);
        // Each note is {time, day, count}: two for today and one for yesterday.
        String[][] notes = {{"09:00", today, "90"}, {"10:00", yesterday, "5"}, {"11:00", today, "110"}};
        for (String[] n : notes) {
            WorkoutNote note = new WorkoutNote();
            note.setName(n[0]);
            note.setText(n[1]);
            note.setCount(Integer.parseInt(n[2]));
            DbManager.getInstance(app).insertStepDay(note);
        }
        // Set before open(); the screen is expected to copy this total into today's record, as the
        // first assertion checks.
        PreferenceUtil.getPreferences(app, "step_alarm").put("step_alarm_change", 4321);
        HistoryActivity a = open();

        assertEquals(4321, DbManager.getInstance(app).queryStepBean(today).getCount());
        WXSportStatistics chart = a.findViewById(R.id.wxs_statistics);
        // Yesterday is in last week on a Monday: then it is not shown.
        int yesterdaySteps = today.equals(DateUtil.getWeekStart(today)) ? 0 : 3000;
        // Seven slots ending on today: today's 4321 is last, yesterday's record second to last,
        // and the rest are zero.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, yesterdaySteps, 4321), chart.values);
        // parseInt drops a leading zero from the day, so the label reads "5", not "05".
        assertEquals(String.valueOf(Integer.parseInt(DateUtil.getDay())), lastLabel(chart));
        RecyclerView list = a.findViewById(R.id.list);
        // Three items fit a header plus today's two notes; yesterday's note is not listed, and
        // position 2 holds the later 11:00 note.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("11:00", text(row, R.id.history_time));
        assertEquals("+110" + a.getString(R.string.step), text(row, R.id.text_view));
    }

    @Test
    public void toggleSwitchesSevenAndThirtyPointsAndATapShowsTheValue() {
        PreferenceUtil.getPreferences(app, "step_alarm").put("step_alarm_change", 4321);
        HistoryActivity a = open();
        WXSportStatistics chart = a.findViewById(R.id.wxs_statistics);
        View toggle = a.findViewById(R.id.btn_test);
        // The button names the mode the next click switches to: after one click the chart holds 30
        // points and offers Week; after two it is back at 7 and offers Month.
        toggle.performClick();
        idle();
        assertEquals("Week", text(a.getWindow().getDecorView(), R.id.btn_test));
        assertEquals(30, chart.values.size());
        toggle.performClick();
        idle();
        assertEquals("Month", text(a.getWindow().getDecorView(), R.id.btn_test));
        assertEquals(7, chart.values.size());

        // Drawn first so that barBounds holds the bars' rectangles; the tap then hits the centre
        // of the last bar, index 6.
        draw(chart);
        RectF bar = chart.barBounds.get(6);
        tap(chart, bar.centerX(), bar.centerY());
        assertEquals(6, chart.highlightIndex);
        // The value is drawn once, on the next draw, after the seven labels.
        ShadowCanvas drawn = shadowOf(draw(chart));
        assertEquals(8, drawn.getTextHistoryCount());
        assertEquals("4321", drawn.getDrawnTextEvent(7).text);
        assertEquals(7, shadowOf(draw(chart)).getTextHistoryCount());
    }

    @Test
    public void aPastDayShowsItsWeekAndADayAfterTodayIsRefused() {
        // The week around the 15th starts on the 9th at the earliest and ends on the 21st at the
        // latest, so all seven days lie in last month.
        CalendarDate past = new CalendarDate().firstOfMonth(-1);
        String weekStart = DateUtil.getWeekStart(String.format("%d.%02d.15", past.getYear(), past.getMonth()));
        // Monday to Sunday get 100, 200 … 700, except Thursday (i = 3), which must come back as 0.
        for (int i = 0; i < 7; i++) {
            if (i != 3) {
                record(DateUtil.getWeekDay(i, weekStart), (i + 1) * 100);
            }
        }
        HistoryActivity a = open();
        WXSportStatistics chart = a.findViewById(R.id.wxs_statistics);
        MonthPager pager = a.findViewById(R.id.calendar_view);
        // add switches to month mode, which tapDay's grid arithmetic assumes; page(-1) then shows
        // last month.
        a.findViewById(R.id.add).performClick();
        idle();
        page(pager, -1);
        String wednesday = DateUtil.getWeekDay(2, weekStart);
        // substring(8) is the day part of a yyyy.MM.dd key.
        tapDay(pager, new CalendarDate(past.getYear(), past.getMonth(), Integer.parseInt(wednesday.substring(8))));
        // Tapping a day shows its whole week, Monday first; Thursday has no record and gives 0.
        assertEquals(Arrays.asList(100, 200, 300, 0, 500, 600, 700), chart.values);
        String sunday = DateUtil.getWeekDay(6, weekStart);
        assertEquals(String.valueOf(Integer.parseInt(sunday.substring(8))), lastLabel(chart));

        // Two pages forward: from last month, through this month, to next month.
        page(pager, 2);
        CalendarDate next = new CalendarDate().firstOfMonth(1);
        // Any day of next month is after today.
        tapDay(pager, new CalendarDate(next.getYear(), next.getMonth(), 15));
        assertEquals(a.getString(R.string.can_not_choose_after_today), ShadowToast.getTextOfLatestToast());
        CalendarAdapter calendar = (CalendarAdapter) pager.getAdapter();
        // The refused tap keeps today selected and brings the pager back to this month; the
        // adapter holds three calendars, so getCurrentItem() % 3 picks the one shown.
        assertEquals(new CalendarDate(), calendar.getSelectedDate());
        assertTrue(new CalendarDate().isSameMonth(
                calendar.getCalendars().get(pager.getCurrentItem() % 3).getSeedDate()));
        assertEquals(DateUtil.getTitleDate(), text(a.getWindow().getDecorView(), R.id.title_txt));
    }

    @Test
    public void addTogglesMonthAndWeekAndPagingSetsTheTitle() {
        HistoryActivity a = open();
        MonthPager pager = a.findViewById(R.id.calendar_view);
        CalendarAdapter calendar = (CalendarAdapter) pager.getAdapter();
        View list = a.findViewById(R.id.list);
        // Week mode shows one row of cells, so the list starts one cell height down.
        assertEquals(CalendarType.WEEK, calendar.getCalendarType());
        assertEquals(pager.getCellHeight(), list.getTop());
        a.findViewById(R.id.add).performClick();
        idle();
        assertEquals(CalendarType.MONTH, calendar.getCalendarType());
        // Month mode shows the whole grid, so the list starts below the pager's full height.
        assertEquals(pager.getViewHeight(), list.getTop());
        a.findViewById(R.id.add).performClick();
        idle();
        assertEquals(CalendarType.WEEK, calendar.getCalendarType());
        assertEquals(pager.getCellHeight(), list.getTop());

        page(pager, 1);
        CalendarDate next = new CalendarDate().firstOfMonth(1);
        // The title is year.month built from ints, so a one-digit month has no leading zero.
        assertEquals(next.getYear() + "." + next.getMonth(), text(a.getWindow().getDecorView(), R.id.title_txt));
    }
}
