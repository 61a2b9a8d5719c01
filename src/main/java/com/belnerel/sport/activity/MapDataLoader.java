/*
 * Reacts to a point from the map utilities by pointing the map's location source at a marker built
 * from the first stored location, then stopping map updates.
 */
package com.belnerel.sport.activity;

import com.belnerel.sport.db.LocationModel;
import com.belnerel.sport.step.map.support.MapDataListener;
import com.belnerel.sport.step.map.support.MapLocationMarker;

class MapDataLoader implements MapDataListener {
    final MapActivity activity;

    MapDataLoader(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPointAdded(LocationModel loc) {
        // A null or empty list leaves the location source unchanged, but stop still runs.
        if (this.activity.mList != null && this.activity.mList.size() > 0) {
            this.activity.mMap.setLocationSource(new MapLocationMarker(this.activity.mList.get(0)));
        }
        this.activity.mGoogleMapUtils.stop();
    }
}
