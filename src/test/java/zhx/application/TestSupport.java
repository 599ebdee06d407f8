package zhx.application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;
import zhx.application.db.DatabaseHelper;
import zhx.application.db.dao.ImeTripMessageDao;
import zhx.application.global.GlobalConstants;
import zhx.application.global.MyApplication;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: the stand-in server, idling while the app talks to it, screens. */
public final class TestSupport {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 500));

    private TestSupport() {
    }

    /**
     * Starts the stand-in server (once per JVM) and, as a new process would, points the app's
     * process-wide instance at this test's application (Robolectric makes one per test in one JVM).
     */
    public static void startApp() {
        StandInServer.startOnce();
        ReflectionHelpers.setStaticField(MyApplication.class, "instance", RuntimeEnvironment.getApplication());
        // ButterKnife takes no click until the main looper has run the re-enable its last click
        // posted; a test ending right after such a click would leave ButterKnife clicks dead.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // the message store of the earlier test's process is gone with its files
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ImeTripMessageDao.class, "instance", null);
    }

    /**
     * What the splash leaves behind for a screen opened on its own: a device token of the stand-in
     * server in the app's prefs. Returns it.
     */
    public static String registerDevice() {
        JsonObject body = new JsonObject();
        body.addProperty("platform", "ANDROID");
        body.addProperty("appVersion", BuildConfig.VERSION_NAME);
        body.addProperty("deviceId", "test-device");
        String token = post(GlobalConstants.DEVICETOKEN, "", null, body).get("deviceToken").getAsString();
        SharedPrefUtils.putString("DeviceToken", token);
        return token;
    }

    /** What a login leaves behind: registers the device and logs the user in, as LoginActivity stores it. */
    public static void signIn(String userName, String password) {
        String device = registerDevice();
        JsonObject body = new JsonObject();
        body.addProperty("userName", userName);
        body.addProperty("password", password);
        body.addProperty("token", "test");
        JsonObject reply = post(GlobalConstants.ACCESSTOKEN, device, null, body);
        SharedPrefUtils.putString("user_key", reply.get("userKey").getAsString());
        // the e-mail, else the mobile, as LoginActivity keeps it
        String name = (reply.get("email").isJsonNull() ? reply.get("mobile") : reply.get("email")).getAsString();
        SharedPrefUtils.putString("username", name);
        SharedPrefUtils.putString("loginname", name);
        SharedPrefUtils.putString("AccessToken", reply.get("accessToken").getAsString());
    }

    /** A JSON POST to the stand-in server from the test itself (not through the app). */
    public static JsonObject post(String url, String deviceToken, String accessToken, JsonObject body) {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        if (deviceToken != null) {
            request.header("DeviceToken", deviceToken);
        }
        if (accessToken != null) {
            request.header("AccessToken", accessToken);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(url + " answered " + response.code() + ": " + text);
            }
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, while OkHttp works on its threads. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper for that long while OkHttp works. */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end, ms + 5000);
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    static void settle() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle(), 15000);
    }

    /** A tap as a finger gives it: the previous tap's debounce and double-click guard have passed. */
    static void tap(View view) {
        SystemClock.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        idle(200);
    }

    /** A tap, then what it set off, until no request is in flight. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** A valid 18-digit identity card number of a man born on the day (yyyyMMdd), not handed out before. */
    static String idNumber(String yyyyMMdd) {
        String body = "110105" + yyyyMMdd + String.format("%02d", SEQ.incrementAndGet() % 100) + "1";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and brings it up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> type, long timeoutMs) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Draws the activity's window at 720x1280 into target/screens/<name>.png. */
    public static File saveScreen(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
