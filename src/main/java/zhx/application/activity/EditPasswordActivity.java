/*
 * Changes the account password. onCreate resolves the user name and wires one TextWatcher to the
 * three secure-keyboard fields, and verify() keeps the submit button enabled only while all three
 * hold text. Submitting runs editPasswordHttp(), which checks the input locally and stops at the
 * first problem. It then posts userName, oldPassword and newPassword to
 * GlobalConstants.EDIT_PASSWORD. Errors from either stage are shown inline by showError(String);
 * success shows a toast and then either restarts login or finishes.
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
import zhx.application.manager.UserManager;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;

/**
 * 修改密码：原密码、新密码、确认新密码。账号取 extra userName（密码过期时从登录页、首页进入），没有时取当前登录的用户名。
 * 改好后所有登录失效：已登录时重新登录，否则回到登录页
 */
public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {
    private NKeyBoardTextField etOldPassword, etNewPassword, etNewPassword2;
    private Button btnSubmit;
    private ImageView ivErrorinfo;
    private TextView tvError;
    /**
     * Account whose password is changed; fixed in onCreate and sent as "userName".
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        setImmerseLayout(findViewById(R.id.ll_editpassword));
        userName = getIntent().getStringExtra("userName");
        // The extra wins, and the stored "username" is the fallback. Its empty default is rejected
        // later by editPasswordHttp().
        if (TextUtils.isEmpty(userName)) {
            userName = SharedPrefUtils.getString(this, "username", "");
        }
        ((TextView) findViewById(R.id.tv_user_name)).setText(userName);
        etOldPassword = (NKeyBoardTextField) findViewById(R.id.et_old_password);
        etNewPassword = (NKeyBoardTextField) findViewById(R.id.et_new_password);
        etNewPassword2 = (NKeyBoardTextField) findViewById(R.id.et_new_password2);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        ivErrorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        tvError = (TextView) findViewById(R.id.tv_error);

        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // One watcher serves all three fields, so an edit in any of them re-runs verify().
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
        etOldPassword.addTextChangedListener(watcher);
        etNewPassword.addTextChangedListener(watcher);
        etNewPassword2.addTextChangedListener(watcher);
        // Runs once before any typing so the button state matches the fields from the start.
        verify();
    }

    @Override
    public void onClick(View view) {
        hintKbTwo();
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                // Home opens MainActivity and closes this screen.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.btn_submit:
                editPasswordHttp();
                break;
        }
    }

    private void verify() {
        // Only emptiness is checked here; format, matching and difference are left to
        // editPasswordHttp(). A previous error is cleared only once all three fields are filled
        // again.
        if (!TextUtils.isEmpty(etOldPassword.getNKeyboardText())
                && !TextUtils.isEmpty(etNewPassword.getNKeyboardText())
                && !TextUtils.isEmpty(etNewPassword2.getNKeyboardText())) {
            btnSubmit.setEnabled(true);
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
     * Checks run in a fixed order and the first failure is shown: user name, new-password format,
     * confirmation match, difference from the old password, then the device token. For example, a
     * new password "abc12345" with confirmation "abc12346" stops at the mismatch message.
     */
    private void editPasswordHttp() {
        String oldPassword = etOldPassword.getNKeyboardText();
        String newPassword = etNewPassword.getNKeyboardText();
        if (TextUtils.isEmpty(userName)) {
            showError("获取登录信息失败，请重新登录。");
            return;
        }
        if (!CommonUtil.passwordFormat(newPassword)) {
            showError("新密码须为8-20位，同时包含字母和数字");
            return;
        }
        if (!newPassword.equals(etNewPassword2.getNKeyboardText())) {
            showError("两次输入的新密码不一致");
            return;
        }
        if (newPassword.equals(oldPassword)) {
            showError("新密码不能与原密码相同");
            return;
        }
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // The stored DeviceToken must be exactly 32 characters; a missing token or any other
        // length blocks the request.
        if (deviceToken == null || deviceToken.length() != 32) {
            showError("应用初始化失败。");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("userName", userName);
            body.put("oldPassword", oldPassword);
            body.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = GlobalConstants.EDIT_PASSWORD;
        showCancelLoading(url);
        RequestUtils.requestPost(url, body.toString(), new BeanCallBack<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                ToastUtil.showShort(EditPasswordActivity.this, "密码修改成功，请重新登录");
                // A logged-in user is sent through LoginActivity.startLogin; otherwise the screen
                // simply finishes.
                if (UserManager.isLogin()) {
                    LoginActivity.startLogin(EditPasswordActivity.this);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                ErrorMessage error = null;
                try {
                    // Parse failures are ignored so the fallback text is used. A server message is
                    // shown only when the error parses and carries one.
                    error = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
                } catch (Exception ignored) {
                }
                showError(error != null && error.getMessage() != null ? error.getMessage() : "修改密码失败，请重新操作！！");
            }
        });
    }
}
