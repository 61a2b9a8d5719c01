// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which comes from the Google Play services
// app and is served only AndroidX-based: only the members this app calls, under the real names.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition, null, Float.NaN);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(null, latLng, Float.NaN);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, null, zoom);
    }

    /** Centres on the bounds; with no drawn map there is no size to fit a zoom to, so zoom is kept. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Ignores padding; the real update zooms so the bounds fit the map's size minus the
        // padding on each side.
        return new CameraUpdate(null, bounds.getCenter(), Float.NaN);
    }
}
