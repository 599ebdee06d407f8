/*
 * Runs the dialog that changes an existing gesture. The user first proves identity, either by
 * drawing the stored pattern or by passing the password check in SafePwdSetActivity, reached
 * through the tv_valid_login link. The user then draws a new pattern twice, and the second
 * matching drawing replaces the stored answer. isValidGestureRight and lastGestureString track
 * which of these three steps is active, and each step change is posted 500 ms later on a Handler.
 * The LockCallBack's setSuccess is reported when the dialog closes.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.safe.SafePwdSetActivity;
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

public class DialogGestureUpdateFragment extends BaseDialogFragment implements GestureLockViewGroup.OnGestureLockViewListener {

    @BindView(R.id.tv_gesture_title)
    TextView tv_gesture_title;
    @BindView(R.id.gesture_view)
    GestureLockViewGroup gesture_view;
    @BindView(R.id.tv_valid_login)
    TextView tv_valid_login;

    private LockCallBack mGestureCallBack;
    private String lastGestureString = "";

    /**
     * False while the old pattern is being checked; once true, onGestureBoolean results refer to
     * the new pattern.
     */
    private boolean isValidGestureRight = false;

    private Handler mHandler = new Handler();

    @Override
    protected void initEventAndData() {
        animStyleId = R.style.DialogBaseAnimation;
        ToolbarUtils.setToolBar(mActivity,this,getString(R.string.change_pattern_password));
        String gestureList = SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", "");
        // The listener is attached only when a gesture is stored; otherwise drawings are not
        // reported to this fragment.
        if (!TextUtils.isEmpty(gestureList)) {
            String[] answers = gestureList.split(",");
            gesture_view.setAnswer(answers);
            gesture_view.setOnGestureLockViewListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from the password screen, a true isPasswordRight is consumed at once. When
        // passwordType is 2, the link is hidden and verification counts as passed.
        int passwordType = SharedPrefUtils.getInt("passwordType", 0);
        boolean isPasswordRight = SharedPrefUtils.getBoolean("isPasswordRight", false);
        if (isPasswordRight) {
            SharedPrefUtils.putBoolean("isPasswordRight", false);
            if (passwordType == 2) {
                tv_valid_login.setVisibility(View.GONE);
                setGestureRight("");
            }
        }
    }

    @Override
    public void onFourCountError() {
        tv_gesture_title.setText(Html.fromHtml(getString(R.string.string_gesture_four)));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gesture_view.reset();
            }
        }, 500);
    }

    @Override
    public void onUnmatchedExceedBoundary() {
        tv_gesture_title.setText("");
        errorGoLogin();
    }

    @Override
    public void onGestureBoolean(boolean isRight, int errorCount, String gesture) {
        if (isRight) {
            setGestureRight(gesture);
        } else {
            setGestureWrong(errorCount);
        }
    }

    public void setGestureCallBack(LockCallBack mGestureCallBack) {
        this.mGestureCallBack = mGestureCallBack;
    }

    public static void newDialogFragment(AppCompatActivity activity, LockCallBack callBack) {
        DialogGestureUpdateFragment dialogFragment = new DialogGestureUpdateFragment();
        if (null != callBack)
            dialogFragment.setGestureCallBack(callBack);
        dialogFragment.show(activity.getSupportFragmentManager(), DialogGestureUpdateFragment.class.getSimpleName());
    }

    private void setGestureRight(String gesture_string) {
        // Step one passed: after 500 ms the answer becomes a one-element array holding an empty
        // string, and the title asks for the new pattern.
        if (!isValidGestureRight) {
            isValidGestureRight = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_gesture_title.setText(getString(R.string.pl_gesture_password));
                    gesture_view.setAnswer(new String[]{""});
                    gesture_view.reset();
                }
            }, 500);
        } else if (TextUtils.isEmpty(lastGestureString)) {
            lastGestureString = gesture_string;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String[] answers = lastGestureString.split(",");
                    gesture_view.setAnswer(answers);
                    tv_gesture_title.setText(getString(R.string.again_draw_password));
                    gesture_view.reset();
                }
            }, 500);
        } else {
            // Step three: the confirmation matched, so the drawing is stored under the user key
            // and the dialog closes after 500 ms.
            ToastUtil.showShort(getString(R.string.edit_success));
            SharedPrefUtils.putString(UserManager.getUserKey() + "lock_answer_number", gesture_string);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 500);
        }
    }

    private void setGestureWrong(int errorCount) {
        // A wrong old pattern shows the error count and shakes the title; a wrong confirmation
        // drops the held drawing and restarts step two.
        if (!isValidGestureRight) {
            cancelGestureWrong(errorCount);
        } else {
            tv_gesture_title.setText(Html.fromHtml(getString(R.string.string_gesture_again)));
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
    }

    private void cancelGestureWrong(int error_count) {
        String originString = getString(R.string.pl_gesture_password_pre);
        tv_gesture_title.setText(Html.fromHtml(String.format(getString(R.string.string_gesture_error), originString, "" + error_count)));
        AnimationUtils.startAnimalShake(tv_gesture_title, 600);
        gesture_view.reset();
    }

    private void errorGoLogin() {
        DialogInfoModel dialogInfoModel = new DialogInfoModel(getString(R.string.gesture_password_novalid), false, false);
        DialogUtils.showDialogAlert(mActivity, dialogInfoModel, new DialogAlertFragment.DialogAlertInterface() {
            @Override
            public void confirm() {
                UserManager.lockFailClearInfo();
                LoginActivity.startLogin(mActivity);
            }
        });
    }

    @Override
    public void dismiss() {
        // An explicit dismiss() reports here, once; onDismiss then has no callback left to report to.
        if (null != mGestureCallBack) {
            mGestureCallBack.setSuccess();
            mGestureCallBack = null;
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports only when the dismiss() override has not already cleared the callback.
        if (null != mGestureCallBack)
            mGestureCallBack.setSuccess();
        super.onDismiss(dialog);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_gesture_update;
    }

    @OnClick(R.id.tv_valid_login)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_valid_login) {
            // passwordType 2 tells onResume that the password check was opened from this dialog.
            SharedPrefUtils.putInt("passwordType", 2);
            SafePwdSetActivity.startSafePwdSet(mActivity);
        }
    }
}
