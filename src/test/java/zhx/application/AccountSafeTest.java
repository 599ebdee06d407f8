/*
 * Covers the security settings screen and the lock check at start. setUp signs in a fresh user; a
 * gesture counts as on when the key userKey + "lock_answer_number" holds a pattern, so tests
 * preset that key and gesture() reads it. Patterns are drawn as synthetic touch events over a
 * GestureLockViewGroup laid out at 720x720, and fingerprints through Robolectric's
 * ShadowFingerprintManager and its callback. Dialogs are DialogFragments found by tag on the host
 * activity's support fragment manager. The main looper is advanced with idle so delayed steps run.
 * Flows that pass through the password screen pause and resume the settings controller so it
 * reacts afterwards.
 */
package zhx.application;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.State;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.safe.SafePwdSetActivity;
import zhx.application.activity.safe.SafeSetActivity;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.gesture.GestureLockViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.TestSupport.click;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.idleUntil;
import static zhx.application.TestSupport.type;

/** Security settings: gesture lock on, off and changed; fingerprint on and off; the lock check at start. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {
    /**
     * The fresh account signed in by setUp; tests build preference keys from its userKey.
     */
    private State.User user;

    @Before
    public void setUp() {
        TestSupport.startApp();
        user = AccountSupport.newUser(true, false);
        TestSupport.signIn(user.email, "abc12345");
        // gesture() builds its key from UserManager.getUserKey(), while tests preset keys with
        // user.userKey, so the two must agree.
        SharedPrefUtils.putString("user_key", user.userKey);
    }

    private static String gesture() {
        // The empty default makes a cleared and a never-set pattern both read as "".
        return SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", "");
    }

    /** The settings screen as "我的" opens it. */
    private static ActivityController<SafeSetActivity> safeSet() {
        // Goes through the "我的" screen to show the row opens the settings screen. A separate
        // controller is then built so tests can pause and resume it.
        MineCenterNewActivity mine = Robolectric.buildActivity(MineCenterNewActivity.class).setup().get();
        click(mine, R.id.ll_safe_layout);
        follow(SafeSetActivity.class, 5000);
        return Robolectric.buildActivity(SafeSetActivity.class).setup();
    }

    private static void tapSwitch(AppCompatActivity activity, int row) {
        View sw = activity.findViewById(row).findViewById(R.id.switch_button);
        // The switch is held pressed during the click, as a finger tap would leave it; the 400 ms
        // idle then runs any delayed reaction.
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        idle(400);
    }

    private static boolean checked(AppCompatActivity activity, int row) {
        return ((CompoundButton) activity.findViewById(row).findViewById(R.id.switch_button)).isChecked();
    }

    private static DialogFragment dialog(AppCompatActivity activity, String tag) {
        // Waits for a fragment with this tag, then casts it, so the tag must belong to a
        // DialogFragment.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String title(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** A finger drawn over the nodes (1-9, row by row), then the dialogs' 500 ms pause. */
    private static void draw(DialogFragment dialog, int... nodes) {
        GestureLockViewGroup view = dialog.getDialog().findViewById(R.id.gesture_view);
        // An unlaid-out view has zero width and its nodes no positions to hit, so it is measured
        // and laid out at 720x720 once.
        if (view.getWidth() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
            view.measure(spec, spec);
            view.layout(0, 0, 720, 720);
        }
        long t = SystemClock.uptimeMillis();
        // The loop runs nodes.length + 1 times: DOWN on the first node, MOVE on each later one,
        // then UP on the last, because the index is clamped. For 1,2,3,6 that gives DOWN@1,
        // MOVE@2, MOVE@3, MOVE@6, UP@6; node n is child n-1.
        for (int i = 0; i <= nodes.length; i++) {
            View node = view.getChildAt(nodes[Math.min(i, nodes.length - 1)] - 1);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event lands on the centre of its node and shares one timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (node.getLeft() + node.getRight()) / 2f,
                    (node.getTop() + node.getBottom()) / 2f, 0));
        }
        // 600 ms covers the dialogs' 500 ms pause, so the result is in place when the caller
        // checks it.
        idle(600);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms, running every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ShadowFingerprintManager fingerprint(boolean supported) {
        // The fingerprint feature is always declared; supported sets both hardware detection and
        // whether one fingerprint is enrolled or none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fp = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fp.setIsHardwareDetected(supported);
        fp.setDefaultFingerprints(supported ? 1 : 0);
        return fp;
    }

    @Test
    public void gestureOnAfterPasswordDrawnTwice() {
        ActivityController<SafeSetActivity> controller = safeSet();
        SafeSetActivity safe = controller.get();
        // With no stored pattern the switch starts off, and turning it on first asks for the login
        // password.
        assertFalse(checked(safe, R.id.button_gesture));
        tapSwitch(safe, R.id.button_gesture);
        SafePwdSetActivity password = follow(SafePwdSetActivity.class, 5000);
        type(password, R.id.et_password, "abc12345");
        click(password, R.id.btn_next);
        idleUntil(password::isFinishing, 10000);
        // Pausing and resuming the settings screen after the password screen finishes is what
        // brings up the set dialog.
        controller.pause().resume();
        DialogFragment set = dialog(safe, "DialogGestureSetFragment");
        draw(set, 1, 2, 3, 6);
        assertEquals(safe.getString(R.string.again_draw_password), title(set, R.id.tv_gesture_title));
        draw(set, 1, 2, 3, 6);
        // The pattern is saved as node numbers in drawing order, joined by commas.
        assertEquals("1,2,3,6", gesture());
        assertEquals(safe.getString(R.string.open_success_string), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isAdded());
        assertTrue(checked(safe, R.id.button_gesture));
        // Once the gesture is on, the change-gesture row is shown.
        assertEquals(View.VISIBLE, safe.findViewById(R.id.tv_update_gpwd).getVisibility());
    }

    @Test
    public void gestureOffByDrawingIt() {
        SharedPrefUtils.putString(user.userKey + "lock_answer_number", "1,4,7,8");
        SafeSetActivity safe = safeSet().get();
        assertTrue(checked(safe, R.id.button_gesture));
        tapSwitch(safe, R.id.button_gesture);
        // Turning the gesture off reuses the set dialog's tag, but it asks for the existing
        // pattern first.
        DialogFragment cancel = dialog(safe, "DialogGestureSetFragment");
        assertEquals(safe.getString(R.string.pl_gesture_password_pre), title(cancel, R.id.tv_gesture_title));
        draw(cancel, 1, 4, 7, 8);
        assertEquals("", gesture());
        assertEquals(safe.getString(R.string.close_success_string), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(safe, R.id.button_gesture));
        assertEquals(View.GONE, safe.findViewById(R.id.tv_update_gpwd).getVisibility());
    }

    @Test
    public void gestureChangedAfterOldOneOrPassword() {
        SharedPrefUtils.putString(user.userKey + "lock_answer_number", "1,4,7,8");
        ActivityController<SafeSetActivity> controller = safeSet();
        SafeSetActivity safe = controller.get();
        click(safe, R.id.tv_update_gpwd);
        DialogFragment update = dialog(safe, "DialogGestureUpdateFragment");
        // The old pattern must be drawn before the new one is asked for, and the new one is drawn
        // twice.
        draw(update, 1, 4, 7, 8);
        assertEquals(safe.getString(R.string.pl_gesture_password), title(update, R.id.tv_gesture_title));
        draw(update, 3, 5, 7, 8, 9);
        draw(update, 3, 5, 7, 8, 9);
        assertEquals("3,5,7,8,9", gesture());
        assertEquals(safe.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        // the login password instead of the old gesture
        click(safe, R.id.tv_update_gpwd);
        DialogFragment again = dialog(safe, "DialogGestureUpdateFragment");
        // This time the link to verify with the login password is used instead of the old gesture.
        again.getDialog().findViewById(R.id.tv_valid_login).performClick();
        SafePwdSetActivity password = follow(SafePwdSetActivity.class, 5000);
        type(password, R.id.et_password, "abc12345");
        click(password, R.id.btn_next);
        idleUntil(password::isFinishing, 10000);
        controller.pause().resume();
        idle(600);
        // The same dialog survives the password screen; after the resume it hides the link and
        // goes straight to asking for the new pattern.
        assertEquals(View.GONE, again.getDialog().findViewById(R.id.tv_valid_login).getVisibility());
        draw(again, 2, 5, 8, 9);
        draw(again, 2, 5, 8, 9);
        assertEquals("2,5,8,9", gesture());
    }

    @Test
    public void gestureRules() {
        ActivityController<SafeSetActivity> controller = safeSet();
        SafeSetActivity safe = controller.get();
        // as after the password check that turning it on asks for
        SharedPrefUtils.putInt("passwordType", 1);
        // These preferences are set before pause and resume, so the resume finds the password
        // check already done and opens the set dialog.
        SharedPrefUtils.putBoolean("isPasswordRight", true);
        controller.pause().resume();
        DialogFragment set = dialog(safe, "DialogGestureSetFragment");
        // Three nodes are under the four-node minimum.
        draw(set, 1, 2, 3);
        assertEquals("至少连接4个点，请重新绘制", title(set, R.id.tv_gesture_title));
        draw(set, 1, 2, 3, 6);
        draw(set, 1, 2, 3, 5);
        assertEquals("与上次绘制的不一致，请重新绘制", title(set, R.id.tv_gesture_title));
        // After the mismatch the dialog starts over, so this pattern must be drawn twice.
        draw(set, 7, 8, 9, 6);
        draw(set, 7, 8, 9, 6);
        assertEquals("7,8,9,6", gesture());
        // turning it off: four wrong tries leave one, the fifth logs out
        tapSwitch(safe, R.id.button_gesture);
        DialogFragment cancel = dialog(safe, "DialogGestureSetFragment");
        // Counts down the remaining tries from 4 to 1, shown in the title after each wrong draw.
        for (int left = 4; left >= 1; left--) {
            draw(cancel, 1, 2, 3, 6);
            assertEquals("请绘制原手势密码\n手势密码错误，还可以再输入" + left + "次", title(cancel, R.id.tv_gesture_title));
        }
        // The fifth wrong draw clears the pattern, and confirming the alert logs the user out to
        // the login screen.
        draw(cancel, 1, 2, 3, 6);
        DialogFragment alert = dialog(safe, "DialogAlertFragment");
        assertEquals(safe.getString(R.string.gesture_password_novalid), title(alert, R.id.tv_msginfo));
        alert.getDialog().findViewById(R.id.tv_confirm).performClick();
        follow(LoginActivity.class, 5000);
        assertEquals("", gesture());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void fingerprintOnAndOff() {
        ShadowFingerprintManager fp = fingerprint(true);
        SafeSetActivity safe = safeSet().get();
        // The fingerprint flag puts the prefix before the userKey, the reverse of the gesture
        // key's order.
        String flag = "lock_finger_print" + user.userKey;
        tapSwitch(safe, R.id.button_finger_print);
        DialogFragment finger = dialog(safe, "DialogFingerSetFragment");
        // Fires the success callback of the pending authentication; the 100 ms idle lets the
        // dialog react.
        fp.authenticationSucceeds();
        idle(100);
        assertTrue(SharedPrefUtils.getBoolean(flag, false));
        assertEquals(safe.getString(R.string.open_success_string), ShadowToast.getTextOfLatestToast());
        assertFalse(finger.isAdded());
        assertTrue(checked(safe, R.id.button_finger_print));
        tapSwitch(safe, R.id.button_finger_print);
        dialog(safe, "DialogFingerSetFragment");
        fp.authenticationSucceeds();
        idle(100);
        // The default is true, so this passes only if false was actually stored.
        assertFalse(SharedPrefUtils.getBoolean(flag, true));
        assertEquals(safe.getString(R.string.close_success_string), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(safe, R.id.button_finger_print));
    }

    @Test
    public void fingerprintMismatchCancelLockoutAndNoSensor() {
        ShadowFingerprintManager fp = fingerprint(true);
        SafeSetActivity safe = safeSet().get();
        tapSwitch(safe, R.id.button_finger_print);
        DialogFragment finger = dialog(safe, "DialogFingerSetFragment");
        fp.authenticationFails();
        idle(100);
        // A failed match keeps the dialog open and changes its title.
        assertEquals(safe.getString(R.string.try_again), title(finger, R.id.tv_info_title));
        finger.getDialog().findViewById(R.id.tv_cancel).performClick();
        idle(100);
        // Cancelling leaves the switch off.
        assertFalse(checked(safe, R.id.button_finger_print));
        tapSwitch(safe, R.id.button_finger_print);
        dialog(safe, "DialogFingerSetFragment");
        FingerprintManager.AuthenticationCallback callback =
                ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "");
        DialogFragment alert = dialog(safe, "DialogAlertFragment");
        assertEquals(safe.getString(R.string.too_many_errors_not_vail), title(alert, R.id.tv_msginfo));
        alert.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the lockout alert finishes the settings screen.
        assertTrue(safe.isFinishing());

        fp.setIsHardwareDetected(false);
        // A screen built after hardware detection is turned off hides the fingerprint row.
        SafeSetActivity noSensor = Robolectric.buildActivity(SafeSetActivity.class).setup().get();
        assertEquals(View.GONE, noSensor.findViewById(R.id.button_finger_print).getVisibility());
    }

    @Test
    public void lockAtStartUnlockedByGesture() {
        SharedPrefUtils.putString(user.userKey + "lock_answer_number", "1,5,9,6");
        AppCompatActivity home = home();
        DialogFragment lock = dialog(home, "DialogLockCheckFragment");
        draw(lock, 1, 5, 9);
        // The start-up lock writes to tv_gesture_message, not to the title view the settings
        // dialogs use.
        assertEquals("至少连接4个点，请重新绘制", title(lock, R.id.tv_gesture_message));
        draw(lock, 1, 5, 9, 8);
        // A wrong pattern of valid length uses up one try; a short one on the line above did not.
        assertEquals("手势密码错误，还可以再输入4次", title(lock, R.id.tv_gesture_message));
        draw(lock, 1, 5, 9, 6);
        assertFalse(lock.isAdded());
        assertTrue(UserManager.isLogin());
        // Unlocking keeps the session and the stored pattern.
        assertEquals("1,5,9,6", gesture());
    }

    @Test
    public void lockAtStartTooManyTriesOrOtherLoginGoesToLogin() {
        SharedPrefUtils.putString(user.userKey + "lock_answer_number", "1,5,9,6");
        AppCompatActivity home = home();
        DialogFragment lock = dialog(home, "DialogLockCheckFragment");
        // Every allowed try is spent on a wrong pattern.
        for (int i = 0; i < GestureLockViewGroup.MAX_TRY_TIMES; i++) {
            draw(lock, 3, 5, 7, 8);
        }
        DialogFragment alert = dialog(home, "DialogAlertFragment");
        assertEquals(home.getString(R.string.gesture_password_novalid), title(alert, R.id.tv_msginfo));
        alert.getDialog().findViewById(R.id.tv_confirm).performClick();
        follow(LoginActivity.class, 5000);
        assertEquals("", gesture());
        assertFalse(UserManager.isLogin());

        // The logout cleared both the session and the pattern, so both are set again before the
        // other-login path is checked.
        TestSupport.signIn(user.email, "abc12345");
        SharedPrefUtils.putString(user.userKey + "lock_answer_number", "1,5,9,6");
        DialogFragment again = dialog(home(), "DialogLockCheckFragment");
        again.getDialog().findViewById(R.id.tv_other_login).performClick();
        follow(LoginActivity.class, 5000);
        assertFalse(UserManager.isLogin());
        assertEquals("", gesture());
    }

    @Test
    public void lockAtStartByFingerprintOrGesture() {
        ShadowFingerprintManager fp = fingerprint(true);
        SharedPrefUtils.putBoolean("lock_finger_print" + user.userKey, true);
        SharedPrefUtils.putString(user.userKey + "lock_answer_number", "1,5,9,6");
        AppCompatActivity home = home();
        DialogFragment lock = dialog(home, "DialogLockCheckFragment");
        // With the fingerprint flag set, the fingerprint dialog comes up on top of the lock check.
        DialogFragment finger = dialog(home, "DialogFingerSetFragment");
        fp.authenticationSucceeds();
        idle(100);
        assertFalse(finger.isAdded());
        assertFalse(lock.isAdded());
        // One fingerprint success dismisses both dialogs and leaves the flag set.
        assertTrue(SharedPrefUtils.getBoolean("lock_finger_print" + user.userKey, false));

        DialogFragment lock2 = dialog(home(), "DialogLockCheckFragment");
        // A fresh MainActivity is built, so its home activity is taken from the new lock dialog.
        AppCompatActivity home2 = (AppCompatActivity) lock2.getActivity();
        // tv_lock_gesture leaves the fingerprint dialog for gesture entry on the lock check.
        dialog(home2, "DialogFingerSetFragment").getDialog().findViewById(R.id.tv_lock_gesture).performClick();
        idle(100);
        draw(lock2, 1, 5, 9, 6);
        assertFalse(lock2.isAdded());
    }

    /** The home tab of MainActivity, where the lock check comes up at start. */
    private static AppCompatActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 300 ms idle lets the tab host start its tabs before one is looked up.
        idle(300);
        // MainActivity keeps its tabs in a LocalActivityManager field, read by reflection; the
        // home tab is fetched by the TAB_HOME id.
        android.app.LocalActivityManager tabs = ReflectionHelpers.getField(main, "mLocalActivityManager");
        return (AppCompatActivity) tabs.getActivity(MainActivity.TAB_HOME);
    }
}
