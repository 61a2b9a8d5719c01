/*
 * Covers the hourly step alarm, the minute tick and the daily reset. fireAlarm stores
 * step_alarm_change and step_alarm_last in the "step_alarm" preferences, broadcasts
 * "com.belnerel.sport.ACTION_ARARM" with an hour tag and idles. It then returns the step rows from
 * DbManager. Each row's count is change − last, floored at 0, and last then takes the value of
 * change. nextAlarmTag asserts that exactly one RTC_WAKEUP alarm is set for the next whole hour
 * and returns its tag.
 */
package com.belnerel.sport.boastcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.belnerel.sport.SportApplication;
import com.belnerel.sport.db.WorkoutNote;
import com.belnerel.sport.db.WorkoutRecord;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.step.service.StepCounterService;
import com.belnerel.sport.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/** The hourly alarm and the minute tick write the step rows; the app resets the day's total once a day. */
@RunWith(RobolectricTestRunner.class)
public class HourlyRecordTest {

    /**
     * Cast to SportApplication so the daily reset test can call onCreate again.
     */
    private final SportApplication app = (SportApplication) RuntimeEnvironment.getApplication();

    private SharedPreferences steps() {
        return app.getSharedPreferences("step_alarm", Context.MODE_PRIVATE);
    }

    private List<WorkoutNote> fireAlarm(String tag, int stepChange, int stepLast) {
        // commit() writes synchronously, so the receiver sees these values.
        steps().edit().putInt("step_alarm_change", stepChange).putInt("step_alarm_last", stepLast).commit();
        // as AlarmManager delivers it: an implicit broadcast to the receiver the manifest declares
        app.sendBroadcast(new Intent("com.belnerel.sport.ACTION_ARARM").putExtra("tag", tag));
        shadowOf(Looper.getMainLooper()).idle();
        return DbManager.getInstance(app).queryStepDays();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The one alarm scheduled, at the next full hour; returns its tag. */
    private String nextAlarmTag() {
        ShadowAlarmManager alarms = alarms();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm must lie in the future and at most one hour away.
        long in = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue("alarm in " + in + " ms", in > 0 && in <= 3_600_000);
        // Minutes, seconds and milliseconds of the trigger time must all be zero, so the alarm
        // falls on a whole hour.
        assertEquals("00:00.000", new SimpleDateFormat("mm:ss.SSS").format(alarm.triggerAtTime));
        // The PendingIntent's saved intent carries the action and the tag of the next hour.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.belnerel.sport.ACTION_ARARM", intent.getAction());
        return intent.getStringExtra("tag");
    }

    @Test
    public void hourlyAlarmWritesTheHourRowAndSchedulesTheNext() {
        // 5200 − 4800 = 400 steps are stored for "10:00", dated today. last becomes 5200, and the
        // next alarm is tagged "11:00".
        List<WorkoutNote> rows = fireAlarm("10:00", 5200, 4800);
        assertEquals(1, rows.size());
        assertEquals("10:00", rows.get(0).getName());
        assertEquals(DateUtil.getToday(), rows.get(0).getText());
        assertEquals(400, rows.get(0).getCount());
        assertEquals(5200, steps().getInt("step_alarm_last", -1));
        assertEquals("11:00", nextAlarmTag());
    }

    @Test
    public void afterHour23ComesHour00AndANegativeDeltaIsStoredAs0() {
        // 100 − 500 = −400 is stored as 0. last still takes 100, and the next tag wraps to
        // "00:00".
        List<WorkoutNote> rows = fireAlarm("23:00", 100, 500);
        assertEquals(0, rows.get(0).getCount());
        assertEquals(100, steps().getInt("step_alarm_last", -1));
        assertEquals("00:00", nextAlarmTag());
    }

    @Test
    public void theMidnightAlarmResetsTheCountersHoweverLateItFires() {
        // The midnight tag stores 0 even though the delta is 400, sets both counters to 0 and
        // schedules "01:00".
        List<WorkoutNote> rows = fireAlarm("00:00", 5200, 4800);
        assertEquals("00:00", rows.get(0).getName());
        assertEquals(0, rows.get(0).getCount());
        assertEquals(0, steps().getInt("step_alarm_change", -1));
        assertEquals(0, steps().getInt("step_alarm_last", -1));
        assertEquals("01:00", nextAlarmTag());
    }

    @Test
    public void timeTickFromTheServiceSeedsTodayAndSchedulesTheHourlyAlarm() {
        // Only create() is run; the tick broadcasts below are handled while the service exists.
        ServiceController<StepCounterService> service = Robolectric.buildService(StepCounterService.class).create();
        // The hour is read before the tick, so the expected tag is the hour after it. For example,
        // "09" gives "10:00:00" and "23" wraps to "00:00:00".
        String hour = DateUtil.getCurrentHour();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // The first tick creates today's record with a count of 0.
        WorkoutRecord today = DbManager.getInstance(app).queryStepBean(DateUtil.getToday());
        assertNotNull(today);
        assertEquals(0, today.getCount());
        long due = alarms().peekNextScheduledAlarm().triggerAtTime;
        // A second tick 20 ms later must leave the alarm's trigger time unchanged. nextAlarmTag
        // also asserts that there is still only one alarm.
        LockSupport.parkNanos(20_000_000);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(due, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(String.format("%02d:00:00", (Integer.parseInt(hour) + 1) % 24), nextAlarmTag());
        service.destroy();
    }

    @Test
    public void startClearsTheTotalOnlyOnANewDay() {
        SharedPreferences flags = app.getSharedPreferences("PROCESS_FLAG", Context.MODE_PRIVATE);
        // An old clear_date makes onCreate treat today as a new day. It zeroes the total and
        // stores today as clear_date.
        flags.edit().putString("clear_date", "2000.01.01").commit();
        steps().edit().putInt("step_alarm_change", 300).commit();
        app.onCreate();
        assertEquals(0, steps().getInt("step_alarm_change", -1));
        assertEquals(DateUtil.getToday(), flags.getString("clear_date", ""));

        steps().edit().putInt("step_alarm_change", 300).commit();
        // A second onCreate on the same day leaves the total of 300 untouched.
        app.onCreate();
        assertEquals(300, steps().getInt("step_alarm_change", -1));
    }
}
