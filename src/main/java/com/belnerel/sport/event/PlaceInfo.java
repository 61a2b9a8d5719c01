/*
 * Describes a place by a title, a Baidu map LatLng position and a distance, each stored and
 * returned unchanged through plain accessors, with no checks or conversion.
 */
package com.belnerel.sport.event;

import com.baidu.mapapi.model.LatLng;

public class PlaceInfo {
    private double distance;
    private LatLng position;
    private String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return this.distance;
    }
}
