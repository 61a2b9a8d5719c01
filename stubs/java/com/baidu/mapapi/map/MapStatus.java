// Stand-in for com.baidu.mapapi.map.MapStatus of Baidu's map SDK (no Baidu SDK is served): the
// map's centre and, after a bounds update, the bounds shown.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final LatLngBounds bound;

    MapStatus(LatLng target, LatLngBounds bound) {
        this.target = target;
        this.bound = bound;
    }
}
