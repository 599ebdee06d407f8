/*
 * Verifies an email address and sets a login password for a user whose identity check already
 * produced the IdentityToken extra, then returns the user to the login page. Four text watchers
 * call verify() on every edit, which enables the register button only once all fields look
 * complete. The send button posts the token and email to request a code and starts a countdown on
 * the send button. The register button re-validates every field and then posts the token, email,
 * code and password. Both requests first require a stored DeviceToken of exactly 32 characters,
 * and both report server failures through showHttpError.
 */
package zhx.application.activity;

import android.content.Intent;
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

import zhx.application.LoginActivity;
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
 * 注册第二步：实名认证通过（extra IdentityToken）后，验证邮箱并设置登录密码，邮箱即登录名。注册成功后回登录页
 */
public class RegisterEmailAuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two email fields are ClearEditText; the two password fields are secure-keyboard fields
     * whose text is read through getNKeyboardText rather than getText.
     */
    private ClearEditText etEmail, etEmailAuthCode;
    private NKeyBoardTextField etPassword, etPassword2;
    private Button btEmailSend, btnRegister;
    private ImageView ivErrorinfo;
    private TextView tvRegisterError;
    /**
     * Read once in onCreate from the launching intent and sent with both the code request and the
     * registration request.
     */
    private String identityToken;
    /**
     * Null until the first code request, then replaced on each send; it is cancelled on send
     * failure, on successful registration and in onDestroy.
     */
    private TimeCountUtil timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email_auth);
        setImmerseLayout(findViewById(R.id.ll_rigister_emaill));
        identityToken = getIntent().getStringExtra("IdentityToken");
        etEmail = (ClearEditText) findViewById(R.id.et_email);
        etEmailAuthCode = (ClearEditText) findViewById(R.id.et_email_auth_code);
        etPassword = (NKeyBoardTextField) findViewById(R.id.et_password);
        etPassword2 = (NKeyBoardTextField) findViewById(R.id.et_password2);
        btEmailSend = (Button) findViewById(R.id.bt_email_send);
        btnRegister = (Button) findViewById(R.id.btn_register);
        ivErrorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        tvRegisterError = (TextView) findViewById(R.id.tv_register_error);

        findViewById(R.id.im_title_back).setOnClickListener(this);
        btEmailSend.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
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
        etEmail.addTextChangedListener(watcher);
        etEmailAuthCode.addTextChangedListener(watcher);
        etPassword.addTextChangedListener(watcher);
        etPassword2.addTextChangedListener(watcher);
        // Runs once at start so the register button is disabled while the fields are still empty.
        verify();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer ticks against this activity's button once the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        hintKbTwo();
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.bt_email_send:
                sendEmailCodeHttp();
                break;
            case R.id.btn_register:
                registerHttp();
                break;
        }
    }

    private void verify() {
        // This is only a completeness check: email non-blank, code exactly 6 characters after
        // trimming, and both passwords non-empty. Format and match are checked later in
        // registerHttp. Any edit that leaves these conditions true clears the error text, so a
        // message from a failed attempt disappears on the next keystroke.
        if (!"".equals(etEmail.getText().toString().trim())
                && etEmailAuthCode.getText().toString().trim().length() == 6
                && !TextUtils.isEmpty(etPassword.getNKeyboardText())
                && !TextUtils.isEmpty(etPassword2.getNKeyboardText())) {
            btnRegister.setEnabled(true);
            tvRegisterError.setText("");
            ivErrorinfo.setVisibility(View.INVISIBLE);
        } else {
            btnRegister.setEnabled(false);
        }
    }

    private void showError(String message) {
        tvRegisterError.setText(message);
        ivErrorinfo.setVisibility(View.VISIBLE);
    }

    /**
     * Error responses carry a JSON body in the exception message. If that text cannot be parsed,
     * or it has no message, the caller's default text is shown instead, e.g. a plain non-JSON
     * failure message falls back to defaultMessage.
     */
    private void showHttpError(Exception e, String defaultMessage) {
        ErrorMessage error = null;
        try {
            error = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
        } catch (Exception ignored) {
        }
        showError(error != null && error.getMessage() != null ? error.getMessage() : defaultMessage);
    }

    /**
     * Shared by both requests: a stored DeviceToken that is missing or not exactly 32 characters
     * long stops the request and shows an initialization error.
     */
    private boolean checkDeviceToken() {
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (deviceToken == null || deviceToken.length() != 32) {
            showError("应用初始化失败。");
            return false;
        }
        return true;
    }

    /**
     * 发送验证码到邮箱
     */
    private void sendEmailCodeHttp() {
        String email = etEmail.getText().toString().trim();
        // The email format is checked here because verify() only ensures that the field is
        // non-blank.
        if (!CommonUtil.emailFormat(email)) {
            showError("请输入正确的邮箱");
            return;
        }
        if (!checkDeviceToken()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("identityToken", identityToken);
            body.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = GlobalConstants.REGISTER_EMAIL_CODE;
        // The 60000 ms countdown with 1000 ms ticks starts before the request goes out. onError
        // cancels it and restores the button's label and enabled state itself.
        timer = new TimeCountUtil(this, 60000, 1000, btEmailSend);
        timer.start();
        showCancelLoading(url);
        RequestUtils.requestPost(url, body.toString(), new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                // Clears any earlier error now that the code has been sent.
                tvRegisterError.setText("");
                ivErrorinfo.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(RegisterEmailAuthActivity.this, "验证码已发送到邮箱");
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                //重置倒计时
                timer.cancel();
                // Cancelling the timer does not restore the button, so its label and enabled state
                // are reset here.
                btEmailSend.setText("重新发送");
                btEmailSend.setEnabled(true);
                showHttpError(e, "发送验证码到邮箱失败，请重新操作！！");
            }
        });
    }

    /**
     * 提交邮箱、验证码和密码完成注册
     */
    private void registerHttp() {
        final String email = etEmail.getText().toString().trim();
        String code = etEmailAuthCode.getText().toString().trim();
        String password = etPassword.getNKeyboardText();
        // Checks run in this order and stop at the first failure, so only one error shows at a
        // time: email format, code length, password rule, password match, then device token.
        if (!CommonUtil.emailFormat(email)) {
            showError("请输入正确的邮箱");
            return;
        }
        if (code.length() != 6) {
            showError("请输入6位验证码");
            return;
        }
        if (!CommonUtil.passwordFormat(password)) {
            showError("密码须为8-20位，同时包含字母和数字");
            return;
        }
        // Compares the raw secure-keyboard text of both fields; passwords are not trimmed.
        if (!password.equals(etPassword2.getNKeyboardText())) {
            showError("两次输入的密码不一致");
            return;
        }
        if (!checkDeviceToken()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("identityToken", identityToken);
            body.put("email", email);
            body.put("code", code);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = GlobalConstants.REGISTER_EMAIL;
        showCancelLoading(url);
        RequestUtils.requestPost(url, body.toString(), new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                // The code has been used, so the countdown is stopped before leaving; the timer is
                // null if no code was ever requested on this screen.
                if (timer != null) {
                    timer.cancel();
                }
                // 登录页重新打开并填好登录名
                SharedPrefUtils.putString(RegisterEmailAuthActivity.this, "loginname", email);
                ToastUtil.showShort(RegisterEmailAuthActivity.this, "注册成功，请登录");
                Intent intent = new Intent(RegisterEmailAuthActivity.this, LoginActivity.class);
                // CLEAR_TOP brings an existing LoginActivity in the task to the front and removes
                // the activities above it, including this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                showHttpError(e, "注册失败，请重新操作！！");
            }
        });
    }
}
