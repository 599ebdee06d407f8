/*
 * Collects a new passenger's names, certificate, phone, bank and optional passport and
 * frequent-flyer entries, checks them, and posts them as JSON to the passengers endpoint. onCreate
 * starts an asynchronous country download and then initView wires the views. Text watchers and
 * onActivityResult call verify, which enables the submit button only while the fields that the
 * chosen certificate type needs are filled. On submit, onClick copies the fields into the request
 * strings and runs checkout. It may ask for confirmation in a CustomDialog, and then initViewHttp
 * sends the request; on success the server's Passenger goes back to the caller with result code 3.
 * Nationality and issuing country come from two lazily built popups that share one country list.
 * Bank, certificate type and frequent-flyer entries come from child activities under request codes
 * 100, 101 and SUBACTIVITY1.
 */
package zhx.application.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.TravelerFfpsAdapter;
import zhx.application.adapter.selectcity.CountryListAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.country.CountryInfo;
import zhx.application.bean.country.CountryVo;
import zhx.application.bean.country.SortCountry;
import zhx.application.bean.passenger.AddPassengerRequest;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.RequestTravelerFfp;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.bean.passenger.TravelerIdCard;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.DateUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.PinyinUtils;
import zhx.application.util.ScreenUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomDialog;
import zhx.application.view.mydate.ChangeBirthDialog;
import zhx.application.view.selectcity.CountrySlideBar;

/**
 * Every registered view routes its clicks through the single onClick switch below, keyed on the
 * view id; the activity itself is passed as the listener in initView and again when the "hz" type
 * is chosen.
 */
public class AddPassengerActivity extends BaseActivity implements View.OnClickListener{
    //reqest
    private static final int SUBACTIVITY1 = 1;
    private EditText cet_givennameEn;
    private EditText cet_surnameEn;
    private EditText cet_givennameZh;
    private EditText cet_surnameZh;
    private EditText cet_idNumber;
    private EditText cet_contact;
    private EditText cet_passPortNo;
    private TextView cet_birthday;
    private TextView issuing_country;
    private TextView cet_expiryDate;
    private TextView cet_cert_type;
    private TextView tv_register_bank;
    private LinearLayout ll_message;
    private TextView country;
    private Button bt_add;
    private ListView lvtravelerFfp;
    private LinearLayout name_linelay;
    private LinearLayout password_linlay;
    private TextView star_birthday;
    private TextView star_country;
    private TextView star_expiryDate;
    private TextView star_issuing_country;
    private TextView star_passPortNo;
    private TextView star_surnameEn;
    private TextView star_givennameEn;
    private TextView iv_more_one;
    private TextView tv_fewer_one;
    private TextView iv_more_two;
    private TextView tv_fewer_two;
    private TextView star_sex;
    private LinearLayout ll_travelerFfps;
    private TravelerFfpsAdapter travelerFfpsAdapter;
    /**
     * Request-side copies of the frequent-flyer entries, rebuilt from requestTravelerFfps on each
     * submission; nothing else reads this list.
     */
    private ArrayList<RequestTravelerFfp> travelerFfps = new ArrayList<>();
    /**
     * Backing list of travelerFfpsAdapter; child screens receive it by serialization, so changes
     * they make come back only through onActivityResult.
     */
    private ArrayList<TravelerFfp> requestTravelerFfps = new ArrayList<>();//常旅客
    /**
     * Entry taken out of the list while the edit screen is open, kept so that a cancelled edit can
     * put it back; onActivityResult sets it to null after any SUBACTIVITY1 result.
     */
    private TravelerFfp mEditingFfp;
    private AddPassengerRequest addRequest;
    private ImageView iv_sex_woman;
    private ImageView iv_sex_man;
    /**
     * 0 while ll_women is the shown layout and 1 while ll_men is; starts at 0 and is sent
     * unchanged in the request.
     */
    private int gender = 0;
    private LinearLayout ll_women;
    private LinearLayout ll_men;
    private TextView tv_givennameEn;
    private TextView tv_surnameEn;
    private TextView tv_givennameZh;
    private TextView tv_surnameZh;
    private TextView tv_idNumber;
    private TextView tv_contact;
    private TextView tv_cet_PassPortNo;
    private TextView tv_cet_expiryDate;
    private TextView tv_erroy;
    private ImageView iv_errorinfo;
    private ImageView iv_delete_text;
    /**
     * Set false by the ID watcher when an 18-character "sfz" number gives a birth date less than
     * 18 years before now; checkout refuses to submit while it is false.
     */
    private boolean idLog = true;
    private TextView tv_cet_cert_type;
    /**
     * Stays null until the issuing-country popup is first opened; showPopUpIssue builds the popup
     * only while it is null.
     */
    private View showIssueView = null;
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWinIssue;
    private View showView;
    private ListView mListView;
    private ListView mIssueListView;
    private CountrySlideBar mLetterBar;
    private CountrySlideBar mLetterIssueBar;
    private CountryListAdapter mCountryAdapter;
    private CountryListAdapter mIssueCountryAdapter;
    /**
     * Single list object shared by both popup adapters; getCountryInfo clears and refills it in
     * place, so both adapters see new data after a notify.
     */
    private List<CountryVo> mCountryList = new ArrayList<CountryVo>();
    /**
     * Index letter of the last chosen nationality, used to scroll the popup back to it; null until
     * the user picks a country.
     */
    private String mLetter;
    private String mIssueLetter;
    /**
     * Nationality code sent in the request; keeps this default unless a country is chosen in the
     * nationality popup.
     */
    private String mCountry = "CN";
    /**
     * Issuing-country code placed in the "hz" TravelerIdCard; keeps this default unless chosen in
     * the issuing popup.
     */
    private String mIssue = "CN";
    private TextView tv_tv_register_bank;
    private ImageView iv_select_cert_type;
  /**
   * Intent extra "mForm"; when it equals "PassengerMessage", choosing "sfz" hides the
   * required-field stars instead of showing them.
   */
  private String mForm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //点击编辑栏不顶着界面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_passenger);
        //设置沉浸式
        setImmerseLayout(findViewById(R.id.add_passenger));
        // Read here because onActivityResult compares it when a certificate type comes back.
        mForm = getIntent().getStringExtra("mForm");
        // Only starts an asynchronous request; its callback notifies the popup adapters only if
        // they exist, so calling it before initView is harmless.
        try {
            getCountryInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the frequent-flyer list each time the screen returns to the foreground; onCreate
        // has already created travelerFfpsAdapter in initView.
        travelerFfpsAdapter.notifyDataSetChanged();
    }

    //初始化布局
    private void initView() {
        //姓
        cet_givennameZh = (EditText) findViewById(R.id.cet_givennameZh);
        //名
        cet_surnameZh = (EditText) findViewById(R.id.cet_surnameZh);
        //证件号码
        cet_idNumber = (EditText) findViewById(R.id.cet_idNumber);
        //手机号码
        cet_contact = (EditText) findViewById(R.id.cet_contact);
        //英文姓
        cet_givennameEn = (EditText) findViewById(R.id.cet_givennameEn);
        //英文名
        cet_surnameEn = (EditText) findViewById(R.id.cet_surnameEn);
        //出生年月
        cet_birthday = (TextView) findViewById(R.id.cet_birthday);
        //护照号
        cet_passPortNo = (EditText) findViewById(R.id.cet_passPortNo);
        tv_cet_PassPortNo = (TextView) findViewById(R.id.tv_cet_PassPortNo);
        //有效期
        cet_expiryDate = (TextView) findViewById(R.id.cet_expiryDate);
        tv_cet_expiryDate = (TextView) findViewById(R.id.tv_cet_expiryDate);
        //发卡行
        tv_register_bank = (TextView) findViewById(R.id.tv_register_bank);
        ll_message  = (LinearLayout) findViewById(R.id.ll_message);
        //签发国
        issuing_country  = (TextView) findViewById(R.id.issuing_country);
        country = (TextView) findViewById(R.id.country);
       //名字的四个框
        name_linelay = (LinearLayout) findViewById(R.id.name_linelay);
        //证件类型的三个框
        password_linlay = (LinearLayout) findViewById(R.id.password_linlay);
        //英文姓星号
        star_surnameEn = (TextView) findViewById(R.id.star_surnameEn);
        //英文名星号
        star_givennameEn = (TextView) findViewById(R.id.star_givennameEn);
        //出生日期星号
        star_birthday = (TextView) findViewById(R.id.star_birthday);
        //性别星号
        star_sex = (TextView) findViewById(R.id.star_sex);
        //国籍星号
        star_country = (TextView) findViewById(R.id.star_country);
        //签发国星号
        star_issuing_country = (TextView) findViewById(R.id.star_issuing_country);
        //有效期星号
        star_expiryDate = (TextView) findViewById(R.id.star_expiryDate);
        //护照星号
        star_passPortNo = (TextView) findViewById(R.id.star_passPortNo);
        tv_cet_cert_type = (TextView) findViewById(R.id.tv_cet_cert_type);
        //证件类型
        cet_cert_type = (TextView) findViewById(R.id.cet_cert_type);
        // Defaults the certificate type to "sfz", so verify and the ID watcher have a type before
        // the user opens the type picker.
        idCardType = "sfz";
        cet_cert_type.setText(getResources().getString(R.string.txt_select_identity_card));
        iv_select_cert_type = (ImageView) findViewById(R.id.iv_select_cert_type);

        cet_cert_type.setOnClickListener(this);
        iv_select_cert_type.setOnClickListener(this);
        cet_cert_type.setOnClickListener(this);
        //带错误信息的提示信息
        tv_erroy = (TextView) findViewById(R.id.tv_erroy);
        iv_errorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        iv_delete_text = (ImageView) findViewById(R.id.iv_delete_text);
        lvtravelerFfp = (ListView) findViewById(R.id.lv_travelerFfps);
        ImageView iv_select_bank = (ImageView)this.findViewById(R.id.iv_select_bank);

        //性别选择
        iv_sex_woman = (ImageView)this.findViewById(R.id.iv_sex_woman);
        iv_sex_man = (ImageView)this.findViewById(R.id.iv_sex_man);
        iv_sex_woman.setOnClickListener(this);
        iv_sex_man.setOnClickListener(this);
        ll_women = (LinearLayout)findViewById(R.id.ll_women);
        ll_men = (LinearLayout)findViewById(R.id.ll_men);
        //验证提示语
        tv_givennameEn = (TextView) findViewById(R.id.tv_cet_givennameEn);
        tv_surnameEn = (TextView) findViewById(R.id.tv_cet_surnameEn);
        tv_givennameZh = (TextView) findViewById(R.id.tv_cet_givennameZh);
        tv_surnameZh = (TextView) findViewById(R.id.tv_cet_surnameZh);
        tv_idNumber = (TextView) findViewById(R.id.tv_cet_idNumber);
        tv_contact = (TextView) findViewById(R.id.tv_cet_contact);
        tv_tv_register_bank = (TextView) findViewById(R.id.tv_tv_register_bank);
        iv_delete_text.setOnClickListener(this);
        cet_expiryDate.setOnClickListener(this);
        cet_birthday.setOnClickListener(this);
        tv_register_bank.setOnClickListener(this);
        //常旅客列表
        travelerFfpsAdapter = new TravelerFfpsAdapter(this, requestTravelerFfps);
        lvtravelerFfp.setAdapter(travelerFfpsAdapter);
        // Takes the tapped entry out of the list before opening the editor, which receives the
        // entry and the remaining list. A saved edit (result 2) or a cancel re-appends the entry
        // at the end, so order changes: tapping B in [A, B, C] and cancelling leaves [A, C, B].
        lvtravelerFfp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(AddPassengerActivity.this,EditTravelerFfpsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("travelerFfp",requestTravelerFfps.get(i));
                mEditingFfp = requestTravelerFfps.get(i);
                requestTravelerFfps.remove(i);
                bundle.putSerializable("travelerFfps",requestTravelerFfps);
                intent.putExtras(bundle);
                startActivityForResult(intent,SUBACTIVITY1);
            }
        });
        //转换
        PinyinUtils.setTransformationMethod(cet_idNumber);
        PinyinUtils.setTransformationMethod(cet_givennameEn);
        PinyinUtils.setTransformationMethod(cet_surnameEn);
        PinyinUtils.setTransformationMethod(cet_passPortNo);
        cet_idNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
       //添加常旅客信息
       TextView tv_add_travelerFfps = (TextView) findViewById(R.id.tv_add_travelerFfps);
       LinearLayout ll_add_travelerFfps = (LinearLayout) findViewById(R.id.ll_add_travelerFfps);

        ImageView im_title_back = (ImageView) findViewById(R.id.im_title_back);
            im_title_back.setOnClickListener(this);
        ImageView im_title_myHome = (ImageView) findViewById(R.id.im_title_myHome);
        iv_more_one = (TextView) findViewById(R.id.iv_more_one);
        tv_fewer_one = (TextView) findViewById(R.id.tv_fewer_one);
        iv_more_two = (TextView) findViewById(R.id.iv_more_two);
        tv_fewer_two = (TextView) findViewById(R.id.tv_fewer_two);
        ll_travelerFfps = (LinearLayout) findViewById(R.id.ll_travelerFfps);

        im_title_myHome.setOnClickListener(this);
        iv_select_bank.setOnClickListener(this);

       tv_add_travelerFfps.setOnClickListener(this);
      ll_add_travelerFfps.setOnClickListener(this);

        bt_add = (Button)findViewById(R.id.bt_add_passenger);
        bt_add.setOnClickListener(this);
        //展开或者缩小个人信息或者证件信息
        iv_more_one.setOnClickListener(this);
        tv_fewer_one.setOnClickListener(this);
        iv_more_two.setOnClickListener(this);
        tv_fewer_two.setOnClickListener(this);
        //国籍和签发国
        country.setOnClickListener(this);
        issuing_country.setOnClickListener(this);
        //验证
        cet_surnameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameZh.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_surnameZh.addTextChangedListener(new MyTextWatcher(cet_surnameZh));
        cet_idNumber.addTextChangedListener(new MyTextWatcher(cet_idNumber));
        cet_contact.addTextChangedListener(new MyTextWatcher(cet_contact));
        // These TextViews are filled by pickers through setText, which also fires the watchers, so
        // picking a bank, date or country re-runs verify.
        tv_register_bank.addTextChangedListener(new MyTextWatcher(tv_register_bank));
        cet_birthday.addTextChangedListener(new MyTextWatcher( cet_birthday));
        country.addTextChangedListener(new MyTextWatcher( country));
        issuing_country.addTextChangedListener(new MyTextWatcher( issuing_country));
        cet_expiryDate.addTextChangedListener(new MyTextWatcher( cet_expiryDate));
    }
    //请求的数据
    private TravelerIdCard travelerIdCard;
    private String surnameZh;
    private String givennameZh;
    private String idCardType;
    private String idNumber;
    private String bankCode;
    private String contact;
    private String givennameEn;
    private String surnameEn;
    private String birthday;
    private String passPortNo;
    private String expiryDate;
    /**
     * Builds and posts the add-passenger request from the strings that onClick copied and checkout
     * accepted; call it only after both.
     */
    private void initViewHttp() {
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        String userName = SharedPrefUtils.getString(this, "username", null);
        String url = GlobalConstants.PASSENGERS;
        ArrayList<TravelerIdCard> travelerIdCards = new ArrayList<>();
        // && binds tighter than ||, so a passport card is added when passPortNo is non-empty, or
        // when the type is "hz" and idNumber is non-empty. Example: "sfz" with passPortNo
        // "E12345678" uses that number; "hz" uses idNumber instead and uppercases the name fields,
        // which then hold Latin letters.
        if(!passPortNo.equals("")|| idCardType.equals("hz")&&!idNumber.equals("")){
            String Pno = passPortNo;
            if(idCardType.equals("hz")){
                Pno = idNumber;
                surnameZh = surnameZh.toUpperCase();
                givennameZh = givennameZh.toUpperCase();
            }
            // A single card record of type "hz" with the chosen number, mIssue and the entered
            // expiry date; no other card type is built here.
            travelerIdCard = new TravelerIdCard(0,"hz",Pno,mIssue,expiryDate,null);
            travelerIdCards.add(travelerIdCard);
        }
        // Cleared first so that a second submission after a failed post does not send the entries
        // twice.
        travelerFfps.clear();
        if (requestTravelerFfps.size() != 0) {//添加常旅客
            for (TravelerFfp ffp : requestTravelerFfps) {
                RequestTravelerFfp travelerFfp = new RequestTravelerFfp(0, ffp.getFfpCode(), ffp.getFfpNumber(), null);
                travelerFfps.add(travelerFfp);
            }
        }
        // The request takes idNumber, the certificate type and bankCode as entered, the
        // nationality code from mCountry, the gender flag, and the two lists built above.
        addRequest = new AddPassengerRequest(0, userName, surnameZh, givennameZh, surnameEn, givennameEn,
                idCardType, idNumber, bankCode, mCountry, gender, birthday, contact, travelerIdCards, travelerFfps);
        Gson gson = new Gson();
        String paramWay = gson.toJson(addRequest);
        // The loading dialog shown here is dismissed in both callbacks below.
        showNewLoading();
        // Posts the JSON body with the stored DeviceToken and AccessToken headers; the callback's
        // type parameter names Passenger as the success result.
        OkHttpUtils.postString().url(url).addHeader("DeviceToken", deviceToken).addHeader("AccessToken", accessToken).mediaType(MediaType.parse("application/json; charset=utf-8")).content(paramWay).build().execute(new BeanCallBack<Passenger>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    // The exception message is parsed as an ErrorMessage JSON. Codes "1" or "2",
                    // or the message "非法访问", trigger reLogin, and the server message is still
                    // toasted afterwards. A message that is not JSON or lacks a code lands in the
                    // catch and shows the generic network toast.
                    String a = e.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage vo = gson.fromJson(a, ErrorMessage.class);
                    //token失效
                    if (vo != null) {
                        if (vo.getCode().equals("1") || vo.getCode().equals("2") || (vo.getMessage() != null && vo.getMessage().equals("非法访问"))) {
                           reLogin(AddPassengerActivity.this);
                        } else if (vo.getCode().equals("400033") || vo.getCode().equals("400028")) {

                        } else if (vo.getMessage().equals("请输入中文姓名或者英文姓名")) {

                        }
                        ToastUtil.showShort(AddPassengerActivity.this,vo.getMessage());
                    } else {
                        ToastUtil.showShort(AddPassengerActivity.this,"网络连接失败");
                    }
                } catch (Exception e1) {
                    ToastUtil.showShort(AddPassengerActivity.this,"网络连接失败");
                }

            }

            @Override
            public void onResponse(Passenger passenger) {
                dismissLoadingDialog();
                // The class set on this intent is never started; the intent only carries
                // "passenger" back to the caller under result code 3 before this screen closes.
                Intent intent = new Intent();
                intent.setClass(AddPassengerActivity.this, PassengerMessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("passenger",passenger);
                intent.putExtras(bundle);
                setResult(3, intent);
                finish();
            }

        });
    }

    /**
     * Opens the bank picker under request code 100; onActivityResult accepts its answer only when
     * the result code is also 100.
     */
    private void getBankInfo() {
        Intent intent = new Intent();
        intent.setClass(this, SelectBankActivity.class);
        startActivityForResult(intent, 100);
    }


    /**
     * Checks the copied fields in a fixed order and stops at the first failure: name, bank, phone,
     * English names, certificate, passport, expiry. A failure colours the matching label red,
     * shows iv_errorinfo and writes a message to tv_erroy. It reads the strings that onClick
     * copied just before, so it must not run before them.
     */
    public Boolean checkout() {
        if (idCardType.equals("sfz")) {
            // For "sfz" the given and surnames joined together must pass chineseNameFormat2; any
            // other type needs them to pass isEnglish.
            if (!CommonUtil.chineseNameFormat2(givennameZh+surnameZh)) {
                tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("用户名为2到18位中文姓名");
                return false;
            }
        } else {
            if (!CommonUtil.isEnglish(givennameZh+surnameZh)) {
                tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.colorRed));
                tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.colorRed));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("用户名为英文");
                return false;
            }
        }
        // bankCode is set only by a bank picker result, so it stays null until a bank is chosen.
        if (bankCode == null) {
            tv_tv_register_bank.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("请输入发卡行！");

            return false;
        }
        // The phone number must pass phoneNumberFormat.
        if (!CommonUtil.phoneNumberFormat(contact)) {
            tv_contact.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("请输入正确的手机号码");

            return false;
        }
        // English names are optional but must come in pairs: one without the other is rejected.
        // When both are present, getHaveLVResult is tried on the surnames first and then on the
        // given names; a true result from either pair rejects the form.
        if (!surnameEn.equals("")||!givennameEn.equals("")) {
            if(givennameEn.equals("")||surnameEn.equals("")){
                tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.colorRed));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("请输入姓名拼音");
                return false;
            }
            Boolean result = PinyinUtils.getHaveLVResult(surnameZh, surnameEn);
            if (!result) {
                result = PinyinUtils.getHaveLVResult(givennameZh, givennameEn);
            }
            if (result) {
                tv_surnameEn.setTextColor(getResources().getColorStateList(R.color.colorRed));
                tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.colorRed));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("姓名的拼音与汉字不匹配！");
                return false;
            }
        }

        if (idCardType.equals("") || idCardType == null) {
            tv_erroy.setText("请选择证件类型");
            tv_cet_cert_type.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        } else {
            if (idCardType.equals("sfz")) {
                // Under "sfz", a passport number without an expiry date fails first; otherwise the
                // ID must pass IdFormat, and idLog must still be true from the watcher's 18-year
                // check.
                if (!passPortNo.equals("")&&expiryDate.equals("")) {
                    tv_erroy.setText("请输入有效期");
                    iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    return false;
                }else{
                    if (!CommonUtil.IdFormat(idNumber)) {
                        tv_erroy.setText("身份证格式错误,请确认重输");
                        tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        return false;
                    }
                    if(!idLog){
                        tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_erroy.setText("用户未满18岁，请重新输入");
                        return false;
                    }
                }
            }
            else if (idCardType.equals("hz")) {

                // Under "hz" the ID field holds the passport number: it must pass passportFormat
                // and be at most 9 characters, so "G12345678" passes the length test and
                // "G123456789" fails it.
                if (!CommonUtil.passportFormat(idNumber)) {
                    tv_erroy.setText("护照信息有误");
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    return false;
                }

                if(!TextUtils.isEmpty(idNumber) && idNumber.length() > 9){
                    tv_erroy.setText("护照格式错误,请确认重输");
                    tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    return false;
                }
            }
            // The separate passport field is checked for any type, with the same 9-character limit
            // and passportFormat rule, but only when it is filled.
            if(!TextUtils.isEmpty(passPortNo)&&passPortNo.length()>9){
                tv_erroy.setText("护照格式错误,请确认重输");
                tv_cet_PassPortNo.setTextColor(getResources().getColorStateList(R.color.colorRed));
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }
            if(!TextUtils.isEmpty(passPortNo)&&!CommonUtil.passportFormat(passPortNo)){
                tv_erroy.setText("护照信息有误");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_PassPortNo.setTextColor(getResources().getColorStateList(R.color.colorRed));

                return false;
            }
            // The expiry date parses to midnight at the start of that day, so once the current
            // time is past that midnight the difference is positive. An expiry equal to today's
            // date therefore already counts as expired. This branch returns directly, and only
            // when the expiry and a passport number (passPortNo, or the ID number under "hz") are
            // filled.
            if(!expiryDate.equals("")&&(!passPortNo.equals("")||idCardType.equals("hz"))){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date();
                Date date = null;
                try {
                    date = simpleDateFormat.parse(expiryDate);

                } catch (ParseException e) {
                        e.printStackTrace();
                    }
                // Example: an expiry one year ahead gives a negative difference, so the method
                // returns true without reaching the final return.
                long l = curDate.getTime()- date.getTime();
                if(l>0){
                    tv_erroy.setText("护照已过期");
                    iv_errorinfo.setVisibility(View.VISIBLE);
                    tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    return false;
                }
                return true;
            }
        }
        // Reached when there is no expiry date, or when the type is not "hz" and no passport
        // number was entered.
        return true;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.im_title_back:
                //返回
                finish();
                break;
            case R.id.im_title_myHome:
                // Goes to MainActivity and closes this screen, discarding anything typed.
                intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
             // Opens the add screen with the current entries; its result code 1 is checked for a
             // duplicate ffp code before anything is added.
             case R.id.tv_add_travelerFfps:
                 intent = new Intent(this,AddTravelerFfpsActivity.class);
                 bundle = new Bundle();
                 bundle.putSerializable("travelerFfps",requestTravelerFfps);
                 intent.putExtras(bundle);
                 startActivityForResult(intent,SUBACTIVITY1);

                break;
                // Same action as the text link above, for taps on the surrounding layout.
                case R.id.ll_add_travelerFfps:
                    intent = new Intent(this,AddTravelerFfpsActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("travelerFfps",requestTravelerFfps);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,SUBACTIVITY1);
                break;
            case R.id.iv_select_bank:
                //选择发卡行
                getBankInfo();
                break;
             case R.id.tv_register_bank: //上面的获取发行行
               getBankInfo();
                break;
            case R.id.iv_select_cert_type:
                getCertTypeInfo();
                break;
            // Tapping the shown icon switches to the other one: the woman icon hides, the man icon
            // and ll_men show, and gender becomes 1. The ID watcher overwrites this choice for an
            // 18-character "sfz" number.
            case R.id.iv_sex_woman:
                iv_sex_woman.setVisibility(View.INVISIBLE);
                iv_sex_man.setVisibility(View.VISIBLE);
                ll_men.setVisibility(View.VISIBLE);
                ll_women.setVisibility(View.GONE);
                gender = 1;
                break;
            // Reverse of the case above: shows ll_women and sets gender back to 0.
            case R.id.iv_sex_man:
                iv_sex_woman.setVisibility(View.VISIBLE);
                iv_sex_man.setVisibility(View.INVISIBLE);
                ll_men.setVisibility(View.GONE);
                ll_women.setVisibility(View.VISIBLE);
                gender = 0;
                break;
            case R.id.bt_add_passenger:
                // Fields are copied and trimmed here, immediately before checkout. The ID, English
                // names and passport number are uppercased so the checks and the request see
                // capitals. The dates are the strings that the pickers or the ID watcher wrote.
                givennameZh = cet_givennameZh.getText().toString().trim();
                surnameZh = cet_surnameZh.getText().toString().trim();
                idNumber = cet_idNumber.getText().toString().trim().toUpperCase();
                contact = cet_contact.getText().toString().trim();
                givennameEn = cet_givennameEn.getText().toString().trim().toUpperCase();
                surnameEn = cet_surnameEn.getText().toString().trim().toUpperCase();
                birthday = cet_birthday.getText().toString().trim();
                passPortNo = cet_passPortNo.getText().toString().trim().toUpperCase();
                expiryDate = cet_expiryDate.getText().toString().trim();
                if (checkout()) {
                    // A non-empty message from chineseNameRepeat under "sfz" opens a dialog. Its
                    // left button closes the dialog and submits; its right button only closes it,
                    // leaving the form for editing. An empty message submits at once.
                    String nameMessage = CommonUtil.chineseNameRepeat(givennameZh,surnameZh);

                    if(idCardType.equals("sfz") && !TextUtils.equals(nameMessage,"") ){
                        final CustomDialog customDialog = new CustomDialog(this);
                        customDialog.setTitle("");
                        customDialog.setMessage(nameMessage);
                        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
                            @Override
                            public void onLeftClick() {
                                customDialog.dismiss();
                                initViewHttp();
                            }
                        });
                        customDialog.setRightOnclickListener("去修改", new CustomDialog.onRightOnclickListener() {
                            @Override
                            public void onRightClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }else{
                        initViewHttp();
                    }
                }
                break;
            // Collapses the personal-details section and swaps the collapse control for the expand
            // one; the expand case below undoes this.
            case R.id.tv_fewer_one:
                ll_message.setVisibility(View.GONE);
                iv_more_one.setVisibility(View.VISIBLE);
                tv_fewer_one.setVisibility(View.GONE);
                break;
            // Same collapse for the frequent-flyer section.
            case R.id.tv_fewer_two:
                ll_travelerFfps.setVisibility(View.GONE);
                iv_more_two.setVisibility(View.VISIBLE);
                tv_fewer_two.setVisibility(View.GONE);
                break;
            case R.id.iv_more_one:
                ll_message.setVisibility(View.VISIBLE);
                iv_more_one.setVisibility(View.GONE);
                tv_fewer_one.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_more_two:
                ll_travelerFfps.setVisibility(View.VISIBLE);
                iv_more_two.setVisibility(View.GONE);
                tv_fewer_two.setVisibility(View.VISIBLE);
                break;
            // Opens the nationality popup; the issuing-country popup below is a separate window
            // over the same country list.
            case R.id.country://国籍
                showPopUp(country);
                break;
                case R.id.issuing_country://签发国
                showPopUpIssue(issuing_country);
                break;
             // Clearing the text also fires the ID watcher, which hides the icon again and re-runs
             // verify.
             case R.id.iv_delete_text:
                 cet_idNumber.setText("");
                 iv_delete_text.setVisibility(View.INVISIBLE);
                break;
             // The birthday picker opens at 1980-1-1 and is limited to the range from 1900-01-01
             // to today; the chosen parts are joined with hyphens.
             case R.id.cet_birthday:
                 ChangeBirthDialog dialog ;
                 dialog = new ChangeBirthDialog(this);
                 dialog.setDate(1980, 1, 1);
                 dialog.setStartDate("1900-01-01");
                 dialog.setEndDate(DateUtil.getToday());
                 dialog.show();
                 dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                     @Override
                     public void onClick(String year, String month, String day) {
                         cet_birthday.setText(year + "-" + month + "-" + day);
                     }
                 });
                 break;
            case R.id.cet_cert_type:
                getCertTypeInfo();
                break;
            // The expiry picker opens at today and allows dates from today to 2099-12-30, so
            // checkout's expiry test catches only a date typed by other means or a picker left
            // open past midnight.
            case R.id.cet_expiryDate:
                //有效期
               dialog = new ChangeBirthDialog(this);
                dialog.setDate(DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), DateUtil.getCurrentDay());
                dialog.setStartDate(DateUtil.getToday());
                dialog.setEndDate("2099-12-30");
                dialog.show();
                dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        cet_expiryDate.setText(year + "-" + month + "-" + day);
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Reacts to each text change of one form field: it resets that field's label colour, handles
     * ID parsing for the ID field, then calls verify.
     */
    private class MyTextWatcher implements TextWatcher {
        private TextView et;

        public MyTextWatcher(TextView et) {
            super();
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (et.getId()) {


                // A non-empty value turns the label back from the red that checkout may have set.
                case R.id.cet_givennameZh:
                    if (!"".equals(cet_givennameZh.getText().toString().trim())) {
                        tv_givennameZh.setTextColor((getResources().getColorStateList(R.color.colorWelcome)));
                    }
                    break;
                case R.id.cet_surnameZh:
                    if (!"".equals(cet_surnameZh.getText().toString().trim())) {
                        tv_surnameZh.setTextColor((getResources().getColorStateList(R.color.colorWelcome)));
                    }
                    break;
                case R.id.tv_register_bank:
                    if (!"".equals(tv_register_bank.getText().toString().trim())) {
                        tv_tv_register_bank.setTextColor((getResources().getColorStateList(R.color.colorWelcome)));
                    }
                    break;
                case R.id.cet_idNumber:
                    // No type means no ID handling and no verify call for this change.
                    if(idCardType ==null){
                        return;
                    }
                    if (idCardType.equals("sfz")) {
                        // Each change to a non-empty "sfz" number resets gender to 1, clears the
                        // birthday and clears the error. Only a full 18-character number that
                        // passes IdFormat fills the birthday back in, so a partial number leaves
                        // the birthday empty.
                        if (!"".equals(cet_idNumber.getText().toString().trim())) {
                            tv_idNumber.setTextColor((getResources().getColorStateList(R.color.colorWelcome)));
                            iv_delete_text.setVisibility(View.VISIBLE);
                            iv_sex_woman.setVisibility(View.INVISIBLE);
                            iv_sex_man.setVisibility(View.VISIBLE);
                            ll_men.setVisibility(View.VISIBLE);
                            ll_women.setVisibility(View.GONE);
                            tv_erroy.setText("");
                            iv_errorinfo.setVisibility(View.INVISIBLE);
                            gender = 1;
                            cet_birthday.setText("");
                            // Example: "110101199001011234" gives year 1990, month 01 and day 01
                            // from positions 6–13, and sex digit "3" from position 16; the date
                            // becomes "1990-01-01".
                            if (cet_idNumber.getText().toString().trim().length() == 18) {
                                if (!CommonUtil.IdFormat(cet_idNumber.getText().toString().trim())) {
                                    tv_erroy.setText("身份证格式错误,请确认重输");
                                    tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                                    iv_errorinfo.setVisibility(View.VISIBLE);
                                    // This break leaves the switch, so verify still runs after a
                                    // format error.
                                    break;
                                }  else {
                                    String year = cet_idNumber.getText().toString().trim().substring(6, 10);
                                    String month = cet_idNumber.getText().toString().trim().substring(10, 12);
                                    String day = cet_idNumber.getText().toString().trim().substring(12, 14);
                                    String sex = cet_idNumber.getText().toString().trim().substring(16, 17);
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                                    Date curDate = new Date();
                                    Date date = null;
                                    try {
                                        date = simpleDateFormat.parse(year+month+day);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // The check passes from the calendar date of the 18th birthday onwards.
                                    Calendar adult = Calendar.getInstance();
                                    adult.setTime(date);
                                    adult.add(Calendar.YEAR, 18);
                                    if(adult.getTime().after(curDate)){
                                        tv_erroy.setText("用户未满18岁，请重新输入");
                                        iv_errorinfo.setVisibility(View.VISIBLE);
                                        tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                                        idLog = false;
                                    }else{
                                        idLog = true;
                                    }
                                    // An even sex digit selects ll_women and gender 0; an odd one
                                    // selects ll_men and gender 1.
                                    int sexGender = Integer.parseInt(sex);
                                    if(sexGender % 2==0){
                                        iv_sex_woman.setVisibility(View.VISIBLE);
                                        iv_sex_man.setVisibility(View.INVISIBLE);
                                        ll_men.setVisibility(View.GONE);
                                        ll_women.setVisibility(View.VISIBLE);
                                        gender = 0;
                                    }else{
                                        iv_sex_woman.setVisibility(View.INVISIBLE);
                                        iv_sex_man.setVisibility(View.VISIBLE);
                                        ll_men.setVisibility(View.VISIBLE);
                                        ll_women.setVisibility(View.GONE);
                                        gender = 1;
                                    }
                                    cet_birthday.setText(year + "-" + month + "-" + day);
                                }
                            }

                        } else {
                            iv_delete_text.setVisibility(View.INVISIBLE);
                        }
                    } else if (idCardType.equals("hz")) {
                        // Under "hz" the error state is reset on each change, and the number is
                        // written straight into idNumber before it is checked against
                        // passportFormat; the delete icon stays hidden either way.
                        tv_idNumber.setTextColor((getResources().getColorStateList(R.color.colorWelcome)));
                        tv_erroy.setText("");
                        iv_errorinfo.setVisibility(View.INVISIBLE);
                        if (!"".equals(cet_idNumber.getText().toString().trim())) {
                            idNumber = cet_idNumber.getText().toString().trim();

                                    if (!CommonUtil.passportFormat(idNumber)) {
                                        tv_erroy.setText("护照格式错误,请确认重输");
                                        iv_errorinfo.setVisibility(View.VISIBLE);
                                        tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorRed));
                                        break;
                                    }
                            iv_delete_text.setVisibility(View.INVISIBLE);
                        } else {
                            iv_delete_text.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case R.id.cet_contact:
                    if (!"".equals(cet_contact.getText().toString().trim())) {
                        tv_contact.setTextColor((getResources().getColorStateList(R.color.colorWelcome)));
                    }
                    break;

                default:
                    break;

            }
            verify();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Builds the nationality popup on first use (while showView is null) and reuses it afterwards.
     * It scrolls the list to the last chosen letter and shows the popup at the bottom of the
     * screen, with a height taken from ScreenUtil.getPopupHeight.
     */
    private void showPopUp(final View v) {
        if (showView == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showView = layoutInflater.inflate(R.layout.dialog_country, null);
            //设置窗口显示的View，指定宽高
            mPopupWindow = new PopupWindow(showView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置点击窗口外边窗口消失
            mPopupWindow.setFocusable(true);

            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置弹出窗体高度
            mPopupWindow.setHeight(ScreenUtil.getPopupHeight(mContext));
            try {
                initPopView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // listView定位到指定位置
        int position = mCountryAdapter.getLetterPosition(mLetter);
        mListView.setSelection(position);
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Twin of showPopUp for the issuing country, with its own view, window, list, adapter and
     * letter, all over the same mCountryList.
     */
    private void showPopUpIssue(final View v) {
        if (showIssueView == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showIssueView = layoutInflater.inflate(R.layout.dialog_country, null);
            //设置窗口显示的View，指定宽高
            mPopupWinIssue = new PopupWindow(showIssueView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置点击窗口外边窗口消失
            mPopupWinIssue.setFocusable(true);
            mPopupWinIssue.setOutsideTouchable(true);
            mPopupWinIssue.setBackgroundDrawable(new BitmapDrawable());
            // 设置弹出窗体高度
            mPopupWinIssue.setHeight(ScreenUtil.getPopupHeight(mContext));
            try {
                initPopIssueView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // listView定位到指定位置
        int position = mIssueCountryAdapter.getLetterPosition(mIssueLetter);
        mIssueListView.setSelection(position);
        mPopupWinIssue.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Wires the nationality popup. The adapter gets the shared list and the current mCountry. A
     * pick writes the name into the country field, stores the code in mCountry and the letter in
     * mLetter, then closes the popup. The slide bar scrolls the list to the first entry of a
     * letter.
     */
    private void initPopView() {
        ImageView cancelIv = (ImageView) showView.findViewById(R.id.cancel_iv);
        TextView overlay = (TextView) showView.findViewById(R.id.tv_letter_overlay);
        mListView = (ListView) showView.findViewById(R.id.listview_all_country);
        mLetterBar = (CountrySlideBar) showView.findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mCountryAdapter = new CountryListAdapter(this, mCountryList, mCountry);
        mListView.setAdapter(mCountryAdapter);
        // 设置关闭事件
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mCountryAdapter.setOnCountryClickListener(new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onCountryClick(String name, String code, String codeEn, String letter) {
                //选择的国家
                country.setText(name);
                mCountry = code;
                mLetter = letter;
                mPopupWindow.dismiss();
            }
        });
        mLetterBar.setOnLetterChangedListener(new CountrySlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCountryAdapter != null) {
                    int position = mCountryAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });
        // Fetches the countries again now that the adapter exists, so the response can notify it.
        try {
            getCountryInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same wiring for the issuing country; a pick writes issuing_country, mIssue and mIssueLetter,
     * and mIssue then goes into the "hz" card.
     */
    private void initPopIssueView() {
        ImageView cancelIv = (ImageView) showIssueView.findViewById(R.id.cancel_iv);
        TextView overlay = (TextView) showIssueView.findViewById(R.id.tv_letter_overlay);
        mIssueListView = (ListView) showIssueView.findViewById(R.id.listview_all_country);
        mLetterIssueBar = (CountrySlideBar) showIssueView.findViewById(R.id.side_letter_bar);
        mLetterIssueBar.setOverlay(overlay);
        mIssueCountryAdapter = new CountryListAdapter(this, mCountryList, mIssue);
        mIssueListView.setAdapter(mIssueCountryAdapter);
        // 设置关闭事件
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWinIssue.dismiss();
            }
        });
        mIssueCountryAdapter.setOnCountryClickListener(new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onCountryClick(String name, String code, String codeEn, String letter) {
                //选择的国家
                issuing_country.setText(name);
                mIssue = code;
                mIssueLetter = letter;
                mPopupWinIssue.dismiss();
            }
        });
        mLetterIssueBar.setOnLetterChangedListener(new CountrySlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mIssueCountryAdapter != null) {
                    int position = mIssueCountryAdapter.getLetterPosition(letter);
                    mIssueListView.setSelection(position);
                }
            }
        });
        try {
            getCountryInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the country list with the stored tokens. It returns without a request unless
     * DeviceToken is exactly 32 characters, in which case the shared list keeps its previous
     * contents, empty on first load. Results arrive asynchronously.
     */
    private void getCountryInfo() throws IOException {

        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (deviceToken == null || !(deviceToken.length() == 32)) {
            return;
        }
        String url = GlobalConstants.COUNTRY_URL;
        // A failure only shows a toast with the exception message followed by a fixed text; the
        // list is left as it was.
        OkHttpUtils.get().url(url).addHeader("DeviceToken", deviceToken).addHeader("AccessToken", accessToken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showShort(AddPassengerActivity.this,e.getMessage()+"未获取到国家信息");

            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // The list is cleared before parsing, so a parse failure leaves a
                        // partial list in place. Hot countries come first, followed by each letter
                        // group in the server's order. The popups' adapters share this list
                        // object and are notified once it has been filled.
                        mCountryList.clear();
                        CountryInfo  infoList  = JsonUtil.deserialize(response, CountryInfo.class);
                        ArrayList<SortCountry> sortCountries = infoList.getSortNationality();
                        ArrayList<CountryVo> hotCountryList = infoList.getHotNationality();
                        for (int i = 0; i < hotCountryList.size(); i++) {//热门国家
                            mCountryList.add(hotCountryList.get(i));
                        }
                        for (int j=0;j < sortCountries.size();j++){//普通国家
                            ArrayList<CountryVo> normalCountries = sortCountries.get(j).getCountry();
                            for (int k = 0; k < normalCountries.size(); k++) {
                                mCountryList.add(normalCountries.get(k));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both adapters are notified even after a parse error, so they show whatever
                    // was added before the failure.
                    if (mCountryAdapter != null) {
                        mCountryAdapter.notifyDataSetChanged();
                    }
                    if (mIssueCountryAdapter != null) {
                        mIssueCountryAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * Opens the certificate-type picker under request code 101; only result code 101 is accepted
     * back.
     */
    private void getCertTypeInfo(){
        Intent intent = new Intent();
        intent.setClass(this,SelectCertTypeActivity.class);
        startActivityForResult(intent,101);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // isAddfp becomes true when a returned entry's ffp code matches an existing one, which
        // blocks the add.
        TravelerFfp travelerFfp;
        boolean isAddfp =false;
        String text = "";
      switch(requestCode){
          case SUBACTIVITY1:
              // Result 1 adds the returned entry only if no listed entry has the same ffp code; a
              // match calls showTravelerFfpsDialog and adds nothing.
              if(resultCode == 1){
                  travelerFfp = (TravelerFfp) data.getSerializableExtra("travelerFfp");
                  for (TravelerFfp ffp : requestTravelerFfps ) {
                      if(ffp.getFfpCode().equals(travelerFfp.getFfpCode())){
                          showTravelerFfpsDialog();
                          isAddfp = true;
                          break;
                      }
                  }
                  if(isAddfp == false){
                      requestTravelerFfps.add(travelerFfp);
                      travelerFfpsAdapter.notifyDataSetChanged();
                  }

              }else if(resultCode ==2){
                  travelerFfp = (TravelerFfp) data.getSerializableExtra("travelerFfp");
                  requestTravelerFfps.add(requestTravelerFfps.size(),travelerFfp);
                  travelerFfpsAdapter.notifyDataSetChanged();
              }else if(resultCode == RESULT_CANCELED && mEditingFfp != null){
                  requestTravelerFfps.add(mEditingFfp);
                  travelerFfpsAdapter.notifyDataSetChanged();
              }
              mEditingFfp = null;
              break;

          case 100://获取银行
              // Both the shown bank name and bankCode come from the picker's extras; bankCode
              // ("cardbin") is what checkout requires.
              if (100 == resultCode) {
                  text = data.getExtras().getString("bankName"); //选择的银行
                  tv_register_bank.setText(text);
                  bankCode = data.getExtras().getString("cardbin"); //银行代号
              }
              break;
          case 101://选择证件类型
              // The picker's "certType" replaces idCardType. Only the "sfz" and "hz" values change
              // the layout below, but verify runs for any value and disables submit for others.
              if (101 == resultCode) {
                  text = data.getExtras().getString("certType");
                  idCardType = text;
                  if (idCardType.equals("sfz")) {
                      cet_cert_type.setText(getResources().getString(R.string.txt_select_identity_card));

                      // Outside the "PassengerMessage" flow, "sfz" marks the English names,
                      // birthday, sex, country, issuing country, expiry and passport as required
                      // with stars; inside it the stars are hidden and the English-name and
                      // passport stars are left as they were.
                      if(!TextUtils.equals("PassengerMessage",mForm)){
                          cet_givennameZh.setHint("中文");
                          cet_surnameZh.setHint("中文");
                          name_linelay.setVisibility(View.VISIBLE);
                          password_linlay.setVisibility(View.VISIBLE);
                          star_surnameEn.setVisibility(View.VISIBLE);
                          star_givennameEn.setVisibility(View.VISIBLE);
                          star_birthday.setVisibility(View.VISIBLE);
                          //性别星号
                          star_sex.setVisibility(View.VISIBLE);
                          //国籍星号
                          star_country.setVisibility(View.VISIBLE);
                          //签发国星号
                          star_issuing_country.setVisibility(View.VISIBLE);
                          //有效期星号
                          star_expiryDate.setVisibility(View.VISIBLE);
                          //护照星号
                          star_passPortNo.setVisibility(View.VISIBLE);
                      }else{
                          cet_givennameZh.setHint("中文");
                          cet_surnameZh.setHint("中文");
                          name_linelay.setVisibility(View.VISIBLE);
                          password_linlay.setVisibility(View.VISIBLE);
                          star_birthday.setVisibility(View.GONE);
                          //性别星号
                          star_sex.setVisibility(View.GONE);
                          //国籍星号
                          star_country.setVisibility(View.GONE);
                          //签发国星号
                          star_issuing_country.setVisibility(View.GONE);
                          //有效期星号
                          star_expiryDate.setVisibility(View.GONE);
                      }

                  } else if (idCardType.equals("hz")) {
                      // For "hz" the name fields take Latin letters only, through a key listener
                      // limited to a–z and A–Z, and the two grouped layouts are hidden; birthday,
                      // sex, country, issuing country and expiry get stars.
                      cet_idNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                      country.setOnClickListener(this);
                      issuing_country.setOnClickListener(this);
                      cet_cert_type.setText(getResources().getString(R.string.txt_select_passport));
                      cet_givennameZh.setHint("英文/拼音");
                      cet_surnameZh.setHint("英文/拼音");
                      PinyinUtils.setTransformationMethod(cet_givennameZh);
                      PinyinUtils.setTransformationMethod(cet_surnameZh);
                      cet_givennameZh.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                      cet_surnameZh.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                      cet_givennameZh.setInputType(InputType.TYPE_CLASS_TEXT);
                      cet_surnameZh.setInputType(InputType.TYPE_CLASS_TEXT);
                      name_linelay.setVisibility(View.GONE);
                      password_linlay.setVisibility(View.GONE);
                      star_birthday.setVisibility(View.VISIBLE);
                      //性别星号
                      star_sex.setVisibility(View.VISIBLE);
                      //国籍星号
                      star_country.setVisibility(View.VISIBLE);
                      //签发国星号
                      star_issuing_country.setVisibility(View.VISIBLE);
                      //有效期星号
                      star_expiryDate.setVisibility(View.VISIBLE);
                  }
                  // Re-run because "hz" needs more filled fields than "sfz", so the button state
                  // may change with the type alone.
                  verify();
              }
              break;
      }
        // Passed on to the superclass after the local handling, for any request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Enables submit for "sfz" when the names, type text, ID, contact and bank are non-empty. "hz"
     * additionally needs the birthday, expiry, country and issuing country. A null or other type,
     * or any missing field, disables it. Enabling also clears the error text and icon.
     */
    private void verify() {
        if (idCardType!=null&&idCardType.equals("sfz") &&!"".equals(cet_givennameZh.getText().toString().trim())
                && !"".equals(cet_surnameZh.getText().toString().trim())&&!"".equals(cet_cert_type.getText().toString().trim())
                && !"".equals(cet_idNumber.getText().toString().trim()) &&!"".equals(cet_contact.getText().toString().trim())
                && !"".equals(tv_register_bank.getText().toString().trim())  ) {
            bt_add.setEnabled(true);
            tv_erroy.setText("");
            iv_errorinfo.setVisibility(View.INVISIBLE);
        }else if(idCardType!=null&&idCardType.equals("hz")&&!"".equals(cet_givennameZh.getText().toString().trim())
                && !"".equals(cet_surnameZh.getText().toString().trim())&&!"".equals(cet_cert_type.getText().toString().trim())
                && !"".equals(cet_idNumber.getText().toString().trim()) &&!"".equals(cet_contact.getText().toString().trim())
                && !"".equals(tv_register_bank.getText().toString().trim())
                && !"".equals(cet_birthday.getText().toString().trim())
                && !"".equals(cet_expiryDate.getText().toString().trim())
                && !"".equals(country.getText().toString().trim())
                && !"".equals(issuing_country.getText().toString().trim())){
            bt_add.setEnabled(true);
            tv_erroy.setText("");
            iv_errorinfo.setVisibility(View.INVISIBLE);
        } else {
            bt_add.setEnabled(false);
        }
    }

}
