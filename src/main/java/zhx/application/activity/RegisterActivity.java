/*
 * Runs the real-name verification screen. It collects two name fields, an ID type and number, and
 * an issuing bank, and keeps the submit button enabled only while the text inputs are filled. Bank
 * and ID type come back from separate picker activities through onActivityResult and are stored in
 * fields. A submit click runs checkout(), which validates the inputs and copies them into shared
 * fields, then an optional duplicate-name confirmation, then a click-verification dialog whose
 * token is posted with those fields as JSON. Success opens the e-mail step with the returned
 * token, and server errors are mapped back onto red-highlighted labels.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.identity.IdentityInfoRequest;
import zhx.application.bean.register.identity.IdentityInfoResponse;
import zhx.application.fragment.dx.DialogDXFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.global.MyApplication;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.CommonUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomDialog;

/**
 * 实名认证页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The tv_register_* labels sit beside their inputs and turn red when that input fails;
     * tv_register_error is the single shared message line, usually paired with the iv_errorinfo
     * icon.
     */
    private TextView tv_register_name, tv_register_name2, tv_register_id, tv_register_bank, tv_register_bank_error, tv_register_error,tv_register_select_cert_type,tv_register_cert_type;
    private Button bt_register;
    private EditText et_register_name, et_register_name2, et_register_id;
    private ImageView iv_errorinfo,iv_select_bank,iv_select_cert_type;

    //实名认证的信息
    private String name, name2, bankCode, certNum,certType="";
    /**
     * Must be ticked for checkout() to pass; mPrivacyPolicyText next to it opens the policy page.
     */
    private CheckBox mAgreeCheckbox;
    private TextView mPrivacyPolicyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        setImmerseLayout(findViewById(R.id.ll_register));

        // All views are looked up and wired here, so no click or watcher code can run before
        // onCreate reaches this call.
        inintView();
    }

    private void inintView() {
        ImageView iv_back = (ImageView) findViewById(R.id.im_title_back);
        bt_register = (Button) findViewById(R.id.btn_register);
        et_register_name = (EditText) findViewById(R.id.et_register_name);
        et_register_name2 = (EditText) findViewById(R.id.et_register_name2);
        tv_register_bank = (TextView) findViewById(R.id.tv_register_bank);
        et_register_id = (EditText) findViewById(R.id.et_register_id);
        tv_register_select_cert_type = (TextView) findViewById(R.id.tv_register_select_cert_type);
        iv_select_cert_type = (ImageView) findViewById(R.id.iv_select_cert_type);
        tv_register_cert_type = (TextView) findViewById(R.id.tv_register_cert_type);

        tv_register_error = (TextView) findViewById(R.id.tv_register_error);

        ImageView iv_myhome = (ImageView) findViewById(R.id.im_title_myHome);

        iv_myhome.setOnClickListener(this);
        tv_register_bank.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_register_select_cert_type.setOnClickListener(this);
        iv_select_cert_type.setOnClickListener(this);

        // Each edit of an input clears the red colour on that input's label and re-runs verify().
        et_register_name.addTextChangedListener(new MyTextWatcher(et_register_name));
        et_register_name2.addTextChangedListener(new MyTextWatcher(et_register_name2));
        et_register_id.addTextChangedListener(new MyTextWatcher(et_register_id));
        tv_register_bank.addTextChangedListener(new MyTextWatcher(tv_register_bank));

        iv_select_bank = (ImageView) findViewById(R.id.iv_select_bank);
        iv_select_bank.setOnClickListener(this);
        iv_errorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        tv_register_name = (TextView) findViewById(R.id.tv_register_name);
        tv_register_name2 = (TextView) findViewById(R.id.tv_register_name2);
        tv_register_id = (TextView) findViewById(R.id.tv_register_id);
        tv_register_bank_error = (TextView) findViewById(R.id.tv_register_bank_error);

        // These label views also get watchers, but their ids match no case in MyTextWatcher, so a
        // change to them only re-runs verify().
        tv_register_name.addTextChangedListener(new MyTextWatcher(tv_register_name));
        tv_register_name2.addTextChangedListener(new MyTextWatcher(tv_register_name2));
        tv_register_id.addTextChangedListener(new MyTextWatcher(tv_register_id));
        tv_register_bank_error.addTextChangedListener(new MyTextWatcher(tv_register_bank_error));

        // 隐私政策checkbox
        mAgreeCheckbox = findViewById(R.id.agree_checkbox);
        mPrivacyPolicyText = findViewById(R.id.privacy_policy_text);
        mPrivacyPolicyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;
        // The bank and ID-type pickers can each be opened from the label or from the arrow icon,
        // and both routes call the same launch method.
        switch (v.getId()) {
            case R.id.tv_register_bank:
                getBankInfo();
                break;
            case R.id.iv_select_bank:
                getBankInfo();
                break;
            case R.id.tv_register_select_cert_type:
                getCertTypeInfo();
                break;
            case R.id.iv_select_cert_type:
                getCertTypeInfo();
                break;
            case R.id.btn_register:

                try {
                    // checkout() both validates and writes the trimmed inputs into name, name2 and
                    // certNum, which identityHttp() later sends, so it must run first. A date
                    // parse failure inside it lands in the catch below and the click then does
                    // nothing.
                    if (checkout()) {
                        // An empty result means no repeat and the request goes straight on; any
                        // other text becomes the dialog message, where 确定 submits anyway and 去修改
                        // only closes the dialog so the user can edit.
                        String chineseName = CommonUtil.chineseNameRepeat(name, name2);
                        if (TextUtils.equals(chineseName, "")) {
                            identityHttp();
                        } else {
                            //中文姓名重复
                            final CustomDialog customDialog = new CustomDialog(this);
                            customDialog.setTitle("");
                            customDialog.setMessage(chineseName);
                            customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
                                @Override
                                public void onLeftClick() {
                                    customDialog.dismiss();
                                    identityHttp();
                                }
                            });
                            customDialog.setRightOnclickListener("去修改", new CustomDialog.onRightOnclickListener() {
                                @Override
                                public void onRightClick() {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                // Opens MainActivity and finishes this screen.
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.privacy_policy_text:
                // The web page screen receives the address and the title as extras.
                Intent intentPurpose = new Intent(RegisterActivity.this,WebViewActivity.class);
                intentPurpose.putExtra("url" , GlobalConstants.ZCXX);
                intentPurpose.putExtra("title" , "隐私政策");
                startActivity(intentPurpose);
                break;
            default:

                break;

        }

    }

    /**
     * Uses request code 100; the chosen bank comes back through onActivityResult.
     */
    private void getBankInfo(){
        Intent intent = new Intent();
        intent.setClass(this, SelectBankActivity.class);
        this.startActivityForResult(intent, 100);
    }

    /**
     * Uses request code 101; the chosen type comes back through onActivityResult.
     */
    private void getCertTypeInfo(){
        Intent intent = new Intent();
        intent.setClass(this, SelectCertTypeActivity.class);
        this.startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. A result code of 100 is read as a bank choice:
        // bankName is shown in the label and cardbin is stored as bankCode for the request. A
        // result code of 101 carries certType.
        if (100 == resultCode) {
            tv_register_bank.setText(data.getExtras().getString("bankName"));
            bankCode = data.getExtras().getString("cardbin");
        } else if(101 == resultCode){
            certType = data.getExtras().getString("certType");
            // Only sfz and hz change the label text. Any other value is still stored in certType,
            // and checkout() then applies neither number check to it.
            if(certType.equals("sfz")){
                tv_register_select_cert_type.setText(getResources().getString(R.string.txt_select_identity_card));
            }else if(certType.equals("hz")){
                tv_register_select_cert_type.setText(getResources().getString(R.string.txt_select_passport));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Enables submit only when all four text inputs are non-blank after trimming. certType and the
     * privacy box are not part of this test, so they are checked only in checkout(). Enabling also
     * clears the shared error line and hides its icon, so a stale message disappears once the form
     * is complete again.
     */
    private void verify() {
        if ("".equals(et_register_name.getText().toString().trim())
                || "".equals(et_register_name2.getText().toString().trim())
                || "".equals(tv_register_bank.getText().toString().trim())
                || "".equals(et_register_id.getText().toString().trim())) {
            bt_register.setEnabled(false);
        } else {
            bt_register.setEnabled(true);
            tv_register_error.setText("");
            iv_errorinfo.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * The checks run in a fixed order: first name, second name, ID type, ID number, bank, then
     * privacy box. The first failure writes its message and returns false, so only one error shows
     * at a time. The trimmed inputs are stored in the fields before any check, even when a later
     * check fails.
     */
    public Boolean checkout() throws IOException, ParseException {
        name = et_register_name.getText().toString().trim();
        name2 = et_register_name2.getText().toString().trim();
        String bankName = tv_register_bank.getText().toString().trim();
        certNum = et_register_id.getText().toString().trim();

        if (!CommonUtil.chineseRegistNameFormat(name)) {
            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_error.setText("请输入2-18位中文姓名");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        }

        if (!CommonUtil.chineseRegistNameFormat(name2)) {
            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_error.setText("请输入2-18位中文姓名");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        }

        // certType stays the empty string set at its declaration until the type picker returns, so
        // this catches a missing choice.
        if (TextUtils.isEmpty(certType)){
            tv_register_cert_type.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_error.setText("请先选择证件类型");
            return false;
        }

        if(certType.equals("sfz")){ //身份证
            // For an ID card the number must be non-empty, pass CommonUtil.IdFormat and be at most
            // 31 characters. The age checks below run only for lengths of exactly 18 or 15, so
            // other accepted lengths skip them.
            if (TextUtils.isEmpty(certNum) || !CommonUtil.IdFormat(certNum) || certNum.length() > 31) {
                tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorRed));
                tv_register_error.setText("身份证输入错误，请重新输入");
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }else{
                if (certNum.length() == 18) {
                    // Characters 6 to 13 of an 18-character number are joined into an eight-digit
                    // yyyyMMdd string.
                    String strYear = certNum.substring(6, 10); // 年份
                    String strMonth = certNum.substring(10, 12); // 月份
                    String strDay = certNum.substring(12, 14); // 日
                    String birthday = strYear + strMonth + strDay;

                    // SimpleDateFormat is lenient by default, so an out-of-range month or day
                    // rolls over into a later date instead of throwing.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date date1 = new Date();
                    Date date2 = sdf.parse(birthday);
                    long num = date1.getTime() - date2.getTime();  //两个日期相差的毫秒数
                    // The check passes from the calendar date of the 18th birthday onwards.
                    Calendar adult = Calendar.getInstance();
                    adult.setTime(date2);
                    // Calendar.add moves by whole calendar years, so month lengths and leap days
                    // are handled by the calendar rather than by dividing milliseconds.
                    adult.add(Calendar.YEAR, 18);
                    if (adult.getTime().after(date1)) {
                        tv_register_error.setText("用户未满18岁，请重新输入");
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
                if (certNum.length() == 15) {
                    // A 15-character number holds a two-digit year at characters 6 and 7, with
                    // month and day after it. The prefix "19" is added, so these birthdays are
                    // always read as years in the 1900s.
                    String strYear = certNum.substring(6, 8); // 年份
                    String strMonth = certNum.substring(8, 10); // 月份
                    String strDay = certNum.substring(10, 12); // 日
                    String birthday = "19" + strYear + strMonth + strDay;

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date date1 = new Date();
                    Date date2 = sdf.parse(birthday);

                    long  num = date1.getTime() - date2.getTime();  //两个日期相差的毫秒数
                    // Age is the whole-day difference plus one, divided by 365 and rounded to two
                    // decimals. For example, when days is 6568 the quotient is 17.9945, which
                    // formats to 17.99 and fails. When days is 6569 the quotient is 17.9973, which
                    // formats to 18.00 and passes.
                    int days = (int) (num / (1000 * 60 * 60 * 24))+1;

                    DecimalFormat df = new DecimalFormat("#.00");
                    double age = Double.parseDouble(df.format(days / 365f));
                    if (age < 18.0) {
                        tv_register_error.setText("用户未满18岁，请重新输入");
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
            }

        }else if(certType.equals("hz")){  //护照
            // Passport numbers are checked only for presence and a maximum of 9 characters, with
            // no format check.
            if (TextUtils.isEmpty(certNum) || certNum.length() > 9 ) {
                tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorRed));
                tv_register_error.setText("护照输入错误，请重新输入");
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }
        }

        // bankName is only the picker's display text, while the request sends bankCode; verify()
        // already keeps the button disabled while this label is blank.
        if (TextUtils.isEmpty(bankName)) {
            tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_error.setText("发卡行不能为空");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        }

        // 未同意隐私政策
        if (!mAgreeCheckbox.isChecked()) {
            ToastUtil.showLong(this,"请阅读并同意隐私政策");
            return false;
        }

        return true;
    }


    public void identityHttp() {
        // 弹出点选验证框
        DialogDXFragment.newDialogFragment(this, new DialogDXFragment.DialogDXInterface() {
            @Override
            public void onSuccess(String token) {
                // Reads the fields filled by the last checkout() plus bankCode from the bank
                // picker; the sixth constructor argument is passed as null.
                IdentityInfoRequest request = new IdentityInfoRequest(name, name2,certNum,certType,bankCode,null,token);
                Gson gson = new Gson();
                String json = gson.toJson(request);
                requestRegister(json);
            }

            @Override
            public void onFail() {
                // 校验失败
                ToastUtil.showShort(MyApplication.getInstance(),getString(R.string.string_verification_failed));
            }
        });


    }

    //实名认证
    private void requestRegister(String json) {
        final String url = GlobalConstants.REGISTER_IDENTITY;
        // The loading dialog opens with the url passed in and is dismissed first in both
        // callbacks, so it closes whatever the outcome.
        showCancelLoading(url);
        // 验证通过
        RequestUtils.requestPost(url, json, new BeanCallBack<IdentityInfoResponse>() {
            @Override
            public void onResponse(IdentityInfoResponse response) {
                dismissLoadingDialog();
                // A null response leaves the user on this screen with no message. A non-null one
                // passes its identity token to RegisterEmailAuthActivity without finishing this
                // screen, so back returns here.
                if (response != null) {
                    Intent intent = new Intent();
                    intent.setClass(RegisterActivity.this, RegisterEmailAuthActivity.class);
                    intent.putExtra("IdentityToken", response.getIdentityToken());
                    RegisterActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    // The exception message is parsed as the server's JSON error body. A Gson
                    // parse failure and a null result both fall back to the same generic text.
                    String error_result = e.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage error = gson.fromJson(error_result, ErrorMessage.class);
                    if (error != null) {
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_register_error.setText(error.getMessage());
                        // Each listed code turns specific labels red: 400008 and 400009 both
                        // names, 400010 the ID number, 400011 and 400012 the bank, 400133 the
                        // first name and 400134 the second. Any other code only shows the message.
                        if ("400008".equalsIgnoreCase(error.getCode())) {
                            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400009".equalsIgnoreCase(error.getCode())) {
                            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400010".equalsIgnoreCase(error.getCode())) {
                            tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400011".equalsIgnoreCase(error.getCode())) {
                            tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400012".equalsIgnoreCase(error.getCode())) {
                            tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400133".equalsIgnoreCase(error.getCode())) {
                            tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        } else if ("400134".equalsIgnoreCase(error.getCode())) {
                            tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        }
                    } else {
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_register_error.setText("确认并验证，请重新操作！");
                    }
                } catch (Exception e1) {
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    tv_register_error.setText("确认并验证，请重新操作！");
                }
            }
        });


    }


    /**
     * Watches one view. On every change it restores the normal colour of that field's label once
     * the field is non-blank, then re-runs verify() so the submit button follows the form.
     */
    private class MyTextWatcher implements TextWatcher {
        private TextView et;

        public MyTextWatcher(TextView et) {
            this.et = et;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cases compare the watched view's id; the four label views fall to default and only
            // trigger verify() below.
            switch (et.getId()) {
                case R.id.et_register_name:
                    if (!"".equals(et_register_name.getText().toString().trim())) {
                        tv_register_name.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_register_name2:
                    if (!"".equals(et_register_name2.getText().toString().trim())) {
                        tv_register_name2.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_register_id:
                    if (!"".equals(et_register_id.getText().toString().trim())) {
                        tv_register_id.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.tv_register_bank:
                    if (!"".equals(tv_register_bank.getText().toString().trim())) {
                        tv_register_bank_error.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                default:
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
}
