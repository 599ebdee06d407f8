/*
 * Drives the splash screen against the server and checks device registration, what it caches in
 * prefs, the update check and which screen it opens next. The launch helper holds frame callbacks
 * until the app's HTTP calls and looper work are done, and only then lets the animation run. After
 * that the tests read prefs and the server's state. The server starts once per JVM and its state
 * object is shared, so tests that change latestVersion or minVersion restore them in finally to
 * keep later tests unaffected.
 */
package zhx.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import okhttp3.Dispatcher;
import standin.StandInServer;
import standin.State;
import zhx.application.activity.GuideActivity;
import zhx.application.activity.MainActivity;
import zhx.application.util.SDCardUtil;
import zhx.application.util.SharedPrefUtil;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.idleUntil;
import static zhx.application.TestSupport.nextStarted;

/** The splash: registration, caches, the update check (none, optional, forced) and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class ShellSplashTest {

    /**
     * Launches the splash as on a device, where the server answers while the 2-second animation
     * runs: the clock stands still till the app's calls are over, then the splash is shown (which
     * runs its animation to the end).
     */
    private static Activity launch() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Pausing the choreographer freezes frame callbacks, so the splash animation cannot end
        // and navigate before the server has answered.
        ShadowChoreographer.setPaused(true);
        ActivityController<AppStartActivity> splash = Robolectric.buildActivity(AppStartActivity.class, launcher)
                .create().start().postCreate(null).resume();
        // The dispatcher of the app's shared OkHttp client; its running-call count tells whether
        // requests the splash started are still in flight.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 20000;
        // Each pass sleeps 20 ms of real time so OkHttp's threads can deliver, then drains the
        // main looper. The loop ends once no call runs and the looper is idle, or after 20 s of
        // wall time, without failing.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((calls.runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
        // Unpausing before visible() lets the animation frames run to the end, which is what moves
        // the splash on.
        ShadowChoreographer.setPaused(false);
        return splash.visible().get();
    }

    private static Dialog waitDialog() {
        // Polls until the newest dialog exists and is showing, failing after 20 s.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        return ShadowDialog.getLatestDialog();
    }

    private static State server() {
        return StandInServer.startOnce().state;
    }

    @Test
    public void registersCachesAndOpensMain() throws Exception {
        TestSupport.startApp();
        // With the first-run flag cleared, the splash leads to MainActivity instead of the guide.
        SharedPrefUtil.setNotFirst(RuntimeEnvironment.getApplication(), true);
        launch();
        MainActivity main = follow(MainActivity.class, 5000);

        // no push client id has reached the device, so the server has none for it
        assertEquals("0", main.getIntent().getStringExtra("pushResult"));
        // The token the splash stored keys the server's device map, so the server-side record can
        // be compared with prefs.
        String token = SharedPrefUtils.getString("DeviceToken", "");
        State.Device device = server().devices.get(token);
        assertEquals(BuildConfig.VERSION_NAME, device.appVersion);
        assertEquals(device.ykKey, SharedPrefUtils.getString("user_key", ""));
        assertEquals(BuildConfig.VERSION_NAME, SharedPrefUtils.getString("AppVersion", ""));
        // banks by card bin, the deleted one left out; the time of the newest change kept
        JsonObject banks = JsonParser.parseString(SharedPrefUtils.getString("bank", "")).getAsJsonObject();
        assertEquals("ICBC", banks.getAsJsonObject("628288").get("bankCode").getAsString());
        assertFalse(banks.has("628251"));
        assertEquals("20180615090000", SharedPrefUtils.getString("lastUpdateTime", ""));
        assertTrue(SharedPrefUtils.getString("ffpinfo", "").contains("国航凤凰知音"));
        assertTrue(SharedPrefUtils.getString("indexPics", "").contains("h5/banner/1"));
    }

    @Test
    public void optionalUpdateCancelGoesOn() throws Exception {
        TestSupport.startApp();
        String latest = server().latestVersion;
        // A latest version above the installed one with the minimum left alone gives an optional
        // update, whose dialog offers cancel.
        server().latestVersion = "9.1.0";
        try {
            launch();
            Dialog dialog = waitDialog();
            assertEquals("发现新版本：9.1.0", ((TextView) dialog.findViewById(R.id.update_dialog_version)).getText().toString());
            View cancel = dialog.findViewById(R.id.update_dialog_right);
            assertEquals("取消", ((TextView) cancel).getText().toString());
            cancel.performClick();
            // After cancel the splash carries on as a first run, to the guide, and the bank cache
            // is still written.
            follow(GuideActivity.class, 5000);
            assertTrue(SharedPrefUtils.getString("bank", "").contains("628288"));
        } finally {
            server().latestVersion = latest;
        }
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        TestSupport.startApp();
        String latest = server().latestVersion;
        String min = server().minVersion;
        // A minimum version above the installed one forces the update, so the cancel button is
        // hidden.
        server().latestVersion = "9.2.0";
        server().minVersion = "9.0.0";
        try {
            Activity splash = launch();
            Dialog dialog = waitDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_right).getVisibility());
            dialog.findViewById(R.id.update_dialog_left).performClick();
            // A one-element array lets the lambda hand the started intent back out.
            Intent[] install = new Intent[1];
            // The left button starts the download; the wait ends when the install intent is
            // started.
            idleUntil(() -> (install[0] = nextStarted()) != null, 20000);

            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals("mc.myapplication.fileProvider", install[0].getData().getAuthority());
            // The five bytes of assets/version.txt must read 9.2.0, showing that the saved file is
            // the package served for the raised latest version.
            File apk = new File(SDCardUtil.getCachePath(splash, "GPDownload"), "travel-4.0.7.apk");
            try (ZipFile zip = new ZipFile(apk)) {
                byte[] version = new byte[5];
                zip.getInputStream(zip.getEntry("assets/version.txt")).read(version);
                assertEquals("9.2.0", new String(version, StandardCharsets.UTF_8));
            }
            // The splash finishes once it has handed off the install.
            assertTrue(splash.isFinishing());
        } finally {
            server().latestVersion = latest;
            server().minVersion = min;
        }
    }

    /** No network, an unknown device, a changed app version, a bank list to bring up to date. */
    @Test
    public void splashRules() throws Exception {
        TestSupport.startApp();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the splash shows its offline toast and starts MainActivity at
        // once. The intent is already queued when launch returns, so nextStarted reads it
        // directly.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals("网络不可用，确保网络已连接。", ShadowToast.getTextOfLatestToast());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("pushResult"));
        // Restores the network for the next parts of this test.
        shadowOf(cm).setActiveNetworkInfo(online);

        // a token the server does not know: the update check is refused, the app goes on uncached
        SharedPrefUtils.putString("DeviceToken", "0123456789abcdef0123456789abcdef");
        SharedPrefUtils.putString("AppVersion", BuildConfig.VERSION_NAME);
        launch();
        follow(GuideActivity.class, 20000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("设备未注册"));
        // A null default tells an absent bank key apart from an empty string.
        assertNull(SharedPrefUtils.getString("bank", null));

        // another app version registers again; banks changed since the kept time are merged in
        SharedPrefUtils.putString("AppVersion", "4.0.6");
        // A kept update time older than the server's bank changes means the reply is merged into
        // the stored map: 628251 is dropped, 628262 is added and 628266 stays absent.
        SharedPrefUtils.putString("lastUpdateTime", "20180401000000");
        SharedPrefUtils.putString("bank", "{\"628251\":{\"cardbin\":\"628251\",\"bankCode\":\"SDB\"},"
                + "\"628288\":{\"cardbin\":\"628288\",\"bankCode\":\"ICBC\"}}");
        launch();
        follow(GuideActivity.class, 20000);
        String token = SharedPrefUtils.getString("DeviceToken", "");
        assertTrue(server().devices.containsKey(token));
        assertEquals(BuildConfig.VERSION_NAME, SharedPrefUtils.getString("AppVersion", ""));
        JsonObject banks = JsonParser.parseString(SharedPrefUtils.getString("bank", "")).getAsJsonObject();
        assertFalse(banks.has("628251"));
        assertTrue(banks.has("628288") && banks.has("628262") && !banks.has("628266"));
    }
}
