/*
 * Checks MapActivity and RunningHistoryActivity against runs that the save helper writes through
 * DbManager. open passes a saved bean under the "RUNNING_HISTORY_DATA_ITEM" extra, the same key
 * that a tap on a history card puts on its intent. The map tests read the GoogleMap's polylines
 * and location source after button clicks. The history test builds the screen once on an empty
 * database and once after three saves. setUp forces the US locale for number formatting and for
 * the non-"zh" path, and tearDown puts the saved default back.
 */
package com.belnerel.sport.activity;

import static com.belnerel.sport.activity.RunningActivityTest.idle;
import static com.belnerel.sport.activity.RunningActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belnerel.sport.R;
import com.belnerel.sport.db.LocationModel;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.db.dao.DbManager;
import com.belnerel.sport.bean.GoogleMapHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The map screen of a saved run, and the run history that opens it (outside "zh"). */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * The default locale is captured when the test instance is built, before setUp changes it, so
     * tearDown can restore it and the US locale does not leak into later tests in the same JVM.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void mapHidesAndShowsTheTrackGoesToTheStartAndCloses() {
        // The run lasts from 1000 to 151000 ms, covers "0.5" km, is not a china run and has three
        // points. The track polyline therefore holds three points.
        MapActivity m = open(save(1000, 151000, "0.5", false, 3));
        assertEquals("5.00", text(m, R.id.data_preMin)); // 150 s is 2.5 minutes, over 0.5 km
        GoogleMap map = m.mMap;
        assertEquals(3, last(map).getPoints().size());

        ImageView clear = (ImageView) m.findViewById(R.id.clear_btn);
        clear.performClick();
        // Hiding keeps the one polyline on the map and empties its points rather than removing it,
        // which is why last() still finds it.
        assertEquals(1, map.getPolylines().size());
        assertTrue(last(map).getPoints().isEmpty());
        // The button icon flips with each click: hide_track after hiding, then show_track after
        // the points come back.
        assertEquals(R.drawable.hide_track, shadowOf(clear.getDrawable()).getCreatedFromResId());
        clear.performClick();
        assertEquals(3, last(map).getPoints().size());
        assertEquals(R.drawable.show_track, shadowOf(clear.getDrawable()).getCreatedFromResId());

        // No location source is set until pos_btn is clicked. After that, the reported position is
        // the run's first saved point: latitude 1 + 0 × 0.001 and longitude 2.
        assertNull(map.getLocationSource());
        m.findViewById(R.id.pos_btn).performClick();
        map.setMyLocationEnabled(true);
        Location at = map.getMyLocation();
        assertEquals(1.0, at.getLatitude(), 1e-9);
        assertEquals(2.0, at.getLongitude(), 1e-9);

        m.findViewById(R.id.back_btn).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void aRunWithNoPointsHidesShowsAndGoesToNoStart() {
        // A run with zero points must survive both toggles and the start button, and must still
        // leave no location source.
        MapActivity m = open(save(1000, 151000, "0.5", false, 0));
        m.findViewById(R.id.clear_btn).performClick();
        m.findViewById(R.id.clear_btn).performClick();
        m.findViewById(R.id.pos_btn).performClick();
        assertNull(m.mMap.getLocationSource());
        // Calls the helper directly to show that an empty route gives null.
        assertNull(new GoogleMapHelper().showRouteOnMap(new LatLng[0]));
    }

    @Test
    public void historyShowsThisLocalesRunsAsCardsAndATapOpensTheMap() {
        // On an empty database, the no-data view is shown and the list is gone.
        RunningHistoryActivity empty = Robolectric.buildActivity(RunningHistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.mNoData.getVisibility());
        assertEquals(View.GONE, empty.mRecyclerView.getVisibility());

        // The run at 2000 has its china flag set and is not listed under the US locale. The run at
        // 3000 has distance "0.0", so its card has no pace. The list is left with the 1000 and
        // 3000 runs, in that order.
        save(1000, 151000, "0.5", false, 1);
        save(2000, 400000, "2.0", true, 1);
        save(3000, 303000, "0.0", false, 0);
        RunningHistoryActivity h = Robolectric.buildActivity(RunningHistoryActivity.class).setup().get();
        // Lets the history's loading, posted to the main looper, finish so the cards are bound
        // before they are read.
        idle();
        RecyclerView list = h.mRecyclerView;
        assertEquals(View.GONE, h.mNoData.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("0.50km", card(first, R.id.km));
        assertEquals("5.00", card(first, R.id.pretime));
        assertEquals("2024-05-01", card(first, R.id.date));
        assertEquals("---", card(list.getChildAt(1), R.id.pretime)); // no distance, no pace

        // A tap hands the card's bean to MapActivity; start time 1000 shows it is the first run.
        first.performClick();
        Intent intent = shadowOf(h).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1000, ((RunningHistoryBean) intent.getSerializableExtra("RUNNING_HISTORY_DATA_ITEM")).getStartTime());
    }

    /** Opens the map screen of a run, as a tap on its history card does. */
    private static MapActivity open(RunningHistoryBean run) {
        // setup() runs the create, start and resume steps. The idle after it lets the map and
        // track work posted during those steps complete.
        MapActivity m = Robolectric.buildActivity(MapActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MapActivity.class).putExtra("RUNNING_HISTORY_DATA_ITEM", run)).setup().get();
        idle();
        return m;
    }

    /** Saves a run as RunningHandler does: its points under its start time. */
    private static RunningHistoryBean save(long start, long end, String km, boolean china, int points) {
        // Each point's entry name is the run's start time as a string, which links the points to
        // the run. Latitudes step by 0.001 from 1 and longitude stays at 2.
        RunningHistoryBean run = new RunningHistoryBean();
        run.setDate("2024-05-01");
        run.setTime("00:02:30");
        run.setKm(km);
        run.setHot(26);
        run.setStartTime(start);
        run.setEndTime(end);
        run.setChina(china);
        List<LocationModel> track = new ArrayList<>();
        for (int i = 0; i < points; i++) {
            LocationModel p = new LocationModel();
            p.lat = 1 + i * 0.001;
            p.lng = 2;
            p.setEntryName(String.valueOf(start));
            track.add(p);
        }
        DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
        db.insertLocationModels(track);
        db.insertRunningHistory(run);
        return run;
    }

    /**
     * The track is the most recently added polyline, so the helper takes the last one in the list.
     */
    private static Polyline last(GoogleMap map) {
        List<Polyline> lines = map.getPolylines();
        return lines.get(lines.size() - 1);
    }

    private static String card(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
