package zhx.application;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.State;
import zhx.application.activity.BindingEmailActivity;
import zhx.application.activity.BindingPhoneActivity;
import zhx.application.activity.DeleteAccountActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.OldPassWordInputActivity;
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

/**
 * Confirm the current password, then change phone or e-mail, or delete the account. The mine tab's
 * account entry opens OldPassWordInputActivity; the other cases open it with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {
    /**
     * The user record returned by AccountSupport, which the assertions read after each flow; they
     * rely on the server updating this same object.
     */
    private State.User user;

    @Before
    public void setUp() {
        TestSupport.startApp();
        user = AccountSupport.newUser(true, false);
        TestSupport.signIn(user.email, "abc12345");
    }

    /**
     * Opens the password screen with the extras it reads; the userType value picks where it goes
     * next ("email" leads to BindingEmailActivity, "account" to DeleteAccountActivity). It returns
     * right after tapping next, so callers must wait for the next screen or the error text
     * themselves.
     */
    private OldPassWordInputActivity confirm(String userType, String password) {
        Intent intent = new Intent().putExtra("userType", userType).putExtra("personalToken", "pt" + user.userKey)
                .putExtra("userId", user.userKey).putExtra("inputType", 2);
        OldPassWordInputActivity confirm = Robolectric.buildActivity(OldPassWordInputActivity.class, intent).setup().get();
        type(confirm, R.id.password, password);
        click(confirm, R.id.bt_next);
        return confirm;
    }

    @Test
    public void changePhone() {
        MineCenterNewActivity mine = Robolectric.buildActivity(MineCenterNewActivity.class).setup().get();
        // On the mine screen, the account entry shows a choice list. Position 0 is the item that
        // leads through the password screen to the phone binding screen.
        click(mine, R.id.mine_person_info);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        OldPassWordInputActivity confirm = follow(OldPassWordInputActivity.class, 5000);
        type(confirm, R.id.password, "abc12345");
        click(confirm, R.id.bt_next);
        BindingPhoneActivity bind = follow(BindingPhoneActivity.class, 10000);
        assertEquals(user.userKey, bind.getIntent().getStringExtra("userId"));
        assertEquals("修改手机号", text(bind, R.id.tv_title));
        // Keeps all but the first three digits and puts "136" in front, so for example
        // "13912345678" becomes "13612345678".
        String phone = "136" + user.phone.substring(3);
        type(bind, R.id.et_send_phone_name, phone);
        click(bind, R.id.bt_phone_send);
        // The code is sent asynchronously, so wait until the server has recorded one for this
        // number before reading it back with AccountSupport.code.
        idleUntil(() -> standin.AccountRoutes.lastCode(phone) != null, 10000);
        type(bind, R.id.et_phone_auth_code, AccountSupport.code(phone));
        click(bind, R.id.bt_phone_verify);
        follow(MainActivity.class, 10000);
        // The change is checked on the server's record, not on the screen.
        assertEquals(phone, user.phone);
    }

    @Test
    public void changeEmail() {
        confirm("email", "abc12345");
        BindingEmailActivity bind = follow(BindingEmailActivity.class, 10000);
        String email = "new" + user.email;
        type(bind, R.id.et_send_email_name, email);
        click(bind, R.id.bt_email_send);
        idleUntil(() -> standin.AccountRoutes.lastCode(email) != null, 10000);
        type(bind, R.id.et_email_auth_code, AccountSupport.code(email));
        click(bind, R.id.bt_email_verify);
        follow(MainActivity.class, 10000);
        assertEquals(email, user.email);
        // The stored login name must follow the new address as well.
        assertEquals(email, SharedPrefUtils.getString("username", null));
    }

    @Test
    public void deleteAccountThenBackToLogin() {
        confirm("account", "abc12345");
        DeleteAccountActivity delete = follow(DeleteAccountActivity.class, 10000);
        // The delete screen is prefilled with the signed-in address, so no typing is needed before
        // sending.
        assertEquals(user.email, text(delete, R.id.et_send_email_name));
        click(delete, R.id.bt_email_send);
        idleUntil(() -> standin.AccountRoutes.lastCode(user.email) != null, 10000);
        // Once a code has been sent, the send button stays disabled.
        assertFalse(delete.findViewById(R.id.bt_email_send).isEnabled());
        type(delete, R.id.et_email_auth_code, AccountSupport.code(user.email));
        click(delete, R.id.bt_email_verify);
        // Deleting shows a success dialog first, and only after it is dismissed does the relogin
        // dialog appear, so the two clicks must happen in this order.
        idleUntil(() -> shown(R.id.dialog_success_ok) != null, 10000);
        shown(R.id.dialog_success_ok).findViewById(R.id.dialog_success_ok).performClick();
        shown(R.id.dialog_relogin_ok).findViewById(R.id.dialog_relogin_ok).performClick();
        follow(LoginActivity.class, 5000);
        // The account is gone on the server, the local token is cleared and the delete screen
        // finishes.
        assertNull(AccountSupport.user(user.username));
        assertNull(SharedPrefUtils.getString("AccessToken", null));
        assertTrue(delete.isFinishing());
    }

    @Test
    public void passwordAndCodeMistakes() {
        // "abc" fails the local format check, so the error is asserted right after the click
        // without waiting for the server.
        OldPassWordInputActivity phone = confirm("phone", "abc");
        assertEquals("密码格式不正确", text(phone, R.id.tv_editpaw_error));
        type(phone, R.id.password, "");
        // Clearing the field disables the next button.
        assertFalse(phone.findViewById(R.id.bt_next).isEnabled());
        type(phone, R.id.password, "abc99999");
        click(phone, R.id.bt_next);
        idleUntil(() -> !text(phone, R.id.tv_editpaw_error).isEmpty(), 10000);
        // The phone path shows the server's rejection with a trailing full stop, while the account
        // path below shows it without one.
        assertEquals("密码错误。", text(phone, R.id.tv_editpaw_error));
        OldPassWordInputActivity account = confirm("account", "abc99999");
        idleUntil(() -> !text(account, R.id.tv_editpaw_error).isEmpty(), 10000);
        assertEquals("密码错误", text(account, R.id.tv_editpaw_error));

        // Built without extras; a five-digit code keeps verify disabled, while six digits enable
        // it and let the server reject the code.
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        type(delete, R.id.et_email_auth_code, "12345");
        assertFalse(delete.findViewById(R.id.bt_email_verify).isEnabled());
        type(delete, R.id.et_email_auth_code, "000000");
        click(delete, R.id.bt_email_verify);
        idleUntil(() -> !text(delete, R.id.tv_send_email_code_err).isEmpty(), 10000);
        assertEquals("验证码错误或已过期", text(delete, R.id.tv_send_email_code_err));
        // After all these failures the server's record is still the same user.
        assertEquals(user, AccountSupport.user(user.username));
    }

    @Test
    public void endedSessionAsksToLogInAgain() {
        // Ends the session on the server, so the confirm step finds its token rejected and asks
        // the user to log in again.
        standin.StandInServer.startOnce().state.logout(user);
        confirm("email", "abc12345");
        idleUntil(() -> shown(R.id.dialog_relogin_ok) != null, 10000);
        shown(R.id.dialog_relogin_ok).findViewById(R.id.dialog_relogin_ok).performClick();
        LoginActivity login = follow(LoginActivity.class, 5000);
        // The login screen is opened with target 5, the value it uses for the route after signing
        // in.
        assertEquals(5, login.getIntent().getIntExtra("targetActivity", 0));
    }

    /** The dialog now showing that holds the view, or null. */
    private static Dialog shown(int id) {
        // Only the latest dialog is checked, so a dialog hidden behind a newer one is reported as
        // null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }
}
