/*
 * Binds or changes the account's mobile number with a code sent by SMS. The mode comes from the
 * intent: without a personalToken extra it is a login bind that uses the temporary token saved
 * during login; with the extra it is a change that uses the current AccessToken. post checks the
 * stored tokens and sends each request itself with both headers. verify enables submit once a
 * number and a six-digit code are entered. bindSuccess stores the new names by mode, cancels the
 * countdown and returns to MainActivity.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TimeCountUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditText;

/**
 * 绑定手机号。两种用法：
 * 登录时账号还没有手机号（LoginActivity 的 bindMobile 为 "1"，无 extras）：用暂存的 tempaccesstoken 绑定，成功后才保存登录信息，完成登录；
 * 修改手机号（OldPassWordInputActivity 校验密码后，extra personalToken）：用当前登录信息换绑。
 */
public class BindingPhoneActivity extends BaseActivity {
    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.tv_send_phone_name)
    TextView tvSendPhoneName;
    @BindView(R.id.et_send_phone_name)
    ClearEditText etSendPhoneName;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.et_phone_auth_code)
    ClearEditText etPhoneAuthCode;
    @BindView(R.id.bt_phone_send)
    Button btPhoneSend;
    @BindView(R.id.bt_phone_verify)
    Button btPhoneVerify;
    /**
     * Despite its name, this is the title bar that gets the status-bar offset.
     */
    @BindView(R.id.ll_rigister_emaill)
    LinearLayout llRigisterEmaill;
    @BindView(R.id.iv_errorinfo)
    ImageView ivErrorinfo;
    @BindView(R.id.tv_send_phone_code_err)
    TextView tvSendPhoneCodeErr;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sl_center)
    ScrollView slCenter;

    /**
     * Sent in the submit body; null in login-bind mode, where org.json leaves the key out.
     */
    private String personalToken;
    //登录时绑定手机号
    private boolean isLoginBind;
    private TimeCountUtil timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        ButterKnife.bind(this);
        setImmerseLayout(llRigisterEmaill);
        personalToken = getIntent().getStringExtra("personalToken");
        // Depends on whether the extra exists, not on its value; an extra holding null still means
        // change mode.
        isLoginBind = !getIntent().hasExtra("personalToken");
        tvTitle.setText(isLoginBind ? "绑定手机号" : "修改手机号");
        // Each watcher holds its field and finds the matching label by the field's id.
        etSendPhoneName.addTextChangedListener(new MyTextWatcher(etSendPhoneName));
        etPhoneAuthCode.addTextChangedListener(new MyTextWatcher(etPhoneAuthCode));
        verify();
    }

    @OnClick({R.id.im_title_back, R.id.im_title_myHome, R.id.bt_phone_send, R.id.bt_phone_verify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.bt_phone_send:
                sendPhoneCodeHttp();
                break;
            case R.id.bt_phone_verify:
                bindingPhoneHttp();
                break;
        }
    }

    /**
     * 手机号已填、验证码 6 位时才可提交
     */
    private void verify() {
        String phone = etSendPhoneName.getText().toString().trim();
        String code = etPhoneAuthCode.getText().toString().trim();
        if (!"".equals(phone) && code.length() == 6) {
            btPhoneVerify.setEnabled(true);
            tvSendPhoneCodeErr.setText("");
            ivErrorinfo.setVisibility(View.INVISIBLE);
        } else {
            btPhoneVerify.setEnabled(false);
        }
    }

    private class MyTextWatcher implements TextWatcher {
        private TextView et;

        MyTextWatcher(TextView et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A label turns back to the normal colour only on non-empty text; clearing a field
            // leaves its colour as it was.
            if (!s.toString().trim().equals("")) {
                TextView label = et.getId() == R.id.et_send_phone_name ? tvSendPhoneName : tvPhoneCode;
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
        tvSendPhoneCodeErr.setText(message);
        ivErrorinfo.setVisibility(View.VISIBLE);
    }

    /**
     * 登录时绑定用暂存的 token，换绑用当前登录的 token
     */
    private String accessToken() {
        // The key depends on isLoginBind, so in login-bind mode the request is sent before the
        // real AccessToken is saved.
        return SharedPrefUtils.getString(this, isLoginBind ? "tempaccesstoken" : "AccessToken", null);
    }

    /**
     * 设备号和登录信息齐全时发请求，否则提示
     */
    private boolean post(String url, JSONObject body, BeanCallBack<String> callBack) {
        // Returns false without sending when the 32-character DeviceToken or the access token is
        // missing, so callers can skip follow-up steps. Otherwise it shows a cancellable loading
        // dialog tagged with the URL and posts the JSON body.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (deviceToken == null || deviceToken.length() != 32) {
            showError(null, "请重新启动应用，进行更新！！");
            return false;
        }
        String accessToken = accessToken();
        if (accessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return false;
        }
        showCancelLoading(url);
        // The token headers are set here directly, so the temporary token can be used instead of
        // the stored login.
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(body.toString())
                .tag(url)
                .build()
                .execute(callBack);
        return true;
    }

    /**
     * 错误内容按 ErrorMessage 解析；登录失效（code 1）时重新登录
     */
    private void showHttpError(Exception e, TextView label, String defaultMessage) {
        ErrorMessage error = null;
        try {
            // The server error comes as the exception message. If it does not parse as
            // ErrorMessage, the default text is shown.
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
     * 发送验证码到新手机号
     */
    private void sendPhoneCodeHttp() {
        String phone = etSendPhoneName.getText().toString().trim();
        if (!CommonUtil.phoneNumberFormat(phone)) {
            showError(tvSendPhoneName, "请输入正确的手机号");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean sent = post(GlobalConstants.BIND_PHONE_CODE, body, new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                tvSendPhoneCodeErr.setText("");
                ivErrorinfo.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(BindingPhoneActivity.this, "验证码已发送");
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                //重置倒计时
                timer.cancel();
                // After cancelling, the text and enabled state are set here so the user can send
                // again at once.
                btPhoneSend.setText("重新发送");
                btPhoneSend.setEnabled(true);
                showHttpError(e, tvSendPhoneName, "发送验证码失败，请重新操作！！");
            }
        });
        // The countdown starts only when a request was actually sent, so a failed token check
        // leaves the send button usable.
        if (sent) {
            timer = new TimeCountUtil(this, 60000, 1000, btPhoneSend);
            timer.start();
        }
    }

    /**
     * 提交手机号和验证码
     */
    private void bindingPhoneHttp() {
        final String phone = etSendPhoneName.getText().toString().trim();
        String code = etPhoneAuthCode.getText().toString().trim();
        if (!CommonUtil.phoneNumberFormat(phone)) {
            showError(tvSendPhoneName, "请输入正确的手机号");
            return;
        }
        if (code.length() != 6) {
            showError(tvPhoneCode, "请输入6位验证码");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", phone);
            body.put("code", code);
            body.put("personalToken", personalToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(GlobalConstants.BIND_PHONE, body, new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                String email = null;
                String mobile = phone;
                try {
                    JSONObject object = new JSONObject(response);
                    // isNull is true for a missing key or a JSON null, so both mean no email.
                    // optString falls back to the typed number when "mobile" is absent.
                    email = object.isNull("email") ? null : object.getString("email");
                    mobile = object.optString("mobile", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bindSuccess(email, mobile);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                showHttpError(e, tvPhoneCode, "绑定手机号失败，请重新操作！！");
            }
        });
    }

    /**
     * 登录时绑定：保存登录信息（与 LoginActivity 相同，邮箱优先），完成登录回首页；换绑：登录名是手机号时改为新手机号
     */
    private void bindSuccess(String email, String mobile) {
        if (timer != null) {
            timer.cancel();
        }
        // The email wins over the mobile number: with an email in the reply the name is the email,
        // otherwise it is the new mobile number.
        String name = email != null ? email : mobile;
        if (isLoginBind) {
            SharedPrefUtils.putString(this, "username", name);
            // accessToken() still reads tempaccesstoken here, which becomes the real token; it
            // must run before that key is removed two lines below.
            SharedPrefUtils.putString(this, "AccessToken", accessToken());
            SharedPrefUtils.putString(this, "loginname", name);
            SharedPrefUtils.removeString(this, "tempusername");
            SharedPrefUtils.removeString(this, "tempaccesstoken");
            ToastUtil.showShort(this, "手机号绑定成功");
        } else {
            // In change mode the stored names change only when the account has no email, because
            // the login name stays the email when there is one.
            if (email == null) {
                SharedPrefUtils.putString(this, "username", name);
                SharedPrefUtils.putString(this, "loginname", name);
            }
            ToastUtil.showShort(this, "手机号修改成功");
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
