/*
 * Registers as a LocationListener with the GPS provider between start and stop. onLocationChanged
 * turns each accepted fix into a LocationModel for the point listener, then reports the running
 * total to the distance listener. The pause flag and the last fix are the state that links the
 * calls: setPaused(true) forgets the last fix, so no distance is measured across a pause. Updates
 * are delivered on the main looper.
 */
package com.belnerel.sport.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.belnerel.sport.db.LocationModel;
import com.belnerel.sport.step.map.support.MapDataListener;
import com.belnerel.sport.step.map.support.MapDistanceListener;

/**
 * Tracks a run outside China from GPS fixes. Each fix taken while not paused is handed on as a
 * track point, and the run's total distance in metres (the sum over consecutive such fixes) is
 * handed on after it. A pause ends a segment: fixes while paused count for nothing, and the first
 * fix after resuming starts a new segment, so the way covered while paused is never added.
 */
public class GoogleMapUtils implements LocationListener {
    private static final String TAG = "GoogleMapUtils";

    private LocationManager mLocationManager;
    private MapDataListener mPointListener;
    private MapDistanceListener mDistanceListener;
    private boolean mPaused;
    /**
     * The previous counted fix of the current segment. It is null at start and after a pause.
     */
    private Location mLastFix;
    /**
     * Metres. It only grows, and only start resets it.
     */
    private double mDistance;

    /**
     * Starts a new run: distance 0, not paused. Fixes come from the application's LocationManager
     * on the main looper; every fix counts (no minimum time or distance).
     */
    public void start(Context context) {
        // Removes any earlier registration first, so a second start does not leave the old one
        // delivering fixes.
        stop();
        mDistance = 0;
        mLastFix = null;
        mPaused = false;
        // The application context is used, so the manager holds no reference to the calling
        // Activity.
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no GPS provider: the run gets no points.
            LogUtil.log(TAG, "no GPS updates: " + e);
            // Set to null so that stop does not try to remove a registration that was never made.
            mLocationManager = null;
        }
    }

    public void stop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            // A second stop finds null and does nothing.
            mLocationManager = null;
        }
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        if (paused) {
            mLastFix = null;
        }
    }

    public void setOnPointAddedListener(MapDataListener listener) {
        mPointListener = listener;
    }

    public void setOnDistanceListener(MapDistanceListener listener) {
        mDistanceListener = listener;
    }

    @Override
    public void onLocationChanged(Location fix) {
        if (mPaused || fix == null) {
            return;
        }
        if (mLastFix != null) {
            // distanceTo gives metres. For example, fixes 5 m and then 7 m apart give a total of
            // 12 after the third fix.
            mDistance += mLastFix.distanceTo(fix);
        }
        // Kept even for the first fix of a segment, so the next fix measures from here.
        mLastFix = fix;
        LocationModel model = new LocationModel();
        model.lat = fix.getLatitude();
        model.lng = fix.getLongitude();
        if (mPointListener != null) {
            mPointListener.onPointAdded(model);
        }
        if (mDistanceListener != null) {
            // Sent on every fix, including the first of a segment, when the total has not changed.
            mDistanceListener.onDistanceUpdated(mDistance);
        }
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
