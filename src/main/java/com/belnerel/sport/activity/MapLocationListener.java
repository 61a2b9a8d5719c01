/*
 * Receives my-location changes from the map and ignores them, so no location update reaches the
 * activity through this listener.
 */
package com.belnerel.sport.activity;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

class MapLocationListener implements GoogleMap.OnMyLocationChangeListener {
    final MapActivity activity;

    MapLocationListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMyLocationChange(Location location) {
    }
}
