/*
 * Sets up both inputs in onCreate and tears them down in onDestroy. The service is started rather
 * than bound, and it asks to be restarted after the system kills it. Without a step-counter sensor
 * it still runs but only receives ticks.
 */
package com.belnerel.sport.step.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import com.belnerel.sport.boastcast.TimeTickReceiver;
import com.belnerel.sport.step.StepCounter;

/**
 * Counts steps from the step-counter sensor while it runs, and receives the minute ticks
 * (ACTION_TIME_TICK reaches only receivers registered at run time).
 */
public class StepCounterService extends Service {

    private SensorManager sensorManager;
    private StepCounter stepCounter;
    private TimeTickReceiver timeTickReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // A missing sensor manager or sensor leaves stepCounter null, which onDestroy checks
        // before unregistering.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            // The application context outlives the service, and StepCounter keeps it for reading
            // and writing preferences.
            stepCounter = new StepCounter(getApplicationContext());
            sensorManager.registerListener(stepCounter, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        timeTickReceiver = new TimeTickReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // The tick is a system broadcast, so a receiver closed to other apps still gets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(timeTickReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(timeTickReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it and call
        // onStartCommand again with a null intent; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (stepCounter != null) {
            sensorManager.unregisterListener(stepCounter);
            stepCounter = null;
        }
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only when started.
        return null;
    }
}
