/*
 * Reads the run passed in the launching intent and builds one history request over that run's time
 * span. The request uses the trace service and entity that BaiduUtils gathers under. It is sent
 * once from onCreate, after the map view has been set up through MapUtil. Later lifecycle calls
 * are passed on to the map view and MapUtil.
 */
package com.belnerel.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.Trace;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.model.SortType;
import com.belnerel.sport.R;
import com.belnerel.sport.SportApplication;
import com.belnerel.sport.base.BaseActivity;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.util.BaiduUtils;
import com.belnerel.sport.util.MapUtil;
import com.belnerel.sport.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a "zh" run's track: asks the trace service for the run's points between its flagStart
 * and flagEnd in pages of 5000 (TrackQueryListener gathers the pages and draws the track).
 */
public class TrackQueryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are package-private, so other classes in this package can reach the gathered
     * points, the page index and the request.
     */
    List<LatLng> trackPoints = new ArrayList<>();
    int pageIndex = 1;
    HistoryTrackRequest historyTrackRequest;
    SortType sortType = SortType.asc;
    MapUtil mapUtil;
    private MapView mMapView;
    private TrackQueryListener mTrackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.running_title));
        setContentView(R.layout.activity_track_query);
        findViewById(R.id.back).setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.track_map);
        mapUtil = MapUtil.getInstance();
        mapUtil.init(mMapView);

        Intent intent = getIntent();
        // Prefers the history-list extra and falls back to the current-run extra when it is
        // absent. A missing extra of either kind gives null.
        RunningHistoryBean bean = (RunningHistoryBean) intent.getSerializableExtra(
                intent.hasExtra("RUNNING_HISTORY_DATA_ITEM") ? "RUNNING_HISTORY_DATA_ITEM" : "RUNNING_HISTORY_DATA_CURRENT");
        // Without a run there is no time span to query, so the screen closes before any request is
        // built.
        if (bean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_txt)).setText(bean.getDate());
        Trace trace = BaiduUtils.getInstance().getTrace();
        // Service id and entity come from the shared Trace made in BaiduUtils.init, the same pair
        // used while the run was gathered.
        historyTrackRequest = new HistoryTrackRequest(1, trace.getServiceId(), trace.getEntityName());
        // The run's flags are in milliseconds, the trace service counts in seconds.
        historyTrackRequest.setStartTime(bean.getFlagStart() / 1000);
        // Integer division drops the leftover milliseconds: a flagEnd of 12,999 ms becomes 12 s.
        historyTrackRequest.setEndTime(bean.getFlagEnd() / 1000);
        // Up to 5000 points per page. pageIndex starts at 1, and sortType asc asks for the points
        // in ascending time order.
        historyTrackRequest.setPageSize(5000);
        historyTrackRequest.setPageIndex(pageIndex);
        historyTrackRequest.setSortType(sortType);
        mTrackListener = new TrackQueryListener(this);
        queryHistoryTrack();
    }

    /**
     * Sends the request as it currently stands, so the page fetched is whichever page index was
     * last set on it. The answer arrives on mTrackListener.
     */
    void queryHistoryTrack() {
        SportApplication.traceClient.queryHistoryTrack(historyTrackRequest, mTrackListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapUtil.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mapUtil.detach(mMapView);
    }
}
