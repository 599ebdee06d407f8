/*
 * Changes the account's email in two requests. Text watchers reset the field labels' colour and
 * call verify, which enables submit once an email and a six-digit code are entered. Send checks
 * the address format and the stored tokens, starts a 60-second countdown on the send button and
 * posts the address. Submit posts the address, the code and the personalToken from the intent. On
 * success the returned email becomes the stored username and login name and the app returns to
 * MainActivity; failures show under the form or lead to re-login.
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
import zhx.application.util.TimeCountUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditText;

/**
 * 修改邮箱：OldPassWordInputActivity 校验密码后进入（extra personalToken），向新邮箱发送验证码，验证后换绑
 */
public class BindingEmailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two labels turn red on errors; tvSendEmailCodeErr holds the error text shown beside
     * ivErrorinfo.
     */
    private TextView tvSendEmailName, tvEmailCode, tvSendEmailCodeErr;
    private ClearEditText etSendEmailName, etEmailAuthCode;
    private Button btEmailSend, btEmailVerify;
    private ImageView ivErrorinfo;

    /**
     * From the intent extra. If it is absent the value is null, and org.json then leaves the key
     * out of the submit body.
     */
    private String personalToken;
    /**
     * Created for each send; kept so a failed send or a successful submit can stop the countdown.
     */
    private TimeCountUtil timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_email);
        setImmerseLayout(findViewById(R.id.ll_rigister_emaill));
        personalToken = getIntent().getStringExtra("personalToken");

        tvSendEmailName = (TextView) findViewById(R.id.tv_send_email_name);
        etSendEmailName = (ClearEditText) findViewById(R.id.et_send_email_name);
        tvEmailCode = (TextView) findViewById(R.id.tv_email_code);
        etEmailAuthCode = (ClearEditText) findViewById(R.id.et_email_auth_code);
        btEmailSend = (Button) findViewById(R.id.bt_email_send);
        btEmailVerify = (Button) findViewById(R.id.bt_email_verify);
        ivErrorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        tvSendEmailCodeErr = (TextView) findViewById(R.id.tv_send_email_code_err);

        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);
        btEmailSend.setOnClickListener(this);
        btEmailVerify.setOnClickListener(this);
        etSendEmailName.addTextChangedListener(new MyTextWatcher(tvSendEmailName));
        etEmailAuthCode.addTextChangedListener(new MyTextWatcher(tvEmailCode));
        // Runs once at start, so submit begins disabled on the empty form.
        verify();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                // Opens the home screen without clearing the back stack, unlike the success path,
                // which uses CLEAR_TOP.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.bt_email_send:
                sendEmailCodeHttp();
                break;
            case R.id.bt_email_verify:
                bindingEmailHttp();
                break;
        }
    }

    /**
     * 邮箱已填、验证码 6 位时才可提交
     */
    private void verify() {
        // Checks only presence and length; the email format is checked when a request is sent. For
        // example, an address with "12345" keeps submit disabled, and a sixth digit enables it.
        if (!"".equals(etSendEmailName.getText().toString().trim())
                && etEmailAuthCode.getText().toString().trim().length() == 6) {
            btEmailVerify.setEnabled(true);
            // Valid input also clears any earlier error line.
            tvSendEmailCodeErr.setText("");
            ivErrorinfo.setVisibility(View.INVISIBLE);
        } else {
            btEmailVerify.setEnabled(false);
        }
    }

    private class MyTextWatcher implements TextWatcher {
        private TextView label;

        MyTextWatcher(TextView label) {
            this.label = label;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A label turns back to the normal colour only on non-empty text; clearing a field
            // leaves its colour as it was.
            if (!s.toString().trim().equals("")) {
                label.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
            }
            verify();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * With a null label only the message is shown and no field is marked red.
     */
    private void showError(TextView label, String message) {
        if (label != null) {
            label.setTextColor(getResources().getColorStateList(R.color.colorRed));
        }
        tvSendEmailCodeErr.setText(message);
        ivErrorinfo.setVisibility(View.VISIBLE);
    }

    /**
     * 错误内容按 ErrorMessage 解析；登录失效（code 1）时重新登录
     */
    private void showHttpError(Exception e, TextView label, String defaultMessage) {
        ErrorMessage error = null;
        try {
            // The server error comes as the exception message. If it does not parse as
            // ErrorMessage, error stays null and the default text is shown.
            error = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
        } catch (Exception ignored) {
        }
        // Code "1" means the session expired, so the re-login dialog replaces the error line.
        if (error != null && "1".equals(error.getCode())) {
            reLogin(this);
            return;
        }
        showError(label, error != null && error.getMessage() != null ? error.getMessage() : defaultMessage);
    }

    /**
     * 设备号和登录信息齐全时才可请求
     */
    private boolean checkTokens() {
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // Both requests stop here unless the stored DeviceToken exists and has exactly 32
        // characters.
        if (deviceToken == null || deviceToken.length() != 32) {
            showError(null, "请重新启动应用，进行更新！！");
            return false;
        }
        if (SharedPrefUtils.getString(this, "AccessToken", null) == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return false;
        }
        return true;
    }

    /**
     * 发送验证码到新邮箱
     */
    private void sendEmailCodeHttp() {
        String email = etSendEmailName.getText().toString().trim();
        if (!CommonUtil.emailFormat(email)) {
            showError(tvSendEmailName, "请输入正确的邮箱");
            return;
        }
        if (!checkTokens()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = GlobalConstants.BIND_EMAIL_CODE;
        // Starts only after validation passes and before the reply comes, counting 60 s in 1 s
        // steps on the send button; onError cancels it.
        timer = new TimeCountUtil(this, 60000, 1000, btEmailSend);
        timer.start();
        // The URL is also the cancel tag, so cancelling the loading dialog cancels this request.
        showCancelLoading(url);
        RequestUtils.requestPost(url, body.toString(), new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                tvSendEmailCodeErr.setText("");
                ivErrorinfo.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(BindingEmailActivity.this, "验证码已发送到邮箱");
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                //重置倒计时
                timer.cancel();
                // After cancelling, the text and enabled state are set here so the user can send
                // again at once.
                btEmailSend.setText("重新发送");
                btEmailSend.setEnabled(true);
                showHttpError(e, tvSendEmailName, "发送验证码到邮箱失败，请重新操作！！");
            }
        });
    }

    /**
     * 提交新邮箱和验证码
     */
    private void bindingEmailHttp() {
        String email = etSendEmailName.getText().toString().trim();
        String code = etEmailAuthCode.getText().toString().trim();
        if (!CommonUtil.emailFormat(email)) {
            showError(tvSendEmailName, "请输入正确的邮箱");
            return;
        }
        if (code.length() != 6) {
            showError(tvEmailCode, "请输入6位验证码");
            return;
        }
        if (!checkTokens()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("code", code);
            body.put("personalToken", personalToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = GlobalConstants.BIND_EMAIL;
        showCancelLoading(url);
        RequestUtils.requestPost(url, body.toString(), new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                if (timer != null) {
                    timer.cancel();
                }
                // 登录名邮箱优先（同 LoginActivity），换了邮箱登录名随之改变
                String newEmail = null;
                try {
                    // If the reply has no "email" field, getString throws, newEmail stays null and
                    // the stored names keep their old values.
                    newEmail = new JSONObject(response).getString("email");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (newEmail != null) {
                    SharedPrefUtils.putString(BindingEmailActivity.this, "username", newEmail);
                    SharedPrefUtils.putString(BindingEmailActivity.this, "loginname", newEmail);
                }
                ToastUtil.showShort(BindingEmailActivity.this, "邮箱修改成功");
                Intent intent = new Intent(BindingEmailActivity.this, MainActivity.class);
                // CLEAR_TOP closes the screens above an existing MainActivity in the task, so this
                // flow does not stay on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                showHttpError(e, tvEmailCode, "修改邮箱失败，请重新操作！！");
            }
        });
    }
}
