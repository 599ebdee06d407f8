/*
 * Password check screen. The next button reads the text from the secure keyboard field and posts
 * it as JSON to the password check URL. A reply with code "0" stores true under isPasswordRight in
 * shared preferences and closes the screen. Any other code shows the server message in an alert,
 * and a failed request or unparseable reply shows a short toast. The loading dialog opened before
 * the request is dismissed on each of these paths.
 */
package zhx.application.activity.safe;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdato.safekeyboard.NKeyBoardTextField;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import zhx.application.R;
import zhx.application.activity.base.BaseToolBarActivity;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;

public class SafePwdSetActivity extends BaseToolBarActivity {

    @BindView(R.id.et_password)
    NKeyBoardTextField et_password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_pwd_set;
    }

    @Override
    protected void initView() {
        ToolbarUtils.setToolBar(this, getString(R.string.pl_pattern_lock));
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view){
        if(view.getId() == R.id.btn_next)
            clickNext();
    }

    private void clickNext(){
        String password = et_password.getNKeyboardText();
        // Empty input returns before any loading dialog or request starts, so there is nothing to
        // dismiss.
        if(TextUtils.isEmpty(password)){
            ToastUtil.showShort(getString(R.string.stirng_p_pwd_input));
            return;
        }
        String requestUrl = GlobalConstants.URL_CHECK_PWD;
        showCancelLoading(requestUrl);
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("password", password);
        // The body is the one-key map serialized to JSON, with the password under "password".
        RequestUtils.requestPost(requestUrl, JsonUtil.serialize(dataMap), new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                ToastUtil.showShort("密码错误");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.optString("code");
                    // A missing code and any non-zero code both fall to the alert branch.
                    if (TextUtils.equals(code, "0")){
                        // SafeSetActivity reads this flag in onResume to decide whether to open
                        // the gesture set dialog.
                        SharedPrefUtils.putBoolean("isPasswordRight",true);
                        finish();
                    }else {
                        DialogInfoModel dialogInfoModel = new DialogInfoModel(jsonObj.optString("message"));
                        DialogUtils.showDialogAlert(SafePwdSetActivity.this, dialogInfoModel);
                    }
                    dismissLoadingDialog();
                }catch (Exception ex){
                    dismissLoadingDialog();
                    ToastUtil.showShort("密码错误");
                }

            }
        });
    }

    /**
     * Starts the screen without extras or a request code, so the outcome reaches the caller only
     * through the preference flag.
     */
    public static void startSafePwdSet(Context context){
        context.startActivity(new Intent(context,SafePwdSetActivity.class));
    }
}
