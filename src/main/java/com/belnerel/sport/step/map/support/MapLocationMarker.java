/*
 * Adapts a stored LocationModel to the Google Maps location source, so the map's location layer
 * shows that point.
 */
package com.belnerel.sport.step.map.support;

import android.location.Location;

import com.belnerel.sport.db.LocationModel;
import com.google.android.gms.maps.LocationSource;

/**
 * A map location source that reports one stored point, e.g. a run's start, as the location.
 */
public class MapLocationMarker implements LocationSource {
    private final LocationModel model;

    public MapLocationMarker(LocationModel model) {
        this.model = model;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Reports once on activate and never again, since the point does not change. The time is
        // set to now, and the provider name is only a label.
        Location location = new Location("MapLocationMarker");
        location.setLatitude(model.lat);
        location.setLongitude(model.lng);
        location.setTime(System.currentTimeMillis());
        listener.onLocationChanged(location);
    }

    @Override
    public void deactivate() {
    }
}
