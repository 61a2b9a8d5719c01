/*
 * Robolectric test that starts the app the way Android does. It checks the application class and
 * resolves the launcher activity from the manifest's launch intent, then sets it up and runs the
 * main looper. It then checks the default goal, distance and calorie texts, and prints every
 * visible non-empty text. Finally it renders the decor view to a PNG at a 360x640dp xhdpi size.
 */
package com.belnerel.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnerel.sport.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as Android does it: the manifest's Application, then the launcher activity.
 * It prints the home screen's texts and writes its picture (system property start.png, default
 * target/home.png); the README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startsTheApplicationThenTheLauncherActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SportApplication);
        // The launcher comes from the package's launch intent, so the test follows the manifest
        // rather than naming the activity directly.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launcher);

        // setup drives the activity through create, start, resume and first layout, so the views
        // have sizes afterwards.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks posted during startup before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Fresh install values: goal 8000, no distance and no calories.
        assertEquals("8000b", text(home, R.id.data_option));
        assertEquals("0.00km", text(home, R.id.data_distance));
        assertEquals("0cal", text(home, R.id.data_hot));

        View root = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Home screen texts:" + texts);

        File png = new File(System.getProperty("start.png", "target/home.png"));
        // The bitmap takes the decor view's laid-out size, set by the screen qualifiers on the
        // class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compressing fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen picture: " + png.getAbsolutePath());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Gone or invisible views and all their children are skipped, so only what is on screen is
        // listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
