/*
 * A lazily created singleton that holds one MapView and its BaiduMap at a time. A screen attaches
 * its view with init and lets go of it with detach. drawTrack replaces everything on the map with
 * a new track, and fitToPoints moves the camera so the track shows. convert turns the trace SDK's
 * point type into the map SDK's one.
 */
package com.belnerel.sport.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.model.SortType;

import java.util.List;

/**
 * Draws a run's track on the Baidu map attached with init: the track as a polyline, a green dot
 * at its start and a red one at its end. Without an attached map every call does nothing.
 */
public class MapUtil {
    /**
     * Shared by all screens, so a map attached by one screen stays in use until detach or another
     * init.
     */
    private static MapUtil instance;

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Synchronized so that two threads never create two instances.
     */
    public static synchronized MapUtil getInstance() {
        if (instance == null) {
            instance = new MapUtil();
        }
        return instance;
    }

    /** A trace point as a map point; the trace service answers in the map's coordinates. */
    public static LatLng convert(com.baidu.trace.model.LatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void init(MapView mapView) {
        mMapView = mapView;
        // init(null) detaches: both fields become null and the later calls return early.
        mBaiduMap = mapView == null ? null : mapView.getMap();
    }

    /** Lets go of the map if it is the one attached (a later screen may have attached its own). */
    public void detach(MapView mapView) {
        if (mMapView == mapView) {
            init(null);
        }
    }

    /** points come in the query's order: with desc the run starts at the last point. */
    public void drawTrack(List<LatLng> points, SortType sortType) {
        if (mBaiduMap == null) {
            return;
        }
        // The map is cleared before the empty check, so a null or empty list also wipes the
        // previous track.
        mBaiduMap.clear();
        if (points == null || points.isEmpty()) {
            return;
        }
        // A polyline needs at least two points. A single point shows only the two dots, on the
        // same spot.
        if (points.size() >= 2) {
            mBaiduMap.addOverlay(new PolylineOptions().points(points).color(0xFFE65100).width(10));
        }
        boolean desc = sortType == SortType.desc;
        // Example: a desc query giving [C, B, A] puts the start dot on A, the last element, and
        // the end dot on C.
        mBaiduMap.addOverlay(new DotOptions().center(points.get(desc ? points.size() - 1 : 0)).color(0xFF2E7D32).radius(12));
        mBaiduMap.addOverlay(new DotOptions().center(points.get(desc ? 0 : points.size() - 1)).color(0xFFD50000).radius(12));
    }

    public void fitToPoints(List<LatLng> points) {
        if (mBaiduMap == null || points == null || points.isEmpty()) {
            return;
        }
        // Bounds of one point have no extent, so the map is only centred on it and keeps its
        // current zoom.
        if (points.size() == 1) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /** Pauses the attached map view; RunningActivity calls it with none attached. */
    public void stop() {
        if (mMapView != null) {
            // Only passes on the pause. The view stays attached, so detach or init is still needed
            // to let go of it.
            mMapView.onPause();
        }
    }
}
