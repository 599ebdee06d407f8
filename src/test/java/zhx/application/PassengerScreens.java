package zhx.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.AccountRoutes;
import zhx.application.adapter.selectcity.CountryListAdapter;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.TestSupport.idNumber;
import static zhx.application.TestSupport.settle;

/** Steps the passenger tests share: a user of their own, the splash's prefs, screens and their results. */
final class PassengerScreens {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 500));

    private PassengerScreens() {
    }

    /**
     * Starts the app as a user would (the splash caches "bank" and "ffpinfo"), then registers a user
     * through the server and signs it in, so its lists start empty. Returns the username.
     */
    static String newUserSignedIn() {
        TestSupport.startApp();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(AppStartActivity.class, launcher).setup();
        TestSupport.idleUntil(() -> SharedPrefUtils.getString("ffpinfo", null) != null
                && SharedPrefUtils.getString("bank", null) != null, 20000);
        String device = TestSupport.registerDevice();
        String email = "psg" + SEQ.incrementAndGet() + "x" + System.nanoTime() % 100000 + "@test.cn";
        JsonObject identity = json("{token:'t',name:'乘',name2:'客',certType:'sfz',certNum:'" + idNumber("19800101")
                + "',bankCode:'628288',cardNo:'6282880000000000'}");
        JsonObject mail = new JsonObject();
        mail.addProperty("identityToken", TestSupport.post(GlobalConstants.REGISTER_IDENTITY, device, null, identity)
                .get("identityToken").getAsString());
        mail.addProperty("email", email);
        TestSupport.post(GlobalConstants.REGISTER_EMAIL_CODE, device, null, mail);
        mail.addProperty("password", "abc12345");
        mail.addProperty("code", AccountRoutes.lastCode(email));
        TestSupport.post(GlobalConstants.REGISTER_EMAIL, device, null, mail);
        TestSupport.signIn(email, "abc12345");
        while (TestSupport.nextStarted() != null) {
            // the screens the splash opened
        }
        return email;
    }

    static JsonObject json(String lenient) {
        return JsonParser.parseString(lenient).getAsJsonObject();
    }

    /** A passenger stored for the signed-in user through the server, as the add screen sends it. */
    static JsonObject storePassenger(String lenientJson) {
        return TestSupport.post(GlobalConstants.PASSENGERS, SharedPrefUtils.getString("DeviceToken", null),
                SharedPrefUtils.getString("AccessToken", null), json(lenientJson));
    }

    /** What the server answers the signed-in user on a GET of the url (e.g. the stored passengers). */
    static JsonObject fromServer(String url) {
        Request request = new Request.Builder().url(url)
                .header("DeviceToken", SharedPrefUtils.getString("DeviceToken", null))
                .header("AccessToken", SharedPrefUtils.getString("AccessToken", null)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a screen with the extras its callers send and waits until it has talked to the server. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen the app started from the one before, brought up. */
    static <T extends Activity> T next(Class<T> type) {
        T activity = TestSupport.follow(type, 5000);
        settle();
        return activity;
    }

    /** The finished child's result handed back to the screen that asked for it. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " should have finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** The rows of a list as the user reads them: the texts of the given views, joined by "|". */
    static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                sb.append(sb.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Taps a view inside a row (e.g. its edit or delete icon). */
    static void tapInRow(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        settle();
    }

    /** The dialog on top, and the text of one of its views. */
    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        settle();
    }

    /** In the open date wheels, scrolls to the day and confirms. */
    static void pickDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        scroll(dialog.findViewById(R.id.picker_year), year);
        scroll(dialog.findViewById(R.id.picker_month), month);
        scroll(dialog.findViewById(R.id.picker_day), day);
        tapInDialog(R.id.tv_birth_ok);
    }

    /** A wheel turned by the user to the value (the picker tells its listener, as after a fling). */
    static void scroll(View picker, int value) {
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** In the open country popup, taps the country of that name. */
    static void pickCountry(String name) {
        ListView list = popup().getContentView().findViewById(R.id.listview_all_country);
        CountryListAdapter adapter = (CountryListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).getNationalityName())) {
                tapInRow(list, i, R.id.select_item);
                return;
            }
        }
        throw new AssertionError(name + " not in the country list");
    }
}
