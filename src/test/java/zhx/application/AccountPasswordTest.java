/*
 * Drives the forgot-password and change-password screens under Robolectric, then checks the user
 * record, toasts, error text and the stored session. The forgot-password tests register the device
 * first, while the change-password tests sign in as the new user. Fields are filled with type and
 * pressed with click by view id. Each server round trip is awaited with idleUntil on something the
 * test can see: a code issued, the activity finishing, or the error view filling. The assertions
 * on unchanged passwords rely on AccountSupport.newUser accounts having the password "abc12345".
 */
package zhx.application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.State;
import zhx.application.activity.EditPasswordActivity;
import zhx.application.activity.EditPasswordNewActivity;
import zhx.application.activity.ForgotPwdActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static zhx.application.TestSupport.click;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.idleUntil;
import static zhx.application.TestSupport.text;
import static zhx.application.TestSupport.type;

/** Forgot password (code to the account's e-mail, new password) and change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {

    /**
     * Runs before every test, so each test starts from whatever TestSupport.startApp sets up.
     */
    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    @Test
    public void forgotPasswordResetsItByCode() {
        TestSupport.registerDevice();
        State.User user = AccountSupport.newUser(true, false);
        // The flow is entered from the login screen's find-password link, the way a user reaches
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_find_password);
        ForgotPwdActivity forgot = follow(ForgotPwdActivity.class, 5000);
        // The account is named by its phone number, but the code goes to its e-mail, which is why
        // the next wait looks the code up by user.email.
        type(forgot, R.id.et_user_name, user.phone);
        click(forgot, R.id.bt_code_send);
        // The test waits until a code exists for the e-mail, so the toast checked next is the send
        // confirmation with the address masked.
        idleUntil(() -> standin.AccountRoutes.lastCode(user.email) != null, 10000);
        assertEquals("验证码已发送至acc***@mail.example", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_auth_code, AccountSupport.code(user.email));
        type(forgot, R.id.et_new_password, "new12345");
        type(forgot, R.id.et_new_password2, "new12345");
        click(forgot, R.id.btn_submit);
        // The screen finishing marks a successful reset; the password and the toast are checked
        // only after that.
        idleUntil(forgot::isFinishing, 10000);
        assertEquals("new12345", user.password);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordMistakes() {
        TestSupport.registerDevice();
        State.User user = AccountSupport.newUser(true, false);
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        // The nanoTime suffix makes an account with this name unlikely.
        type(forgot, R.id.et_user_name, "nobody" + System.nanoTime());
        click(forgot, R.id.bt_code_send);
        idleUntil(() -> !text(forgot, R.id.tv_error).isEmpty(), 10000);
        assertEquals("账号不存在", text(forgot, R.id.tv_error));
        // After a failed send, the send button takes the resend label.
        assertEquals("重新发送", text(forgot, R.id.bt_code_send));
        type(forgot, R.id.et_user_name, user.username);
        // A five-digit code with mismatched passwords shows the order of checks: code length is
        // tested before the two passwords are compared.
        type(forgot, R.id.et_auth_code, "12345");
        type(forgot, R.id.et_new_password, "new12345");
        type(forgot, R.id.et_new_password2, "new12346");
        click(forgot, R.id.btn_submit);
        assertEquals("请输入6位验证码", text(forgot, R.id.tv_error));
        type(forgot, R.id.et_auth_code, "123456");
        // With six digits the length check passes, so the password mismatch is reported next.
        click(forgot, R.id.btn_submit);
        assertEquals("两次输入的密码不一致", text(forgot, R.id.tv_error));
        type(forgot, R.id.et_new_password2, "new12345");
        // All local checks now pass, and the server rejects "123456" because no code was ever
        // requested for this username.
        click(forgot, R.id.btn_submit);
        idleUntil(() -> !text(forgot, R.id.tv_error).isEmpty(), 10000);
        assertEquals("验证码错误或已过期", text(forgot, R.id.tv_error));
        assertEquals("abc12345", user.password);
    }

    @Test
    public void changePasswordEndsSessionAndOpensLogin() {
        State.User user = AccountSupport.newUser(true, false);
        TestSupport.signIn(user.email, "abc12345");
        // The session token is kept so the test can later confirm the server revoked it.
        String oldSession = SharedPrefUtils.getString("AccessToken", null);
        MineCenterNewActivity mine = Robolectric.buildActivity(MineCenterNewActivity.class).setup().get();
        click(mine, R.id.mine_upset);
        EditPasswordActivity edit = follow(EditPasswordNewActivity.class, 5000);
        // The change screen shows the signed-in e-mail as the user name.
        assertEquals(user.email, text(edit, R.id.tv_user_name));
        type(edit, R.id.et_old_password, "abc12345");
        type(edit, R.id.et_new_password, "chg12345");
        type(edit, R.id.et_new_password2, "chg12345");
        click(edit, R.id.btn_submit);
        follow(LoginActivity.class, 10000);
        assertEquals("chg12345", user.password);
        // Both the server-side session and the locally stored token must be gone after the change.
        assertNull(AccountSupport.userByToken(oldSession));
        assertNull(SharedPrefUtils.getString("AccessToken", null));
    }

    @Test
    public void changePasswordMistakes() {
        State.User user = AccountSupport.newUser(true, false);
        TestSupport.signIn(user.email, "abc12345");
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        type(edit, R.id.et_old_password, "abc12345");
        // "12345678" has no letter, so the format rule fails before the two entries are compared.
        type(edit, R.id.et_new_password, "12345678");
        type(edit, R.id.et_new_password2, "12345678");
        submit(edit, "新密码须为8-20位，同时包含字母和数字");
        type(edit, R.id.et_new_password, "abc12345");
        submit(edit, "两次输入的新密码不一致");
        // With the new and confirm fields both equal to the old password, the same-as-old rule is
        // the next one hit.
        type(edit, R.id.et_new_password2, "abc12345");
        submit(edit, "新密码不能与原密码相同");
        type(edit, R.id.et_old_password, "wrong123");
        // Only the server knows the old password is wrong, so this error is awaited rather than
        // read at once.
        click(edit, R.id.btn_submit);
        idleUntil(() -> !text(edit, R.id.tv_error).isEmpty(), 10000);
        assertEquals("原密码错误", text(edit, R.id.tv_error));
        assertEquals("abc12345", user.password);
    }

    /**
     * Reads the error straight after the click, so it only suits checks made locally without a
     * network reply.
     */
    private static void submit(EditPasswordActivity edit, String error) {
        click(edit, R.id.btn_submit);
        assertEquals(error, text(edit, R.id.tv_error));
    }
}
