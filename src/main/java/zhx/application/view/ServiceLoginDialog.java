/*
 * Login dialog, 85% of the screen wide, with two paths: fast login by SMS code, done here through
 * JSON POSTs, or a hand-off to LoginActivity that passes the target code. Sending a code and fast
 * login both check the phone number first and then read the stored device token, which goes into a
 * DeviceToken header. A sent code starts a 60-second countdown on the get-code button, and dismiss
 * cancels it. A successful fast login records the phone in the ServiceLoginResponse singleton,
 * closes the dialog and opens the activity mapped from mTargetActivity.
 */
package zhx.application.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.IntlFlightRecActivity;
import zhx.application.activity.ServiceProviderEvaluateActivity;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.serviceproviders.FastLoginRequest;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TimeCountUtil;
import zhx.application.util.ToastUtil;

/**
 * 服务商相关功能的登录框：手机号加短信验证码快速登录（成功后直接打开目标页），或转到账号登录页（登录后按
 * targetActivity 跳转，9 评价服务商，12 国际机票推荐）
 */
public class ServiceLoginDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    /**
     * Defaults to 0, which matches no target, so openTarget starts nothing unless
     * setTargetActivity was called with 9 or 12. The same value goes to LoginActivity as the
     * targetActivity extra.
     */
    private int mTargetActivity;
    private final TextView mNoticeText;
    private final EditText mPhoneEdit;
    private final EditText mCodeEdit;
    private final Button mGetCodeButton;
    /**
     * Created on each successful code send and null until the first one.
     */
    private TimeCountUtil mTimeCount;

    public ServiceLoginDialog(Context context) {
        super(context, R.style.Theme_dialog);
        mContext = context;
        setContentView(R.layout.dialog_service_login);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        mNoticeText = (TextView) findViewById(R.id.service_login_notice);
        mPhoneEdit = (EditText) findViewById(R.id.service_login_phone);
        mCodeEdit = (EditText) findViewById(R.id.service_login_code);
        mGetCodeButton = (Button) findViewById(R.id.service_login_get_code);
        mGetCodeButton.setOnClickListener(this);
        findViewById(R.id.service_login_fast).setOnClickListener(this);
        findViewById(R.id.service_login_account).setOnClickListener(this);
        findViewById(R.id.service_login_close).setOnClickListener(this);
    }

    public void setTargetActivity(int targetActivity) {
        mTargetActivity = targetActivity;
    }

    public void setmNoticeText(String noticeText) {
        mNoticeText.setText(noticeText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_login_get_code:
                sendCode();
                break;
            case R.id.service_login_fast:
                fastLogin();
                break;
            case R.id.service_login_account:
                // This path starts the account login screen but leaves this dialog open.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("targetActivity", mTargetActivity);
                mContext.startActivity(intent);
                break;
            case R.id.service_login_close:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Stops the countdown so it stops driving the button once the dialog closes; the
        // fast-login success path also passes through here.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.dismiss();
    }

    private String deviceToken() {
        String deviceToken = SharedPrefUtils.getString(mContext, "DeviceToken", null);
        // A token that is missing or not exactly 32 characters long gets a toast and null, and
        // every caller then aborts.
        if (deviceToken == null || deviceToken.length() != 32) {
            ToastUtil.showShort(mContext, "获取设备信息失败，请重新启动应用。");
            return null;
        }
        return deviceToken;
    }

    private String phone() {
        String phone = mPhoneEdit.getText().toString().trim();
        // After trimming, accepts exactly 11 digits that start with 1; a 10-digit number or one
        // starting with another digit fails.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.showShort(mContext, "请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        // The device token is read only when the phone number is valid, so at most one toast
        // appears. A null from either check ends the send here.
        String deviceToken = phone == null ? null : deviceToken();
        if (deviceToken == null) {
            return;
        }
        // Disabled before the request so repeated taps cannot send several codes. Only the error
        // path re-enables the button here; on success, the countdown is given the button.
        mGetCodeButton.setEnabled(false);
        post(GlobalConstants.SERVICE_FAST_LOGIN_CODE, deviceToken, new FastLoginRequest(phone, null),
                new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mGetCodeButton.setEnabled(true);
                        showError(e, "验证码发送失败，请重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        ToastUtil.showShort(mContext, "验证码已发送");
                        // 60000 ms in total with 1000 ms ticks gives a 60-second countdown on the
                        // button.
                        mTimeCount = new TimeCountUtil(mContext, 60000, 1000, mGetCodeButton);
                        mTimeCount.start();
                    }
                });
    }

    private void fastLogin() {
        final String phone = phone();
        if (phone == null) {
            return;
        }
        // Only emptiness is checked here; the code's format is not checked in this class.
        String code = mCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        String deviceToken = deviceToken();
        if (deviceToken == null) {
            return;
        }
        post(GlobalConstants.SERVICE_FAST_LOGIN, deviceToken, new FastLoginRequest(phone, code),
                new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showError(e, "登录失败，请重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        // Marks the session as a fast login with this phone number before the
                        // dialog is dismissed and the target is opened.
                        ServiceLoginResponse.getInstance().setFastLogin(true);
                        ServiceLoginResponse.getInstance().setPhone(phone);
                        dismiss();
                        openTarget();
                    }
                });
    }

    /**
     * Maps 9 and 12 to their activities; any other value opens nothing after a fast login.
     */
    private void openTarget() {
        Class<?> target = null;
        if (mTargetActivity == 9) {
            target = ServiceProviderEvaluateActivity.class;
        } else if (mTargetActivity == 12) {
            target = IntlFlightRecActivity.class;
        }
        if (target != null) {
            mContext.startActivity(new Intent(mContext, target));
        }
    }

    private void post(String url, String deviceToken, FastLoginRequest body, BeanCallBack<String> callBack) {
        // The body is the request serialized by Gson and sent as UTF-8 JSON, and the URL also
        // serves as the request tag.
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", deviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(body))
                .tag(url)
                .build()
                .execute(callBack);
    }

    private void showError(Exception e, String defaultMessage) {
        String message = null;
        try {
            // The exception message is parsed as a JSON ErrorMessage. If parsing throws, gives
            // null, or has an empty message, the default text is shown.
            ErrorMessage errorMessage = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
            message = errorMessage == null ? null : errorMessage.getMessage();
        } catch (Exception ignored) {
        }
        ToastUtil.showShort(mContext, TextUtils.isEmpty(message) ? defaultMessage : message);
    }
}
