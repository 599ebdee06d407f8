/*
 * Robolectric tests drive the home tab of MainActivity and check which dialog it shows or which
 * Intent a tap starts. Each test calls TestSupport.startApp, then sets up either a fresh device
 * with ShellSupport.newDevice or a signed-in user with ShellSupport.login, and only then opens the
 * main screen, because what the home tab shows depends on that state. The helper home picks the
 * tab's own activity, dialogWith polls the shown dialogs for one holding a view, and answer sends
 * a permission reply back to the activity that asked. ShadowDialog.reset between two openings of
 * the main screen clears the dialog record, so the second check sees only what that opening
 * showed.
 */
package zhx.application;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.AccountRoutes;
import zhx.application.activity.EditPasswordNewActivity;
import zhx.application.activity.IntlFlightRecActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.ServiceProvidersListActivity;
import zhx.application.activity.SupplierActivity;
import zhx.application.activity.VerifyTicketActivity;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.global.GlobalConstants;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;
import zhx.application.zxing.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.ShellSupport.opened;
import static zhx.application.ShellSupport.tab;
import static zhx.application.ShellSupport.tap;
import static zhx.application.TestSupport.idleUntil;

/** The home tab: banners, the server's notice, the expired password, the scanner, the login link, its buttons, the call, the lock. */
@RunWith(RobolectricTestRunner.class)
public class ShellHomeTest {

    /**
     * Views of the home tab live in the activity hosted under the "tabHome" tag, not in
     * MainActivity itself, so every lookup goes through this.
     */
    private static Activity home(MainActivity main) {
        return tab(main, "tabHome");
    }

    /** The dialog holding the view, once shown. */
    private static Dialog dialogWith(int viewId) {
        // A one-element array lets the lambda hand its match out, since a lambda cannot assign a
        // local variable.
        Dialog[] found = new Dialog[1];
        // Polling is needed because the dialogs come up after asynchronous work; 10000 is the
        // limit given to idleUntil.
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dismissed dialogs stay in the shown-dialogs record, so isShowing filters them
                // out, and the view id picks the right one when several dialogs were shown.
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        }, 10000);
        // Stays null if no dialog matched, and the caller's next findViewById then fails.
        return found[0];
    }

    /** What the user answers when the app asks for permissions: the answer goes to the screen that asked. */
    private static void answer(Activity asker, Intent request, boolean allow, String... permissions) {
        // The shadow application is granted the permissions only on allow, so later permission
        // checks agree with the reply.
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        // There is one result per permission, in the same order, and all of them are granted or
        // all denied.
        int[] granted = new int[permissions.length];
        Arrays.fill(granted, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Returning the request Intent as a result that carries the platform's permission-name and
        // permission-result extras acts as the system dialog's reply. It reaches the activity
        // given as asker, so callers pass MainActivity, not the tab's activity.
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
    }

    @Test
    public void bannerTapOpensItsPage() {
        TestSupport.startApp();
        String device = ShellSupport.newDevice();
        JsonObject since = new JsonObject();
        since.addProperty("name", "indexPics");
        // Asks the update endpoint for indexPics changed since this timestamp, so that the reply
        // holds a banner list.
        since.addProperty("lastUpdateTime", "19700101000000");
        JsonArray list = new JsonArray();
        list.add(since);
        JsonObject body = new JsonObject();
        body.add("dataUpdate", list);
        // The JSON text of the reply's indexPics member is saved under the same key, which is
        // where the home tab builds its banners from when it opens.
        SharedPrefUtils.putString("indexPics", TestSupport.post(GlobalConstants.APPUPDATE, device, null, body)
                .get("indexPics").toString());

        ViewPager banners = home(ShellSupport.openMain()).findViewById(R.id.viewPager);
        // The first page of the pager is tapped. LinkUrl and LinkSection are the extras
        // IndexPicsLinkActivity later loads and shows as its title.
        Intent link = tap(banners.getChildAt(0));
        assertEquals("h5/banner/1", link.getStringExtra("LinkUrl"));
        assertEquals("公务出行 一站预订", link.getStringExtra("LinkSection"));
    }

    @Test
    public void noticePopsUpOncePerDevice() {
        TestSupport.startApp();
        ShellSupport.newDevice();
        ShellSupport.openMain();
        Dialog notice = dialogWith(R.id.custom_dialog_title);
        assertEquals("温馨提示", ((TextView) notice.findViewById(R.id.custom_dialog_title)).getText().toString());
        assertTrue(((TextView) notice.findViewById(R.id.custom_dialog_message)).getText().toString().contains("证件"));
        // The left button closes the notice, which the next assertion checks.
        notice.findViewById(R.id.custom_dialog_left).performClick();
        assertFalse(notice.isShowing());

        // Clearing the dialog record means a notice from the first opening cannot make the null
        // check below fail.
        ShadowDialog.reset();
        ShellSupport.openMain();
        // An always-true condition serves only as a pause before checking that the same device is
        // not shown the notice again.
        idleUntil(() -> true, 1500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void expiredPasswordAsksForANewOne() {
        TestSupport.startApp();
        // For user "lisi" the main screen offers a password change; the dialog carries both an
        // update button and an exit button.
        ShellSupport.login("lisi");
        ShellSupport.openMain();
        Intent edit = tap(dialogWith(R.id.dialog_update_pwd).findViewById(R.id.dialog_update_pwd));
        assertEquals(EditPasswordNewActivity.class.getName(), edit.getComponent().getClassName());
        // The signed-in account's mail address is passed as userName.
        assertEquals("lisi@mail.example", edit.getStringExtra("userName"));

        ShadowDialog.reset();
        ShellSupport.openMain();
        // The same dialog's exit button goes to the login screen and signs the user out.
        Intent login = tap(dialogWith(R.id.dialog_exit).findViewById(R.id.dialog_exit));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void scannerAsksForTheCameraThenOpens() {
        TestSupport.startApp();
        ShellSupport.newDevice();
        MainActivity main = ShellSupport.openMain();
        // The scan icon first starts a permission request rather than the scanner; only after the
        // grant is CaptureActivity started.
        Intent ask = tap(home(main).findViewById(R.id.iv_home_scan));
        answer(main, ask, true, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // opened(CaptureActivity.class) finds the start of that screen among the started Intents.
        Intent scan = opened(CaptureActivity.class);
        assertNotNull(scan);
    }

    @Test
    public void callAsksThenDialsWhateverTheAnswer() {
        TestSupport.startApp();
        ShellSupport.newDevice();
        MainActivity main = ShellSupport.openMain();
        Intent ask = tap(home(main).findViewById(R.id.phone_txt));
        // The CALL_PHONE request is denied, yet the number is still dialled, because ACTION_DIAL
        // only opens the dialler and needs no permission.
        answer(main, ask, false, Manifest.permission.CALL_PHONE);
        Intent dial = opened();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void loginLinkAndButtons() {
        TestSupport.startApp();
        ShellSupport.newDevice();
        Activity home = home(ShellSupport.openMain());
        Intent login = tap(home.findViewById(R.id.tv_home));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The plain login link names no target screen, unlike the gated entries.
        assertFalse(login.hasExtra("targetActivity"));
        assertEquals(VerifyTicketActivity.class.getName(), tap(home.findViewById(R.id.tv_ticket_qry)).getComponent().getClassName());
        assertEquals(SupplierActivity.class.getName(), tap(home.findViewById(R.id.tv_business_give)).getComponent().getClassName());
        assertEquals(ServiceProvidersListActivity.class.getName(),
                tap(home.findViewById(R.id.tv_service_give)).getComponent().getClassName());

        // The user signs in on the same device; reopening the main screen hides the login link and
        // lets the international entry go straight to its screen.
        ShellSupport.login("zhangsan");
        home = home(ShellSupport.openMain());
        assertEquals(View.GONE, home.findViewById(R.id.tv_home).getVisibility());
        assertEquals(IntlFlightRecActivity.class.getName(), tap(home.findViewById(R.id.tv_internet_line)).getComponent().getClassName());
    }

    @Test
    public void internationalFlightsBehindFastLogin() {
        TestSupport.startApp();
        ShellSupport.newDevice();
        Activity home = home(ShellSupport.openMain());
        // While signed out, the international entry brings up a fast-login dialog instead of
        // starting a screen.
        home.findViewById(R.id.tv_internet_line).performClick();
        Dialog dialog = dialogWith(R.id.service_login_fast);
        assertEquals(home.getString(R.string.fast_login_intl_flight_rec),
                ((TextView) dialog.findViewById(R.id.service_login_notice)).getText().toString());
        Intent account = tap(dialog.findViewById(R.id.service_login_account));
        // The dialog's account entry passes targetActivity 12 to the login screen.
        assertEquals(12, account.getIntExtra("targetActivity", 0));

        // A new number on each run keeps codes from earlier runs from matching: a nanoTime of
        // 12345 gives 12345 % 9000 + 1000 = 4345, so the phone is "13900004345".
        String phone = "1390000" + (System.nanoTime() % 9000 + 1000);
        ((EditText) dialog.findViewById(R.id.service_login_phone)).setText(phone);
        dialog.findViewById(R.id.service_login_get_code).performClick();
        // Waits until the server side has recorded a code for this phone, then types that code in.
        idleUntil(() -> AccountRoutes.lastCode(phone) != null, 10000);
        ((EditText) dialog.findViewById(R.id.service_login_code)).setText(AccountRoutes.lastCode(phone));
        // The fast-login flag lives on the ServiceLoginResponse singleton and outlasts this test,
        // so it is cleared in finally even when an assertion fails.
        try {
            assertEquals(IntlFlightRecActivity.class.getName(),
                    tap(dialog.findViewById(R.id.service_login_fast)).getComponent().getClassName());
            assertFalse(dialog.isShowing());
        } finally {
            ServiceLoginResponse.getInstance().setFastLogin(false);
        }
    }

    @Test
    public void lockCheckWhenAGestureIsSet() {
        TestSupport.startApp();
        ShellSupport.login("zhangsan");
        // A stored gesture under the user key plus "lock_answer_number" makes the home tab show
        // the lock-check fragment.
        SharedPrefUtils.putString(UserManager.getUserKey() + "lock_answer_number", "0,1,2,5");
        AppCompatActivity home = (AppCompatActivity) home(ShellSupport.openMain());
        android.support.v4.app.DialogFragment lock = (android.support.v4.app.DialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("DialogLockCheckFragment");
        assertNotNull(lock);
        // Skipping the check signs the user out, and the home tab shows its login link again.
        lock.getDialog().findViewById(R.id.tv_skip).performClick();
        idleUntil(() -> true, 500);
        assertFalse(UserManager.isLogin());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home).getVisibility());
    }
}
