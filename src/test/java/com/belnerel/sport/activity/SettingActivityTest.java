/*
 * Tests SettingActivity's update check and download against a local HTTP server. The server comes
 * from a class named "UpdateServer", found and started by reflection. open writes a random file of
 * 300 KB + 1 byte and starts the server on it. It then builds the screen and stores the server's
 * address as "update_url" in the "SERVER" preferences. checkUpdate clears toasts and clicks the
 * version row. dialog finds the fragment tagged "df". Network answers arrive on other threads, so
 * tests wait with MainLooper.idleUntil. tearDown stops the last server started.
 */
package com.belnerel.sport.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnerel.sport.R;
import com.belnerel.sport.http.upgrade.DownloadDbHelper;
import com.belnerel.sport.util.ClickUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * TemporaryFolder deletes the served file after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds only the last server started. A test that calls open twice stops the first server
     * itself, because tearDown stops only this one.
     */
    private HttpServer server;
    private byte[] apk;
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private SettingActivity open(String pkg, String versionName) throws Exception {
        // 307201 bytes. The fixed seed 7 makes the content the same on every run, and the size
        // shows as 300.0KB.
        apk = new byte[300 * 1024 + 1]; // odd length: two blocks of unequal size
        new Random(7).nextBytes(apk);
        File file = tmp.newFile();
        Files.write(file.toPath(), apk);
        // The server's static start method receives port 0, the package name, the version name, 2
        // and the file. Port 0 lets the system pick a free port, which getAddress().getPort()
        // reads back.
        server = (HttpServer) Class.forName("UpdateServer").getMethod("start", int.class, String.class,
                String.class, int.class, File.class).invoke(null, 0, pkg, versionName, 2, file);
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        // commit() writes synchronously, so the URL is stored before the first click reads it.
        activity.getSharedPreferences("SERVER", Context.MODE_PRIVATE).edit()
                .putString("update_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        return activity;
    }

    private void checkUpdate() {
        // Clearing toasts ensures the latest toast can only come from this check.
        ShadowToast.reset();
        activity.findViewById(R.id.version_rl).performClick();
    }

    private Fragment dialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("df");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionOpensAboutAndBackCloses() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The screen shows the app's version name with a "v" prefix, and About shows it with
        // "Version ".
        assertEquals("v1.0", text(setting.getWindow().getDecorView(), R.id.version_num));
        setting.findViewById(R.id.about).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 1.0", text(about.getWindow().getDecorView(), R.id.version_txt));

        // Records a click time, then moves the clock one second ahead so the first back click is
        // not counted as fast. The second screen's back click comes with no clock change, is
        // treated as fast and is ignored.
        ClickUtil.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
        AboutActivity second = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        second.findViewById(R.id.back).performClick(); // a fast second tap
        assertFalse(second.isFinishing());
        setting.findViewById(R.id.back).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void sameVersionIsLatestAndOtherVersionOffersTheUpdate() throws Exception {
        open("com.belnerel.sport", "1.0");
        checkUpdate();
        // When the server offers the app's own version, a no_update_version toast appears and no
        // dialog opens.
        MainLooper.idleUntil(() -> activity.getString(R.string.no_update_version).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog());
        // Stops this server before open starts a second one, which tearDown will stop.
        server.stop(0);

        open("com.belnerel.sport", "1.1");
        checkUpdate();
        // Waits for both the fragment and its view, since the dialog's view is created in a later
        // step.
        MainLooper.idleUntil(() -> dialog() != null && dialog().getView() != null);
        View v = dialog().getView();
        // The message is the find_new_version text followed directly by the server's version name.
        assertEquals(activity.getString(R.string.find_new_version) + "1.1", text(v, R.id.update_message_tv));
        v.findViewById(R.id.cancel_update).performClick();
        // Lets the dismissal go through so the fragment is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog());
    }

    @Test
    public void anAnswerAfterTheScreenIsLeftDoesNotCrash() throws Exception {
        open("com.belnerel.sport", "1.1");
        checkUpdate();
        // The screen is destroyed while the request is still in flight. The test waits until
        // OkHttp has no running calls, then idles so any callback posted back runs against the
        // destroyed screen. The test passes if nothing throws.
        controller.pause().stop().destroy();
        MainLooper.idleUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unknownPackageShowsServerMessageAndOfflineAsksForNetwork() throws Exception {
        open("org.example.other", "1.1");
        checkUpdate();
        // For an unknown package, the server's own message text is shown as the toast and no
        // dialog opens.
        MainLooper.idleUntil(() -> "unknown package: com.belnerel.sport".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check is refused at the click itself, so the toast is read
        // without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        checkUpdate();
        assertEquals(activity.getString(R.string.please_check_net_work), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmDownloadsInTwoBlocksClearsRecordsAndInstalls() throws Exception {
        open("com.belnerel.sport", "1.1");
        checkUpdate();
        MainLooper.idleUntil(() -> dialog() != null && dialog().getView() != null);
        View v = dialog().getView();
        v.findViewById(R.id.confirm_update).performClick();
        // The downloading layout appears at once on confirm, before any bytes arrive.
        assertEquals(View.VISIBLE, v.findViewById(R.id.downloading_ll).getVisibility());
        // peek leaves the install intent in place so getNextStartedActivity can take it below.
        MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        ProgressBar bar = v.findViewById(R.id.downloading_pb);
        // The bar's maximum and progress both equal the file length. 307201 / 1024 ≈ 300.0 gives
        // the size text.
        assertEquals(apk.length, bar.getMax());
        assertEquals(apk.length, bar.getProgress());
        assertEquals("100%", text(v, R.id.downloading_percent));
        assertEquals("300.0KB/300.0KB", text(v, R.id.downloading_size));
        // The download_progress table is empty once the download completes, so no block records
        // remain.
        assertEquals(0, DatabaseUtils.queryNumEntries(
                new DownloadDbHelper(activity).getReadableDatabase(), "download_progress"));

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file at the intent's path must match the served bytes exactly, which
        // proves both blocks were joined in order.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog());
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndAsksForNetwork() throws Exception {
        open("com.belnerel.sport", "1.1");
        checkUpdate();
        MainLooper.idleUntil(() -> dialog() != null && dialog().getView() != null);
        // Stopping the server after the dialog is shown makes the download fail. The dialog is
        // then dismissed and a network toast is shown.
        server.stop(0);
        dialog().getView().findViewById(R.id.confirm_update).performClick();
        MainLooper.idleUntil(() -> dialog() == null);
        assertEquals(activity.getString(R.string.please_check_net_work), ShadowToast.getTextOfLatestToast());
    }
}
