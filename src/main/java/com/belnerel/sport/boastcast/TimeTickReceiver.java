/*
 * Reacts to the system's once-a-minute time tick to keep step counting going. Each broadcast first
 * makes sure the WorkoutRecord table has a row. On a tick it then ensures the counter service and
 * the hourly alarm, restarts the service during 23:59, clears day data and the step_alarm change
 * value at exactly 00:00:00, and writes the current change value to today's row on other full
 * hours.
 */
package com.belnerel.sport.boastcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnerel.sport.db.WorkoutRecord;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.event.AddressItem;
import com.belnerel.sport.step.service.StepCounterService;
import com.belnerel.sport.util.AppInfoUtil;
import com.belnerel.sport.util.DateUtil;
import com.belnerel.sport.util.LogUtil;
import com.belnerel.sport.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TimeTickReceiver extends BroadcastReceiver {

    /**
     * Matched against the whole time string, so midnight is caught only if the tick's time reads
     * exactly this value.
     */
    private static String dayStartTime = "00:00:00";
    private static String dayEndTime = "23:59:50";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Queried on every broadcast, before the action check, so a zero row named with today's
        // date is seeded when none exists.
        List<WorkoutRecord> stepBeanList = DbManager.getInstance(context).queryStepBeans();

        if(stepBeanList == null || stepBeanList.size() == 0 ){
            WorkoutRecord stepBean = new WorkoutRecord();
            stepBean.setName(DateUtil.getToday());
            stepBean.setCount(0);
            DbManager.getInstance(context).insertStepBean(stepBean);
        }

        // The checks below match DateUtil.getCurrentTime(); ticks come at second 00 of each
        // minute.
        if ( Intent.ACTION_TIME_TICK.equals( action )) {
            String mtime = DateUtil.getCurrentTime();

            int stepChange = 0;

            // Runs each minute, so a counter service that has stopped is started again within a
            // minute.
            ensureStepService(context);
            stepChange = PreferenceUtil.getPreferences(context,"step_alarm").value("step_alarm_change",0);

            // Restarts the counter service by stopping and then starting it, in the day's last minute.
            if (mtime.startsWith("23:59")) {
                context.stopService( new Intent(context, StepCounterService.class) );
                context.startService(new Intent(context, StepCounterService.class));
            }

            // Exact midnight is tested first, because "00:00:00" also contains "00:00" and would
            // otherwise take the hourly update branch.
            if (dayStartTime.equals(mtime)) {

                // 00:00:00
                PreferenceUtil.getPreferences(context, "PROCESS_FLAG").put("clear_date", DateUtil.getToday());
                PreferenceUtil.getPreferences(context,"step_alarm").put("step_alarm_change",0);
                AddressItem event = new AddressItem();
                event.setAddress("time_tick");
                EventBus.getDefault().post(event);
                DbManager.getInstance(context).deleteStepDays();

            } else if (mtime.contains( "00:00" )) {

                // On other full hours, such as "14:00:00", today's row gets the current change
                // value. The list was read before the seeding insert, so no update happens on a
                // broadcast that seeded the table.
                if(stepBeanList != null && stepBeanList.size() > 0){
                    LogUtil.log("aaaa","stepCount" + stepChange);
                    DbManager.getInstance(context).updateStepNum(DateUtil.getToday(),stepChange);

                }

            }
        }
    }

    //ensure step counter service has been started and alarm has been set
    public static void ensureStepService(Context context) {

        // Running state is checked by the service's class name, and the alarm call is guarded by
        // its own flag, so calling this every minute schedules at most once.
        if (!AppInfoUtil.isServiceRunning( context , StepCounterService.class.getName() )) {
            startStepService(context);
        }

        AlarmReceiver.scheduleNextHourAlarm(context);
    }

    public static void startStepService(Context context){
        context.startService( new Intent( context , StepCounterService.class ) );
    }
}
