/*
 * Lets the user email a verification sheet. A TextWatcher enables the share button only while the
 * field holds a valid address. The button opens a confirmation dialog, and its confirm button
 * calls sendMail. sendMail checks the address again and builds a ShareMailRequest from the
 * passenger name and ticket number in the intent's "verifyTicketRequest" extra plus the address.
 * It then POSTs this as JSON with the stored DeviceToken header. A result of "1" hides the input
 * and shows the result panel.
 */
package zhx.application.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.bean.sharemail.ShareMailRequest;
import zhx.application.bean.sharemail.ShareMailResponse;
import zhx.application.bean.verifyticket.VerifyTicketRequest;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

//通过邮箱分享查验单
public class ShareTicketActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_input_email)
    EditText etInputEmail;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.tv_share_explain)
    TextView tvShareExplain;
    @BindView(R.id.ll_et_email)
    LinearLayout llEtEmail;
    @BindView(R.id.ll_show_result)
    LinearLayout llShowResult;
    @BindView(R.id.tv_share_result)
    TextView tvShareResult;
    /**
     * Holds the most recently created confirmation dialog so that onClick can tell whether one is
     * already showing.
     */
    private Dialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_ticket);
        // Fills the @BindView fields. The listener setup below depends on them and would hit null
        // fields if this call came later.
        ButterKnife.bind(this);
        //沉浸状态栏
        setImmerseLayout(findViewById(R.id.rl_share_tickets));
        imTitleBack.setOnClickListener(this);//返回
        txtvTitle.setText("查验单下载");
        imTitleMyHome.setOnClickListener(this);//跳转到首页
        btnShare.setOnClickListener(this);
        // The share button's enabled state follows each edit of the address field.
        etInputEmail.addTextChangedListener(new VerifyTextWatcher(etInputEmail));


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
            case R.id.btn_share:
                // Stops repeated taps from stacking a second dialog over one that is still open.
                if (null == mDialog || !mDialog.isShowing()) {
                    showConfirmDialog(etInputEmail.getText().toString().trim());
                }
                break;

        }
    }


    //发送邮件
    private void sendMail() {
        // Reads the field again rather than using the address shown in the dialog, and checks it
        // against the same rules the watcher applies.
        if (TextUtils.isEmpty(etInputEmail.getText().toString().trim())) {
            ToastUtil.showShort(this, "邮箱不能为空");
            return;
        }
        if (!CommonUtil.emailFormat(etInputEmail.getText().toString().trim())) {
            ToastUtil.showShort(this, "邮箱地址不合法");
            return;
        }
        showNewLoading();
        // The activity must be started with a "verifyTicketRequest" extra; without it the getter
        // calls below would throw.
        VerifyTicketRequest verifyTicketRequest = (VerifyTicketRequest) getIntent().getSerializableExtra("verifyTicketRequest");
        ShareMailRequest shareMailRequest = new ShareMailRequest(verifyTicketRequest.getPassengerName(), verifyTicketRequest.getEleTktNo(), etInputEmail.getText().toString().trim());
        String json = new Gson().toJson(shareMailRequest);
        String url = GlobalConstants.GP_SHARE_TICKET;
        String deviceToken =SharedPrefUtils.getString(ShareTicketActivity.this,"DeviceToken",
                null);
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", deviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new BeanCallBack<ShareMailResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The loading dialog is dismissed on both the error and the response path,
                        // so it never stays on screen after the request ends.
                        dismissLoadingDialog();
                        e.getMessage();
                        ToastUtil.showShort(ShareTicketActivity.this, "发送失败！请稍后再试！");
                    }

                    @Override
                    public void onResponse(ShareMailResponse response) {
                        dismissLoadingDialog();
                        // Only result "1" switches to the result view. Any other result leaves the
                        // form as it is and shows no message.
                        if (response != null && response.getResult().equals("1")) {
                            llEtEmail.setVisibility(View.GONE);
                            tvShareResult.setVisibility(View.VISIBLE);
                            llShowResult.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    //确定分享对话框
    private void showConfirmDialog(String email) {
        // A new dialog is built on every call, and this field then points to it.
        mDialog = new Dialog(this, R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View square1 = inflater.inflate(R.layout.dialog_confirm, null);
        LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);
        // Padding values are in pixels, not dp.
        ll.setPadding(30, 0, 30, 0);
        ll.addView(square1);
        mDialog.setContentView(ll);
        mDialog.setCanceledOnTouchOutside(true);
        TextView dialogMsgtv = (TextView) square1.findViewById(R.id.dialog_msg);
        // The dialog message is the sure_send string followed by the trimmed address.
        dialogMsgtv.setText(getString(R.string.sure_send) + email);

        Button dialogConfirminBtn = (Button) square1.findViewById(R.id.btn_dialog_confirm);
        dialogConfirminBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before sending so that only the loading indicator is visible
                // during the request.
                mDialog.dismiss();
                sendMail();

            }
        });

        Button dialogCancleBtn = (Button) square1.findViewById(R.id.btn_dialog_cancel);
        dialogCancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /**
     * 文本框内容监听
     */
    private class VerifyTextWatcher implements TextWatcher {

        private EditText et;

        public VerifyTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field or an invalid format disables sharing; any valid address enables it
            // again.
            if (TextUtils.isEmpty(s.toString()) || !CommonUtil.emailFormat(s.toString())) {
                btnShare.setEnabled(false);
            } else {
                btnShare.setEnabled(true);
            }
        }

    }
}
