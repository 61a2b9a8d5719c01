// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which comes from the Google Play services
// app and is served only AndroidX-based: only the members this app calls, under the real names.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns a ConnectionResult code: SUCCESS when the Play services app is present. */
    public static synchronized int initialize(Context context) {
        // Only checks; the real call also readies CameraUpdateFactory and BitmapDescriptorFactory.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }
}
