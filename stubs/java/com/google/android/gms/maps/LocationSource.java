// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which comes from the Google Play services
// app and is served only AndroidX-based: only the members this app calls, under the real names.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
