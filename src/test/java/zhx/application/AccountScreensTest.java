/*
 * A smoke test: it signs in a fresh user, then builds each account screen through create, start
 * and resume with the extras its callers send. It asserts that each screen has a content view and
 * did not finish itself. The confirm intent carries the personalToken, userId and inputType extras
 * shared by the confirmation screens. new Intent(confirm) copies it, so each variant adds its own
 * extra without changing the base.
 */
package zhx.application;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;
import zhx.application.activity.BindingEmailActivity;
import zhx.application.activity.BindingPhoneActivity;
import zhx.application.activity.DeleteAccountActivity;
import zhx.application.activity.EditPasswordActivity;
import zhx.application.activity.EditPasswordNewActivity;
import zhx.application.activity.ForgotPwdActivity;
import zhx.application.activity.OldPassWordInputActivity;
import zhx.application.activity.RegisterActivity;
import zhx.application.activity.RegisterEmailAuthActivity;
import zhx.application.activity.safe.SafePwdSetActivity;
import zhx.application.activity.safe.SafeSetActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Every account screen opens with the extras its callers send. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void everyScreenOpens() {
        TestSupport.startApp();
        State.User user = AccountSupport.newUser(true, false);
        TestSupport.signIn(user.email, "abc12345");
        Intent confirm = new Intent().putExtra("personalToken", "pt").putExtra("userId", user.userKey).putExtra("inputType", 1);
        open(LoginActivity.class, new Intent());
        // The login screen is also opened with the targetActivity and queryType extras one of its
        // callers sends.
        open(LoginActivity.class, new Intent().putExtra("targetActivity", 13).putExtra("queryType", "R"));
        open(RegisterActivity.class, new Intent());
        open(RegisterEmailAuthActivity.class, new Intent().putExtra("IdentityToken", "t"));
        open(ForgotPwdActivity.class, new Intent());
        open(EditPasswordActivity.class, new Intent());
        open(EditPasswordNewActivity.class, new Intent().putExtra("userName", user.email));
        // OldPassWordInputActivity is opened once for each userType it is called with.
        for (String userType : new String[]{"account", "email", "phone"}) {
            open(OldPassWordInputActivity.class, new Intent(confirm).putExtra("userType", userType));
        }
        // The phone binding screen is covered both with no extras and with the confirm extras.
        open(BindingPhoneActivity.class, new Intent());
        open(BindingPhoneActivity.class, new Intent(confirm));
        open(BindingEmailActivity.class, new Intent(confirm));
        open(DeleteAccountActivity.class, new Intent());
        open(SafeSetActivity.class, new Intent());
        open(SafePwdSetActivity.class, new Intent());
    }

    private static void open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        assertNotNull(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        // The simple class name becomes the failure message, so a failure names the screen that
        // finished.
        assertFalse(type.getSimpleName(), activity.isFinishing());
    }
}
