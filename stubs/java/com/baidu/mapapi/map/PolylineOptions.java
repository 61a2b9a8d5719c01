// Stand-in for com.baidu.mapapi.map.PolylineOptions of Baidu's map SDK (no Baidu SDK is served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xFF000000;
    private int width = 5;

    public PolylineOptions points(List<LatLng> points) {
        // Like the SDK, a polyline needs at least two points.
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not be less than 2");
        }
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points == null) {
            throw new IllegalStateException("points not set");
        }
        return new Polyline(points, color, width);
    }
}
