/*
 * init builds the single Trace and instance once, at application start. A run then goes through
 * start, any number of pause and resume pairs, and stop. Trace gathering and GPS updates are
 * switched on and off together. This object is both the trace status listener, which only logs,
 * and the location listener that turns fixes into events.
 */
package com.belnerel.sport.util;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.belnerel.sport.SportApplication;
import com.belnerel.sport.activity.RunningActivity;
import com.belnerel.sport.event.PlaceInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Tracks a run in the "zh" locale: the trace service gathers the run's points on
 * SportApplication.traceClient, and each GPS fix is posted as a PlaceInfo "bai_du_location" with
 * its distance in metres from the previous fix (0 for the first fix of a start or a resume, so
 * the way covered while paused is never counted).
 */
public class BaiduUtils implements OnTraceListener, LocationListener {
    private static final String TAG = "BaiduUtils";
    /** The trace service id the app is registered under at Baidu. */
    public static final long SERVICE_ID = 200000L;

    /**
     * Null until init runs; getInstance returns it unchecked, so a call made before init gets
     * null.
     */
    private static BaiduUtils instance;

    private final Trace trace;
    private LocationManager mLocationManager;
    private Location mLastFix;

    private BaiduUtils(Trace trace) {
        this.trace = trace;
    }

    /** Prepares the trace: the app's service and this device (its Android id) as the entity. */
    public static void init(Application application) {
        // Falls back to the package name when the Android id is empty, so every device still has
        // an entity name.
        String entityName = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(entityName)) {
            entityName = application.getPackageName();
        }
        instance = new BaiduUtils(new Trace(SERVICE_ID, entityName));
    }

    public static BaiduUtils getInstance() {
        return instance;
    }

    public Trace getTrace() {
        return trace;
    }

    public void start(RunningActivity activity) {
        // The location manager is set before resume because resume does nothing while it is null,
        // which is why start must come first.
        mLocationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        SportApplication.traceClient.startTrace(trace, this);
        resume();
    }

    public void pause() {
        SportApplication.traceClient.stopGather(this);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    public void resume() {
        if (mLocationManager == null) {
            return;
        }
        SportApplication.traceClient.startGather(this);
        mLastFix = null;
        try {
            // The GPS provider with minTime 0 and minDistance 0 asks for every fix. Delivery on
            // the main looper means onLocationChanged runs on the main thread.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no GPS provider: the run gets no distance.
            LogUtil.log(TAG, "no GPS updates: " + e);
        }
    }

    /** Safe to call more than once and before start. */
    public void stop() {
        if (mLocationManager == null) {
            return;
        }
        pause();
        SportApplication.traceClient.stopTrace(trace, this);
        // Clearing the manager makes a second stop return at once and makes a later resume do
        // nothing until start runs again.
        mLocationManager = null;
    }

    @Override
    public void onLocationChanged(Location fix) {
        PlaceInfo placeInfo = new PlaceInfo();
        placeInfo.setTitle("bai_du_location");
        placeInfo.setPosition(new LatLng(fix.getLatitude(), fix.getLongitude()));
        // distanceTo gives metres, so fixes 100 m apart post a distance of 100.
        placeInfo.setDistance(mLastFix == null ? 0 : mLastFix.distanceTo(fix));
        // Kept for the next fix's distance, so each posted distance covers only the gap since the
        // previous fix, not the run's total.
        mLastFix = fix;
        EventBus.getDefault().post(placeInfo);
    }

    @Override
    public void onStartTraceCallback(int status, String message) {
        // The trace callbacks only log the status and message; nothing here retries or changes
        // state on a failure code.
        LogUtil.log(TAG, "start trace " + status + " " + message);
    }

    @Override
    public void onStopTraceCallback(int status, String message) {
        LogUtil.log(TAG, "stop trace " + status + " " + message);
    }

    @Override
    public void onStartGatherCallback(int status, String message) {
        LogUtil.log(TAG, "start gather " + status + " " + message);
    }

    @Override
    public void onStopGatherCallback(int status, String message) {
        LogUtil.log(TAG, "stop gather " + status + " " + message);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
