// Stand-in for SDKInitializer of Baidu's map SDK (no Baidu SDK is served). Only the members the
// app calls; it keeps the application context the map SDK is initialised with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        // Only keeps the context; the SDK's initialize also starts its map engine.
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
