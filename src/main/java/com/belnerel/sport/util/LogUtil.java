/*
 * Sends every message at debug level under the caller's tag.
 */
package com.belnerel.sport.util;

import android.util.Log;

/**
 * Debug logging through android.util.Log.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
