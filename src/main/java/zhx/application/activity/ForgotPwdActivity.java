/*
 * Drives the password reset screen. A text watcher enables the submit button only while all four
 * inputs are filled. The send button posts the user name to ask for a code and starts a 60-second
 * countdown on itself. Submit checks the input locally, then posts the name, code and new
 * password. Both requests stop early unless a stored DeviceToken of exactly 32 characters exists.
 * Errors appear in one shared error line with an icon, and server errors are read from the
 * exception message as JSON.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdato.safekeyboard.NKeyBoardTextField;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.TimeCountUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditText;

/**
 * 找回密码：填用户名（邮箱或手机号），验证码发到账号绑定的邮箱（没有邮箱时发到手机），凭验证码设置新密码，再回登录页登录
 */
public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText etUserName, etAuthCode;
    private NKeyBoardTextField etNewPassword, etNewPassword2;
    private Button btCodeSend, btnSubmit;
    private ImageView ivErrorinfo;
    private TextView tvError;
    /**
     * Set only when a code is requested, so it stays null if the user submits without sending a
     * code from this screen.
     */
    private TimeCountUtil timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        setImmerseLayout(findViewById(R.id.ll_forgot_pwd));
        etUserName = (ClearEditText) findViewById(R.id.et_user_name);
        etAuthCode = (ClearEditText) findViewById(R.id.et_auth_code);
        etNewPassword = (NKeyBoardTextField) findViewById(R.id.et_new_password);
        etNewPassword2 = (NKeyBoardTextField) findViewById(R.id.et_new_password2);
        btCodeSend = (Button) findViewById(R.id.bt_code_send);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        ivErrorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        tvError = (TextView) findViewById(R.id.tv_error);

        findViewById(R.id.im_title_back).setOnClickListener(this);
        btCodeSend.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Pre-fills the last name used to log in, if one is stored.
        String loginName = SharedPrefUtils.getString(this, "loginname", null);
        if (loginName != null) {
            etUserName.setText(loginName);
        }
        // One watcher serves all four fields. Only onTextChanged acts, and it rechecks the whole
        // form on each keystroke.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verify();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etUserName.addTextChangedListener(watcher);
        etAuthCode.addTextChangedListener(watcher);
        etNewPassword.addTextChangedListener(watcher);
        etNewPassword2.addTextChangedListener(watcher);
        // Run once at the start so the submit button begins disabled when the fields are empty,
        // for example when no login name was stored.
        verify();
    }

    @Override
    public void onClick(View view) {
        hintKbTwo();
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.bt_code_send:
                sendCodeHttp();
                break;
            case R.id.btn_submit:
                resetPasswordHttp();
                break;
        }
    }

    /**
     * 各项都填了才可提交；提交按钮可用时清除错误提示
     */
    private void verify() {
        // User name and code are trimmed, so whitespace alone counts as empty. The password fields
        // are read through the secure keyboard's own text getter and are not trimmed.
        if (!"".equals(etUserName.getText().toString().trim())
                && !"".equals(etAuthCode.getText().toString().trim())
                && !TextUtils.isEmpty(etNewPassword.getNKeyboardText())
                && !TextUtils.isEmpty(etNewPassword2.getNKeyboardText())) {
            btnSubmit.setEnabled(true);
            // Clearing the error here means any edit that leaves all four fields filled also wipes
            // a message left by a failed check or request.
            tvError.setText("");
            ivErrorinfo.setVisibility(View.INVISIBLE);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    private void showError(String message) {
        tvError.setText(message);
        ivErrorinfo.setVisibility(View.VISIBLE);
    }

    /**
     * The HTTP layer's exception message is parsed as an ErrorMessage JSON. If parsing throws,
     * yields null or carries no message, the fixed default text is shown instead.
     */
    private void showHttpError(Exception e, String defaultMessage) {
        ErrorMessage error = null;
        try {
            error = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
        } catch (Exception ignored) {
        }
        showError(error != null && error.getMessage() != null ? error.getMessage() : defaultMessage);
    }

    private boolean checkDeviceToken() {
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // Both requests stop here with an initialization error unless the stored token exists and
        // is exactly 32 characters long.
        if (deviceToken == null || deviceToken.length() != 32) {
            showError("应用初始化失败。");
            return false;
        }
        return true;
    }

    /**
     * 发送验证码
     */
    private void sendCodeHttp() {
        String userName = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showError("用户名不能为空。");
            return;
        }
        if (!checkDeviceToken()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = GlobalConstants.FORGOT_PWD_CODE;
        // Starts a countdown of 60000 ms, ticking every 1000 ms, on the send button before the
        // request goes out. Each new code request replaces the earlier timer object.
        timer = new TimeCountUtil(this, 60000, 1000, btCodeSend);
        timer.start();
        showCancelLoading(url);
        RequestUtils.requestPost(url, body.toString(), new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                String sendTo = "";
                try {
                    // If the body is not JSON, sendTo stays empty and the toast still reports
                    // success, with no destination shown.
                    sendTo = new JSONObject(response).optString("sendTo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tvError.setText("");
                ivErrorinfo.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(ForgotPwdActivity.this, "验证码已发送至" + sendTo);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                //重置倒计时
                timer.cancel();
                btCodeSend.setText("重新发送");
                btCodeSend.setEnabled(true);
                showHttpError(e, "发送验证码失败，请重新操作！！");
            }
        });
    }

    /**
     * 凭验证码设置新密码
     */
    private void resetPasswordHttp() {
        final String userName = etUserName.getText().toString().trim();
        String code = etAuthCode.getText().toString().trim();
        String password = etNewPassword.getNKeyboardText();
        if (TextUtils.isEmpty(userName)) {
            showError("用户名不能为空。");
            return;
        }
        // Checks run in order and stop at the first failure, so only one message shows at a time.
        // The trimmed code must be exactly 6 characters, so "12345" fails.
        if (code.length() != 6) {
            showError("请输入6位验证码");
            return;
        }
        // Only the first password is format-checked; the second just has to match it exactly.
        if (!CommonUtil.passwordFormat(password)) {
            showError("密码须为8-20位，同时包含字母和数字");
            return;
        }
        if (!password.equals(etNewPassword2.getNKeyboardText())) {
            showError("两次输入的密码不一致");
            return;
        }
        // The token is checked only after every input check has passed.
        if (!checkDeviceToken()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("userName", userName);
            body.put("code", code);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = GlobalConstants.FORGOT_PWD;
        showCancelLoading(url);
        RequestUtils.requestPost(url, body.toString(), new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                // Null when no code was requested from this activity instance, for example when
                // the user typed a code received earlier.
                if (timer != null) {
                    timer.cancel();
                }
                ToastUtil.showShort(ForgotPwdActivity.this, "密码已重置，请重新登录");
                // Finishing removes this screen after a successful reset.
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                // Unlike a failed code request, a failed reset leaves any running countdown alone.
                showHttpError(e, "重置密码失败，请重新操作！！");
            }
        });
    }
}
