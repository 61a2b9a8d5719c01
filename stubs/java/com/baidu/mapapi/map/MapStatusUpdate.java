// Stand-in for com.baidu.mapapi.map.MapStatusUpdate of Baidu's map SDK (no Baidu SDK is served):
// a change of centre or of shown bounds, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, LatLngBounds bounds) {
        this.target = target;
        this.bounds = bounds;
    }

    MapStatus toStatus() {
        return bounds != null ? new MapStatus(bounds.getCenter(), bounds) : new MapStatus(target, null);
    }
}
