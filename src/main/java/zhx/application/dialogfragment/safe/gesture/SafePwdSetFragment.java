/*
 * Dialog that asks for the account password before the user sets a gesture lock. Tapping next runs
 * clickNext, which reads the secure-keyboard field and posts the password to the check-password
 * URL while a loading dialog is shown. A response code of "0" opens DialogGestureSetFragment,
 * whose success callback is passed on to the LockCallBack given to newDialogFragment. Any other
 * code shows the server's message, and network or parse failures show a fixed error toast.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdato.safekeyboard.NKeyBoardTextField;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import zhx.application.R;
import zhx.application.common.interf.LockCallBack;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.LoadingDialog;

public class SafePwdSetFragment extends BaseDialogFragment {

    @BindView(R.id.et_password)
    NKeyBoardTextField et_password;

    /**
     * Holds the loading dialog of the current request, so every response path can dismiss it.
     */
    private Dialog dialog;
    private LockCallBack mLockCallBack;



    @Override
    protected void initEventAndData() {
        ToolbarUtils.setToolBar(mActivity, this, getString(R.string.pl_pattern_lock));
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                clickNext();
                break;
        }
    }

    //提交密码
    private void clickNext() {
        String password = et_password.getNKeyboardText();
        // An empty entry shows a prompt and sends no request.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(getString(R.string.stirng_p_pwd_input));
            return;
        }
        String URL = GlobalConstants.URL_CHECK_PWD;
        dialog = new LoadingDialog(mActivity);
        dialog.show();
        Map paramsMap = new HashMap();
        paramsMap.put("password", password);
        // The body is the serialized map with a single "password" entry.
        RequestUtils.requestPost(URL, JsonUtil.serialize(paramsMap), new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.showShort("密码错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // optString returns "" for a missing code, so a response without one goes to
                    // the message branch.
                    if (TextUtils.equals(code, "0")) {
                        //跳转到DialogGestureSetFragment设置手势密码
                        DialogGestureSetFragment.newDialogFragment(mActivity, new LockCallBack() {
                            @Override
                            public void setSuccess() {
                                if (mLockCallBack != null) {
                                    mLockCallBack.setSuccess();
                                }
                            }
                        });
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.showShort(msg);
                    }
                    // The loading dialog closes after either branch.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    // A response that is not valid JSON gives the same toast as a network error.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.showShort("密码错误");

                }
            }
        });
    }

    /**
     * 显示密码验证弹窗
     */
    public static void newDialogFragment(AppCompatActivity activity, LockCallBack mLockCallBack) {
        SafePwdSetFragment fragment = new SafePwdSetFragment();
        // With a null callback, a successful gesture setup is passed on to no one.
        if (mLockCallBack != null) {
            fragment.setLockCallBack(mLockCallBack);
        }
        // Shown directly with show, without the argument bundle that the lock-check dialog builds.
        fragment.show(activity.getSupportFragmentManager(), SafePwdSetFragment.class.getSimpleName());
    }

    public void setLockCallBack(LockCallBack lockCallBack) {
        mLockCallBack = lockCallBack;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_gesture_pwd_set;
    }
}
