/*
 * Shows a finished run. It reads a RunningHistoryBean from the launching Intent and fills a
 * summary card with time, date, calories, distance and pace. It loads the run's stored points from
 * DbManager, using the start time as the key. Once the map fragment calls onMapReady, it draws
 * those points as a blue polyline. The clear button switches between removing the line (clearPoly)
 * and redrawing it (addPoly), and the position button sets a location source at the first stored
 * point. mMap stays null until onMapReady, so the click handlers check it before use.
 */
package com.belnerel.sport.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.belnerel.sport.R;
import com.belnerel.sport.base.BaseActivity;
import com.belnerel.sport.db.LocationModel;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.step.map.support.MapLocationMarker;
import com.belnerel.sport.util.GoogleMapUtils;
import com.belnerel.sport.util.LogUtil;
import com.belnerel.sport.util.ScreenUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
    private static final String TAG = "MapActivity";

    private CardView mCardView;
    private TextView mDataDis;
    private TextView mDataDate;
    private TextView mDataTime;
    private TextView mDataPreMin;
    private TextView mDataHot;
    private ImageView clearBtn;
    private ImageView backBtn;
    private ImageView posBtn;

    /**
     * Null until onMapReady hands over the map.
     */
    GoogleMap mMap;
    /**
     * Assigned in initData before getMapAsync is called, so onMapReady can already read it; the
     * first element fixes the camera target.
     */
    List<LocationModel> mList;
    private List<LocationModel> temp = new ArrayList<>();
    private List<LatLng> mLngs = new ArrayList<>();

    /**
     * Created in initData, then given a point listener and started in onMapReady.
     */
    GoogleMapUtils mGoogleMapUtils;
    boolean isCustomLocation = true;
    private LocationModel mLocationModel;

    private SupportMapFragment mMapFragment;
    private GoogleMapUtils mGoogleMapUtils1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initView();
        initData();
    }

    private void initView() {
        mCardView = (CardView) findViewById(R.id.card_view);
        mDataDis = (TextView) findViewById(R.id.data_dis);
        mDataDate = (TextView) findViewById(R.id.data_date);
        mDataHot = (TextView) findViewById(R.id.data_hot);
        mDataPreMin = (TextView) findViewById(R.id.data_preMin);
        mDataTime = (TextView) findViewById(R.id.data_time);
        clearBtn = (ImageView) findViewById(R.id.clear_btn);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        posBtn = (ImageView) findViewById(R.id.pos_btn);
        clearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        posBtn.setOnClickListener(this);
        ViewGroup.LayoutParams params = mCardView.getLayoutParams();
        // The card takes 85% of the screen width, truncated to an int: a 1080 px screen gives 918
        // px.
        params.width = (int) (ScreenUtils.getScreenWidth(this) * 0.85);
        mCardView.setLayoutParams(params);

        // The map fragment comes from the layout; initData calls getMapAsync on it, so initView
        // must run first.
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    }

    private void initData() {
        Intent intent = getIntent();
        RunningHistoryBean mRunningHistoryBean;
        // Prefers RUNNING_HISTORY_DATA_ITEM and otherwise reads RUNNING_HISTORY_DATA_CURRENT;
        // either way the same bean type is expected.
        if (intent.hasExtra("RUNNING_HISTORY_DATA_ITEM")) {
            mRunningHistoryBean = (RunningHistoryBean) intent.getSerializableExtra("RUNNING_HISTORY_DATA_ITEM");
        } else {
            mRunningHistoryBean = (RunningHistoryBean) intent.getSerializableExtra("RUNNING_HISTORY_DATA_CURRENT");
        }
        LogUtil.log(TAG,
                mRunningHistoryBean.getKm() + "---" + mRunningHistoryBean.getStartTime());

        mDataTime.setText(mRunningHistoryBean.getTime());
        mDataDate.setText(mRunningHistoryBean.getDate());
        mDataHot.setText(mRunningHistoryBean.getHot() + "");
        // This text is replaced further down by the pace computed from the start and end times.
        mDataPreMin.setText(mRunningHistoryBean.getPretime());
        // Gives at least one integer digit and two decimals: 3.14159 becomes "3.14" and 0.5
        // becomes "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");

        // getKm is a string, so a non-numeric value makes parseDouble throw NumberFormatException
        // here.
        String kmStr = df.format(Double.parseDouble(mRunningHistoryBean.getKm()));
        String carlorieStr = getResources().getString(R.string.hot_km);
        SpannableString sp = new SpannableString(kmStr + carlorieStr);
        // The number is drawn at 27 dip and the unit text at 12 dip: with kmStr "3.20", chars 0 to
        // 4 are large and the rest small.
        sp.setSpan(new AbsoluteSizeSpan(27, true), 0, kmStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(12, true), kmStr.length(),
                kmStr.length() + carlorieStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDataDis.setText(sp);

        // minutes per kilometre
        double km = Double.parseDouble(mRunningHistoryBean.getKm());
        long startTime = mRunningHistoryBean.getStartTime();
        long endTime = mRunningHistoryBean.getEndTime();
        // Minutes with their fraction, divided by km: 150,000 ms gives 2.5 min, and over 0.5 km
        // that is 5.00. A km of zero yields Infinity, or NaN when the time is also zero.
        double time = (endTime - startTime) / 1000d / 60 / km;
        mDataPreMin.setText(df.format(time));

        // The start time as a string is the key that links this run to its rows in the location
        // table.
        String flag = String.valueOf(mRunningHistoryBean.getStartTime());

        mList = DbManager.getInstance(this).queryLocationModels(flag);
        // onMapReady is called later on the main thread, so the map work must wait for that
        // callback.
        mMapFragment.getMapAsync(this);
        mGoogleMapUtils = new GoogleMapUtils();
    }

    /**
     * Redraws the track after clearPoly, moving the camera back to the first recorded point first.
     */
    public void addPoly() {
        // As in onMapReady, with no recorded points the camera is left as is and no line is drawn.
        if (mList.isEmpty()) {
            return;
        }
        // Centres on the first point at zoom 17, facing north (bearing 0) with a 25 degree tilt.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new com.google.android.gms.maps.model.LatLng(mList.get(0).getLat(), mList.get(0).getLng()))
                .zoom(17.0F).bearing(0.0F).tilt(25.0F).build()));
        addPolyObjects();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        LogUtil.log("aaaa", "google list size" + mList.size());
        if (mList != null && mList.size() > 0) {
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new com.google.android.gms.maps.model.LatLng(mList.get(0).getLat(), mList.get(0).getLng()))
                    .zoom(17.0F).bearing(0.0F).tilt(25.0F).build()));
            addPolyObjects();
        }

        // Traffic is turned off and three handlers tied to this activity are attached; the point
        // listener is set before GoogleMapUtils.start is called.
        mMap.setTrafficEnabled(false);
        mMap.setOnMyLocationButtonClickListener(new CustomLocationChecker(this));
        mGoogleMapUtils.setOnPointAddedListener(new MapDataLoader(this));
        mGoogleMapUtils.start(this);
        mMap.setOnMyLocationChangeListener(new MapLocationListener(this));
    }

    /**
     * Adds an empty blue 8 px polyline, then gives it one vertex per stored model in list order,
     * so the route follows the order of the query.
     */
    private void addPolyObjects() {
        Polyline polyline = mMap.addPolyline(new PolylineOptions()
                .color(Color.BLUE)
                .width(8.0F));
        List<com.google.android.gms.maps.model.LatLng> points = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            LocationModel model = mList.get(i);

            points.add(new com.google.android.gms.maps.model.LatLng(model.lat, model.lng));
        }
        polyline.setPoints(points);
    }

    /**
     * mMap.clear removes every overlay, including each polyline drawn before, and then an empty
     * polyline is added in its place.
     */
    public void clearPoly() {
        mMap.clear();
        Polyline polyline = mMap.addPolyline(new PolylineOptions()
                .color(Color.BLUE)
                .width(8.0F));
        polyline.setPoints(new ArrayList<com.google.android.gms.maps.model.LatLng>());
    }


    /**
     * False means the track is shown; each clear_btn click flips it.
     */
    private boolean isHideTrack = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn: {
                // If the track is shown, the icon becomes hide_track and the line is removed;
                // otherwise the icon becomes show_track and the line is redrawn.
                if (!isHideTrack) {
                    clearBtn.setImageResource(R.drawable.hide_track);
                    if (mMap != null) {
                        clearPoly();

                    }
                } else {
                    clearBtn.setImageResource(R.drawable.show_track);
                    if (mMap != null) {
                        addPoly();

                    }
                }
                // The flag and icon flip even when the map is not ready yet, so the next click
                // does the opposite action.
                isHideTrack = !isHideTrack;
            }
            break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.pos_btn:
                // Needs a ready map and at least one stored point; otherwise the click does
                // nothing.
                if (mMap != null && !mList.isEmpty())
                    mMap.setLocationSource(new MapLocationMarker(mList.get(0)));
                break;
            default:
                break;
        }
    }
}
