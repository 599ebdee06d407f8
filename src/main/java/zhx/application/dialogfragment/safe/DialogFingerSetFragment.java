/*
 * Shows a fingerprint prompt for a logged-in user and reports how it closed. A static factory
 * builds the fragment's arguments, registers a listener on the shared FingerPrintCore and starts
 * authentication. The dialog is shown only when the core reports that authentication started. A
 * success either flips the per-user fingerprint-lock flag (setup mode) or just closes the dialog
 * (check mode). onDismiss then cancels authentication and passes the isFingerRight code to the
 * callback. After a pause, onResume restarts authentication without showing the fragment again.
 */
package zhx.application.dialogfragment.safe;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.common.fingerprint.FingerPrintCore;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.dialogfragment.alert.DialogAlertFragment;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.AnimationUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;

public class DialogFingerSetFragment extends BaseDialogFragment {

    @BindView(R.id.tv_info_title)
    TextView tv_info_title;

    @BindView(R.id.tv_lock_gesture)
    TextView tv_lock_gesture;

    private static final String KEY_ISFROM_CHECK = "isFromCheck";
    private FingerPrintCallBack mFingerPrintCallBack;

    /**
     * onDismiss reports this value; it stays 2 unless a success sets it to 1 or the gesture link
     * sets it to 3.
     */
    private int isFingerRight = 2;//1 开启  2  取消  3 手势
    /**
     * Set on onPause and never cleared, so every resume after the first pause restarts
     * authentication.
     */
    private boolean isFromPaused = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initEventAndData() {
        dialogRatio = 0.75;
        Bundle bundle = getArguments();
        // The gesture link is kept only in check mode and only when the user has a stored gesture;
        // an empty stored value hides it.
        boolean isFromCheck = bundle.getBoolean(KEY_ISFROM_CHECK, false);
        String gestureList = SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", "");
        if (!isFromCheck || TextUtils.isEmpty(gestureList)) {
            tv_lock_gesture.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_lock_gesture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Leaves isFingerRight at its default, so onDismiss reports 2.
                dismiss();
                break;
            case R.id.tv_lock_gesture:
                // Set before dismiss because onDismiss reads it, so the caller receives 3 instead
                // of the default 2.
                isFingerRight = 3;
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Setup entry point; it does nothing when no user is logged in, and it starts authentication
     * in non-check mode, where a success toggles the stored fingerprint-lock flag.
     */
    public static void newDialogFragment(AppCompatActivity activity, FingerPrintCallBack callBack) {
        if (UserManager.isLogin()) {
            DialogFingerSetFragment dialogFragment = new DialogFingerSetFragment();
            dialogFragment.setArguments(dialogFragment.getArgumentBundle(false));
            if (null != callBack)
                dialogFragment.setFingerPrintCallBack(callBack);
            dialogFragment.initFingerAuth(activity, dialogFragment, false);
        }
    }

    /**
     * Check entry point; it works like newDialogFragment, but a success only closes the dialog,
     * and the gesture link may be shown.
     */
    public static void newDialogFragmentCheck(AppCompatActivity activity, FingerPrintCallBack callBack) {
        if (UserManager.isLogin()) {
            DialogFingerSetFragment dialogFragment = new DialogFingerSetFragment();
            dialogFragment.setArguments(dialogFragment.getArgumentBundle(true));
            if (null != callBack)
                dialogFragment.setFingerPrintCallBack(callBack);
            dialogFragment.initFingerAuth(activity, dialogFragment, true);
        }
    }

    private Bundle getArgumentBundle(boolean isFromCheck) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("touch_outside", false);
        bundle.putString("style", "alertDialog");
        // isFromCheck is read back in initEventAndData and again in onResume when authentication
        // restarts.
        bundle.putBoolean(KEY_ISFROM_CHECK, isFromCheck);
        return bundle;
    }

    /**
     * This replaces the listener on the FingerPrintCore singleton, so results reach the dialog
     * that registered last. dialogFragment is null when onResume calls this, so the start callback
     * does not show a second copy.
     */
    public void initFingerAuth(AppCompatActivity activity, DialogFingerSetFragment dialogFragment, boolean isFromCheck) {
        FingerPrintCore.getInstance().setFingerprintManager(new FingerPrintCore.IFingerprintResultListener() {
            @Override
            public void onAuthenticateSuccess() {
                // In setup mode each success flips the per-user flag: false becomes true with the
                // open toast, and true becomes false with the close toast. isAdded guards the
                // getString calls, which need an attached fragment.
                if (!isFromCheck) {
                    if (isAdded()) {
                        String userKey = UserManager.getUserKey();
                        boolean lockFingerPrint = SharedPrefUtils.getBoolean("lock_finger_print" + userKey, false);
                        if (lockFingerPrint) {
                            SharedPrefUtils.putBoolean("lock_finger_print" + userKey, false);
                            ToastUtil.showShort(getString(R.string.close_success_string));
                        } else {
                            SharedPrefUtils.putBoolean("lock_finger_print" + userKey, true);
                            ToastUtil.showShort(getString(R.string.open_success_string));
                        }
                    }
                }
                // Both modes record success before closing, so onDismiss reports 1.
                isFingerRight = 1;
                dismiss();
            }

            @Override
            public void onAuthenticateFailed(int errorcode, String errorMessage) {
                if (null != mActivity && null != tv_info_title) {
                    // Codes 1001 to 1003 leave the title unchanged; any other code shows the retry
                    // text and shakes the title.
                    switch (errorcode) {
                        case 1001:
                        case 1002:
                        case 1003:
                            break;
                        default:
                            tv_info_title.setText(getString(R.string.try_again));
                            AnimationUtils.startAnimalShake(tv_info_title, 600);
                            break;
                    }
                }
            }

            @Override
            public void onAuthenticateError(int errorcode) {
                // Only code 7 is handled. If fingerprint lock was on, confirming the alert clears
                // the lock data and opens login; otherwise confirming finishes the hosting
                // activity.
                switch (errorcode) {
                    case 7:
                        if (null != mActivity) {
                            boolean lockFingerPrint = SharedPrefUtils.getBoolean("lock_finger_print" + UserManager.getUserKey(), false);
                            if (lockFingerPrint) {
                                DialogInfoModel dialogInfoModel = new DialogInfoModel(getString(R.string.password_Invalid), false, false);
                                DialogUtils.showDialogAlert(mActivity, dialogInfoModel, new DialogAlertFragment.DialogAlertInterface() {
                                    @Override
                                    public void confirm() {
                                        UserManager.lockFailClearInfo();
                                        LoginActivity.startLogin(mActivity);
                                    }
                                });

                            } else {
                                DialogUtils.showDialogAlert(mActivity, new DialogInfoModel(getString(R.string.too_many_errors_not_vail),false), new DialogAlertFragment.DialogAlertInterface() {
                                    @Override
                                    public void confirm() {
                                        mActivity.finish();
                                    }
                                });
                            }
                        }
                        break;
                }
            }

            @Override
            public void onStartAuthenticateResult(boolean isStarted) {
                // The fragment is shown only when a dialogFragment was passed, the start succeeded
                // and the core's isFirst flag is set.
                if (null != dialogFragment && isStarted && FingerPrintCore.getInstance().isFirst) {
                    dialogFragment.showFragment(activity, DialogFingerSetFragment.class.getSimpleName());
                } else if (!isStarted) {
                    ToastUtil.showShort("启动指纹失败");
                    // Nothing is shown, so report a cancel for the caller to re-read its state.
                    if (null != mFingerPrintCallBack)
                        mFingerPrintCallBack.setFingerSuccess(2);
                }
            }
        });

        // isFirst is set before startDelay so that the start-result callback can see it as true.
        FingerPrintCore.getInstance().isFirst = true;
        FingerPrintCore.getInstance().startDelay();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The first resume after showing is skipped, so authentication started by the factory
            // is not started twice.
            if (isFromPaused) {
                boolean isFromCheck = bundle.getBoolean(KEY_ISFROM_CHECK);
                initFingerAuth(mActivity, null, isFromCheck);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromPaused = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Authentication is stopped whichever way the dialog closed, then the last isFingerRight
        // value is reported.
        FingerPrintCore.getInstance().cancelAuthenticate();
        if (null != mFingerPrintCallBack)
            mFingerPrintCallBack.setFingerSuccess(isFingerRight);
        super.onDismiss(dialog);
    }

    public void setFingerPrintCallBack(FingerPrintCallBack mFingerPrintCallBack) {
        this.mFingerPrintCallBack = mFingerPrintCallBack;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_finger_print;
    }

    /**
     * isRight carries 1, 2 or 3 as described on isFingerRight.
     */
    public interface FingerPrintCallBack {
        void setFingerSuccess(int isRight);
    }
}
