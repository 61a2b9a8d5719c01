/*
 * Each reading is compared with the last one held in stepCount, and only a positive difference is
 * added to the stored total. The new total is then posted on EventBus as a CountedItem named
 * "step_change". Example: a last reading of 1200 followed by 1250 adds 50.
 */
package com.belnerel.sport.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.belnerel.sport.event.CountedItem;
import com.belnerel.sport.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the step sensor's readings (steps since boot) into today's total, kept in preferences
 * "step_alarm" under "step_alarm_change" so that the daily resets elsewhere take effect.
 */
public class StepCounter implements SensorEventListener {

    /** The last cumulative sensor reading; 0 means none yet, so the next reading is a baseline. */
    public static int stepCount = 0;

    private final Context context;

    public StepCounter(Context context) {
        this.context = context;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A null sensor is let through; only events from another sensor type are dropped.
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        int reading = (int) event.values[0];
        // stepCount is static, so the baseline is shared by every StepCounter in the process and
        // starts again at 0 when the process does. The first reading after that counts nothing.
        int delta = stepCount == 0 ? 0 : reading - stepCount;
        // A reading below the last one (the sensor restarted with the device) is a new baseline.
        stepCount = reading;
        if (delta <= 0) {
            return;
        }
        PreferenceUtil preferences = PreferenceUtil.getPreferences(context, "step_alarm");
        int total = preferences.value("step_alarm_change", 0) + delta;
        preferences.put("step_alarm_change", total);

        CountedItem item = new CountedItem();
        item.setName("step_change");
        item.setCount(total);
        EventBus.getDefault().post(item);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
