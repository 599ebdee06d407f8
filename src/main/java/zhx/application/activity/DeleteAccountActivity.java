/*
 * Lets a signed-in user close their account by requesting a verification code and then submitting
 * it. onCreate shows the stored username, and a watcher on the code field enables the verify
 * button only when the code is six characters long. Both requests read DeviceToken and AccessToken
 * from shared preferences and stop early when either is missing or the DeviceToken is not 32
 * characters; otherwise they post JSON through OkHttpUtils. Sending a code starts a 60-second
 * countdown on the send button, which refusals and failures cancel. A successful delete shows a
 * dialog whose click hands control to reLogin.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TimeCountUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditText;

/**
 * 注销账号
 */
public class DeleteAccountActivity extends BaseActivity {
    /**
     * Stored login name, shown in the name field; whether it contains '@' picks the loginType of
     * the code request.
     */
    private String userId;
    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.tv_send_email_name)
    TextView tvSendemailName;
    @BindView(R.id.et_send_email_name)
    TextView etSendemailName;
    @BindView(R.id.tv_email_code)
    TextView tvemailCode;
    @BindView(R.id.et_email_auth_code)
    ClearEditText etemailAuthCode;
    @BindView(R.id.bt_email_send)
    Button btemailSend;
    @BindView(R.id.bt_email_verify)
    Button btemailVerify;
    @BindView(R.id.iv_errorinfo)
    ImageView ivErrorinfo;
    @BindView(R.id.tv_send_email_code_err)
    TextView tvSendemailCodeErr;
    private String emailAuthCodeID;
    /**
     * Countdown on the send button, created anew on each send request. It stays null until the
     * first send, which is why onDestroy and the delete reply check it before cancelling.
     */
    private TimeCountUtil timer;
    private String sucessEmail = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        // Read before binding so it can be written into the name field right after the views are
        // bound.
        userId = SharedPrefUtils.getString(this, "username", null);
        // Must follow setContentView, because the bound views are looked up in that layout, and
        // must precede every use of the bound fields below.
        ButterKnife.bind(this);
        etSendemailName.setText(userId);
        setImmerseLayout(findViewById(R.id.ll_rigister_emaill));

        // Only the code field gets a watcher here, so in this activity only the auth-code branch
        // of MyTextWatcher runs.
        etemailAuthCode.addTextChangedListener(new MyTextWatcher(etemailAuthCode));
    }

    @Override
    protected void onDestroy() {
        // Stops further countdown ticks from updating the send button once the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * One handler for the four clickable views; the binding class routes each of their clicks here
     * by view id.
     */
    @OnClick({R.id.im_title_back, R.id.im_title_myHome, R.id.bt_email_send, R.id.bt_email_verify})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                // Opens MainActivity and finishes this screen, so Back does not return to it.
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_email_send:
                sendemaillCodeHttp();
                break;
            case R.id.bt_email_verify:
                binDingemailHttp();
                break;

        }
    }


    /**
     * 验证码输入完成（6位）时验证按钮可点击，否则不可点击
     */
    private void verify() {
        // The trimmed code must be exactly six characters: "12345" keeps the button disabled,
        // while "123456" enables it and clears any earlier error text and icon. The length test
        // already implies the non-empty test.
        if (!"".equals(etemailAuthCode.getText().toString().trim()) && etemailAuthCode.getText().toString().trim().length() == 6) {
            btemailVerify.setEnabled(true);
            tvSendemailCodeErr.setText("");
            ivErrorinfo.setVisibility(View.INVISIBLE);
        } else {
            btemailVerify.setEnabled(false);
        }
    }
    /**
     * 监听验证码输入
     */

    private class MyTextWatcher implements TextWatcher {
        /**
         * View this watcher reports on; its id chooses which label is recolored.
         */
        private EditText et;

        public MyTextWatcher(EditText et) {
            this.et = et;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Switches on the watched view's id so one watcher class can serve either field. Any
            // non-blank text turns that field's label to the welcome color.
            switch (et.getId()) {
                case R.id.et_send_email_name:
                    if (!s.toString().trim().equals("")) {
                        tvSendemailName.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;

                case R.id.et_email_auth_code:
                    if (!s.toString().trim().equals("")) {
                        tvemailCode.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;

            }
            // Runs on every change, deletions included, so removing a character disables the
            // button again.
            verify();
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    }

    /**
     * 发送验证码
     */

    public void sendemaillCodeHttp() {
        //获取设备号DeviceToken
        String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // The token must be present and exactly 32 characters; otherwise nothing is sent and the
        // error line asks the user to restart the app.
        if (DeviceToken == null || DeviceToken.length() != 32) {
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendemailCodeErr.setText("请重新启动应用，进行更新！！");
            return;
        }
        //获取AccessToken

        String AccessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        // A missing AccessToken ends the request with a toast telling the user to log in again.
        if (AccessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return;
        }
        String sendUrl = GlobalConstants.GETAUTHCODE;
        String jsonString = null;
        JSONObject jsonObject = new JSONObject();
        try {
            //判断用户名是邮箱还是手机号
            jsonObject.put("loginType", userId.contains("@") ? "email" : "tel");
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //倒计时开始
        timer = new TimeCountUtil(this, 60000, 1000, btemailSend);
        // TimeCountUtil is given the send button with 60000 ms in total and 1000 ms steps. It
        // starts before the request goes out, so it runs while the call is in flight.
        timer.start();
        // The request URL serves both as the loading dialog's key and as the OkHttp tag set below.
        showCancelLoading(sendUrl);
        OkHttpUtils.postString().url(sendUrl)
                .addHeader("DeviceToken", DeviceToken)
                .addHeader("AccessToken", AccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonString)
                .tag(sendUrl).build()
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            tvSendemailName.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            ivErrorinfo.setVisibility(View.VISIBLE);
                            // The server's error body arrives as the exception message and is
                            // parsed as an ErrorMessage to show its text. A fixed message is shown
                            // when parsing yields null or throws.
                            String errorMessage = e.getMessage();
                            Gson gson = new Gson();
                            ErrorMessage errorBean = gson.fromJson(errorMessage, ErrorMessage.class);
                            if (errorBean != null) {
                                tvSendemailCodeErr.setText(errorBean.getMessage());
                            } else {
                                tvSendemailCodeErr.setText("发送验证码到邮箱失败，请重新操作！！");
                            }

                        } catch (Exception e1) {
                            tvSendemailCodeErr.setText("发送验证码到邮箱失败，请重新操作！！");
                        } finally {
                            //重置倒计时
                            timer.cancel();
                            // Runs in the finally block, so the button is re-enabled and labelled
                            // for resending whatever the parse outcome.
                            btemailSend.setText("重新发送");
                            btemailSend.setEnabled(true);
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            JSONObject object;
                            try {
                                object = new JSONObject(response);
                                // A statusCode other than "0" is a refusal: errorMessage is shown
                                // and the countdown is reset so the user can resend at once. The
                                // cast expects statusCode to be a JSON string, and a JSONException
                                // is only printed.
                                if (!((String) object.get("statusCode")).equals("0")) {
                                    String message = (String) object.get("errorMessage");
                                    tvSendemailCodeErr.setText(message);

                                    //重置倒计时
                                    timer.cancel();
                                    btemailSend.setText("重新发送");
                                    btemailSend.setEnabled(true);
                                } else {
                                    // On success the icon is removed with GONE, whereas verify()
                                    // hides it with INVISIBLE.
                                    ivErrorinfo.setVisibility(View.GONE);
                                    tvSendemailCodeErr.setText("");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                });
    }
    /**
     * Shows the given dialog layout and makes its OK button dismiss the dialog field, which this
     * class does not declare.
     */
    private void showSendEnailCodeSuccessDialog() {
        View dialogView = show(R.layout.dialog_send_emailcoder_success);
        Button dialog_success_ok = (Button) dialogView.findViewById(R.id.dialog_success_ok);
        dialog_success_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Same pattern as above, but the OK button also opens MineCenterNewActivity without finishing
     * this screen.
     */
    private void showBindingEnailSuccessDialog() {
        View dialogView = show(R.layout.dialog_binging_ok);
        Button dialog_success_ok = (Button) dialogView.findViewById(R.id.dialog_success_ok);
        dialog_success_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DeleteAccountActivity.this,MineCenterNewActivity.class));
            }
        });
    }


    /**
     * 提交验证码注销账号
     */
    public void binDingemailHttp() {
        // Only emptiness is checked here; the six-character rule comes from verify() keeping the
        // button disabled until then.
        String etemailauthCode = etemailAuthCode.getText().toString().trim();
        if (etemailauthCode.equals("")) {
            tvSendemailName.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tvSendemailCodeErr.setText("请输入验证码");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        //获取设备号DeviceToken
        String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (DeviceToken == null || DeviceToken.length() != 32) {
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendemailCodeErr.setText("请重新启动应用，进行更新！！");
            return;
        }
        //获取AccessToken
        String AccessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (AccessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return;
        }
        // The body carries the entered code as its only field. Unlike the send request, no tag is
        // set and no countdown starts.
        String sendUrl = GlobalConstants.DELETEACCOUNT;
        String jsonString = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", etemailauthCode);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses showNewLoading instead of the URL-keyed loader; dismissLoadingDialog closes it in
        // both callbacks.
        showNewLoading();
        OkHttpUtils.postString().url(sendUrl)
                .addHeader("DeviceToken", DeviceToken)
                .addHeader("AccessToken", AccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonString)
                .build()
                .execute(new BeanCallBack<String>() {
                    // A transport failure hides the loading dialog and shows a generic error line.
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        ivErrorinfo.setVisibility(View.VISIBLE);
                        tvSendemailCodeErr.setText("注销账号失败，请重新操作！！");
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            if (response != null) {
                                JSONObject object;
                                try {
                                    object = new JSONObject(response);
                                    // A non-zero status shows the server's message. The countdown
                                    // is reset only if a code was requested earlier on this
                                    // screen; otherwise timer is still null.
                                    if (!((String) object.get("statusCode")).equals("0")) {
                                        String message = (String) object.get("errorMessage");
                                        tvSendemailCodeErr.setText(message);
                                        //重置倒计时
                                        if (timer != null) {
                                            timer.cancel();
                                            btemailSend.setText("重新发送");
                                            btemailSend.setEnabled(true);
                                        }
                                    } else {
                                        // Status "0" shows a success dialog whose click passes
                                        // mContext to reLogin.
                                        showithShutUp(R.layout.dialog_account_sucess, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                reLogin(mContext);
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                });
    }

}
