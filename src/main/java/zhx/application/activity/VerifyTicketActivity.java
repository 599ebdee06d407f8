/*
 * Checks an air ticket. verify validates the passenger name, the electronic ticket number and a
 * stored device token, then posts a JSON VerifyTicketRequest with the token in a DeviceToken
 * header. A successful EleDetailInfo response is passed, together with the request, to
 * VerifyTicketDetailActivity. Failures show a toast, which uses the server's message when the
 * exception text parses as an ErrorMessage. The loading dialog opens before the call and is
 * dismissed in both callbacks.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.verifyticket.EleDetailInfo;
import zhx.application.bean.verifyticket.VerifyTicketRequest;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 机票查验：输入乘机人姓名和电子客票号，查到后进入查验单
 */
public class VerifyTicketActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_passenger_name;
    private EditText et_ticket_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_ticket);
        setImmerseLayout(findViewById(R.id.ll_verify_ticket));
        ((TextView) findViewById(R.id.txtv_title)).setText("机票查验");
        et_passenger_name = (EditText) findViewById(R.id.et_passenger_name);
        et_ticket_no = (EditText) findViewById(R.id.et_ticket_no);
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);
        findViewById(R.id.btn_verify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.btn_verify:
                hintKbTwo();
                verify();
                break;
        }
    }

    /**
     * Each failed check shows one toast and returns, so only the first problem is reported and no
     * request is sent.
     */
    private void verify() {
        String name = et_passenger_name.getText().toString().trim();
        // 票号可带连字符，如 999-1234567890
        String ticketNo = et_ticket_no.getText().toString().trim().replace("-", "");
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(this, "请输入乘机人姓名");
            return;
        }
        // After hyphens are removed, the number must be exactly 13 digits; 12 digits, 14 digits or
        // any letter fails.
        if (!ticketNo.matches("\\d{13}")) {
            ToastUtil.showShort(this, "请输入13位电子客票号");
            return;
        }
        // The token is read from shared preferences under "DeviceToken". A missing value, or any
        // length other than 32, stops the request and asks for an app restart.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (deviceToken == null || deviceToken.length() != 32) {
            ToastUtil.showShort(this, "获取设备信息失败，请重新启动应用。");
            return;
        }
        final VerifyTicketRequest request = new VerifyTicketRequest(name, ticketNo);
        String url = GlobalConstants.VERIFY_TICKET;
        // The same URL string is passed to showCancelLoading and set as the OkHttp tag;
        // OkHttpUtils can cancel requests by tag.
        showCancelLoading(url);
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", deviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(request))
                .tag(url)
                .build()
                .execute(new BeanCallBack<EleDetailInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        // The exception text is tried as ErrorMessage JSON. A null text yields a
                        // null object, and a parse exception is swallowed. Either way, or when the
                        // message is empty, the generic failure toast is shown.
                        String message = null;
                        try {
                            ErrorMessage errorMessage = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
                            message = errorMessage == null ? null : errorMessage.getMessage();
                        } catch (Exception ignored) {
                        }
                        ToastUtil.showShort(VerifyTicketActivity.this,
                                TextUtils.isEmpty(message) ? "查验失败，请稍后再试" : message);
                    }

                    @Override
                    public void onResponse(EleDetailInfo response) {
                        dismissLoadingDialog();
                        // A null body only closes the dialog and stays on this screen without any
                        // message.
                        if (response == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("eleDetailInfo", response);
                        // request is final so that the callback passes the exact name and the
                        // hyphen-free ticket number on to the detail screen.
                        bundle.putSerializable("verifyTicketRequest", request);
                        Intent intent = new Intent(VerifyTicketActivity.this, VerifyTicketDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
    }
}
