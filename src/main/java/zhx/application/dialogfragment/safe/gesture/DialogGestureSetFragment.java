/*
 * Runs the dialog that turns gesture unlock on or off for the current user. The value stored under
 * the user-keyed lock_answer_number preference decides the mode. When it is empty, the user draws
 * a pattern, draws it again to confirm, and it is saved; when a value is stored, drawing that
 * pattern clears it. GestureLockViewGroup reports each attempt through onGestureBoolean and the
 * boundary callbacks. Steps that change the answer or close the dialog are posted 500 ms later on
 * a Handler, and every dismissal calls the LockCallBack's setSuccess.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.common.interf.LockCallBack;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.dialogfragment.alert.DialogAlertFragment;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.AnimationUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.gesture.GestureLockViewGroup;

public class DialogGestureSetFragment extends BaseDialogFragment implements GestureLockViewGroup.OnGestureLockViewListener {

    @BindView(R.id.tv_gesture_title)
    TextView tv_gesture_title;
    @BindView(R.id.gesture_view)
    GestureLockViewGroup gesture_view;

    private LockCallBack mGestureCallBack;
    /**
     * Holds the first drawing during setup; empty means no first drawing is held yet.
     */
    private String lastGestureString = "";

    private Handler mHandler = new Handler();

    @Override
    protected void initEventAndData() {
        animStyleId = R.style.DialogBaseAnimation;
        ToolbarUtils.setToolBar(mActivity,this,getString(R.string.pl_pattern_lock));
        String gestureList = SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", "");
        // The title changes to the existing-gesture prompt only when a gesture is stored.
        if (!TextUtils.isEmpty(gestureList)) {
            tv_gesture_title.setText(R.string.pl_gesture_password_pre);
        }
        String[] answers = gestureList.split(",");
        gesture_view.setAnswer(answers);
        gesture_view.setOnGestureLockViewListener(this);
    }

    @Override
    public void onFourCountError() {
        tv_gesture_title.setText(Html.fromHtml(getString(R.string.string_gesture_four)));
        // The reset waits 500 ms so the hint is visible before the pattern clears.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gesture_view.reset();
            }
        }, 500);
    }

    @Override
    public void onUnmatchedExceedBoundary() {
        // Too many mismatches: the title is cleared and errorGoLogin sends the user to login.
        tv_gesture_title.setText("");
        errorGoLogin();
    }

    @Override
    public void onGestureBoolean(boolean isRight, int error_count, String gesture) {
        // The mode is read again on each attempt: empty storage means setup, stored text means
        // removal.
        String gestureList = SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", "");
        if (isRight) {
            if (TextUtils.isEmpty(gestureList)) {
                setGestureRight(gesture);
            } else {
                cancelGestureRight();
            }
        } else {
            if (TextUtils.isEmpty(gestureList)) {
                setGestureWrong();
            } else {
                cancelGestureWrong(error_count);
            }
        }
    }

    public void setGestureCallBack(LockCallBack mGestureCallBack) {
        this.mGestureCallBack = mGestureCallBack;
    }

    public static void newDialogFragment(AppCompatActivity activity, LockCallBack callBack) {
        DialogGestureSetFragment dialogFragment = new DialogGestureSetFragment();
        if (null != callBack)
            dialogFragment.setGestureCallBack(callBack);
        dialogFragment.showFragment(activity, DialogGestureSetFragment.class.getSimpleName());
    }

    private void setGestureRight(String gesture_string) {
        // The first matching drawing is held, and after 500 ms it becomes the answer the
        // confirmation must match; a second match takes the else branch, which saves the drawing
        // and closes the dialog.
        if (TextUtils.isEmpty(lastGestureString)) {
            lastGestureString = gesture_string;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String[] answers = lastGestureString.split(",");
                    gesture_view.setAnswer(answers);
                    tv_gesture_title.setText(R.string.again_draw_password);
                    gesture_view.reset();
                }
            }, 500);
        } else {
            ToastUtil.showShort(getString(R.string.open_success_string));
            SharedPrefUtils.putString(UserManager.getUserKey() + "lock_answer_number", gesture_string);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 500);
        }
    }

    private void setGestureWrong() {
        tv_gesture_title.setText(Html.fromHtml(getString(R.string.string_gesture_again)));
        // A failed confirmation drops the held drawing so setup starts over; the posted runnable
        // reads lastGestureString when it runs, after this reset.
        lastGestureString = "";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String[] answers = lastGestureString.split(",");
                gesture_view.setAnswer(answers);
                gesture_view.reset();
            }
        }, 500);
    }

    private void cancelGestureRight() {
        ToastUtil.showShort(getString(R.string.close_success_string));
        // Storing an empty string turns gesture unlock off, which also hides the gesture link in
        // DialogFingerSetFragment.
        SharedPrefUtils.putString(UserManager.getUserKey() + "lock_answer_number", "");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    private void cancelGestureWrong(int error_count) {
        String originString = getString(R.string.pl_gesture_password_pre);
        // The error template is filled with the existing-gesture prompt and the count the view
        // reported, and the pattern is reset at once, with no delay.
        tv_gesture_title.setText(Html.fromHtml(String.format(getString(R.string.string_gesture_error), originString, "" + error_count)));
        AnimationUtils.startAnimalShake(tv_gesture_title, 600);
        gesture_view.reset();
    }

    private void errorGoLogin() {
        DialogInfoModel dialogInfoModel = new DialogInfoModel(getString(R.string.gesture_password_novalid), false, false);
        DialogUtils.showDialogAlert(mActivity, dialogInfoModel, new DialogAlertFragment.DialogAlertInterface() {
            @Override
            public void confirm() {
                // Confirming clears the lock information and opens login.
                UserManager.lockFailClearInfo();
                LoginActivity.startLogin(mActivity);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether after a save, a removal or any other close.
        if (null != mGestureCallBack)
            mGestureCallBack.setSuccess();
        super.onDismiss(dialog);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_gesture;
    }
}
