/*
 * Security settings screen. initView sets the title, hands the activity to the gesture button,
 * fingerprint button and change-gesture text, and resets passwordType to 0 and isPasswordRight to
 * false. Each onResume reads both values back. When the check has succeeded and passwordType is 1,
 * the flag is cleared and the gesture set dialog opens, refreshing the gesture button on success.
 * When the flag is false, the button is refreshed at once.
 */
package zhx.application.activity.safe;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import zhx.application.R;
import zhx.application.activity.base.BaseToolBarActivity;
import zhx.application.common.interf.LockCallBack;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.dialogfragment.safe.gesture.DialogGestureSetFragment;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.finger.AirFingerButton;
import zhx.application.view.finger.AirGestureButton;
import zhx.application.view.finger.UpdateGestureTextView;

/**
 * Description:安全登录设置页面，可设置开启/关闭手势密码、指纹识别、修改手势密码功能
 */

public class SafeSetActivity extends BaseToolBarActivity{
    @BindView(R.id.tv_update_gpwd)
    UpdateGestureTextView tv_update_gpwd;
    @BindView(R.id.button_gesture)
    AirGestureButton button_gesture;
    @BindView(R.id.button_finger_print)
    AirFingerButton button_finger_print;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_set;
    }

    @Override
    protected void initView() {
        ToolbarUtils.setToolBar(this, getString(R.string.safe_setting));
        tv_update_gpwd.setActivity(this);
        button_gesture.setActivity(this,tv_update_gpwd);
        button_finger_print.setActivity(this);
        // Resetting both on creation keeps a flag left from an earlier visit from opening the
        // dialog on the first onResume.
        SharedPrefUtils.putInt("passwordType",0);
        SharedPrefUtils.putBoolean("isPasswordRight",false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int passwordType = SharedPrefUtils.getInt("passwordType",0);
        boolean isPasswordRight = SharedPrefUtils.getBoolean("isPasswordRight",false);
        // A true flag with any passwordType other than 1 stays set and refreshes nothing. Clearing
        // it before opening the dialog stops a later resume from opening it again.
        if(isPasswordRight){
            if (passwordType == 1){
                SharedPrefUtils.putBoolean("isPasswordRight",false);
                DialogGestureSetFragment.newDialogFragment(this, new LockCallBack() {
                    @Override
                    public void setSuccess() {
                        button_gesture.reflushButton();
                    }
                });
            }
        }else {
            button_gesture.reflushButton();
        }
    }

    public static void startSafeSet(Context context){
        context.startActivity(new Intent(context,SafeSetActivity.class));
    }
}
