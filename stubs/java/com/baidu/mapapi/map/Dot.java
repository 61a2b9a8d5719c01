// Stand-in for com.baidu.mapapi.map.Dot of Baidu's map SDK (no Baidu SDK is served): keeps its
// centre, colour and radius.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Dot extends Overlay {
    private final LatLng center;
    private final int color;
    private final int radius;

    Dot(LatLng center, int color, int radius) {
        this.center = center;
        this.color = color;
        this.radius = radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getColor() {
        return color;
    }

    public int getRadius() {
        return radius;
    }
}
