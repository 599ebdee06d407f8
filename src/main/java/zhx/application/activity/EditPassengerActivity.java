/*
 * Edits or deletes one saved traveller record passed in through the intent extra "passenger", then
 * reports the outcome to the caller through setResult. onCreate decodes a bank map from shared
 * preferences and starts an asynchronous country-list fetch. initView then fills the form, sets
 * hints and required markers by document type and caller mode, and wires the listeners. Every
 * watched text change goes through MyTextWatcher, which may derive birthday and gender from the ID
 * number and then calls verify to enable the save button only when the required fields are filled.
 * Saving copies the fields into String fields, validates them in checkout and posts the record.
 * Child screens for bank, document type and frequent-flyer entries report back through
 * onActivityResult, keyed by request code.
 */
package zhx.application.activity;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import zhx.application.R;
import zhx.application.adapter.TravelerFfpsAdapter;
import zhx.application.adapter.selectcity.CountryListAdapter;
import zhx.application.bean.Bank;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.appupdate.FfpInfo;
import zhx.application.bean.country.CountryInfo;
import zhx.application.bean.country.CountryVo;
import zhx.application.bean.country.SortCountry;
import zhx.application.bean.passenger.AddPassengerRequest;
import zhx.application.bean.passenger.DeletePassengerRequest;
import zhx.application.bean.passenger.DeletePassengerResponse;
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
 * All clicks come through onClick, which switches on the view id, so any view registered with
 * setOnClickListener(this) needs a matching case there.
 */
public class EditPassengerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Hot nationalities followed by every sorted group, filled by the getCountryInfo callback; it
     * is null until the first response, and while it is null showPopUp and showPopUpIssue return
     * without showing anything.
     */
    private List<CountryVo> mCountryList;
    private EditText cet_contact;
    /**
     * Request body from the latest save attempt; initViewHttp builds a new one on every attempt.
     */
    private AddPassengerRequest addRequest;
    private EditText cet_surnameZh;
    private EditText cet_givennameZh;
    private EditText cet_idNumber;
    /**
     * A TextView, not an EditText, so it is filled only by the birthday picker or derived from an
     * 18-character ID number in the watcher.
     */
    private TextView cet_birthday;
    private EditText cet_passPortNo;
    /**
     * Also a TextView, so it is set only through the expiry picker started in onClick.
     */
    private TextView cet_expiryDate;
    private TextView tv_register_bank;
    private EditText cet_surnameEn;
    private EditText cet_givennameEn;
    /**
     * The more/fewer toggles in onClick show and hide this section and the frequent-flyer section
     * below.
     */
    private LinearLayout ll_message;
    private LinearLayout ll_travelerFfps;
    private ListView lvtravelerFfp;
    private TextView tv_cet_passPortNo;
    private TextView tv_cet_expiryDate;
    private TravelerFfpsAdapter travelerFfpsAdapter;
    /**
     * Frequent-flyer entries shown in the list and changed by the child screens. It starts empty
     * and is replaced only by a non-null list from the passenger, so it is never null.
     */
    private ArrayList<TravelerFfp> requestTravelerFfps = new ArrayList<TravelerFfp>();
    /**
     * Request-side copy, rebuilt from requestTravelerFfps just before each save.
     */
    private ArrayList<RequestTravelerFfp> travelerFfps = new ArrayList<RequestTravelerFfp>();
    /**
     * Catalogue of programmes read from the "ffpinfo" preference, used only to fill entry names by
     * matching code.
     */
    private ArrayList<FfpInfo> ffpInfos;
    /**
     * The entry taken out of the list while its editor is open. It is put back on cancel and
     * cleared after every SUBACTIVITY1 result.
     */
    private TravelerFfp editingFfp;
    private ImageView iv_select_cert_type;
    private TextView tv_cet_cert_type;
    /**
     * Shows the label resource for the current type, set by setIdCardType.
     */
    private TextView cet_cert_type;
    private ImageView iv_sex_man;
    private ImageView iv_sex_woman;
    //性别标识
    private int gender = 1;
    /**
     * Compared against "sfz" and "hz" throughout. It comes from the passenger and is replaced by
     * the type picker's "certType" result.
     */
    private String idCardType;//证件类型
    private Button bt_delete;
    Activity mContext;
    /**
     * These strings hold trimmed field values that onClick copies just before checkout and
     * initViewHttp read them; they are not kept in step with the fields while the user types.
     */
    private String contact;
    private String givennameZh;
    private String surnameZh;
    private String idNumber;
    private String birthday;
    private String surnameEn;
    private String passPortNo;
    private String expiryDate;
    private String givennameEn;
    /**
     * Maps a bank code to its Bank, decoded from the "bank" preference. It stays null when nothing
     * is stored, and the bank label is then left blank.
     */
    private Map<String,Bank> bankMap = null;
    /**
     * Server id of the record being edited; both the save request and the delete request send it.
     */
    private int id;
    /**
     * Taken from the first stored ID card, then overwritten by the first frequent-flyer entry when
     * one exists.
     */
    private int travelerId;
    /**
     * The code the save request sends. It comes from the passenger and is replaced by the bank
     * picker's "cardbin" extra; checkout rejects only null.
     */
    private String bankCode;
    private TravelerIdCard travelerIdCard;
    private Passenger passenger;
    private TextView tv_tv_register_bank;
    private TextView tv_surnameEn;
    private TextView tv_givennameEn;
    private TextView tv_contact;
    private TextView tv_surnameZh;
    private TextView tv_givennameZh;
    private TextView tv_idNumber;
    /**
     * A single shared error line. checkout and the watcher write one message at a time, and verify
     * clears it once the form is complete.
     */
    private TextView tv_erroy;
    private ImageView iv_errorinfo;
    private LinearLayout name_linelay;
    private LinearLayout ll_men;
    private LinearLayout ll_women;
    private LinearLayout password_linlay;
    private Button bt_edit;
    private TextView iv_more_one;
    private TextView tv_fewer_one;
    private TextView iv_more_two;
    private TextView tv_fewer_two;
    /**
     * False only after the watcher has parsed an 18-character number whose holder is under 18, and
     * checkout then blocks saving for the "sfz" type. It starts true, so a number loaded from the
     * passenger is not age-checked until it is edited.
     */
    private boolean idLog = true;
    /**
     * Caller mode from the "mForm" extra. The value "PassengerMessage" hides the required markers
     * and relaxes verify.
     */
    private String mForm;

    /**
     * The nationality popup and its views are built on first use and then reused.
     */
    private PopupWindow mPopupWindow;
    private ListView mListView;
    private CountrySlideBar mLetterBar;
    private CountryListAdapter mCountryAdapter;
    private TextView country;
    /**
     * Sort letter of the chosen nationality, used to scroll the popup list to that letter's group
     * when the popup opens.
     */
    private String mLetter;
    private String mCountry = "CN";  // 初始化国籍
    /**
     * Issuing-country code sent with the ID card entry. It is taken from the first stored ID card
     * when that card has one.
     */
    private String mIssue = "CN";
    private String mIssueLetter;
    private TextView issuing_country;
    private CountrySlideBar mLetterIssueBar;
    private ListView mIssueListView;
    private CountryListAdapter mIssueCountryAdapter;
    private PopupWindow mPopupWinIssue;
    /**
     * Request code shared by the add and edit frequent-flyer screens, so onActivityResult tells
     * them apart only by result code and by editingFfp.
     */
    private static final int SUBACTIVITY1 = 1;
    /**
     * Required-field markers; their visibility depends on caller mode and document type.
     */
    private TextView star_birthday;
    private TextView star_sex;
    private TextView star_country;
    private TextView star_expiryDate;
    private TextView star_issuing_country;
    private TextView star_passPortNo;
    private TextView star_surnameEn;
    private TextView star_givennameEn;
    /**
     * Null until the popup is first shown; it serves as the build-once flag, as showIssueView does
     * for the issuing popup.
     */
    private View showView = null;
    private View showIssueView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_passenger);
        setImmerseLayout(findViewById(R.id.edit_passenger));
        mContext = this;
        Intent intent = getIntent();
        // A stored JSON map, when present, lets initView turn the passenger's bank code into a
        // bank name.
        String bank = SharedPrefUtils.getString(this, "bank", null);
        if (bank!=null){
            Gson gson = new Gson();
            bankMap=gson.fromJson(bank,new TypeToken<Map<String, Bank>>(){}.getType());
        }
        // Must be present, because initView reads it without a null check.
        passenger= (Passenger) intent.getSerializableExtra("passenger");
        mForm = intent.getStringExtra("mForm");//标识

        try {
            // Asynchronous: the call returns at once, and its callback later writes the country
            // labels and letters into views that initView assigns.
            getCountryInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }

        initView();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list in case requestTravelerFfps changed while another screen was on top.
        if (travelerFfpsAdapter!=null){
            travelerFfpsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the views, fills them from passenger, sets hints and markers for the type and mode,
     * wires the listeners and ends with verify. The text watchers are added only after the fields
     * are filled, so loading a passenger does not run the ID-number logic, which would reset
     * gender and clear the birthday.
     */
    private void initView() {
        cet_givennameZh = (EditText) findViewById(R.id.cet_givennameZh);
        cet_surnameZh = (EditText) findViewById(R.id.cet_surnameZh);
        cet_idNumber = (EditText) findViewById(R.id.cet_idNumber);
        cet_contact = (EditText) findViewById(R.id.cet_contact);
        cet_givennameEn = (EditText) findViewById(R.id.cet_givennameEn);
        cet_surnameEn = (EditText) findViewById(R.id.cet_surnameEn);
        cet_birthday = (TextView) findViewById(R.id.cet_birthday);
        cet_passPortNo = (EditText) findViewById(R.id.cet_passPortNo);
        cet_expiryDate = (TextView) findViewById(R.id.cet_expiryDate);
        tv_register_bank = (TextView) findViewById(R.id.tv_register_bank);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_travelerFfps = (LinearLayout) findViewById(R.id.ll_travelerFfps);
        tv_cet_passPortNo = (TextView) findViewById(R.id.tv_cet_passPortNo);
        tv_cet_expiryDate = (TextView) findViewById(R.id.tv_cet_expiryDate);
        lvtravelerFfp = (ListView) findViewById(R.id.lv_travelerFfps);
        issuing_country = (TextView)findViewById(R.id.issuing_country);
        country = (TextView)findViewById(R.id.country);

        //*表示必填项
        star_surnameEn = (TextView)findViewById(R.id.star_surnameEn);
        star_givennameEn = (TextView)findViewById(R.id.star_givennameEn);
        star_birthday = (TextView)findViewById(R.id.star_birthday);
        star_sex = (TextView)findViewById(R.id.star_sex);
        star_country = (TextView)findViewById(R.id.star_country);
        star_expiryDate = (TextView)findViewById(R.id.star_expiryDate);
        star_issuing_country = (TextView)findViewById(R.id.star_issuing_country);
        star_passPortNo = (TextView)findViewById(R.id.star_passPortNo);

        tv_givennameZh = (TextView) findViewById(R.id.tv_cet_givennameZh);
        tv_surnameZh = (TextView) findViewById(R.id.tv_cet_surnameZh);
        tv_idNumber = (TextView) findViewById(R.id.tv_cet_idNumber);

        tv_contact = (TextView) findViewById(R.id.tv_cet_contact);
        tv_tv_register_bank = (TextView) findViewById(R.id.tv_tv_register_bank);

        tv_givennameEn = (TextView) findViewById(R.id.tv_cet_givennameEn);
        tv_surnameEn = (TextView) findViewById(R.id.tv_cet_surnameEn);

        tv_erroy = (TextView) findViewById(R.id.tv_erroy);
        iv_errorinfo = (ImageView) findViewById(R.id.iv_errorinfo);

        name_linelay = (LinearLayout) findViewById(R.id.name_linelay);
        password_linlay = (LinearLayout) findViewById(R.id.password_linlay);

        tv_cet_cert_type = (TextView) findViewById(R.id.tv_cet_cert_type);
        cet_cert_type = (TextView) findViewById(R.id.cet_cert_type);
        iv_select_cert_type = (ImageView) findViewById(R.id.iv_select_cert_type);

        cet_cert_type.setOnClickListener(this);

        iv_select_cert_type.setOnClickListener(this);

        cet_cert_type.setOnClickListener(this);

        // Markers show for every caller except "PassengerMessage"; the type branch below may
        // change some of them again.
        if (!TextUtils.equals("PassengerMessage",mForm)){
            star_birthday.setVisibility(View.VISIBLE);
            star_sex.setVisibility(View.VISIBLE);
            star_country.setVisibility(View.VISIBLE);
            star_expiryDate.setVisibility(View.VISIBLE);
            star_issuing_country.setVisibility(View.VISIBLE);
            star_surnameEn.setVisibility(View.VISIBLE);
            star_givennameEn.setVisibility(View.VISIBLE);
            star_passPortNo.setVisibility(View.VISIBLE);
        }else {
            star_birthday.setVisibility(View.GONE);
            star_sex.setVisibility(View.GONE);
            star_country.setVisibility(View.GONE);
            star_expiryDate.setVisibility(View.GONE);
            star_issuing_country.setVisibility(View.GONE);
            star_surnameEn.setVisibility(View.GONE);
            star_givennameEn.setVisibility(View.GONE);
            star_passPortNo.setVisibility(View.GONE);
        }
        cet_givennameZh.setText(passenger.getGivennameZh());
        cet_surnameZh.setText(passenger.getSurnameZh());
        cet_idNumber.setText(passenger.getIdNumber());
        PinyinUtils.setTransformationMethod(cet_idNumber);
        PinyinUtils.setTransformationMethod(cet_givennameEn);
        PinyinUtils.setTransformationMethod(cet_surnameEn);
        PinyinUtils.setTransformationMethod(cet_passPortNo);

        cet_contact.setText(passenger.getContact());
        cet_givennameEn.setText(passenger.getGivennameEn());
        cet_surnameEn.setText(passenger.getSurnameEn());
        cet_birthday.setText(passenger.getBirthday());

        // getIdType must not be null here, because equals is called on it just below.
        idCardType = passenger.getIdType();
        // Keeps the default code when the passenger has no nationality.
        mCountry = passenger.getNationality()!=null? passenger.getNationality():mCountry;

        // For "sfz" the branch sets the hints, shows the name and password sections, and repeats
        // the marker visibility already chosen above for the same mode.
        if (idCardType.equals("sfz")) {
            if (!TextUtils.equals("PassengerMessage",mForm)) {
                cet_givennameZh.setHint("中文");
                cet_surnameZh.setHint("中文");
                star_birthday.setVisibility(View.VISIBLE);
                star_sex.setVisibility(View.VISIBLE);
                star_country.setVisibility(View.VISIBLE);
                star_expiryDate.setVisibility(View.VISIBLE);
                star_issuing_country.setVisibility(View.VISIBLE);
                star_surnameEn.setVisibility(View.VISIBLE);
                star_givennameEn.setVisibility(View.VISIBLE);
                star_passPortNo.setVisibility(View.VISIBLE);
                name_linelay.setVisibility(View.VISIBLE);
                password_linlay.setVisibility(View.VISIBLE);
            }else{
                cet_givennameZh.setHint("中文");
                cet_surnameZh.setHint("中文");
                name_linelay.setVisibility(View.VISIBLE);
                password_linlay.setVisibility(View.VISIBLE);
                star_birthday.setVisibility(View.GONE);
                star_sex.setVisibility(View.GONE);
                star_country.setVisibility(View.GONE);
                star_expiryDate.setVisibility(View.GONE);
                star_issuing_country.setVisibility(View.GONE);
            }
        }else if (idCardType.equals("hz")){
            cet_givennameZh.setHint("英文/拼音");
            cet_surnameZh.setHint("英文/拼音");
            PinyinUtils.setTransformationMethod(cet_givennameZh);
            PinyinUtils.setTransformationMethod(cet_surnameZh);
            name_linelay.setVisibility(View.GONE);
            password_linlay.setVisibility(View.GONE);
            star_birthday.setVisibility(View.VISIBLE);
            star_sex.setVisibility(View.VISIBLE);
            star_country.setVisibility(View.VISIBLE);
            star_expiryDate.setVisibility(View.VISIBLE);
            star_issuing_country.setVisibility(View.VISIBLE);
        }

        // Any value other than "sfz" or "hz" leaves cet_cert_type unchanged.
        setIdCardType();
        bankCode = passenger.getBankCode();

        gender = passenger.getGender();
        // Only a non-null list replaces the initial empty one, which keeps requestTravelerFfps
        // non-null.
        if (passenger.getTravelerFfps()!=null)
        requestTravelerFfps = passenger.getTravelerFfps();
        id = passenger.getId();
        // The bank label stays blank when the code is missing, the map is missing, or the map has
        // no entry for the code.
        if (passenger.getBankCode() != null && bankMap != null && bankMap.get(passenger.getBankCode())!=null)
            tv_register_bank.setText(bankMap.get(passenger.getBankCode()).getBankName());

        // Only the first stored ID card fills the passport section.
        if (passenger.getTravelerIdCards()!=null && passenger.getTravelerIdCards().size()!=0) {
            TravelerIdCard travelerIdCard = passenger.getTravelerIdCards().get(0);
            cet_passPortNo.setText(travelerIdCard.getIdCardNo());
            cet_expiryDate.setText(travelerIdCard.getExpiryDate());
            travelerId = travelerIdCard.getTravelerId();
            mIssue = travelerIdCard.getIssue()!=null? travelerIdCard.getIssue() : mIssue;
        }
        // When any frequent-flyer entry exists, its travelerId overrides the one taken from the ID
        // card.
        if (passenger.getTravelerFfps()!=null && passenger.getTravelerFfps().size()!=0){
            travelerId = passenger.getTravelerFfps().get(0).getTravelerId();
        }

        ImageView iv_select_bank = (ImageView) findViewById(R.id.iv_select_bank);
        ll_women = (LinearLayout) findViewById(R.id.ll_women);
        ll_men = (LinearLayout) findViewById(R.id.ll_men);
        iv_sex_woman = (ImageView) findViewById(R.id.iv_sex_woman);
        iv_sex_man = (ImageView) findViewById(R.id.iv_sex_man);
        iv_sex_woman.setOnClickListener(this);
        iv_sex_man.setOnClickListener(this);
        cet_expiryDate.setOnClickListener(this);
        cet_birthday.setOnClickListener(this);
        tv_register_bank.setOnClickListener(this);
        // The default "[]" decodes to an empty list, so when nothing is stored the name loop below
        // matches nothing.
        String ffpInfo = SharedPrefUtils.getString(this, "ffpinfo", "[]");
        if (!"".equals(ffpInfo)) {
            Gson gson = new Gson();
            ffpInfos = new ArrayList<FfpInfo>();
            ffpInfos = gson.fromJson(ffpInfo, new TypeToken<ArrayList<FfpInfo>>() {}.getType());
        }
        // Always true. Each entry takes the name of the catalogue item with the same code, and the
        // last match wins if codes repeat.
        if (requestTravelerFfps != null) {
            for (TravelerFfp requestTravelerFfp : requestTravelerFfps) {
                for (FfpInfo ffpInfo1 : ffpInfos) {
                    if (requestTravelerFfp.getFfpCode().equals(ffpInfo1.getCode())) {
                        requestTravelerFfp.setFfpName(ffpInfo1.getName());
                    }
                }
            }
            travelerFfpsAdapter = new TravelerFfpsAdapter(this, requestTravelerFfps);
            lvtravelerFfp.setAdapter(travelerFfpsAdapter);
            // The tapped entry is removed from the list before the editor opens, and the editor
            // receives the remaining entries. onActivityResult appends the returned entry, or
            // editingFfp on cancel, so an edited entry moves to the last position.
            lvtravelerFfp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(EditPassengerActivity.this, EditTravelerFfpsActivity.class);
                    Bundle bundle = new Bundle();
                    // The entry goes into the bundle before it is removed, so the editor still
                    // receives it.
                    bundle.putSerializable("travelerFfp", requestTravelerFfps.get(position));
                    editingFfp = requestTravelerFfps.remove(position);
                    bundle.putSerializable("travelerFfps", requestTravelerFfps);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, SUBACTIVITY1);
                }
            });
        }

        ImageView myHome = (ImageView)findViewById(R.id.im_title_myHome);
        myHome.setOnClickListener(this);

        TextView tv_add_travelerFfps = (TextView) findViewById(R.id.tv_add_travelerFfps);
        LinearLayout ll_add_travelerFfps = (LinearLayout) findViewById(R.id.ll_add_travelerFfps);

        ImageView imageView = (ImageView) findViewById(R.id.im_title_back);
        iv_more_one = (TextView) findViewById(R.id.iv_more_one);
        tv_fewer_one = (TextView) findViewById(R.id.tv_fewer_one);
        iv_more_two = (TextView) findViewById(R.id.iv_more_two);
        tv_fewer_two = (TextView) findViewById(R.id.tv_fewer_two);
        iv_more_one.setOnClickListener(this);
        tv_fewer_one.setOnClickListener(this);
        iv_more_two.setOnClickListener(this);
        tv_fewer_two.setOnClickListener(this);
        imageView.setOnClickListener(this);
        iv_select_bank.setOnClickListener(this);
        tv_add_travelerFfps.setOnClickListener(this);
        ll_add_travelerFfps.setOnClickListener(this);
        bt_edit = (Button) findViewById(R.id.bt_edit_passenger);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_edit.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        country.setOnClickListener(this);
        issuing_country.setOnClickListener(this);

        // 0 selects the women row and icon; any other value selects the men row.
        if (gender==0){
            iv_sex_woman.setVisibility(View.VISIBLE);
            iv_sex_man.setVisibility(View.INVISIBLE);
            ll_men.setVisibility(View.GONE);
            ll_women.setVisibility(View.VISIBLE);
        }else {
            iv_sex_woman.setVisibility(View.INVISIBLE);
            iv_sex_man.setVisibility(View.VISIBLE);
            ll_men.setVisibility(View.VISIBLE);
            ll_women.setVisibility(View.GONE);
        }
        // Both English-name watchers are given cet_givennameZh, so an edit to either one runs that
        // field's case in onTextChanged before verify.
        cet_surnameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameEn.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_givennameZh.addTextChangedListener(new MyTextWatcher(cet_givennameZh));
        cet_surnameZh.addTextChangedListener(new MyTextWatcher(cet_surnameZh));
        cet_idNumber.addTextChangedListener(new MyTextWatcher(cet_idNumber));
        cet_contact.addTextChangedListener(new MyTextWatcher(cet_contact));
        tv_register_bank.addTextChangedListener(new MyTextWatcher(tv_register_bank));
        // Birthday, country, issuing-country and expiry changes fall to the default case and only
        // rerun verify.
        cet_birthday.addTextChangedListener(new MyTextWatcher(cet_birthday));
        country.addTextChangedListener(new MyTextWatcher(country));
        issuing_country.addTextChangedListener(new MyTextWatcher(issuing_country));
        cet_expiryDate.addTextChangedListener(new MyTextWatcher(cet_expiryDate));
        // Sets the save button's starting state from the loaded values.
        verify();
    }

    /**
     * A linear search that returns the first entry whose nationality type equals the code, or null
     * when none does; mCountryList must already be loaded. Because hot entries come first, a code
     * that is both hot and in a group resolves to the hot entry.
     */
    private CountryVo getCountryName(String mCountry) {
        CountryVo countryBean = null;
        for (CountryVo bean : mCountryList) {
            if (mCountry.equals(bean.getNationalityType())){
                countryBean=bean;
                break;
            }
        }
        return countryBean;
    }

    /**
     * Builds an AddPassengerRequest from the fields copied in onClick and posts it as JSON with
     * the device and access tokens. On success it hands the server's passenger back with result
     * code 1 and finishes. On failure it shows the server's message or a network message and stays
     * open.
     */
    private void initViewHttp() {
        String userName = SharedPrefUtils.getString(this, "username", null);
        String createParssengerUrl = GlobalConstants.PASSENGERS;
        ArrayList<TravelerIdCard> travelerIdCardList = new ArrayList<>();
        // An ID card entry is sent when a separate passport number was given, or when the type is
        // "hz" and the main number is filled. Its type is always "hz" and its id is 0.
        if (!passPortNo.equals("")||(idCardType.equals("hz")&&!idNumber.equals(""))){
            String IdNo = passPortNo;
            // For "hz" the main number replaces passPortNo, and the name fields are uppercased in
            // place, so the request carries uppercase names.
            if (idCardType.equals("hz")){
                IdNo = idNumber;
                surnameZh = surnameZh.toUpperCase();
                givennameZh = givennameZh.toUpperCase();
            }
            travelerIdCard = new TravelerIdCard(0, "hz",IdNo, mIssue, expiryDate, null);
            travelerIdCardList.add(travelerIdCard);
        }
        // Each frequent-flyer entry is sent with id 0 and only its code and number. Cleared first
        // so that a retry after an error does not send them twice.
        travelerFfps.clear();
        if (requestTravelerFfps.size() != 0) {
            for (TravelerFfp requestTravelerFfp : requestTravelerFfps) {
                travelerFfps.add(new RequestTravelerFfp(0, requestTravelerFfp.getFfpCode(), requestTravelerFfp.getFfpNumber(), null));
            }
        }
        addRequest = new AddPassengerRequest(id, userName, surnameZh,
                givennameZh, surnameEn, givennameEn, idCardType, idNumber, bankCode,mCountry,gender,
                birthday, contact, travelerIdCardList,
                travelerFfps);
        String json = new Gson().toJson(addRequest);
        // Both tokens are read from shared preferences and sent as headers; a missing preference
        // yields null.
        String token = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        showNewLoading();
        // Uses the same PASSENGERS URL as the delete request, but with POST instead of DELETE.
        OkHttpUtils.postString().url(createParssengerUrl).addHeader("DeviceToken", token).addHeader("AccessToken", accessToken).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(new BeanCallBack<Passenger>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    // The exception message is parsed as a JSON error body. A message that is not
                    // JSON throws into the outer catch, which shows the generic network text.
                    String message = e.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage errorMessage = gson.fromJson(message, ErrorMessage.class);
                    if (errorMessage!=null) {
                        // Codes "1" and "2", or that message, trigger reLogin. The other branches
                        // add nothing, so every non-null error also ends with its message shown as
                        // a toast.
                        if ("1".equals(errorMessage.getCode())||"2".equals(errorMessage.getCode())||"非法访问".equals(errorMessage.getMessage())) {
                            reLogin(EditPassengerActivity.this);
                        } else if ("400033".equals(errorMessage.getCode())||"400028".equals(errorMessage.getCode())){
                        } else if ("请输入中文姓名或者英文姓名".equals(errorMessage.getMessage())){
                        }
                        ToastUtil.showLong(EditPassengerActivity.this, errorMessage.getMessage());
                    }else {
                        ToastUtil.showLong(EditPassengerActivity.this, "网络连接失败");
                    }
                } catch (Exception e1){
                    ToastUtil.showLong(EditPassengerActivity.this, "网络连接失败");
                }
            }
            @Override
            public void onResponse(Passenger response) {
                // The intent names PassengerMessageActivity but is never started; it only carries
                // the result back through setResult.
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.setClass(EditPassengerActivity.this, PassengerMessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("passenger", response);
                intent.putExtras(bundle);
                // Result code 1 means saved; the delete path uses 2.
                setResult(1, intent);
                finish();
            }
        });
    }

    //数据校验
    public Boolean checkout() {
        // Checks the copied values in a fixed order and stops at the first failure, colouring that
        // field's label and writing the shared error line. It returns true only if every check
        // passes. The order is name form, document type, number form, age, bank, phone, English
        // names, passport and expiry.
        if (idCardType.equals("sfz")) {
            if (!CommonUtil.chineseNameFormat2(givennameZh+surnameZh)) {
                tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("用户名为2到18位中文姓名");
                return false;
            }
        }else if (!CommonUtil.isEnglish(givennameZh+surnameZh)) {
            tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("用户名为英文");
            return false;
        }
        // Reached only after the name check has passed.
        if ("".equals(idCardType)) {
            tv_erroy.setText("请选择证件类型");
            tv_cet_cert_type.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            return false;
        } else if ("sfz".equals(idCardType)) {
            if (!CommonUtil.IdFormat(idNumber)) {
                tv_erroy.setText("身份证格式错误,请确认重输");
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }
        } else if ("hz".equals(idCardType)) {
            if (!CommonUtil.passportFormat(idNumber)) {
                tv_erroy.setText("护照信息有误");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return false;
            }
            // A number longer than 9 characters fails here even when passportFormat accepted it;
            // for example, a 10-character entry is rejected.
            if ((TextUtils.isEmpty(idNumber)) || (idNumber.length() > 9)) {
                tv_erroy.setText("护照格式错误,请确认重输");
                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                return false;
            }
        }

        // idLog comes from the watcher, and a loaded number never sets it to false.
        if ("sfz".equals(idCardType) && !idLog) {
            tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("用户未满18岁，请重新输入");
            return false;
        }
        // Only null fails here; an empty code string passes.
        if (bankCode == null) {
            tv_tv_register_bank.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("请输入发卡行！");
            return false;
        }
        if (!CommonUtil.phoneNumberFormat(contact)) {
            tv_contact.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_erroy.setText("请输入正确的手机号码");
            return false;
        }
        // English names are optional, but if either is filled both must be, and each must then
        // agree with its counterpart in the name fields.
        if (!"".equals(surnameEn)||!"".equals(givennameEn)) {
            if ("".equals(givennameEn)||"".equals(surnameEn)) {
                tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("请输入姓名拼音");
                return false;
            }
            // A true result from either comparison is treated as a mismatch. The given-name
            // comparison runs only when the surname comparison returned false.
            Boolean fag = PinyinUtils.getHaveLVResult(surnameZh, surnameEn);
            Boolean fag_NUll = false;
            if (!fag) {
                fag_NUll = PinyinUtils.getHaveLVResult(givennameZh, givennameEn);
            }
            if (fag || fag_NUll) {
                tv_surnameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                tv_givennameEn.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_erroy.setText("姓名的拼音与汉字不匹配！");
                return false;
            }
        }
        // A separate passport number must pass passportFormat and also needs an expiry date.
        if (!"".equals(passPortNo)){
            if (!CommonUtil.passportFormat(passPortNo)) {
                tv_erroy.setText("护照信息有误");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_passPortNo.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return false;
            }
            if ("".equals(expiryDate)){
                tv_erroy.setText("请输入有效期");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return false;
            }
        }
        // Refreshes birthday from the field, which may have been derived from the ID number.
        if (!TextUtils.isEmpty(cet_birthday.getText().toString().trim())) {  //根据身份证获得的生日
            birthday = cet_birthday.getText().toString().trim();
        }
        // Applies when an expiry exists together with a passport number or an "hz" type. Appending
        // 23:59:59 keeps the document valid through its whole expiry day. diff is now minus that
        // end-of-day moment, and only a positive diff, meaning a time after it, fails.
        if (!"".equals(expiryDate) && (!"".equals(passPortNo) || "hz".equals(idCardType))){
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date currentTime = new Date();//得到系统现在的时间
            Date endtime = null;
            try {
                endtime = sdf1.parse(expiryDate+" 23:59:59");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = currentTime.getTime() - endtime.getTime();
            if (diff>0){
                tv_erroy.setText("护照证件已过期");
                iv_errorinfo.setVisibility(View.VISIBLE);
                tv_cet_expiryDate.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                return false;
            }
        }

        return true;
    }

    /**
     * Sends the id in a JSON body on a DELETE to PASSENGERS. A non-null response returns result
     * code 2 with an "id" extra and finishes; a null response only shows a toast. Errors are
     * parsed as JSON as in initViewHttp, but without a reLogin branch.
     */
    private void deletedPassengerHttp(DeletePassengerRequest deletePassengerRequest){
        String deletePassenger = GlobalConstants.PASSENGERS;
        String token = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        Gson gson = new Gson();
        String json = gson.toJson(deletePassengerRequest);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        OkHttpUtils.delete().url(deletePassenger).addHeader("DeviceToken", token).addHeader("AccessToken", accessToken).requestBody(requestBody).build().execute(new BeanCallBack<DeletePassengerResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                try {
                    String message = e.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage errorMessage = gson.fromJson(message, ErrorMessage.class);
                    if (errorMessage!=null){
                        ToastUtil.showLong(EditPassengerActivity.this, errorMessage.getMessage());
                    }else {
                        ToastUtil.showLong(EditPassengerActivity.this, "网络连接失败，"+message);
                    }
                } catch (Exception e1){
                    ToastUtil.showLong(EditPassengerActivity.this, "网络连接失败,请连接网络");
                }
            }

            @Override
            public void onResponse(DeletePassengerResponse response) {
                if (response != null) {
                    if (response != null) {
                        // The caller gets back this screen's own launch intent, now carrying the
                        // deleted id.
                        Intent intent = getIntent();
                        intent.putExtra("id", id);
                        setResult(2, intent);
                        EditPassengerActivity.this.finish();
                    }
                }else {
                    ToastUtil.showShort(EditPassengerActivity.this, "未查到联系人数据！");
                }
            }
        });
    }

    /**
     * Only the OK button sends the delete; both buttons dismiss dialog first.
     */
    private void showDialog(final DeletePassengerRequest deletePassengerRequest) {
        RelativeLayout inflate = show(R.layout.dialog_delete);
        ((TextView)inflate.findViewById(R.id.dialog_title)).setText("删除常用乘机人");
        ((TextView)inflate.findViewById(R.id.dialog_msg)).setText("你确认要删除常用乘机人吗?");
        Button ok = (Button)inflate.findViewById(R.id.dialog_ok);
        Button cancel = (Button)inflate.findViewById(R.id.dialog_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deletedPassengerHttp(deletePassengerRequest);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Request code 100. The chosen bank is read after the switch in onActivityResult.
     */
    private void getBankInfo() {
        Intent intent = new Intent();
        intent.setClass(this, SelectBankActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onClick(View view) {
        // Several ids share one action: cet_cert_type and iv_select_cert_type open the type
        // picker, iv_select_bank and tv_register_bank open the bank picker, and the two add views
        // open the add screen.
        switch (view.getId()) {
            case R.id.bt_delete:
                showDialog(new DeletePassengerRequest(id));
                break;
            case R.id.bt_edit_passenger:
                // Copies the form into the String fields that checkout and initViewHttp read. The
                // ID number, English names and passport number are uppercased here, so validation
                // and the request both see uppercase.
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
                    // For "sfz", a non-empty message from chineseNameRepeat asks for confirmation.
                    // The left button saves anyway; the right one only closes the dialog so the
                    // user can edit.
                    String repeatMsg = CommonUtil.chineseNameRepeat(givennameZh,surnameZh);
                    if (idCardType.equals("sfz") && !TextUtils.equals(repeatMsg,"")) {
                        final CustomDialog customDialog = new CustomDialog(this);
                        customDialog.setTitle("");
                        customDialog.setMessage(repeatMsg);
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
                    }else {
                        initViewHttp();
                    }
                }
                break;
            case R.id.cet_birthday:
                // The chosen parts are joined with hyphens, the same form checkout parses and the
                // watcher writes; the picker range ends today.
                final ChangeBirthDialog dialog = new ChangeBirthDialog(this);
                dialog.setDate(1980,1,1);
                dialog.setStartDate("1900-01-01");
                dialog.setEndDate(DateUtil.getToday());
                dialog.show();
                dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // Setting the text fires the birthday watcher, which reruns verify.
                        cet_birthday.setText(year+"-"+month+"-"+day );
                    }
                });
                break;
            case R.id.cet_cert_type:
                getCertTypeInfo();
                break;
            case R.id.cet_expiryDate:
                // The picker opens on today's date, and its range starts today.
                final ChangeBirthDialog dialog1 = new ChangeBirthDialog(this);
                int currentYear = DateUtil.getCurrentYear();
                int currentMonth = DateUtil.getCurrentMonth();
                int currentDay = DateUtil.getCurrentDay();
                dialog1.setDate(currentYear,currentMonth,currentDay);
                dialog1.setStartDate(DateUtil.getToday());
                dialog1.setEndDate("2099-12-30");
                dialog1.show();
                dialog1.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        cet_expiryDate.setText(year+"-"+month+"-"+day);
                    }
                });
                break;
            case R.id.country:
                showPopUp(country);
                break;
            case R.id.im_title_back:
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.im_title_myHome:
                // Opens the main screen and closes this one without setting a result.
                Intent intentTwo = new Intent(this,MainActivity.class);
                startActivity(intentTwo);
                finish();
                break;
            case R.id.issuing_country:
                showPopUpIssue(issuing_country);
                break;
            case R.id.iv_more_one:
                // Each more/fewer pair toggles one section and swaps which toggle of the pair is
                // visible.
                ll_message.setVisibility(View.VISIBLE);
                iv_more_one.setVisibility(View.GONE);
                tv_fewer_one.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_more_two:
                ll_travelerFfps.setVisibility(View.VISIBLE);
                iv_more_two.setVisibility(View.GONE);
                tv_fewer_two.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_select_bank:
                getBankInfo();
                break;
            case R.id.iv_select_cert_type:
                getCertTypeInfo();
                break;
            // Only one gender icon is visible at a time, so tapping the visible men icon switches
            // to women (0), and tapping the women icon switches back (1).
            case R.id.iv_sex_man:
                iv_sex_woman.setVisibility(View.VISIBLE);
                iv_sex_man.setVisibility(View.INVISIBLE);
                ll_men.setVisibility(View.GONE);
                ll_women.setVisibility(View.VISIBLE);
                gender = 0;
                break;
            case R.id.iv_sex_woman:
                iv_sex_woman.setVisibility(View.INVISIBLE);
                iv_sex_man.setVisibility(View.VISIBLE);
                ll_men.setVisibility(View.VISIBLE);
                ll_women.setVisibility(View.GONE);
                gender = 1;
                break;
            case R.id.ll_add_travelerFfps:
                // The add screen receives the current entries and returns a new one under
                // SUBACTIVITY1. editingFfp is null here, so a cancel adds nothing.
                Intent intent1 = new Intent(this, AddTravelerFfpsActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("travelerFfps", requestTravelerFfps);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, SUBACTIVITY1);
                break;
            case R.id.tv_add_travelerFfps:
                Intent intent = new Intent(this, AddTravelerFfpsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("travelerFfps", requestTravelerFfps);
                intent.putExtras(bundle);
                startActivityForResult(intent, SUBACTIVITY1);
                break;
            case R.id.tv_fewer_one:
                ll_message.setVisibility(View.GONE);
                iv_more_one.setVisibility(View.VISIBLE);
                tv_fewer_one.setVisibility(View.GONE);
                break;
            case R.id.tv_fewer_two:
                ll_travelerFfps.setVisibility(View.GONE);
                iv_more_two.setVisibility(View.VISIBLE);
                tv_fewer_two.setVisibility(View.GONE);
                break;
            case R.id.tv_register_bank:
                getBankInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 is handled inside the switch and returns early. Requests 100 and
        // SUBACTIVITY1 break out to the bank check after the switch, which acts only when
        // resultCode is 100.
        switch (requestCode) {

            case 100:
                break;

            case SUBACTIVITY1:
                // Result codes 1 and 2 both append the returned entry at the end of the list. A
                // cancel puts back the entry taken out by a list tap, if there is one.
                if (resultCode == 1) {
                    TravelerFfp travelerFfp_last = (TravelerFfp) data.getSerializableExtra("travelerFfp");
                    requestTravelerFfps.add(travelerFfp_last);
                    if (travelerFfpsAdapter==null){
                        travelerFfpsAdapter = new TravelerFfpsAdapter(this, requestTravelerFfps);
                    }
                    travelerFfpsAdapter.notifyDataSetChanged();
                } else if (resultCode == 2) {
                    TravelerFfp travelerFfp_last = (TravelerFfp) data.getSerializableExtra("travelerFfp");
                    requestTravelerFfps.add(requestTravelerFfps.size(), travelerFfp_last);
                    travelerFfpsAdapter.notifyDataSetChanged();
                } else if (resultCode == Activity.RESULT_CANCELED && editingFfp != null) {
                    requestTravelerFfps.add(editingFfp);
                    travelerFfpsAdapter.notifyDataSetChanged();
                }
                // Cleared after every result, so a later cancel from the add screen cannot re-add
                // a stale entry.
                editingFfp = null;

                break;
            case 101:
                // Only the picker's result code 101 applies a new type; any other result leaves
                // the type unchanged and data unread.
                if (101 == resultCode) {
                    Bundle extras = data.getExtras();
                    idCardType = extras.getString("certType");
                    if (idCardType.equals("sfz")) {
                        if (!TextUtils.equals("PassengerMessage",mForm)) {
                            cet_givennameZh.setHint("中文");
                            cet_surnameZh.setHint("中文");
                            star_birthday.setVisibility(View.VISIBLE);
                            star_sex.setVisibility(View.VISIBLE);
                            star_country.setVisibility(View.VISIBLE);
                            star_expiryDate.setVisibility(View.VISIBLE);
                            star_issuing_country.setVisibility(View.VISIBLE);
                            star_surnameEn.setVisibility(View.VISIBLE);
                            star_givennameEn.setVisibility(View.VISIBLE);
                            star_passPortNo.setVisibility(View.VISIBLE);
                            name_linelay.setVisibility(View.VISIBLE);
                            password_linlay.setVisibility(View.VISIBLE);
                        }else{
                            cet_givennameZh.setHint("中文");
                            cet_surnameZh.setHint("中文");
                            name_linelay.setVisibility(View.VISIBLE);
                            password_linlay.setVisibility(View.VISIBLE);
                            star_birthday.setVisibility(View.GONE);
                            star_sex.setVisibility(View.GONE);
                            star_country.setVisibility(View.GONE);
                            star_expiryDate.setVisibility(View.GONE);
                            star_issuing_country.setVisibility(View.GONE);
                        }
                    } else if (idCardType.equals("hz")) {
                        // Switches the number and name fields to plain text input. The hints,
                        // sections and markers are set as in initView.
                        cet_idNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                        cet_givennameZh.setHint("英文/拼音");
                        cet_surnameZh.setHint("英文/拼音");
                        PinyinUtils.setTransformationMethod(cet_givennameZh);
                        PinyinUtils.setTransformationMethod(cet_surnameZh);
                        //限制只能输入英文字母
                        cet_givennameZh.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                        cet_surnameZh.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                        cet_givennameZh.setInputType(InputType.TYPE_CLASS_TEXT);
                        cet_surnameZh.setInputType(InputType.TYPE_CLASS_TEXT);
                        name_linelay.setVisibility(View.GONE);
                        password_linlay.setVisibility(View.GONE);
                        star_birthday.setVisibility(View.VISIBLE);
                        star_sex.setVisibility(View.VISIBLE);
                        star_country.setVisibility(View.VISIBLE);
                        star_expiryDate.setVisibility(View.VISIBLE);
                        star_issuing_country.setVisibility(View.VISIBLE);
                    }
                    // Relabels the type and rechecks the save button, because the required fields
                    // differ by type.
                    setIdCardType();
                    verify();
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }

        // Reached for request 100 and for SUBACTIVITY1; any result other than 100, such as a
        // cancel, leaves the bank untouched.
        if (100 == resultCode) {
            Bundle extras = data.getExtras();
            tv_register_bank.setText(extras.getString("bankName"));
            // The shown name comes from the "bankName" extra and the code from "cardbin".
            bankCode = extras.getString("cardbin");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the type code into its label resource for the type row.
     */
    private void setIdCardType() {
        if ("sfz".equals(idCardType)) {
            cet_cert_type.setText(getResources().getString(R.string.txt_select_identity_card));
        } else if ("hz".equals(idCardType)) {
            cet_cert_type.setText(getResources().getString(R.string.txt_select_passport));
        }
    }

    /**
     * Request code 101, handled inside the switch in onActivityResult.
     */
    private void getCertTypeInfo() {
        Intent intent = new Intent();
        intent.setClass(this, SelectCertTypeActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * Enables save only when the required fields are non-empty, and clears the error line when it
     * does. "sfz" needs six base fields, plus English names, passport number, birthday, expiry and
     * both countries unless the caller is "PassengerMessage". "hz" needs the base fields plus
     * birthday, expiry and both countries. Any other type disables the button, and disabling
     * leaves the error line as it was.
     */
    private void verify() {
        if (idCardType.equals("sfz") && !"".equals(cet_givennameZh.getText().toString().trim()) &&
                !"".equals(cet_surnameZh.getText().toString().trim()) &&
                !"".equals(cet_cert_type.getText().toString().trim()) &&
                !"".equals(cet_idNumber.getText().toString().trim())&&
                !"".equals(cet_contact.getText().toString().trim())&&
                !"".equals(tv_register_bank.getText().toString().trim())){

            if (TextUtils.equals("PassengerMessage",mForm)){
                bt_edit.setEnabled(true);
                tv_erroy.setText("");
                iv_errorinfo.setVisibility(View.INVISIBLE);
            }else {
                if (!"".equals(cet_surnameEn.getText().toString().trim()) &&
                        !"".equals(cet_givennameEn.getText().toString().trim())&&
                        !"".equals(cet_passPortNo.getText().toString().trim())&&
                        !"".equals(cet_birthday.getText().toString().trim())&&
                        !"".equals(cet_expiryDate.getText().toString().trim())&&
                        !"".equals(country.getText().toString().trim())&&
                        !"".equals(issuing_country.getText().toString().trim())){
                    bt_edit.setEnabled(true);
                    tv_erroy.setText("");
                    iv_errorinfo.setVisibility(View.INVISIBLE);
                }else {
                    bt_edit.setEnabled(false);
                }
            }
        } else if (idCardType.equals("hz") &&
                !"".equals(cet_givennameZh.getText().toString().trim()) &&
                !"".equals(cet_surnameZh.getText().toString().trim()) &&
                !"".equals(cet_cert_type.getText().toString().trim()) &&
                !"".equals(cet_idNumber.getText().toString().trim())&&
                !"".equals(cet_contact.getText().toString().trim())&&
                !"".equals(tv_register_bank.getText().toString().trim())&&
                !"".equals(cet_birthday.getText().toString().trim())&&
                !"".equals(cet_expiryDate.getText().toString().trim())&&
                !"".equals(country.getText().toString().trim())&&
                !"".equals(issuing_country.getText().toString().trim())){
            bt_edit.setEnabled(true);
            tv_erroy.setText("");
            iv_errorinfo.setVisibility(View.INVISIBLE);
        }else {
            bt_edit.setEnabled(false);
        }
    }

    /**
     * Does nothing until the country list has loaded. The popup is built once, sized by ScreenUtil
     * and reused, and each time it opens the list scrolls to the group letter of the current
     * choice.
     */
    private void showPopUp(View view) {
        if (mCountryList == null) {
            return;
        }
        if (showView == null){
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            showView = inflater.inflate(R.layout.dialog_country, null);
            mPopupWindow = new PopupWindow(showView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Together with setOutsideTouchable, a background drawable lets a touch outside the
            // popup dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setHeight(ScreenUtil.getPopupHeight(mContext));
            try {
                initPopView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // mLetter comes from the latest country response or the latest pick.
        int position = mCountryAdapter.getLetterPosition(mLetter);
        mListView.setSelection(position);

        mPopupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
    }

    /**
     * Works like showPopUp for the issuing country, with its own popup, adapter, list and letter.
     */
    private void showPopUpIssue(View view) {
        if (mCountryList == null) {
            return;
        }
        if (showIssueView == null){
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            showIssueView = inflater.inflate(R.layout.dialog_country, null);
            mPopupWinIssue = new PopupWindow(showIssueView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWinIssue.setFocusable(true);
            mPopupWinIssue.setOutsideTouchable(true);
            mPopupWinIssue.setBackgroundDrawable(new BitmapDrawable());
            mPopupWinIssue.setHeight(ScreenUtil.getPopupHeight(mContext));
            try {
                initPopIssueView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int position = mIssueCountryAdapter.getLetterPosition(mIssueLetter);
        mIssueListView.setSelection(position);

        mPopupWinIssue.showAtLocation(view, Gravity.BOTTOM,0,0);
    }

    /**
     * Binds the popup list to mCountryList with mCountry as the current choice. Picking a country
     * sets the label, code and letter and closes the popup, and the side letter bar scrolls the
     * list to that letter's group. It ends by fetching the country list again; the callback resets
     * both labels and letters from mCountry and mIssue.
     */
    private void initPopView(){
        ImageView cancel_iv = (ImageView) showView.findViewById(R.id.cancel_iv);
        TextView tv_letter_overlay = (TextView) showView.findViewById(R.id.tv_letter_overlay);
        mListView = (ListView) showView.findViewById(R.id.listview_all_country);
        mLetterBar = (CountrySlideBar) showView.findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tv_letter_overlay);

        mCountryAdapter = new CountryListAdapter(this, mCountryList,mCountry);
        mListView.setAdapter(mCountryAdapter);

        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mCountryAdapter.setOnCountryClickListener(new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onCountryClick(String countryName, String countryType,String countryEn,String letter) {
                country.setText(countryName);
                // mCountry is what the next save sends as the nationality.
                mCountry=countryType;
                mLetter = letter;
                mPopupWindow.dismiss();
            }
        });

        mLetterBar.setOnLetterChangedListener(new CountrySlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Ignores letter events that arrive before the adapter exists.
                if (mCountryAdapter!=null){
                    int position = mCountryAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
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
     * Builds the issuing-country popup in the same way as initPopView, using mIssue as the current
     * choice.
     */
    private void initPopIssueView(){
        ImageView cancel_iv = (ImageView) showIssueView.findViewById(R.id.cancel_iv);
        TextView tv_letter_overlay = (TextView) showIssueView.findViewById(R.id.tv_letter_overlay);
        mIssueListView = (ListView) showIssueView.findViewById(R.id.listview_all_country);
        mLetterIssueBar = (CountrySlideBar) showIssueView.findViewById(R.id.side_letter_bar);
        mLetterIssueBar.setOverlay(tv_letter_overlay);

        mIssueCountryAdapter = new CountryListAdapter(this, mCountryList,mIssue);
        mIssueListView.setAdapter(mIssueCountryAdapter);

        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWinIssue.dismiss();
            }
        });

        mIssueCountryAdapter.setOnCountryClickListener(new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onCountryClick(String countryName, String countryType,String countryEn,String letter) {
                issuing_country.setText(countryName);
                // mIssue is what the next save sends as the ID card's issuing country.
                mIssue=countryType;
                mIssueLetter=letter;
                mPopupWinIssue.dismiss();
            }
        });

        mLetterIssueBar.setOnLetterChangedListener(new CountrySlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mIssueCountryAdapter!=null){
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
     * Fetches the country list only when the stored device token is exactly 32 characters;
     * otherwise nothing is sent and mCountryList keeps its value.
     */
    private void getCountryInfo() throws IOException {
        String token = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (token != null && token.length() == 32) {
            String countryInfo = GlobalConstants.COUNTRY_URL;
            OkHttpUtils.get().url(countryInfo).addHeader("DeviceToken", token).addHeader("AccessToken", accessToken).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // On failure the toast shows the exception message, and mCountryList keeps its
                    // previous value.
                    ToastUtil.showShort(EditPassengerActivity.this, e.getMessage()+"未获取到国家信息");
                }
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            // A fresh list replaces the old one: hot entries first, then each
                            // sorted group in order, so an entry can appear twice.
                            mCountryList = new ArrayList<>();
                            CountryInfo countryInfo = JsonUtil.deserialize(response, CountryInfo.class);
                            ArrayList<SortCountry> sortNationality = countryInfo.getSortNationality();
                            for (CountryVo hotCountry:countryInfo.getHotNationality()){
                                mCountryList.add(hotCountry);
                            }
                            for (int i =0;i<sortNationality.size();i++) {
                                for (CountryVo pollingCountry:sortNationality.get(i).getCountry()) {
                                    mCountryList.add(pollingCountry);
                                }
                            }
                            // Resolves the current nationality and issuing codes to names and sort
                            // letters. If a code is not found, getCountryName returns null and the
                            // next call throws into the catch, leaving the labels and letters
                            // unchanged.
                            CountryVo countryName = getCountryName(mCountry);
                            CountryVo issuingName = getCountryName(mIssue);
                            country.setText(countryName.getNationalityName());
                            issuing_country.setText(issuingName.getNationalityName());
                            mIssueLetter = issuingName.getSortAsc();
                            mLetter = countryName.getSortAsc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * EditText监听器
     */
    private class MyTextWatcher implements TextWatcher {
        /**
         * Each watcher keeps one view and dispatches on its id; that view need not be the field
         * the watcher is attached to.
         */
        private TextView et;
        public MyTextWatcher(TextView et){
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // An edit recolours the matching label back to normal when its field is non-empty,
            // then always reruns verify.
            switch (et.getId()) {
                case R.id.cet_idNumber:
                    // For "sfz" every edit resets gender to 1 and clears the birthday and the
                    // error line. Only an exact 18-character value is then validated and used, so
                    // a partial number leaves the birthday empty.
                    if ("sfz".equals(idCardType)) {
                        if (!"".equals(cet_idNumber.getText().toString().trim())) {

                            tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                            iv_sex_woman.setVisibility(View.INVISIBLE);
                            iv_sex_man.setVisibility(View.VISIBLE);
                            ll_men.setVisibility(View.VISIBLE);
                            ll_women.setVisibility(View.GONE);
                            tv_erroy.setText("");
                            iv_errorinfo.setVisibility(View.INVISIBLE);
                            gender = 1;
                            cet_birthday.setText("");
                            if (cet_idNumber.getText().toString().trim().length() == 18) {
                                if (!CommonUtil.IdFormat(cet_idNumber.getText().toString().trim())) {
                                    tv_erroy.setText("身份证格式错误,请确认重输");
                                    tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                                    iv_errorinfo.setVisibility(View.VISIBLE);
                                } else {

                                    //获得出生日期并转化格式
                                    String birthday_year = cet_idNumber.getText().toString().trim().substring(6, 10);
                                    // Indices 6 to 9 give the year, 10 to 11 the month and 12 to
                                    // 13 the day; the character at index 16 gives the gender.
                                    String birthday_month = cet_idNumber.getText().toString().trim().substring(10, 12);
                                    String birthday_day = cet_idNumber.getText().toString().trim().substring(12, 14);
                                    //获取性别
                                    String sex = cet_idNumber.getText().toString().trim().substring(16, 17);

                                    SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
                                    Date currentTime = new Date();
                                    Date date1 = null;
                                    try {
                                        date1 = sd.parse(birthday_year + birthday_month + birthday_day);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    //***************************计算用户年龄*************************//
                                    // The check passes from the calendar date of the 18th birthday onwards.
                                    Calendar adult = Calendar.getInstance();
                                    // date1 is the birth date parsed from the joined year, month
                                    // and day. idLog records whether 18 years from it have passed,
                                    // for checkout to use.
                                    adult.setTime(date1);
                                    adult.add(Calendar.YEAR, 18);
                                    if (adult.getTime().after(currentTime)) {
                                        tv_erroy.setText("用户未满18岁，请重新输入");
                                        iv_errorinfo.setVisibility(View.VISIBLE);
                                        tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                                        idLog = false;
                                    } else {
                                        idLog = true;
                                    }
                                    // An even digit at index 16 selects women (0) and an odd digit
                                    // selects men (1); a 4 gives 0, a 7 gives 1.
                                    if (Integer.parseInt(sex) % 2 == 0) {
                                        iv_sex_woman.setVisibility(View.VISIBLE);
                                        iv_sex_man.setVisibility(View.INVISIBLE);
                                        ll_men.setVisibility(View.GONE);
                                        ll_women.setVisibility(View.VISIBLE);
                                        gender = 0;
                                    } else {
                                        iv_sex_woman.setVisibility(View.INVISIBLE);
                                        iv_sex_man.setVisibility(View.VISIBLE);
                                        ll_men.setVisibility(View.VISIBLE);
                                        ll_women.setVisibility(View.GONE);
                                        gender = 1;
                                    }
                                    // Setting the birthday fires its own watcher, which reruns
                                    // verify before this one does.
                                    cet_birthday.setText(birthday_year + "-" + birthday_month + "-" + birthday_day);
                                }
                            }
                        }
                    } else if ("hz".equals(idCardType)) {
                        // For "hz" only the length is checked while typing: more than 9 characters
                        // shows the error, and 9 or fewer clears it. Full format checks wait for
                        // checkout.
                        cet_idNumber.setInputType(InputType.TYPE_CLASS_TEXT);//输入英文
                        if (!"".equals(cet_idNumber.getText().toString().trim())) {
                            if ((cet_idNumber.getText().toString().trim().length() > 9)) {
                                tv_erroy.setText("护照格式错误,请确认重输");
                                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.color_ff3300));
                                iv_errorinfo.setVisibility(View.VISIBLE);
                            } else {
                                tv_erroy.setText("");
                                tv_idNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                                iv_errorinfo.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            iv_errorinfo.setVisibility(View.INVISIBLE);
                        }

                        // Reapplies the "hz" hints, sections and markers on every edit of the
                        // number.
                        cet_givennameZh.setHint("英文/拼音");
                        cet_surnameZh.setHint("英文/拼音");
                        name_linelay.setVisibility(View.GONE);
                        password_linlay.setVisibility(View.GONE);
                        star_birthday.setVisibility(View.VISIBLE);
                        star_sex.setVisibility(View.VISIBLE);
                        star_country.setVisibility(View.VISIBLE);
                        star_expiryDate.setVisibility(View.VISIBLE);
                        star_issuing_country.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.cet_surnameZh:
                    if (!"".equals(cet_surnameZh.getText().toString().trim())) {
                        tv_surnameZh.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.cet_givennameZh:
                    if (!"".equals(cet_givennameZh.getText().toString().trim())) {
                        tv_givennameZh.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.cet_contact:
                    if (!"".equals(cet_contact.getText().toString().trim())) {
                        tv_contact.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.tv_register_bank:
                    if (!"".equals(tv_register_bank.getText().toString().trim())) {
                        tv_tv_register_bank.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                default:
                    break;
            }
            // Runs after every watched change, so the save button follows the fields as the user
            // types.
            verify();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
