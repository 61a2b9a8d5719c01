// Stand-in for the Google Play services base library (com.google.android.gms.common), which comes with the
// Google Maps SDK from the Google Play services app and is served only AndroidX-based: only the members this app calls.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
