/*
 * Asks for the user's current password before a sensitive account change and sends it to the
 * server for checking. onCreate reads the token, user id, input type and userType extras and
 * attaches a watcher that toggles the delete icon and the next button as the field changes. The
 * next button chooses a request by userType: "account" goes to checkPassWordHttp2, which leads to
 * account deletion, and any other value goes to checkPassWordHttp, which leads to binding an email
 * or phone. Both requests share the same local checks, headers and error handling, but differ in
 * request body and in how success is read.
 */
package zhx.application.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdato.safekeyboard.NKeyBoardTextField;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.CheckPasswordRequest;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;

public class OldPassWordInputActivity extends BaseActivity {
    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.tv_password_old)
    TextView tvPasswordOld;
    @BindView(R.id.password)
    NKeyBoardTextField password;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.iv_errorinfo)
    ImageView ivErrorinfo;
    @BindView(R.id.tv_editpaw_error)
    TextView tvEditpawError;
    @BindView(R.id.sl_center)
    ScrollView slCenter;
    @BindView(R.id.keyboardview1)
    KeyboardView keyboardview1;
    @BindView(R.id.ll_editpassword)
    LinearLayout llEditpassword;
    /**
     * personalToken and userId come from the launching intent; checkPassWordHttp sends both in its
     * request and forwards them to the binding screen.
     */
    private String personalToken;
    private String userId;
    /**
     * Defaults to 1 when the intent has no inputType extra; it is only forwarded to the next
     * screen.
     */
    private int inputType = 1;
    private String userType;//userType  email  修改邮箱   account  注销账号   其余  修改手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_pass_word_input);
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.ll_editpassword));
        personalToken = getIntent().getStringExtra("personalToken");
        userId = getIntent().getStringExtra("userId");
        inputType = getIntent().getIntExtra("inputType",1);
        userType = getIntent().getStringExtra("userType");
        // The watcher keeps the field it watches so onTextChanged can tell which EditText fired;
        // this is the only field registered.
        password.addTextChangedListener(new MyTextWatcher(password));
    }

    @OnClick({R.id.im_title_back, R.id.im_title_myHome, R.id.iv_delete, R.id.bt_next})
    public void onClick(View view) {
        // ButterKnife routes these four ids here through the binding class.
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this,MainActivity.class));
                // Unlike back, home also closes this screen after starting MainActivity.
                finish();
                break;
            case R.id.iv_delete:
                // Clearing the text also fires the watcher, which hides the icon again and reruns
                // verify.
                password.setText("");
                ivDelete.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_next:
                // userType must equal "account" exactly to reach the deletion check; "email" and
                // every other value go to checkPassWordHttp, which splits between email and phone
                // itself on success.
                if (userType.equals("account")){
                    checkPassWordHttp2();
                }else{
                    checkPassWordHttp();
                }
                break;
        }
    }

    /**
     * 提交密码进行校验(修改手机号或邮箱)
     */
    private void checkPassWordHttp() {
        // Both tokens are read from shared preferences on every submit, so a token stored
        // elsewhere in the meantime is used without reopening the screen.
        String url = GlobalConstants.CHECKPASSWORD;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        // A device token passes only when it is exactly 32 characters long; a missing or
        // 31-character value stops here with a toast and no request is sent.
        if (deviceToken == null || deviceToken.length() != 32) {
            ToastUtil.showShort(this, "获取设备信息失败，请重新启动应用。");
            return;
        }
        if (accessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return;
        }
        // Empty and malformed passwords are rejected locally with a message beside the error icon,
        // so only text that passes CommonUtil.passwordFormat reaches the server.
        if (TextUtils.isEmpty(password.getNKeyboardText())) {
            tvEditpawError.setText("密码不能为空，请确认重输");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        //验证密码格式
        if (!CommonUtil.passwordFormat(password.getNKeyboardText())) {
            tvEditpawError.setText("密码格式不正确");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        // The body is the Gson serialisation of CheckPasswordRequest, carrying the user id,
        // password and personal token; checkPassWordHttp2 sends only the password.
        CheckPasswordRequest checkPasswordRequest = new CheckPasswordRequest();
        checkPasswordRequest.setId(userId);
        checkPasswordRequest.setPassword(password.getNKeyboardText());
        checkPasswordRequest.setPersonalToken(personalToken);
        String json = new Gson().toJson(checkPasswordRequest);
        // The url is both the loading dialog's argument and the request tag; each callback
        // dismisses the dialog first.
        showCancelLoading(url);
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        // The exception message is expected to hold the server's JSON error body.
                        // If Gson cannot parse it, or getCode returns null, the catch shows the
                        // generic wrong-password text. If parsing yields null, only the error icon
                        // is shown.
                        try {
                            ivErrorinfo.setVisibility(View.VISIBLE);
                            String message = e.getMessage();
                            ErrorMessage errorMessage = new Gson().fromJson(message, ErrorMessage.class);
                            if (errorMessage != null){
                                // Code "1" or "2", or the message "非法访问", calls reLogin2 with 5,
                                // and the server message is still shown afterwards. For example,
                                // {"code":"2"} triggers it, while
                                // {"code":"500008","message":"..."} only shows its message.
                                if (errorMessage.getCode().equals("1")||errorMessage.getCode().equals("2")|| (errorMessage.getMessage()!=null&&errorMessage.getMessage().equals("非法访问"))) {
                                    reLogin2(OldPassWordInputActivity.this,5);
                                } else if (errorMessage.getCode().equalsIgnoreCase("500008")) {
                                }
                                if (errorMessage != null){
                                    tvEditpawError.setText(errorMessage.getMessage());
                                }else{
                                    tvEditpawError.setText("密码错误。");
                                }

                            }
                        }catch (Exception ex){
                            tvEditpawError.setText("密码错误。");
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        // Any non-null response counts as a passed check; unlike
                        // checkPassWordHttp2, the body is not inspected.
                        if (response != null) {
                            // Only userType "email" opens the email binding screen; every other
                            // value reaching here opens the phone binding screen with the same
                            // three extras.
                            if (userType.equals("email")) {//修改邮箱
                                Intent intent = new Intent(OldPassWordInputActivity.this, BindingEmailActivity.class);
                                intent.putExtra("personalToken", personalToken);
                                intent.putExtra("userId", userId);
                                intent.putExtra("inputType",inputType);
                                startActivity(intent);
                            } else {//修改手机号
                                Intent intent = new Intent(OldPassWordInputActivity.this, BindingPhoneActivity.class);
                                intent.putExtra("personalToken", personalToken);
                                intent.putExtra("userId", userId);
                                intent.putExtra("inputType",inputType);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Called from the watcher on each change; it enables next and clears the error only while the
     * keyboard field's text is non-empty, and otherwise disables next.
     */
    private void verify() {
        if (!"".equals(password.getNKeyboardText())) {
            tvEditpawError.setText("");
            btNext.setEnabled(true);
            ivErrorinfo.setVisibility(View.INVISIBLE);
            return;
        }
        //空则不可点击
        btNext.setEnabled(false);
    }

    /**
     * Checks the watched field's id, so one class could serve several fields, though only the
     * password field uses it.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText editText;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editText.getId() == R.id.password) {
                // This test trims the visible text, while verify compares getNKeyboardText
                // untrimmed, so the delete icon and the next button are decided from separate
                // values.
                if (!"".equals(password.getText().toString().trim())) {
                    // The label colour switches to colorWelcome once text appears and is not reset
                    // when the field is emptied.
                    tvPasswordOld.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.INVISIBLE);
                }
            }
            // verify runs on every change, after the icon update.
            verify();
        }

        @Override
        public void afterTextChanged(Editable s) {


        }

    }

    /**
     * 提交密码进行校验(注销账号)
     */
    private void checkPassWordHttp2() {
        // Same preconditions and headers as checkPassWordHttp, but posted to CHECKPASSWORD2 for
        // account deletion.
        String url = GlobalConstants.CHECKPASSWORD2;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (deviceToken == null || deviceToken.length() != 32) {
            ToastUtil.showShort(this, "获取设备信息失败，请重新启动应用。");
            return;
        }
        if (accessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return;
        }
        if (TextUtils.isEmpty(password.getNKeyboardText())) {
            tvEditpawError.setText("密码不能为空，请确认重输");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        //验证密码格式
        if (!CommonUtil.passwordFormat(password.getNKeyboardText())) {
            tvEditpawError.setText("密码格式不正确");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        String json = null;
        try {
            // The body is the single-key object {"password": ...}, without user id or personal
            // token.
            json = new JSONObject().put("password",password.getNKeyboardText()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showCancelLoading(url);
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Error handling matches checkPassWordHttp: the same re-login codes, the
                        // same server message display and the same fallback text.
                        dismissLoadingDialog();
                        try {
                            ivErrorinfo.setVisibility(View.VISIBLE);
                            String message = e.getMessage();
                            ErrorMessage errorMessage = new Gson().fromJson(message, ErrorMessage.class);
                            if (errorMessage != null){
                                if (errorMessage.getCode().equals("1")||errorMessage.getCode().equals("2")|| (errorMessage.getMessage()!=null&&errorMessage.getMessage().equals("非法访问"))) {
                                    reLogin2(OldPassWordInputActivity.this,5);
                                } else if (errorMessage.getCode().equalsIgnoreCase("500008")) {
                                }
                                if (errorMessage != null){
                                    tvEditpawError.setText(errorMessage.getMessage());
                                }else{
                                    tvEditpawError.setText("密码错误。");
                                }

                            }
                        }catch (Exception ex){
                            tvEditpawError.setText("密码错误。");
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        if (response != null) {
                                if (response != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Success here requires the body's statusCode to be the
                                        // string "0"; any other value shows the body's
                                        // errorMessage. A body that is not JSON, or lacks either
                                        // key, only logs the JSONException and changes nothing on
                                        // screen.
                                        String statusCode = (String) jsonObject.get("statusCode");
                                        if (statusCode.equals("0")) {
                                            // No extras are passed, so DeleteAccountActivity
                                            // receives nothing from this screen.
                                            Intent intent = new Intent(OldPassWordInputActivity.this, DeleteAccountActivity.class);
                                            startActivity(intent);
                                        } else {
                                            String errorMessge = (String) jsonObject.get("errorMessage");
                                            tvEditpawError.setText(errorMessge);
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
