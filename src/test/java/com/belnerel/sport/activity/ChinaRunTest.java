/*
 * Robolectric tests run in the China locale. A running activity gets GPS fixes stamped with the
 * shadowed clock, and the tests check the shown distance and calories, including while paused.
 * Other tests cover the saved China run and the track it opens, distance from posted PlaceInfo
 * events, and the history list. setUp grants location permission and enables GPS. tearDown
 * restores the locale, destroys the last activity controller and stops any local HTTP server.
 */
package com.belnerel.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.belnerel.sport.R;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.event.PlaceInfo;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** Runs in "zh": distance from BaiduUtils' PlaceInfo events, the saved run, its track, the history. */
@RunWith(RobolectricTestRunner.class)
// The app's System.currentTimeMillis() follows Robolectric's clock only in instrumented classes.
@Config(instrumentedPackages = "com.belnerel.sport")
public class ChinaRunTest {
    /**
     * The locale from before the test, restored in tearDown because setUp changes the default.
     */
    private final Locale locale = Locale.getDefault();
    private Application app;
    private HttpServer server;
    private ActivityController<?> controller;

    @Before
    public void setUp() {
        // Must be set before any activity is built so the run is treated as a China run.
        Locale.setDefault(Locale.CHINA);
        app = RuntimeEnvironment.getApplication();
        // Without the permission and an enabled provider, simulated fixes would not reach the
        // activity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        if (controller != null) {
            // Destroys the last activity that startRun created.
            controller.destroy();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    private LocationManager locations() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS fix timed by the device's clock, as a receiver stamps it. */
    private void fix(double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(116.4);
        // Uses the same shadowed clock that the app reads, so advancing that clock changes the gap
        // between fixes.
        l.setTime(ShadowSystem.currentTimeMillis());
        shadowOf(locations()).simulateLocation(l);
        // Delivers the location callback and whatever it posts before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RunningActivity startRun() {
        ActivityController<RunningActivity> c = Robolectric.buildActivity(RunningActivity.class).setup();
        // Kept so tearDown can destroy the activity.
        controller = c;
        RunningActivity a = c.get();
        a.findViewById(R.id.start).performClick();
        // Waits until the activity reports that it is running, so later fixes are counted.
        MainLooper.idleUntil(() -> a.isRunning);
        return a;
    }

    private static String text(RunningActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void fixesGiveDistanceAndCaloriesExceptWhilePaused() throws Exception {
        RunningActivity a = startRun();
        fix(39.900);
        // 0.009 degrees of latitude times about 111 km per degree gives roughly 1 km.
        fix(39.909); // about 1 km north
        assertEquals("1.00km", text(a, R.id.total_distance));
        a.findViewById(R.id.pause).performClick();
        // Arrives while paused, so it adds no distance.
        fix(39.990);
        a.findViewById(R.id.conn).performClick();
        // The jump from the paused fix to this first fix after resuming is not counted either;
        // only the 40.000 to 40.009 step adds the second kilometre.
        fix(40.000);
        fix(40.009);
        assertEquals("2.00km", text(a, R.id.total_distance));
        assertEquals("103", text(a, R.id.data_hot));
    }

    @Test
    public void stopSavesAChinaRunAndOpensItsRecordedTrack() throws Exception {
        // Starts the default-package UpdateServer by reflection on port 0, which lets the system
        // choose a free port.
        server = (HttpServer) Class.forName("UpdateServer")
                .getMethod("start", int.class, String.class, String.class, int.class, File.class)
                .invoke(null, 0, "x", "1", 1, File.createTempFile("app", ".apk"));
        app.getSharedPreferences("SERVER", Context.MODE_PRIVATE).edit()
                .putString("time_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        RunningActivity a = startRun();
        fix(39.900);
        // Puts the two fixes 61 seconds apart on the clock they are stamped with.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        fix(39.909);
        a.findViewById(R.id.pause).performClick();
        a.findViewById(R.id.stop).performClick();
        // Waits until stop has set flagEnd; the 300 ms idle then lets delayed work, such as saving
        // and opening the track, run.
        MainLooper.idleUntil(() -> a.flagEnd != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        List<RunningHistoryBean> runs = DbManager.getInstance(app).queryRunningHistory();
        assertEquals(1, runs.size());
        assertTrue(runs.get(0).isChina());
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(TrackQueryActivity.class.getName(), opened.getComponent().getClassName());
        TrackQueryActivity t = Robolectric.buildActivity(TrackQueryActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first overlay on the track map is the recorded route as a polyline.
        List<LatLng> track = ((Polyline) ((MapView) t.findViewById(R.id.track_map)).getMap().getOverlays().get(0)).getPoints();
        assertEquals(2, track.size());
        // The second point is the last fix, 39.909.
        assertEquals(39.909, track.get(1).latitude, 1e-9);
    }

    private static void place(double metres) {
        PlaceInfo p = new PlaceInfo();
        // The same title BaiduUtils uses, so the activity accepts the event as a location update.
        p.setTitle("bai_du_location");
        p.setPosition(new LatLng(39.9, 116.4));
        p.setDistance(metres);
        EventBus.getDefault().post(p);
    }

    @Test
    public void negativePlaceInfoDistanceIsDroppedAndTheNextRunStartsFrom0() throws Exception {
        RunningActivity a = startRun();
        place(1500);
        // A negative distance is ignored, so the total stays at 1.5 km.
        place(-700);
        assertEquals("1.50km", text(a, R.id.total_distance));

        // Port 1 is not expected to answer, so this stop runs without a working time server.
        app.getSharedPreferences("SERVER", Context.MODE_PRIVATE).edit().putString("time_url", "http://127.0.0.1:1/").commit();
        a.findViewById(R.id.pause).performClick();
        a.findViewById(R.id.stop).performClick();
        a.findViewById(R.id.start).performClick();
        MainLooper.idleUntil(() -> a.isRunning);
        place(500);
        // Only the new 500 m counts, which shows the previous run's 1.5 km was reset.
        assertEquals("0.50km", text(a, R.id.total_distance));
    }

    @Test
    public void historyListsChinaRunsOnlyAndATapOpensTheTrack() {
        // Saves one run abroad and one in China, told apart by their date text.
        for (boolean china : new boolean[]{false, true}) {
            RunningHistoryBean b = new RunningHistoryBean();
            b.setDate(china ? "china" : "abroad");
            b.setKm("1.0");
            b.setChina(china);
            DbManager.getInstance(app).insertRunningHistory(b);
        }
        ActivityController<RunningHistoryActivity> c = Robolectric.buildActivity(RunningHistoryActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.recycleView);
        // Measuring and laying out the list creates view holders, so position 0 can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Only the China run is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(TrackQueryActivity.class.getName(), opened.getComponent().getClassName());
        // The track activity gets the tapped run as a serializable extra under this key.
        assertEquals("china", ((RunningHistoryBean) opened.getSerializableExtra("RUNNING_HISTORY_DATA_ITEM")).getDate());
    }
}
