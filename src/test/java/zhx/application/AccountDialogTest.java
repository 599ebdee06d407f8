/*
 * Exercises the shared alert and confirm dialog fragments that DialogUtils shows by tag. One test
 * reaches the alert through a real server rejection on the safe-password screen; the others show
 * the dialogs directly with a DialogInfoModel. Each test then reads the texts, colour and cancel
 * behaviour, taps a button and checks the callback and dismissal. The dialog helper waits for the
 * fragment to be added before any of its views are read.
 */
package zhx.application;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhx.application.activity.safe.SafePwdSetActivity;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.dialogfragment.alert.DialogConfirmFragment;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zhx.application.TestSupport.click;
import static zhx.application.TestSupport.idleUntil;
import static zhx.application.TestSupport.type;

/** The shared alert and confirm dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogTest {

    @Before
    public void setUp() {
        TestSupport.startApp();
        TestSupport.signIn(AccountSupport.newUser(true, false).email, "abc12345");
    }

    /**
     * Polls for up to ten seconds until the fragment with this tag is added. Showing is
     * asynchronous, so reading it straight after the call could return null.
     */
    private static DialogFragment dialog(AppCompatActivity activity, String tag) {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 10000);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Looks inside the fragment's dialog, which exists only once the fragment has been shown.
     */
    private static TextView view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void alertShowsServerMessageOfPasswordCheck() {
        SafePwdSetActivity password = Robolectric.buildActivity(SafePwdSetActivity.class).setup().get();
        // An empty password is refused with a toast before any request is made.
        click(password, R.id.btn_next);
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(password, R.id.et_password, "abc99999");
        click(password, R.id.btn_next);
        DialogFragment alert = dialog(password, "DialogAlertFragment");
        // The alert carries the server's message, and with no title the title view is hidden.
        assertEquals("密码错误", view(alert, R.id.tv_msginfo).getText().toString());
        assertEquals(View.GONE, view(alert, R.id.tv_info_title).getVisibility());
        view(alert, R.id.tv_confirm).performClick();
        idleUntil(() -> !alert.isAdded(), 2000);
        // Confirming only closes the alert; the screen stays open.
        assertFalse(password.isFinishing());

        // Without a device token nothing is sent, and the check still ends: loading closes.
        SharedPrefUtils.removeByKey("DeviceToken");
        click(password, R.id.btn_next);
        // Waiting for this exact text tells the new toast apart from the earlier "请输入登录密码" one.
        // The loading dialog must also be closed.
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alertWithTitleHtmlAndNoCancel() {
        AppCompatActivity host = Robolectric.buildActivity(SafePwdSetActivity.class).setup().get();
        DialogInfoModel model = new DialogInfoModel("提示", true, "<b>一</b>二", "知道了");
        // With isCancel false, the back key must not close the alert, as checked below.
        model.isCancel = false;
        // A one-element array lets the lambda record the callback.
        boolean[] confirmed = new boolean[1];
        DialogUtils.showDialogAlert(host, model, () -> confirmed[0] = true);
        DialogFragment alert = dialog(host, "DialogAlertFragment");
        assertEquals("提示", view(alert, R.id.tv_info_title).getText().toString());
        // The message is rendered as HTML, so "<b>一</b>二" displays as "一二".
        assertEquals("一二", view(alert, R.id.tv_msginfo).getText().toString());
        assertEquals("知道了", view(alert, R.id.tv_confirm).getText().toString());
        alert.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(alert.getDialog().isShowing());
        view(alert, R.id.tv_confirm).performClick();
        assertTrue(confirmed[0]);
        idleUntil(() -> !alert.isAdded(), 2000);
    }

    @Test
    public void confirmCallsBackTheButtonTapped() {
        AppCompatActivity host = Robolectric.buildActivity(SafePwdSetActivity.class).setup().get();
        // This constructor takes the message, the confirm text and the cancel text.
        DialogInfoModel model = new DialogInfoModel("确定删除该常用联系人吗？", "删除", "取消");
        model.isCancel = false;
        // The colour id is applied to the confirm button, compared below with the resolved
        // resource colour.
        model.confirmColorId = R.color.colorRed;
        String[] tapped = new String[1];
        DialogConfirmFragment.DialogConfirmInterface answer = new DialogConfirmFragment.DialogConfirmInterface() {
            @Override
            public void confirm() {
                tapped[0] = "confirm";
            }

            @Override
            public void cancel() {
                tapped[0] = "cancel";
            }
        };
        DialogUtils.showDialogConfirm(host, model, answer);
        DialogFragment confirm = dialog(host, "DialogConfirmFragment");
        assertEquals("确定删除该常用联系人吗？", view(confirm, R.id.tv_msginfo).getText().toString());
        assertEquals("删除", view(confirm, R.id.tv_confirm).getText().toString());
        assertEquals(host.getResources().getColor(R.color.colorRed), view(confirm, R.id.tv_confirm).getCurrentTextColor());
        assertFalse(confirm.isCancelable());
        // Cancel must call cancel() on the interface and then dismiss the fragment.
        view(confirm, R.id.tv_cancle).performClick();
        assertEquals("cancel", tapped[0]);
        idleUntil(() -> !confirm.isAdded(), 2000);

        // Shown again with the same model and callback to check the confirm path.
        DialogUtils.showDialogConfirm(host, model, answer);
        view(dialog(host, "DialogConfirmFragment"), R.id.tv_confirm).performClick();
        assertEquals("confirm", tapped[0]);
    }
}
