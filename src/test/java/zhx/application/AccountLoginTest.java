package zhx.application;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.State;
import zhx.application.activity.BindingPhoneActivity;
import zhx.application.activity.EditPasswordNewActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zhx.application.TestSupport.click;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.idleUntil;
import static zhx.application.TestSupport.text;
import static zhx.application.TestSupport.type;

/** Log in: the session, the route after it, mistaken input, the expired-password dialog, a first phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() {
        TestSupport.startApp();
        TestSupport.registerDevice();
    }

    /**
     * The consent box is a toggle, so this single click ticks it on a fresh screen. The helper
     * returns without waiting, and callers follow the next screen or poll the error text.
     */
    private static LoginActivity login(Intent intent, String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_email, userName);
        type(login, R.id.et_password, password);
        click(login, R.id.agree_checkbox);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void rightPasswordStoresSessionAndGoesToTarget() {
        State.User user = AccountSupport.newUser(true, false);
        login(new Intent().putExtra("targetActivity", 2), user.username, "abc12345");
        // Target 2 leads to the order list, opened with the "ALL" search type.
        OrderQueryActivity orders = follow(OrderQueryActivity.class, 10000);
        assertEquals("ALL", orders.getIntent().getStringExtra("searchType"));
        // The username and loginname preferences hold the e-mail even though the login used the
        // username; the saved token resolves back to the same user on the server.
        assertEquals(user.email, SharedPrefUtils.getString("username", null));
        assertEquals(user.email, SharedPrefUtils.getString("loginname", null));
        assertEquals(user.userKey, SharedPrefUtils.getString("user_key", null));
        assertEquals(user.username, AccountSupport.userByToken(SharedPrefUtils.getString("AccessToken", null)).username);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        State.User user = AccountSupport.newUser(true, false);
        LoginActivity login = login(new Intent(), user.username, "abc99999");
        idleUntil(() -> !text(login, R.id.tv_erroy).isEmpty(), 10000);
        assertEquals("用户名或密码错误", text(login, R.id.tv_erroy));
        // A rejected login turns the password label red and stores no token.
        assertEquals(red(login), ((TextView) login.findViewById(R.id.tv_password1)).getCurrentTextColor());
        assertNull(SharedPrefUtils.getString("AccessToken", null));
    }

    @Test
    public void emptyFieldOrNoConsentRefusedBeforeAnyCall() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.agree_checkbox);
        click(login, R.id.btn_login);
        // Checks run in order: username, then password, then consent, each before any request.
        assertEquals("用户名不能为空。", text(login, R.id.tv_erroy));
        type(login, R.id.et_email, "zhangsan");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空。", text(login, R.id.tv_erroy));
        assertEquals(red(login), ((TextView) login.findViewById(R.id.tv_password1)).getCurrentTextColor());
        type(login, R.id.et_password, "abc12345");
        // This second click unticks the consent box ticked at the start, so the consent toast
        // appears and no dialog ever opens.
        click(login, R.id.agree_checkbox);
        click(login, R.id.btn_login);
        assertEquals("请阅读并同意隐私政策", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> true, 500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void expiredPasswordKeptExtendsItAndLogsIn() {
        // The second flag gives a user whose password has expired, so login stops at the
        // stale-password dialog.
        State.User user = AccountSupport.newUser(true, true);
        login(new Intent(), user.username, "abc12345");
        Dialog dialog = staleDialog();
        dialog.findViewById(R.id.dialog_exit).performClick();
        follow(MainActivity.class, 10000);
        // Keeping the password makes the server set its change date to today, in LocalDate's ISO
        // form such as "2000-01-31".
        idleUntil(() -> LocalDate.now().toString().equals(user.passwordChanged), 5000);
        assertEquals(user.email, SharedPrefUtils.getString("username", null));
    }

    @Test
    public void expiredPasswordChangedOnEditScreen() {
        State.User user = AccountSupport.newUser(true, true);
        login(new Intent(), user.username, "abc12345");
        // Choosing to update opens the edit screen, which receives the username.
        staleDialog().findViewById(R.id.dialog_update_pwd).performClick();
        EditPasswordNewActivity edit = follow(EditPasswordNewActivity.class, 5000);
        assertEquals(user.username, edit.getIntent().getStringExtra("userName"));
        type(edit, R.id.et_old_password, "abc12345");
        type(edit, R.id.et_new_password, "xyz67890");
        type(edit, R.id.et_new_password2, "xyz67890");
        click(edit, R.id.btn_submit);
        idleUntil(edit::isFinishing, 10000);
        assertEquals("xyz67890", user.password);
        assertEquals(LocalDate.now().toString(), user.passwordChanged);
        // After the change the password and its date are updated on the server, but no session is
        // stored.
        assertNull(SharedPrefUtils.getString("AccessToken", null));
    }

    @Test
    public void accountWithoutPhoneBindsOneToFinishLogin() {
        // The first flag false gives an account without a phone, so login sends it to bind one
        // before any token is saved.
        State.User user = AccountSupport.newUser(false, false);
        login(new Intent(), user.username, "abc12345");
        BindingPhoneActivity bind = follow(BindingPhoneActivity.class, 10000);
        assertNull(SharedPrefUtils.getString("AccessToken", null));
        assertEquals("绑定手机号", text(bind, R.id.tv_title));
        // The new number is "137" plus the username without its first three characters.
        String phone = "137" + user.username.substring(3);
        type(bind, R.id.et_send_phone_name, phone);
        click(bind, R.id.bt_phone_send);
        idleUntil(() -> standin.AccountRoutes.lastCode(phone) != null, 10000);
        type(bind, R.id.et_phone_auth_code, AccountSupport.code(phone));
        click(bind, R.id.bt_phone_verify);
        follow(MainActivity.class, 10000);
        assertEquals(phone, user.phone);
        assertEquals(user.email, SharedPrefUtils.getString("username", null));
        assertEquals(user.username, AccountSupport.userByToken(SharedPrefUtils.getString("AccessToken", null)).username);
    }

    /**
     * Waits for the latest dialog to be the stale-password one, identified by its keep button. It
     * also checks that no token was stored before the user chooses; the default "" makes a missing
     * key count as empty.
     */
    private static Dialog staleDialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit) != null, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(SharedPrefUtils.getString("AccessToken", "").length() > 0);
        return dialog;
    }

    /**
     * The error colour, resolved from the resource so the comparison with the label's text colour
     * holds for any theme value.
     */
    private static int red(LoginActivity login) {
        return login.getResources().getColor(R.color.colorRed);
    }
}
