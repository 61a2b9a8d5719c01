/*
 * Two static checks: a debounce that reports a repeat tap within half a second of the last one,
 * and a test that rejects coordinate pairs that cannot be a real fix.
 */
package com.belnerel.sport.util;

import android.os.SystemClock;

public class ClickUtil {

    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime = -1;

    /** True when called again within FAST_CLICK_MS of the last call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last call (a new boot) counts as a first call.
        boolean fast = lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_MS;
        // The time is stored even after a fast call, so taps every 400 ms all stay fast.
        lastClickTime = now;
        return fast;
    }

    /** True for 0,0 (no fix) and for points out of the latitude and longitude ranges. */
    public static boolean isInvalidLocation(double lat, double lng) {
        // The ranges are negated, so NaN is rejected too: every comparison with NaN is false.
        return (lat == 0 && lng == 0) || !(lat >= -90 && lat <= 90) || !(lng >= -180 && lng <= 180);
    }
}
