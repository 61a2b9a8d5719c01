/*
 * Decides whether the map consumes a my-location button click: when isCustomLocation is true, the
 * map skips its default move to the user's location.
 */
package com.belnerel.sport.activity;

import com.google.android.gms.maps.GoogleMap;

class CustomLocationChecker implements GoogleMap.OnMyLocationButtonClickListener {
    final MapActivity activity;

    CustomLocationChecker(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        return this.activity.isCustomLocation;
    }
}
