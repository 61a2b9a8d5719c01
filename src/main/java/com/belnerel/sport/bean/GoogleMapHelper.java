/*
 * Wraps a Google Map obtained asynchronously from a SupportMapFragment or a MapView. Each initMap
 * overload registers this object as the OnMapReadyCallback. onMapReady then stores the GoogleMap,
 * applies fixed settings and, if a Location was set beforehand, adds a marker there and centres on
 * it at zoom 16. The later map operations (setMarkerOnPosition, clearMap, showRouteOnMap) act only
 * once the map field is non-null, so they do nothing before the callback fires. showRouteOnMap
 * draws a blue geodesic polyline and fits the camera to the route's bounding box, built from
 * per-axis minima and maxima.
 */
package com.belnerel.sport.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belnerel.sport.util.LogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapHelper implements OnMapReadyCallback {

    /**
     * Taken from the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    private Context mContext = null;
    /**
     * Null until onMapReady runs, and each method here that draws on or clears the map checks it
     * first.
     */
    private GoogleMap map = null;
    /**
     * Read only in onMapReady, so setLocation must come before the map is ready to get the initial
     * marker and camera; setting it later does not change the map.
     */
    private Location mLocation = null;
    private SupportMapFragment mapFragment = null;
    /**
     * The single marker used by setMarkerOnPosition: created on the first call and moved on later
     * calls.
     */
    private Marker marker = null;
    private LatLng[] latLngs = null;

    /**
     * Finds the fragment by id in the activity's support fragment manager, so context must be a
     * FragmentActivity or the cast throws ClassCastException. If no fragment is found, the map is
     * never requested.
     */
    public void initMap( Context context, int fragmentID ) {
        if (context == null) {
            return;
        }
        mapFragment = (SupportMapFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById( fragmentID );
        mContext = context;
        if (mapFragment != null) {
            mapFragment.getMapAsync( this );
        }
    }

    /**
     * Uses the given fragment directly; a null fragment is ignored and the earlier state is kept.
     */
    public void initMap( SupportMapFragment supportMapFragment ) {
        if (supportMapFragment == null) {
            return;
        }
        mapFragment = supportMapFragment;
        mapFragment.getMapAsync( this );
    }

    /**
     * savedInstanceState is forwarded to mapView.onCreate before the map is requested. The map is
     * requested only when Play services report SUCCESS; otherwise the library's error dialog is
     * shown, which needs context to be an Activity.
     */
    public void initMap( Context context, MapView mapView, Bundle savedInstanceState ) {
        if (mapView == null) {
            return;
        }
        mapView.onCreate( savedInstanceState );
        try {
            // An initialisation failure is only printed, and the availability check still runs.
            MapsInitializer.initialize( context );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 判断是否取得Google Play service服务
        int checkPlayServiceFlag = GooglePlayServicesUtil.isGooglePlayServicesAvailable( context );
        if (checkPlayServiceFlag == ConnectionResult.SUCCESS) {
            mapView.getMapAsync( this );
        } else {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog( checkPlayServiceFlag, (Activity) context, 0 );
            // No dialog is given for an error the user cannot resolve.
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public void onMapReady( GoogleMap googleMap ) {
        // basic map settings
        this.map = googleMap;
        // MAP_TYPE_NONE loads no base tiles, so only overlays such as markers and polylines are
        // visible.
        this.map.setMapType( GoogleMap.MAP_TYPE_NONE );
        this.map.setMyLocationEnabled( false );
        this.map.setTrafficEnabled( true );
        this.map.setIndoorEnabled( true );
        if (mLocation != null) {
            LatLng latLng = new LatLng( mLocation.getLatitude() , mLocation.getLongitude() );
            this.map.addMarker( new MarkerOptions().position( latLng ).title( "Hello,Marker on my position." ) );
            // The camera is first moved to the point, and the zoom to 16 is applied as a separate
            // update.
            this.map.moveCamera( CameraUpdateFactory.newLatLng( latLng ) );
            this.map.moveCamera( CameraUpdateFactory.zoomTo( 16.0F ) );
        }
    }


    public GoogleMap getMap() {
        return this.map;
    }

    public void setMap( GoogleMap map ) {
        this.map = map;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation( Location location ) {
        this.mLocation = location;
    }

    public SupportMapFragment getMapFragment() {
        return mapFragment;
    }


    public void setMapFragment( SupportMapFragment mapFragment ) {
        this.mapFragment = mapFragment;
    }

    //获取最大纬度
    private double getMaxLatitude( LatLng[] latLngs ) {
        // Linear scan seeded with the first element, so an empty array throws
        // ArrayIndexOutOfBoundsException; showRouteOnMap returns early for an empty route for this
        // reason.
        double maxLatitude = latLngs[0].latitude;
        for (LatLng lng : latLngs) {
            if (maxLatitude < lng.latitude) {
                maxLatitude = lng.latitude;
            }
        }

        return maxLatitude;
    }

    //获取最小纬度
    private double getMinLatitude( LatLng[] latLngs ) {
        // Same scan as above, keeping the smallest latitude.
        double m_double_min_latitude = latLngs[0].latitude;
        for (LatLng lng : latLngs) {
            if (m_double_min_latitude > lng.latitude) {
                m_double_min_latitude = lng.latitude;
            }
        }

        return m_double_min_latitude;
    }

    //获取最大经度
    private double getMaxLongitude( LatLng[] latLngs ) {
        // Same scan, keeping the largest longitude.
        double m_double_max_longitude = latLngs[0].longitude;
        for (LatLng lng : latLngs) {
            if (m_double_max_longitude < lng.longitude) {
                m_double_max_longitude = lng.longitude;
            }
        }

        return m_double_max_longitude;
    }

    //获取最小经度
    private double getMinLongitude( LatLng[] latLngs ) {
        // Same scan, keeping the smallest longitude.
        double m_double_min_longitude = latLngs[0].longitude;
        for (LatLng lng : latLngs) {
            if (m_double_min_longitude > lng.longitude) {
                m_double_min_longitude = lng.longitude;
            }
        }

        return m_double_min_longitude;
    }

    //获取最小点坐标
    private LatLng getSouthWestLatLng( LatLng[] latLngs ) {
        // Pairs the smallest latitude with the smallest longitude, so the corner need not be a
        // route point. For example, points (10,20) and (12,18) give (10,18).
        double minLatitude = getMinLatitude( latLngs );
        double minLongitude = getMinLongitude( latLngs );
        return new LatLng( minLatitude, minLongitude );
    }

    //获取最大点坐标
    private LatLng getNorthEastLatLng( LatLng[] latLngs ) {
        // For the same points (10,20) and (12,18) this gives (12,20).
        double maxLatitude = getMaxLatitude( latLngs );
        double maxLongitude = getMaxLongitude( latLngs );
        return new LatLng( maxLatitude, maxLongitude );
    }

    // marker移动
    private void moveMarkerSmooth( final Marker movingMarker, final LatLng targetPoint ) {
        // Only the marker is null-checked; targetPoint must be non-null.
        if (movingMarker == null) {
            return;
        }

        final List<LatLng> latLngList = new ArrayList<LatLng>();
        final LatLng currntLatlng = movingMarker.getPosition();
        // Three midpoints split the path into quarters. From (0,0) to (4,8), interPoint_1 is
        // (2,4), interPoint_2 is (1,2) and interPoint_3 is (3,6).
        final LatLng interPoint_1 = new LatLng( ( currntLatlng.latitude + targetPoint.latitude ) / 2,
                                               ( currntLatlng.longitude + targetPoint.longitude ) / 2 );
        final LatLng interPoint_2 = new LatLng( ( currntLatlng.latitude + interPoint_1.latitude ) / 2,
                                               ( currntLatlng.longitude + interPoint_1.longitude ) / 2 );
        final LatLng interPoint_3 = new LatLng( ( interPoint_1.latitude + targetPoint.latitude ) / 2,
                                               ( interPoint_1.longitude + targetPoint.longitude ) / 2 );
        // Added in path order, so the marker visits the 1/4, 1/2 and 3/4 points and then the
        // target.
        latLngList.add( interPoint_2 );
        latLngList.add( interPoint_1 );
        latLngList.add( interPoint_3 );
        latLngList.add( targetPoint );

        // Steps run on a new thread 200 ms apart, about 800 ms in all. Any exception stops the
        // remaining steps and is printed.
        new Thread( new Runnable() {
            @Override
            public void run() {
                int i = 0;
                try {
                    do {
                        movingMarker.setPosition( latLngList.get( i ) );
                        Thread.sleep( 200 );
                        i++;
                    } while ( i < latLngList.size() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } ).start();

    }

    /**
     * The lifecycle calls forward only to the fragment field, which is set by the fragment-based
     * initMap overloads or by setMapFragment; a MapView passed to initMap is not reached by them.
     */
    public void onResume() {
        if (mapFragment != null) {
            mapFragment.onResume();
        }
    }

    public void onPause() {
        if (mapFragment != null) {
            mapFragment.onPause();
        }
    }

    public void onStop() {
        if (mapFragment != null) {
            mapFragment.onStop();
        }
    }

    public void onDestroy() {
        if (mapFragment != null) {
            mapFragment.onDestroy();
        }
    }

    /**
     * Removes everything drawn on the map, markers and polylines included.
     */
    public void clearMap() {
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Does nothing before the map is ready; otherwise the first call adds the marker and later
     * calls move it.
     */
    public void setMarkerOnPosition( LatLng latLng ) {
        if (map == null) return;
        if (marker != null) {
            marker.setPosition( latLng );
        } else {
            marker = map.addMarker( new MarkerOptions().position( latLng ) );
        }
        LogUtil.log( TAG , "set marker on map" );
    }

    /**
     * latLngs must be non-null, since the options are built before the empty check. Null is
     * returned both for an empty route and before the map is ready. On success the map is cleared
     * first, so only this route remains, and the camera fits the bounding box with 0 px padding.
     */
    public Polyline showRouteOnMap( LatLng[] latLngs ) {
        PolylineOptions polylineOpt = new PolylineOptions();
        polylineOpt.add( latLngs );
        polylineOpt.color( Color.BLUE );
        polylineOpt.geodesic( true );

        // A route with no points has no bounds, and nothing is drawn.
        if (latLngs.length == 0) {
            return null;
        }
        // The two corners span the whole route, for example from (10,18) to (12,20).
        LatLngBounds mapRegion = new LatLngBounds.Builder().include( getSouthWestLatLng( latLngs ) ).include( getNorthEastLatLng( latLngs ) ).build();

        if (map != null) {
            clearMap();
            LogUtil.log( TAG , "show route on map" );
            Polyline polyline = map.addPolyline( polylineOpt );
            map.moveCamera( CameraUpdateFactory.newLatLngBounds( mapRegion , 0 ) );
            return polyline;
        }
        return null;
    }

}
