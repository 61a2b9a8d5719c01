/*
 * Loads a run's history track page by page and draws it on TrackQueryActivity's map. Each page's
 * valid points are converted and appended to the activity's shared trackPoints list. While more
 * pages remain, the listener raises pageIndex and has the activity query again. After the last
 * page it draws the whole track and fits the map to it.
 */
package com.belnerel.sport.activity;

import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.belnerel.sport.R;
import com.belnerel.sport.util.ClickUtil;
import com.belnerel.sport.util.LogUtil;
import com.belnerel.sport.util.MapUtil;
import com.belnerel.sport.util.ToastUtil;

import java.util.List;

class TrackQueryListener extends OnTrackListener {
    final TrackQueryActivity activity;

    TrackQueryListener(TrackQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
        int total = response.getTotal();
        // A non-zero status is only logged, and the code still reaches the paging check below with
        // whatever total the response reports.
        if (response.getStatus() != 0) {
            LogUtil.log("TrackQueryActivity", response.getMessage() + response.getStatus());
        } else if (total == 0) {
            ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.no_track_data));
            return;
        } else {
            List<TrackPoint> points = response.getTrackPoints();
            if (points != null) {
                for (TrackPoint trackPoint : points) {
                    // Points that ClickUtil judges invalid by their latitude and longitude are
                    // skipped.
                    if (!ClickUtil.isInvalidLocation(trackPoint.getLocation().getLatitude(), trackPoint.getLocation().getLongitude())) {
                        this.activity.trackPoints.add(MapUtil.convert(trackPoint.getLocation()));
                    }
                }
            }
        }
        // Pages hold 5000 points: with a total of 12000, pages 1 and 2 each trigger a new query,
        // and page 3 fails 12000 > 15000, so the track is drawn.
        if (total > this.activity.pageIndex * 5000) {
            this.activity.historyTrackRequest.setPageIndex(++this.activity.pageIndex);
            this.activity.queryHistoryTrack();
            return;
        }
        this.activity.mapUtil.drawTrack(this.activity.trackPoints, this.activity.sortType);
        this.activity.mapUtil.fitToPoints(this.activity.trackPoints);
    }

    @Override
    public void onDistanceCallback(DistanceResponse response) {
        super.onDistanceCallback(response);
        LogUtil.log("TrackQueryActivity", "DistanceResponse" + response.toString());
    }

    @Override
    public void onLatestPointCallback(LatestPointResponse response) {
        super.onLatestPointCallback(response);
        LogUtil.log("TrackQueryActivity", "LatestPointResponse" + response.toString());
    }
}
