/*
 * Drives RunningActivity through Robolectric's shadow LocationManager, ConnectivityManager and
 * clock. setUp grants fine location and enables GPS so that startRun's click can begin a run. fix
 * feeds one GPS location and idles. Looper idleFor moves the timer, and stopAt moves the uptime
 * clock to an exact run length before waiting for the stop to land. The expected distance comes
 * from Location.distanceBetween through metres. The expected calories are 50 × km × 1.036,
 * truncated to an int.
 */
package com.belnerel.sport.activity;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.belnerel.sport.R;
import com.belnerel.sport.db.LocationModel;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.util.DateUtil;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;

/** The run screen outside "zh": start, timer, GPS distance, pause, stop and save. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnerel.sport") // the app's System.currentTimeMillis() follows Robolectric's clock
public class RunningActivityTest {
    /**
     * The default locale is kept here for tearDown; setUp switches to the US locale so "%.2f" uses
     * a dot.
     */
    private final Locale locale = Locale.getDefault();
    private Application app;
    private LocationManager lm;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        // Every test starts with permission granted and GPS on. startIsRefused switches GPS off
        // itself after the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void startIsRefusedWithoutGpsOrNetwork() {
        RunningActivity a = Robolectric.buildActivity(RunningActivity.class).setup().get();
        // GPS is turned off only after setup, so the screen is created normally and only the start
        // click meets the provider check.
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
        a.mStart.performClick();
        assertEquals(a.getString(R.string.please_enable_gps), ShadowToast.getTextOfLatestToast());
        assertTrue(a.mStart.isShown());

        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        // With GPS back on and no active network, the refusal now comes from the network check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.mStart.performClick();
        assertEquals(a.getString(R.string.please_check_net_work), ShadowToast.getTextOfLatestToast());
        // Gives work handed to another thread real time to post back, then runs it. The run must
        // still not have started.
        LockSupport.parkNanos(100_000_000);
        idle();
        assertFalse(a.isRunning);
        assertTrue(a.mStart.isShown());
        assertEquals(View.GONE, a.mPause.getVisibility());
    }

    @Test
    public void timerAndDistanceRunOnlyWhileNotPausedAndLeavingIsRefused() {
        RunningActivity a = startRun();
        assertEquals("00:00:01", a.mDataTime.getText().toString()); // the first tick comes at once
        // Three seconds of looper time add three ticks to the one that came at start: 1 + 3 gives
        // 00:00:04.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:04", a.mDataTime.getText().toString());
        // Two fixes 0.01° of latitude apart at longitude 0 are about 1106 m apart. The screen then
        // shows about 1.11km and 57 calories.
        fix(0, 0);
        fix(0.01, 0);
        double d = metres(0, 0.01);
        assertShows(a, d);

        a.mPause.performClick();
        // While paused, neither this far-off fix nor five seconds of ticks change the time or the
        // distance.
        fix(1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00:04", a.mDataTime.getText().toString());
        assertShows(a, d);

        a.mConn.performClick();
        // The first fix after resuming starts a new segment: the way from 0.01 to 0.02 is not run.
        fix(0.02, 0);
        fix(0.03, 0);
        // Two more seconds on top of 4 and the tick at resume: 4 + 1 + 2 gives 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:07", a.mDataTime.getText().toString()); // again one tick at once
        // Only the first segment and the 0.02 to 0.03 segment count. The paused fix and the gap
        // across the pause are left out.
        assertShows(a, d + metres(0.02, 0.03));

        // Back, history and the system back key are each refused with a please_stop_first toast,
        // so exactly three toasts are shown. The activity neither finishes nor starts another
        // screen.
        a.mBack.performClick();
        a.mRunningHistory.performClick();
        a.onBackPressed();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.please_stop_first), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aRunOfSixtySecondsIsSavedAndOpensTheMap() {
        RunningActivity a = startRun();
        fix(0, 0);
        fix(0.01, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // Exactly 60000 ms is long enough to save. Nothing has been started yet, so stopAt returns
        // null.
        assertNull(stopAt(a, 60000));
        // The map screen is started only after this further 300 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // There is one stored run; its china flag is false under the US locale. Its length is
        // exactly 60000 ms because stopAt set the clock.
        List<RunningHistoryBean> runs = DbManager.getInstance(app).queryRunningHistory();
        assertEquals(1, runs.size());
        RunningHistoryBean run = runs.get(0);
        assertFalse(run.isChina());
        assertEquals(60000, run.getEndTime() - run.getStartTime());
        // The two fixes are stored under the run's start time as a string, in the order received.
        List<LocationModel> points = DbManager.getInstance(app).queryLocationModels(String.valueOf(run.getStartTime()));
        assertEquals(2, points.size());
        assertEquals(0.01, points.get(1).getLat(), 1e-9);

        // Opens the map with the very intent RunningActivity started, so the saved bean reaches it
        // unchanged.
        MapActivity m = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        idle();
        // With about 1.106 km in one minute, the pace is 1 / 1.106 ≈ "0.90" minutes per km. The
        // calories are int(50 × 1.106 × 1.036) = 57.
        double km = metres(0, 0.01) / 1000;
        assertEquals(DateUtil.getCurrentDate(), text(m, R.id.data_date));
        assertEquals("00:01:00", text(m, R.id.data_time));
        assertEquals(String.format(Locale.US, "%.2fkm", km), text(m, R.id.data_dis));
        assertEquals(String.format(Locale.US, "%.2f", 1 / km), text(m, R.id.data_preMin));
        assertEquals(String.valueOf((int) (50 * km * 1.036)), text(m, R.id.data_hot));
        List<LatLng> line = m.mMap.getPolylines().get(0).getPoints();
        assertEquals(2, line.size());
        assertEquals(0.01, line.get(1).latitude, 1e-9);
    }

    @Test
    public void aRunShortOfSixtySecondsIsDropped() {
        RunningActivity a = startRun();
        // 59999 ms is one short of the 60000 ms minimum. The run is dropped with a toast, the app
        // returns to MainActivity and nothing is stored.
        Intent intent = stopAt(a, 59999);
        assertEquals(a.getString(R.string.run_time_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(DbManager.getInstance(app).queryRunningHistory().isEmpty());
    }

    private RunningActivity startRun() {
        RunningActivity a = Robolectric.buildActivity(RunningActivity.class).setup().get();
        a.mStart.performClick();
        // The start click sets isRunning by way of work handed back to the main looper, so a
        // single idle may be too early.
        MainLooper.idleUntil(() -> a.isRunning);
        return a;
    }

    /** Pauses, stops, sets the app's clock (uptime here) to ms after the start, returns what it started. */
    private static Intent stopAt(RunningActivity a, long ms) {
        a.mPause.performClick();
        a.mStop.performClick();
        // Advances by the gap between the current uptime and the target. For example, with
        // mStartTime 5000, uptime 8000 and ms 60000, the clock moves by 57000 to 65000.
        ShadowSystemClock.advanceBy(Duration.ofMillis(a.mStartTime + ms - SystemClock.uptimeMillis()));
        // flagEnd becomes non-zero once the stop has been handled; only then can the started
        // activity and the stored rows be read.
        MainLooper.idleUntil(() -> a.flagEnd != 0);
        return shadowOf(a).getNextStartedActivity();
    }

    private void fix(double lat, double lng) {
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The shadow delivers the location to the registered listeners; the idle then runs
        // whatever they post to the main looper.
        shadowOf(lm).simulateLocation(l);
        idle();
    }

    /**
     * Measures along the meridian at longitude 0; distanceBetween writes the distance in metres to
     * r[0].
     */
    private static double metres(double lat1, double lat2) {
        float[] r = new float[1];
        Location.distanceBetween(lat1, 0, lat2, 0, r);
        return r[0];
    }

    /**
     * Distance is shown in km with two decimals; calories are 50 × km × 1.036 truncated toward
     * zero.
     */
    private static void assertShows(RunningActivity a, double metres) {
        assertEquals(String.format(Locale.US, "%.2fkm", metres / 1000), a.mTotalDistance.getText().toString());
        assertEquals(String.valueOf((int) (50 * metres / 1000 * 1.036)), a.mDataHot.getText().toString());
    }

    /**
     * Package-level helpers that MapActivityTest imports statically.
     */
    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
