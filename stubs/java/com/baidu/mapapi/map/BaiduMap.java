// Stand-in for com.baidu.mapapi.map.BaiduMap of Baidu's map SDK (no Baidu SDK is served): draws
// nothing; keeps the overlays added to it and its map status, readable through getters.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(null, null);

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.toStatus();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Stand-in only (the SDK has no such getter): the overlays on the map, in the order added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }
}
