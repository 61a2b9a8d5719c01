// Stand-in for com.baidu.trace.LBSTraceClient of Baidu's trace SDK (no Baidu SDK is served; the
// trace service is Baidu's server). Only the calls the app makes. While gathering it records the
// device's GPS fixes (LocationManager GPS_PROVIDER, main looper) for the started trace's entity,
// with the fix time in seconds and the attributes of its custom-attribute listener; history
// queries are answered from these records only. Callbacks come on the main thread; status 0 is
// success.
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TrackPoint> records = new ArrayList<>();
    private OnCustomAttributeListener attributeListener;
    private Trace trace;
    private LocationListener gatherListener;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
        this.attributeListener = listener;
    }

    /**
     * Always answers status 0 without checking the trace, unlike the SDK, whose result comes from
     * its service.
     */
    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStartTraceCallback(0, "success");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        final int status = trace == null ? 1 : gatherListener != null ? 0 : requestFixes();
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStartGatherCallback(status, status == 0 ? "success" : "trace not started or no GPS");
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        final int status = gatherListener != null ? 0 : 1;
        removeFixes();
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStopGatherCallback(status, status == 0 ? "success" : "not gathering");
            }
        });
    }

    /**
     * The trace argument is ignored: the one startTrace set is stopped, unlike the SDK, which
     * stops the trace passed in.
     */
    public void stopTrace(Trace trace, final OnTraceListener listener) {
        final int status = this.trace != null ? 0 : 1;
        removeFixes();
        this.trace = null;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStopTraceCallback(status, status == 0 ? "success" : "trace not started");
            }
        });
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        final HistoryTrackResponse response;
        if (request.getPageIndex() < 1 || request.getPageSize() < 1 || request.getPageSize() > 5000) {
            response = new HistoryTrackResponse(2, "invalid page_index or page_size", 0, new ArrayList<TrackPoint>());
        } else {
            List<TrackPoint> found = new ArrayList<>();
            for (TrackPoint point : records) {
                if (point.getServiceId() == request.getServiceId() && point.getEntityName().equals(request.getEntityName())
                        && point.getLocTime() >= request.getStartTime() && point.getLocTime() <= request.getEndTime()) {
                    found.add(point);
                }
            }
            Collections.sort(found, (a, b) -> Long.compare(a.getLocTime(), b.getLocTime()));
            if (request.getSortType() == SortType.desc) {
                Collections.reverse(found);
            }
            int from = (int) Math.min(found.size(), (long) (request.getPageIndex() - 1) * request.getPageSize());
            int to = Math.min(found.size(), from + request.getPageSize());
            response = new HistoryTrackResponse(0, "success", found.size(), new ArrayList<>(found.subList(from, to)));
        }
        mainHandler.post(() -> listener.onHistoryTrackCallback(response));
    }

    private int requestFixes() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = this::record;
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            return 1;
        }
        gatherListener = listener;
        return 0;
    }

    private void removeFixes() {
        if (gatherListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gatherListener);
            gatherListener = null;
        }
    }

    private void record(Location fix) {
        if (trace == null) {
            return;
        }
        long millis = fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis();
        Map<String, String> attributes = attributeListener == null ? null : attributeListener.onTrackAttributeCallback();
        records.add(new TrackPoint(new LatLng(fix.getLatitude(), fix.getLongitude()), millis / 1000,
                trace.getServiceId(), trace.getEntityName(),
                attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes)));
    }
}
