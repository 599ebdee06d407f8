/*
 * Drives the sign-in screen: two text watchers keep the login button enabled only while both
 * fields hold non-blank text, and a tap on it checks the input, the agreement checkbox and a
 * 32-character stored device token before opening a verification dialog whose returned signature
 * is posted with the credentials. A successful reply stores the user key, token and names in
 * shared preferences. It then either sends the user to phone binding or shows a success dialog and
 * starts a thread that, two seconds later, messages a handler to route by the targetActivity
 * extra. Code 500050, in a reply or an error, opens a dialog to keep or change the password
 * instead.
 */
package zhx.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdato.safekeyboard.NKeyBoardTextField;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.activity.AddressMessageActivity;
import zhx.application.activity.BaseActivity;
import zhx.application.activity.BindingPhoneActivity;
import zhx.application.activity.ContactMessageActivity;
import zhx.application.activity.EditPasswordActivity;
import zhx.application.activity.EditPasswordNewActivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.ForgotPwdActivity;
import zhx.application.activity.IntlFlightRecActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MyEvalueteActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.activity.PassengerMessageActivity;
import zhx.application.activity.RegisterActivity;
import zhx.application.activity.ServiceProviderEvaluateActivity;
import zhx.application.activity.WebViewActivity;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.accesstoken.LoginRequest;
import zhx.application.bean.accesstoken.LoginResponse;
import zhx.application.bean.selectcity.CityRequest;
import zhx.application.db.DBManager;
import zhx.application.fragment.dx.DialogDXFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.manager.UserManager;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.NetworkUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditText;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText mEtUserName;
    private android.widget.Button mBtnLogin;
    private android.widget.Button mBtnRegister;
    private TextView mTvCancel, mTvRetrievePassword;
    private ImageView mIvDelete;
    /**
     * Last login reply, kept so the password-expiry dialog can finish the login with its user key
     * and token after the request callback has already returned.
     */
    private LoginResponse loResponse;
    private String mUserName;
    private String mPassword;
    /**
     * Route code read from the launching intent; -1 when there are no extras, which reaches the
     * handler's default branch and opens MainActivity.
     */
    private int targetActivity;
    private ImageView mIvErrorInfo;
    private TextView mTvErrorInfo, mTvUsername, mTvPassword, mTvVerifyCode;
    /**
     * Login reads this field through getNKeyboardText(), while the text watchers and verify check
     * getText().
     */
    private NKeyBoardTextField mEtPassword;
    private CheckBox mAgreeCheckbox;
    private TextView mPrivacyPolicyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setImmerseLayout(findViewById(R.id.loginmain));
        try {
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        hintKbTwo();
        switch (view.getId()) {
            case R.id.im_title_back:
                onBackPressed();
                break;
            case R.id.tv_find_password://跳到找回密码页面
                startActivity(new Intent(this, ForgotPwdActivity.class));
                break;
            case R.id.iv_delete:
                mEtPassword.setText("");
                mIvDelete.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_login://触发登录事件
                try {
                    // When offline the error row is shown and no request is sent.
                    if (NetworkUtil.isNetworkConnected(this)) {
                        loginHttp();
                    } else {
                        mIvErrorInfo.setVisibility(View.VISIBLE);
                        mTvErrorInfo.setText("网络不可用，请确保链接网络再使用");
                    }
                } catch (IOException e) {
                }
                break;
            case R.id.btn_register://注册页
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.privacy_policy_text://隐私政策
                Intent intent=new Intent(this, WebViewActivity.class);
                intent.putExtra("url", GlobalConstants.ZCXX);
                intent.putExtra("title","隐私政策");
                startActivity(intent);
                break;
        }
    }

    public void initView() {
        mTvCancel = (TextView) findViewById(R.id.im_title_back);
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mTvPassword = (TextView) findViewById(R.id.tv_password1);
        mTvVerifyCode = (TextView) findViewById(R.id.tv_authcode);
        mEtUserName = (ClearEditText) findViewById(R.id.et_email);
        mEtPassword = (NKeyBoardTextField) findViewById(R.id.et_password);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mBtnLogin = (android.widget.Button) findViewById(R.id.btn_login);
        mBtnRegister = (android.widget.Button) findViewById(R.id.btn_register);
        mIvErrorInfo = (ImageView) findViewById(R.id.iv_errorinfo);
        mTvErrorInfo = (TextView) findViewById(R.id.tv_erroy);
        mAgreeCheckbox = (CheckBox) findViewById(R.id.agree_checkbox);
        mPrivacyPolicyText = (TextView) findViewById(R.id.privacy_policy_text);

        // Prefills the user name with the last successful login name, which the login callbacks
        // save under the same key.
        String username = SharedPrefUtils.getString(this, "loginname", null);
        if (username != null) {
            mEtUserName.setText(username);
        }

        // Both fields share one watcher class, which tells them apart by view id.
        mEtUserName.addTextChangedListener(new MyTextWatcher(mEtUserName));
        mEtPassword.addTextChangedListener(new MyTextWatcher(mEtPassword));
        mTvRetrievePassword = (TextView) findViewById(R.id.tv_find_password);

        mTvCancel.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTvRetrievePassword.setOnClickListener(this);
        mPrivacyPolicyText.setOnClickListener(this);
    }

    private void initData() {
        // -1 stays only when the intent has no extras; with extras but no targetActivity key,
        // getInt yields 0, which also routes to MainActivity.
        targetActivity = -1;
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            targetActivity = this.getIntent().getExtras().getInt("targetActivity");
            if (this.getIntent().hasExtra("queryType")) {
                // segType keeps its default "S" unless queryType is supplied; it is forwarded only
                // on route 13.
                segType = this.getIntent().getStringExtra("queryType");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored cities are cleared each time the screen resumes; requestCityData refills them
        // after a successful login.
        DBManager.getInstance().clearAllCityInfo();
    }

    private void loginHttp() throws IOException {
        // The fields are copied here so the async callbacks and the expiry dialog later use the
        // values exactly as submitted.
        mUserName = mEtUserName.getText().toString().trim();
        mPassword = mEtPassword.getNKeyboardText();

        // Checks run in the order user name, password, agreement; the first failure marks its
        // label red or shows a toast, and stops.
        if (TextUtils.isEmpty(mUserName)) {
            mTvUsername.setTextColor(this.getResources().getColorStateList(R.color.colorRed));
            mTvErrorInfo.setText("用户名不能为空。");
            mIvErrorInfo.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            mTvPassword.setTextColor(this.getResources().getColorStateList(R.color.colorRed));
            mTvErrorInfo.setText("密码不能为空。");
            mIvErrorInfo.setVisibility(View.VISIBLE);
            return;
        }
        if (!mAgreeCheckbox.isChecked()){
            ToastUtil.showLong(this,"请阅读并同意隐私政策");
            return;
        }

        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // A stored device token must be exactly 32 characters long; otherwise the app is reported
        // as not initialised and no dialog opens.
        if (deviceToken == null || deviceToken.length() != 32) {
            mTvErrorInfo.setText("应用初始化失败。");
            mIvErrorInfo.setVisibility(View.VISIBLE);
        } else {
            // Login proceeds only from this dialog's onSuccess; the signature it returns is passed
            // as loginRequest's parameter.
            DialogDXFragment.newDialogFragment(this, new DialogDXFragment.DialogDXInterface() {
                @Override
                public void onSuccess(String signature) {
                    loginRequest(signature);
                }

                @Override
                public void onFail() {
                    ToastUtil.showShort(LoginActivity.this,getString(R.string.string_verification_failed));
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private void loginRequest(String deviceToken) {
        String url = GlobalConstants.ACCESSTOKEN;
        // The parameter named deviceToken carries the signature from the verification dialog into
        // the request.
        String bodyContent = JsonUtil.serialize(new LoginRequest(mUserName, mPassword, deviceToken));
        showCancelLoading(url);
        mBtnLogin.setEnabled(false);
        RequestUtils.requestPost(url, bodyContent, new BeanCallBack<LoginResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                mBtnLogin.setEnabled(true);
                try {
                    // The error body is read from the exception message as JSON; its code decides
                    // which labels turn red.
                    String errorStr = e.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage error = gson.fromJson(errorStr, ErrorMessage.class);
                    if (error != null) {
                        // Code 500050 reparses the same text as a LoginResponse so the expiry
                        // dialog has the token and user key, and returns before any error text is
                        // shown.
                        if ("500050".equalsIgnoreCase(error.getCode())) {
                            loResponse = gson.fromJson(errorStr, LoginResponse.class);
                            showStaleDatedDialog();
                            return;
                        } else if ("500010".equalsIgnoreCase(error.getCode())) {
                            // 500010 marks the verification-code label and 500008 both credential
                            // labels; every code other than 500050 then shows the server's
                            // message.
                            mTvVerifyCode.setTextColor(LoginActivity.this.getResources().getColorStateList(R.color.colorRed));
                        } else if ("500008".equalsIgnoreCase(error.getCode())) {
                            mTvUsername.setTextColor(LoginActivity.this.getResources().getColorStateList(R.color.colorRed));
                            mTvPassword.setTextColor(LoginActivity.this.getResources().getColorStateList(R.color.colorRed));
                        }
                        mTvErrorInfo.setText(error.getMessage());
                        mIvErrorInfo.setVisibility(View.VISIBLE);
                    } else {
                        mTvErrorInfo.setText("登录失败，请重新登录。");
                        mIvErrorInfo.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e2) {
                    mTvErrorInfo.setText("登录失败，请连接网络。");
                    mIvErrorInfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(LoginResponse response) {
                //绑定消息推送服务器
                bindingMessageServer();
                // The loading dialog is dismissed and the button re-enabled before the reply is
                // examined.
                dismissLoadingDialog();
                mBtnLogin.setEnabled(true);
                // A null reply leaves the screen as it is.
                if (response != null) {
                    loResponse = response;
                    // A success reply can still carry 500050, handled the same way as on the error
                    // path.
                    if (response.getCode() != null && "500050".equals(response.getCode())) {
                        showStaleDatedDialog();
                    } else {
                        SharedPrefUtils.putString(LoginActivity.this, "user_key", response.getUserKey());
                        // bindMobile "1" stores the email and token under temporary keys and opens
                        // phone binding instead, so the delayed redirect is not started.
                        if (response.getBindMobile() != null && "1".equals(response.getBindMobile())) {
                            SharedPrefUtils.putString(LoginActivity.this, "tempusername", response.getEmail());
                            SharedPrefUtils.putString(LoginActivity.this, "tempaccesstoken", response.getAccessToken());
                            startActivity(new Intent(mContext, BindingPhoneActivity.class));
                        } else {
                            // Accounts with an email are saved by email; otherwise the mobile
                            // number fills both the user name and the login name.
                            if (response.getEmail() != null) {
                                SharedPrefUtils.putString(LoginActivity.this, "username", response.getEmail());
                                SharedPrefUtils.putString(LoginActivity.this, "AccessToken", response.getAccessToken());
                                SharedPrefUtils.putString(LoginActivity.this, "loginname", response.getEmail());
                                show(R.layout.dialog_login_success);
                            } else {
                                SharedPrefUtils.putString(LoginActivity.this, "username", response.getMobile());
                                SharedPrefUtils.putString(LoginActivity.this, "AccessToken", response.getAccessToken());
                                SharedPrefUtils.putString(LoginActivity.this, "loginname", response.getMobile());
                                show(R.layout.dialog_login_success);
                            }
                            // Starts the two-second delay after which mHandler routes away from
                            // this screen.
                            mThread.start();
                        }
                        // Cities are requested on every reply without code 500050, including the
                        // phone-binding branch.
                        requestCityData();
                    }
                }
            }
        });
    }

    /**
     * Builds a dialog from dialog_check_password inside a padded LinearLayout; both buttons rely
     * on loResponse having been set by the caller.
     */
    private void showStaleDatedDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_check_password, null);
        LinearLayout linearLayout = new LinearLayout(LoginActivity.this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Padding is in raw pixels, 30 on each side.
        linearLayout.setPadding(30, 0, 30, 0);
        linearLayout.addView(view);
        dialog.setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(true);

        Button dialogExit = (Button) view.findViewById(R.id.dialog_exit);
        dialogExit.setClickable(true);
        dialogExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeping the current password calls extendPassword, then completes login from
                // loResponse just as onResponse does, except that cities are not requested here.
                dialog.dismiss();
                extendPassword();
                SharedPrefUtils.putString(LoginActivity.this, "user_key", loResponse.getUserKey());
                if (loResponse.getBindMobile() != null && "1".equals(loResponse.getBindMobile())) {
                    SharedPrefUtils.putString(LoginActivity.this, "tempusername", loResponse.getEmail());
                    SharedPrefUtils.putString(LoginActivity.this, "tempaccesstoken", loResponse.getAccessToken());
                    startActivity(new Intent(mContext, BindingPhoneActivity.class));
                } else {
                    if (loResponse.getEmail() != null) {
                        SharedPrefUtils.putString(LoginActivity.this, "username", loResponse.getEmail());
                        SharedPrefUtils.putString(LoginActivity.this, "AccessToken", loResponse.getAccessToken());
                        SharedPrefUtils.putString(LoginActivity.this, "loginname", loResponse.getEmail());
                        show(R.layout.dialog_login_success);
                    } else {
                        SharedPrefUtils.putString(LoginActivity.this, "username", loResponse.getMobile());
                        SharedPrefUtils.putString(LoginActivity.this, "AccessToken", loResponse.getAccessToken());
                        SharedPrefUtils.putString(LoginActivity.this, "loginname", loResponse.getMobile());
                        show(R.layout.dialog_login_success);
                    }
                    mThread.start();
                }
            }
        });

        Button updatePwd = (Button) view.findViewById(R.id.dialog_update_pwd);
        updatePwd.setClickable(true);
        updatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Changing the password forwards the submitted user name; this screen stays open
                // beneath.
                Intent intent = new Intent(LoginActivity.this, EditPasswordNewActivity.class);
                intent.putExtra("userName", mUserName);
                LoginActivity.this.startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Watches one field; each change restores that field's label colour once it is non-blank, then
     * re-runs verify so the button tracks both fields.
     */
    private class MyTextWatcher implements TextWatcher {
        private TextView et;

        public MyTextWatcher(TextView et) {
            this.et = et;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            switch (et.getId()) {
                case R.id.et_email:
                    if (!TextUtils.isEmpty(mEtUserName.getText().toString().trim())) {
                        mTvUsername.setTextColor(LoginActivity.this.getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_password:
                    // The delete icon is visible only while the password holds non-blank text.
                    if (!TextUtils.isEmpty(mEtPassword.getText().toString().trim())) {
                        mIvDelete.setVisibility(View.VISIBLE);
                        mTvPassword.setTextColor(LoginActivity.this.getResources().getColorStateList(R.color.colorWelcome));
                    } else {
                        mIvDelete.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            verify();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Enables login only when both trimmed fields are non-empty, clearing any shown error at the
     * same time; whitespace-only input counts as empty.
     */
    private void verify() {
        if (!"".equals(mEtUserName.getText().toString().trim()) && !"".equals(mEtPassword.getText().toString().trim())) {
            mBtnLogin.setEnabled(true);
            mTvErrorInfo.setText("");
            mIvErrorInfo.setVisibility(View.INVISIBLE);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }

    /**
     * Posts an empty JSON body with the device token and the reply's access token as headers; both
     * callbacks ignore the outcome, so the login flow continues whatever the server answers.
     */
    public void extendPassword() {
        String url = GlobalConstants.EXTENDPASSWORD;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // Same 32-character device-token rule as the login path.
        if (deviceToken != null && deviceToken.length() == 32) {
            String authorization = loResponse.getAccessToken();
            // Without an access token in the stored reply, no request is sent.
            if (authorization == null) {
                ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
                return;
            }
            OkHttpUtils.postString().url(url)
                    .addHeader("DeviceToken", deviceToken)
                    .addHeader("AccessToken", authorization)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content("")
                    .build()
                    .execute(new BeanCallBack<String>() {

                        @Override
                        public void onResponse(String response) {
                            //doNothing
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            //doNothing
                        }
                    });
        } else {
            ToastUtil.showShort(this, "获取设备信息失败，请重新启动应用。");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Logs the current user out before opening login, and finishes the calling activity so Back
     * cannot return to it.
     */
    public static void startLogin(Activity activity) {
        UserManager.loginOut();
        Intent intent = new Intent(activity,LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Query type forwarded to the reservation screen on route 13.
     */
    private String segType = "S";

    // 登录成功后按 targetActivity 跳转到对应页面
    private Handler mHandler = new Handler() {
        // The message content is ignored; only targetActivity picks the route, and every branch
        // finishes this activity.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (targetActivity) {
                case 0:
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    break;
                case 1:
                    startActivity(new Intent(LoginActivity.this, PassengerMessageActivity.class));
                    finish();
                    break;
                // Codes 2, 22, 222 and 2222 all open the order query, differing only in searchType
                // ALL, S, W and R.
                case 2:
                    Intent intent = new Intent(LoginActivity.this, OrderQueryActivity.class);
                    intent.putExtra("searchType", "ALL");
                    startActivity(intent);
                    finish();
                    break;
                case 3:
                    startActivity(new Intent(LoginActivity.this, ContactMessageActivity.class));
                    finish();
                    break;
                case 4:
                    startActivity(new Intent(LoginActivity.this, AddressMessageActivity.class));
                    finish();
                    break;
                case 222:
                    intent = new Intent(LoginActivity.this, OrderQueryActivity.class);
                    intent.putExtra("searchType", "W");
                    startActivity(intent);
                    finish();
                    break;
                case 2222:
                    intent = new Intent(LoginActivity.this, OrderQueryActivity.class);
                    intent.putExtra("searchType", "R");
                    startActivity(intent);
                    finish();
                    break;
                case 22:
                    intent = new Intent(LoginActivity.this, OrderQueryActivity.class);
                    intent.putExtra("searchType", "S");
                    startActivity(intent);
                    finish();
                    break;
                // 99 returns RESULT_OK to a caller that started login for a result; 111 just
                // closes.
                case 99:
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                    break;
                case 111:
                    finish();
                    break;
                case 8:
                    startActivity(new Intent(LoginActivity.this, EditPasswordActivity.class));
                    finish();
                    break;
                case 9:
                    startActivity(new Intent(LoginActivity.this, ServiceProviderEvaluateActivity.class));
                    finish();
                    break;
                case 10:
                    startActivity(new Intent(LoginActivity.this, MyEvalueteActivity.class));
                    finish();
                    break;
                case 13:
                    // Route 13 opens reservation with the segType taken from the launching intent;
                    // route 12 opens the international screen without extras.
                    intent = new Intent(LoginActivity.this.mContext, FlightsTowardReservationAcitivity.class);
                    intent.putExtra("queryType", segType);
                    startActivity(intent);
                    LoginActivity.this.finish();
                    break;
                case 12:
                    intent = new Intent(LoginActivity.this.mContext, IntlFlightRecActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                    break;
                // Any unknown code, including -1, goes to MainActivity.
                default:
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    break;
            }
        }
    };

    /**
     * Set as message.what, though handleMessage never reads it.
     */
    private int FLAG_DISMISS = 0X001;
    /**
     * Sleeps two seconds so the success dialog stays visible, then posts to mHandler, which runs
     * the navigation on the main thread.
     */
    private Thread mThread = new Thread() {

        @Override
        public void run() {
            super.run();
            try {
                sleep(2000);
                Message message = mHandler.obtainMessage();
                message.what = FLAG_DISMISS;
                mHandler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Posts the stored cities version, empty when none is saved, to the cities URL; the reply is
     * saved only while this activity is not finishing, and failures are only logged.
     */
    private void requestCityData() {
        String url = GlobalConstants.CITIES;
        String versionId = SharedPrefUtils.getString("cities_version_userid","");
        Log.i("当前版city版本",versionId);
        CityRequest cityRequest=new CityRequest();
        cityRequest.setVersion(versionId);
        String bodyContent =JsonUtil.serialize(cityRequest);
        RequestUtils.requestPost(url, bodyContent, new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("登录城市列表数据：", "获取成功");
                if (!isFinishing()){
                    DBManager.getInstance().saveCityInfo(response,false);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.i("登录城市列表数据：", "获取失败");
            }
        });
    }
}
