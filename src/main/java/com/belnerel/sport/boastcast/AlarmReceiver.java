/*
 * Keeps an hourly alarm that reschedules itself and records step counts. scheduleNextHourAlarm
 * sets the first alarm for the top of the next hour, only once, guarded by a preference flag. Each
 * delivered alarm, tagged with its hour, stores a WorkoutNote row with the difference between two
 * "step_alarm" preference values, posts an EventBus event and schedules the next hour under a new
 * tag. All alarms share one PendingIntent, so scheduling a new one replaces any pending one.
 */
package com.belnerel.sport.boastcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belnerel.sport.db.WorkoutNote;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.event.DescriptionItem;
import com.belnerel.sport.util.DateUtil;
import com.belnerel.sport.util.PreferenceUtil;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Scratch values for one onReceive call; the state carried between alarms lives in the
     * step_alarm preferences.
     */
    private int stepChange;
    private int lastStep;
    private int stepDelta;


    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (ctx == null || intent == null || intent.getAction() == null)
            return;

        if (intent.getAction().equals("com.belnerel.sport.ACTION_ARARM")) {

            // Must be present and begin with a two-digit hour, as the tags set in this class do.
            String tag = intent.getStringExtra("tag");

            // Starts the counter service if it is not running and, while the once-only flag is
            // unset, schedules the first alarm.
            TimeTickReceiver.ensureStepService(ctx);

            WorkoutNote stepBean = new WorkoutNote();

            if (!tag.startsWith("00:00")) {

                stepBean.setName(tag);
                stepBean.setText(DateUtil.getToday());


                stepChange = PreferenceUtil.getPreferences(ctx,"step_alarm").value("step_alarm_change", 0);
                lastStep = PreferenceUtil.getPreferences(ctx,"step_alarm").value("step_alarm_last", 0);
                // Steps since the last alarm: change 1500 and last 1200 give 300. A negative
                // difference is stored as 0.
                stepDelta = stepChange - lastStep;

                if (stepDelta < 0)
                    stepDelta = 0;

                stepBean.setCount(stepDelta);

            } else {

                // Only the midnight alarm (tag "00:00", however late it fires) resets both
                // counters and stores a zero row named "00:00".
                lastStep = 0;
                stepChange = 0;

                stepBean.setName("00:00");
                stepBean.setCount(0);
                stepBean.setText(DateUtil.getToday());

                PreferenceUtil.getPreferences(ctx,"step_alarm").put("step_alarm_change",0);
                PreferenceUtil.getPreferences(ctx,"step_alarm").put("step_alarm_last",0);
            }

            DbManager.getInstance(ctx).insertStepDay(stepBean);

            DescriptionItem event = new DescriptionItem();
            event.setDescription("notify_step_data");
            EventBus.getDefault().post(event);

            // Next tag: hour 09 gives "10:00", and hour 23 wraps to "00:00". These tags drop the
            // seconds that scheduleNextHourAlarm adds, which startsWith("00:00") ignores.
            int h = Integer.parseInt(tag.substring(0, 2));

            if (h < 23)
                h++;
            else
                h = 0;

            StringBuilder ostBuilder = new StringBuilder();

            if (h < 10) {
                ostBuilder.append("0").append(h).append(":").append("00");
            } else {
                ostBuilder.append(h).append(":").append("00");
            }

            // This hour's change becomes the new baseline, so the next alarm counts only later
            // steps. After midnight both values are 0.
            PreferenceUtil.getPreferences(ctx,"step_alarm").put("step_alarm_last",stepChange);
            // 1000*60*60 = 3,600,000 ms, measured from the start of this hour.
            setAlarm(ctx, 1000 * 60 * 60, ostBuilder.toString());
        }
    }

    /**
     * Fires at the start of the current hour plus milliseconds. Called at 14:37 with one hour,
     * triggerTime is 15:00:00.000, and an alarm handled at 15:00:02 schedules 16:00 rather than
     * 16:00:02.
     */
    public static synchronized void setAlarm(Context ctx, long milliseconds, String tag) {

        // Counted from the start of the current hour, so that the alarm fires on the hour.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        long triggerTime = hour.getTimeInMillis() + milliseconds;

        scheduleAlarm(ctx, triggerTime, milliseconds, tag);

    }

    /**
     * The same action and request code 0 yield the same PendingIntent each time, and
     * FLAG_CANCEL_CURRENT cancels the old one. So only one alarm is pending, carrying the newest
     * tag.
     */
    private static synchronized void scheduleAlarm(Context ctx, long triggerTime, long milliseconds, String tag) {

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.belnerel.sport.ACTION_ARARM");
        intent.putExtra("tag", tag);

        PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // From KitKat, plain set may be delivered late, so setExact keeps the on-the-hour timing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        }
    }

    /**
     * Runs only while the "alarm" flag in share_preference_alarm is false and then sets it, so
     * later calls do nothing and the chain continues from onReceive.
     */
    public static void scheduleNextHourAlarm(Context context) {
        if(!PreferenceUtil.getPreferences(context,"share_preference_alarm").value("alarm",false)){

            String tag = "";

            String mHours = DateUtil.getCurrentHour();

            // At hour 23 the tag becomes "00:00:00". The tag names the next hour, when the alarm
            // fires.
            if ("23".equals(mHours)) {
                tag = "00:00:00";
            } else {
                // At hour "14" the tag becomes "15:00:00"; at "08", h is 9 and the tag is
                // "09:00:00".
                int h = Integer.parseInt(mHours) + 1;
                StringBuilder ostBuilder = new StringBuilder();
                if (h < 10) {
                    ostBuilder.append("0").append(h).append(":").append("00").append(":").append("00");
                    tag = ostBuilder.toString();
                } else {
                    ostBuilder.append(h).append(":").append("00").append(":").append("00");
                    tag = ostBuilder.toString();
                }
            }
            setAlarm(context, 1000 * 60 * 60, tag);
            PreferenceUtil.getPreferences(context,"share_preference_alarm").put("alarm",true);
        }

    }
}
