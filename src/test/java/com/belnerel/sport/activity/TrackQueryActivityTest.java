/*
 * Checks TrackQueryActivity against fixes that the application's trace client gathered.
 * recordAndOpen starts the trace and gathering, feeds GPS fixes and idles. It then opens the track
 * screen with a bean whose flagStart and flagEnd bracket those fixes. The tests read the paging
 * counter and the polyline drawn on the map view's overlays.
 */
package com.belnerel.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.belnerel.sport.R;
import com.belnerel.sport.SportApplication;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.util.BaiduUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The track screen's query: pages of 5000 points, invalid points skipped, no point at all. */
@RunWith(RobolectricTestRunner.class)
public class TrackQueryActivityTest {

    /** Lets the trace client gather the given fixes (lat, lng pairs) for this device, then opens the run's track. */
    private TrackQueryActivity recordAndOpen(double... latLng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Reads Robolectric's clock, so the fix times and the bean's range are on the same clock.
        long start = ShadowSystem.currentTimeMillis();
        SportApplication.traceClient.startTrace(BaiduUtils.getInstance().getTrace(), null);
        SportApplication.traceClient.startGather(null);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < latLng.length; i += 2) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(latLng[i]);
            l.setLongitude(latLng[i + 1]);
            // i steps by 2, so fix times are start, start + 2 and so on; all are distinct and
            // below start + latLng.length.
            l.setTime(start + i);
            shadowOf(manager).simulateLocation(l);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RunningHistoryBean bean = new RunningHistoryBean();
        bean.setFlagStart(start);
        // The end lies 1000 past the length. With 10004 values, the last fix is at start + 10002
        // and the end is at start + 11004, so every fix falls in range.
        bean.setFlagEnd(start + latLng.length + 1000);
        Intent intent = new Intent(app, TrackQueryActivity.class).putExtra("RUNNING_HISTORY_DATA_ITEM", bean);
        TrackQueryActivity activity = Robolectric.buildActivity(TrackQueryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aTrackOverOnePageIsQueriedInPagesAndDrawnWithoutInvalidPoints() {
        // 5002 fixes at longitude 120. The latitude is 30 plus the fix's array index times 1e-6,
        // so it rises by 2e-6 per fix.
        double[] fixes = new double[2 * 5002];
        for (int i = 0; i < fixes.length; i += 2) {
            fixes[i] = 30 + i * 1e-6;
            fixes[i + 1] = 120;
        }
        // Overwrites the second fix with 0, 0.
        fixes[2] = 0; // a fix at 0,0 is not drawn
        fixes[3] = 0;
        TrackQueryActivity activity = recordAndOpen(fixes);
        // 5002 points at 5000 per page take two pages, leaving pageIndex at 2.
        assertEquals(2, activity.pageIndex);
        List<LatLng> track = ((Polyline) ((MapView) activity.findViewById(R.id.track_map)).getMap().getOverlays().get(0)).getPoints();
        // 5002 fixes minus the one at 0, 0 leave 5001 points. The last, at index 5000, is the
        // final fix at array index 10002, with latitude 30 + 10002 × 1e-6.
        assertEquals(5001, track.size());
        assertEquals(30, track.get(0).latitude, 1e-9);
        assertEquals(30 + 10002 * 1e-6, track.get(5000).latitude, 1e-9);
    }

    @Test
    public void aRunWithoutRecordedPointsShowsNoTrackData() {
        // With no fixes, the no_track_data toast is shown and nothing is drawn.
        TrackQueryActivity activity = recordAndOpen();
        assertEquals(activity.getString(R.string.no_track_data), ShadowToast.getTextOfLatestToast());
        assertTrue(((MapView) activity.findViewById(R.id.track_map)).getMap().getOverlays().isEmpty());
    }
}
