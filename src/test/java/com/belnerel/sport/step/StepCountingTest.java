/*
 * Runs the step pipeline end to end under Robolectric: a shadow step-counter sensor sends
 * cumulative since-boot readings, StepCounterService turns them into a count, and MainActivity's
 * ring (its content description holds the count), distance and calorie texts are read back. setUp
 * adds the sensor to the shadow SensorManager before the screen and the service start, so it is
 * already there when they do. Each step() ends with a second of main-looper time, so work posted
 * on the way reaches the screen before an assertion.
 */
package com.belnerel.sport.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnerel.sport.R;
import com.belnerel.sport.activity.MainActivity;
import com.belnerel.sport.event.AddressItem;
import com.belnerel.sport.step.service.StepCounterService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** Step-sensor readings, counted by the service, reach the home screen's ring and texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepCountingTest {

    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    private ShadowSensorManager sensors;
    private ServiceController<StepCounterService> service;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        // stepCount is static, so it is zeroed here; otherwise a total left by an earlier test
        // could carry over.
        StepCounter.stepCount = 0;
        Context app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(sensor);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        service = Robolectric.buildService(StepCounterService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        service.destroy();
        home.pause().stop().destroy();
    }

    private void step(int sinceBoot) {
        // The one value is the cumulative count since boot; it also serves as the timestamp, so
        // later readings carry later times.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{sinceBoot}).setTimestamp(sinceBoot).build());
        // Runs everything posted or delayed up to a second ahead; without it the texts could still
        // show the previous count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    /** Alpha of the ring's pixel on its right (90 degrees) and on its left (270 degrees). */
    private int[] ringAlpha() {
        View ring = home.get().findViewById(R.id.circleProgressbar);
        Bitmap bitmap = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // r is half the width less one 12 dp stroke; e.g. a 200 px wide ring at density 2 gives r
        // = 100 - 24 = 76, so both samples sit 24 px in from the sides.
        float stroke = 12 * ring.getResources().getDisplayMetrics().density;
        int r = (int) (ring.getWidth() / 2f - stroke);
        int cx = ring.getWidth() / 2;
        int cy = ring.getHeight() / 2;
        // The unsigned shift leaves only the alpha byte, 0 to 255; a signed >> would make opaque
        // pixels negative.
        return new int[]{bitmap.getPixel(cx + r, cy) >>> 24, bitmap.getPixel(cx - r, cy) >>> 24};
    }

    @Test
    public void sensorStepsReachTheHomeScreen() {
        View ring = home.get().findViewById(R.id.circleProgressbar);
        step(10000); // the first reading since boot is the baseline
        assertEquals("0", ring.getContentDescription());
        step(14000);
        assertEquals("4000", ring.getContentDescription());
        // 4000 of 8000: half the ring, from the top clockwise
        int[] alpha = ringAlpha();
        assertEquals(255, alpha[0]);
        assertTrue(alpha[1] < 255);
        // The expected texts work out to 0.6 m and 0.031 cal a step: 4000 × 0.6 m = 2400 m and
        // 4000 × 0.031 = 124.
        assertEquals("2.40km", text(R.id.data_distance));
        assertEquals("124cal", text(R.id.data_hot));
        // The running total is also expected in the step_alarm preferences under
        // step_alarm_change, the same key the history screen tests seed.
        assertEquals(4000, app().getSharedPreferences("step_alarm", 0).getInt("step_alarm_change", -1));

        home.recreate(); // e.g. a rotation: the new screen goes on from the stored total
        assertEquals("4000", home.get().findViewById(R.id.circleProgressbar).getContentDescription());
        assertEquals("2.40km", text(R.id.data_distance));
    }

    @Test
    public void countGoesOnFromTheStoredTotalAfterAReset() {
        step(500);
        step(800);
        // 500 is the baseline, so 800 counts 800 - 500 = 300.
        assertEquals("300", home.get().findViewById(R.id.circleProgressbar).getContentDescription());
        AddressItem tick = new AddressItem();
        tick.setAddress("time_tick");
        // A time_tick posted on the default EventBus resets the count; the next reading counts
        // only from the last one, 900 - 800 = 100.
        EventBus.getDefault().post(tick);
        step(900);
        assertEquals("100", home.get().findViewById(R.id.circleProgressbar).getContentDescription());
        // a later step_change re-posts "clear_data"; the count is not zeroed again
        step(950);
        assertEquals("150", home.get().findViewById(R.id.circleProgressbar).getContentDescription());
        // a reading below the last one (the phone restarted) is a new baseline
        step(20);
        step(70);
        // 20 only sets the new baseline; 70 adds 70 - 20 = 50, so 150 + 50 = 200, and 200 × 0.6 m
        // = 120 m shows as 0.12km.
        assertEquals("200", home.get().findViewById(R.id.circleProgressbar).getContentDescription());
        assertEquals("0.12km", text(R.id.data_distance));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
