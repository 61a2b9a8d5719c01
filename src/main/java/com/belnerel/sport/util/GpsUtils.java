/*
 * Asks the system LocationManager, reached through SportApplication's context, whether the GPS
 * provider is on. A missing manager counts as off.
 */
package com.belnerel.sport.util;

import android.content.Context;
import android.location.LocationManager;

import com.belnerel.sport.SportApplication;

/**
 * Whether the GPS provider is switched on.
 */
public class GpsUtils {

    public static boolean isGpsEnabled() {
        Context context = SportApplication.getInstance().getAppContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
