/*
 * Dialog that makes the signed-in user unlock with a fingerprint or a gesture pattern, using
 * settings stored per user in shared preferences. initEventAndData reads the user key: if
 * fingerprint unlock is on, it opens the fingerprint dialog, whose setFingerSuccess callback
 * either closes this dialog or falls back to the pattern. Otherwise it loads the stored pattern
 * answer into GestureLockViewGroup. The view then reports each attempt through onGestureBoolean,
 * onFourCountError and onUnmatchedExceedBoundary. The host activity must implement CallBackSkip,
 * because newDialogFragment casts it, and it hears onSkip and onDismiss.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.dialogfragment.alert.DialogAlertFragment;
import zhx.application.dialogfragment.safe.DialogFingerSetFragment;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.AnimationUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.view.gesture.GestureLockViewGroup;

/**
 * 功能描述：手势密码验证弹窗，登录和锁屏验证手势密码
 */
public class DialogLockCheckFragment extends BaseDialogFragment implements GestureLockViewGroup.OnGestureLockViewListener, DialogFingerSetFragment.FingerPrintCallBack {

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_lock_check;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.gesture_view)
    GestureLockViewGroup gesture_view;
    @BindView(R.id.tv_gesture_message)
    TextView tv_gesture_message;
    @BindView(R.id.tv_finger_alert)
    TextView tv_finger_alert;

    /**
     * Created with the fragment; every delayed reset or dismiss below is posted through it.
     */
    private Handler mHandler = new Handler();
    private CallBackSkip mCallBackSkip;

    @Override
    protected void initEventAndData() {
        //获取手势答案
        String userKey = UserManager.getUserKey();
        if (!TextUtils.isEmpty(userKey)) {
            // The pattern key puts the user key first, so user key "u1" gives
            // "u1lock_answer_number", while the fingerprint flag below puts it last.
            String answer = SharedPrefUtils.getString(userKey + "lock_answer_number", "");
            //获取是否开启指纹注册
            boolean isOpenFinger = SharedPrefUtils.getBoolean("lock_finger_print" + userKey, false);
            if (isOpenFinger) {//显示指纹解锁
                reflushFingerView();
            } else {//手势解锁
                reflushGestureView(answer);
            }
            // INVISIBLE hides the toolbar but keeps its space, so the layout does not shift.
            toolbar.setVisibility(View.INVISIBLE);
        } else {
            // With no user key, the login screen opens and the gesture view is left without an
            // answer or listener.
            LoginActivity.startLogin(mActivity);
        }
    }

    @OnClick({R.id.tv_other_login, R.id.tv_skip, R.id.tv_finger_alert})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_other_login:
                // Clears the lock data and logs out before opening login, so the new login starts
                // without the old user's data.
                UserManager.lockFailClearInfo();
                //注销
                UserManager.loginOut();
                LoginActivity.startLogin(mActivity);
                dismiss();
                break;
            case R.id.tv_skip:
                UserManager.lockFailClearInfo();
                //注销
                UserManager.loginOut();
                if (mCallBackSkip != null) {
                    // Called before dismiss; dismiss then triggers onDismiss, so the host receives
                    // onSkip first and onDismiss second.
                    mCallBackSkip.onSkip();
                }
                dismiss();
                break;
            case R.id.tv_finger_alert:
                //指纹密码锁
                DialogFingerSetFragment.newDialogFragmentCheck(mActivity, this);
                break;
        }
    }

    @Override
    public void onFourCountError() {
        // Html.fromHtml lets the string resource carry formatting markup.
        tv_gesture_message.setText(Html.fromHtml(getString(R.string.string_gesture_four)));
        // The pattern is reset 500 ms later, so the user briefly sees the message and the failed
        // pattern.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gesture_view.reset();//重置手势
            }
        }, 500);
    }

    @Override
    public void onUnmatchedExceedBoundary() {
        //手势密码错误次数超限，提示并跳转到登录页面
        errorGoLogin();
    }

    @Override
    public void onGestureBoolean(boolean isRight, int error, String answer) {
        if (isRight) {//手势密码正确
            setGestureRight();
        } else {//手势密码不正确
            setGestureWrong(error);
        }
    }

    //刷新手势View
    private void reflushGestureView(String answer) {
        //赋值手势密码
        String[] split = answer.split(",");
        gesture_view.setAnswer(split);
        gesture_view.setOnGestureLockViewListener(this);
        gesture_view.setVisibility(View.VISIBLE);
        // Hides the fingerprint link while the pattern is shown.
        tv_finger_alert.setVisibility(View.GONE);
    }

    //刷新指纹View
    private void reflushFingerView() {
        //指纹密码锁
        DialogFingerSetFragment.newDialogFragmentCheck(mActivity, this);
    }

    /**
     * 登录/锁屏手势密码验证
     */
    public static void newDialogFragment(AppCompatActivity activity) {
        //是否登录了
        boolean isLogin = UserManager.isLogin();
        // Does nothing when no one is logged in.
        if (isLogin) {
            DialogLockCheckFragment fragment = new DialogLockCheckFragment();
            // Throws ClassCastException if the activity does not implement CallBackSkip.
            fragment.setCallBackSkip((CallBackSkip) activity);
            fragment.setArguments(fragment.getBundle());
            fragment.showFragment(activity, DialogLockCheckFragment.class.getSimpleName());
        }
    }

    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("touch_outside", false);
        bundle.putBoolean("cancelable", false);
        return bundle;
    }

    /**
     * 手势验证正确
     */
    private void setGestureRight() {
        // Waits 400 ms so the correct pattern stays visible before the dialog closes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 400);
    }

    /**
     * 手势验证错误
     */
    private void setGestureWrong(int error) {
        String nErrorNum = getString(R.string.pw_error_n_input);
        // The count is turned into text first, so error 2 passes "2" to the resource's format
        // placeholder.
        tv_gesture_message.setText(String.format(nErrorNum, error + ""));
        // 左右抖动动画
        AnimationUtils.startAnimalShake(tv_gesture_message, 600);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gesture_view.reset();
            }
        }, 500);
    }


    /**
     * 验证错误次数超限，返回登录页面
     */
    private void errorGoLogin() {
        // Unlike the other-login button, confirming this alert clears the lock data and opens
        // login but does not call loginOut.
        DialogInfoModel model = new DialogInfoModel(getString(R.string.gesture_password_novalid), false, false);
        DialogUtils.showDialogAlert(mActivity, model, new DialogAlertFragment.DialogAlertInterface() {
            @Override
            public void confirm() {
                UserManager.lockFailClearInfo();
                LoginActivity.startLogin(mActivity);
            }
        });
    }

    //指纹验证回调
    @Override
    public void setFingerSuccess(int status) {
        //指纹成功
        if (status == 1) {
            dismiss();
        } else if (status == 3) {//显示手势密码
            // Reads the answer again with the current user key, since initEventAndData did not
            // load the pattern view on the fingerprint path.
            reflushGestureView(SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", ""));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host is told before the superclass handles the dismissal.
        if (mCallBackSkip != null) {
            mCallBackSkip.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public void setCallBackSkip(CallBackSkip CallBackSkip) {
        mCallBackSkip = CallBackSkip;
    }

    public interface CallBackSkip {
        void onSkip();

        void onDismiss();
    }
}
