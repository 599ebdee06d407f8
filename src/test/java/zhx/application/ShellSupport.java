package zhx.application;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zhx.application.activity.MainActivity;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static zhx.application.TestSupport.idleUntil;
import static zhx.application.TestSupport.nextStarted;

/** What the shell's tests share: a device of their own, the main screen and its tabs, the next screen a tap opens. */
final class ShellSupport {

    private ShellSupport() {
    }

    /** A device the server has not seen (its notices and messages are this test's alone); its token in prefs. */
    static String newDevice() {
        JsonObject body = new JsonObject();
        body.addProperty("platform", "ANDROID");
        body.addProperty("appVersion", BuildConfig.VERSION_NAME);
        body.addProperty("deviceId", UUID.randomUUID().toString());
        String token = TestSupport.post(GlobalConstants.DEVICETOKEN, "", null, body).get("deviceToken").getAsString();
        SharedPrefUtils.putString("DeviceToken", token);
        return token;
    }

    /** The user logged in on a device of its own. */
    static void login(String user) {
        TestSupport.signIn(user, "abc12345");
        newDevice();
    }

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> true, 500);
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T tab(MainActivity main, String tag) {
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "mLocalActivityManager");
        return (T) tabs.getActivity(tag);
    }

    /** Taps the view and returns the screen it opens. */
    static Intent tap(View view) {
        while (nextStarted() != null) {
            // screens opened before
        }
        view.performClick();
        return opened();
    }

    static Intent opened() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null, 10000);
        return next[0];
    }

    static Intent opened(Class<?> screen) {
        Intent next = opened();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page the server serves at the URL (what the app's WebView shows, keeping cookies as it does). */
    static String page(String url) {
        OkHttpClient web = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            private final List<Cookie> cookies = new ArrayList<>();

            @Override
            public void saveFromResponse(HttpUrl u, List<Cookie> list) {
                cookies.addAll(list);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl u) {
                return cookies;
            }
        }).build();
        try (Response response = web.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            String body = response.body().string();
            assertNotNull(body);
            return body;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
