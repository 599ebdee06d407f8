/*
 * Hosts the app's bottom-tab home screen, where each tab runs a child activity through a
 * LocalActivityManager. The manager gets this activity's lifecycle events through dispatchCreate,
 * dispatchResume, dispatchPause, dispatchStop and dispatchDestroy. The tab bar's click listeners
 * map views to index constants, and selectTab maps those indexes to tab tags and highlight state.
 * Startup also sets up the push manager and fetches holiday data. Each resume tries to register
 * the device with the backend. Registration stops once a 32-character token is stored in shared
 * preferences, and it first needs READ_PHONE_STATE.
 */
package zhx.application.activity;

import android.Manifest;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.appupdate.appUpdateUtil;
import zhx.application.bean.devicetoken.AppInfoRequest;
import zhx.application.bean.devicetoken.AppInfoResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.manager.LocationManager;
import zhx.application.manager.UserManager;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.service.GTPushService;
import zhx.application.service.OwnIntentService;
import zhx.application.util.CommonUtil;
import zhx.application.util.MD5Encoder;
import zhx.application.util.PermissionsChecker;
import zhx.application.util.ScreenUtil;
import zhx.application.util.SharedPrefUtils;

/**
 * 新的首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tab tags used both when adding tabs and when switching or looking up the child activity. A
     * tag passed to setCurrentTabByTag or getActivity must match one given to addTab.
     */
    public static final String TAB_HOME = "tabHome";
    public static final String TAB_FLIGHT = "tabFlight";
    public static final String TAB_HELP = "tabHelp";
    public static final String TAB_MINE = "tabMine";

    /**
     * Internal indexes understood by selectTab. Any other value matches no case and does nothing.
     */
    private static final int INDEX_HOME_DYNAMIC = 1;
    private static final int INDEX_HOME_PAGE = 2;
    private static final int INDEX_HOME_HELP = 3;
    private static final int INDEX_HOME_PERSON = 4;

    @BindView(R.id.tab_home)
    ImageView tabHome;

    @BindView(R.id.iv_flight)
    ImageView ivFlight;
    @BindView(R.id.tab_flight)
    LinearLayout tabFlight;

    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.tab_help)
    LinearLayout tabHelp;

    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.tab_mine)
    LinearLayout tabMine;

    @BindView(android.R.id.tabhost)
    TabHost tabhost;

    @BindView(R.id.tv_flight)
    TextView tvFlight;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_mine)
    TextView tvMine;

    private LocalActivityManager mLocalActivityManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, or the required view lookups fail.
        setContentView(R.layout.activity_new_main);
        ButterKnife.bind(this);

        setImmerseLayout(null);

        //检查权限
        mPermissionsChecker = new PermissionsChecker(this);

        // 初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);

        // 注册个推消息处理的IntentService
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), OwnIntentService.class);

        // The manager must receive dispatchCreate before tabhost.setup uses it, because the
        // intent-based tabs are started through it.
        mLocalActivityManager = new LocalActivityManager(this, false);
        mLocalActivityManager.dispatchCreate(savedInstanceState);

        tabhost.setup(mLocalActivityManager);
        // Tabs are added in this order: flight, home, help, mine. The home tab is selected only
        // after all four exist.
        addTab(TAB_FLIGHT, FlightDynamicsActivity.class);
        addTab(TAB_HOME, HomeNewActivity.class);
        addTab(TAB_HELP, HelpCenterActivity.class);
        addTab(TAB_MINE, MineCenterNewActivity.class);

        tabhost.setCurrentTabByTag(TAB_HOME);

        tabHome.setOnClickListener(this);
        tabFlight.setOnClickListener(this);
        tabHelp.setOnClickListener(this);
        tabMine.setOnClickListener(this);
        findViewById(R.id.ll_my_order).setOnClickListener(this);

        initHolidayData();

        appUpdateUtil.setFirstPrivacyPolicyStart(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When an existing instance receives a new intent, the home tab is always shown again.
        selectTab(MainActivity.INDEX_HOME_PAGE);
    }

    /**
     * The indicator is just the tag text. The content intent uses the application context, and
     * TabHost starts that activity through the LocalActivityManager given to setup.
     */
    private void addTab(String tagName, Class cls) {
        TabHost.TabSpec tab1 = tabhost.newTabSpec(tagName);
        tab1.setIndicator(tagName);
        tab1.setContent(new Intent(this.getApplicationContext(), cls));
        tabhost.addTab(tab1);
    }

    /**
     * Only the flight, help and mine tabs have a normal and a selected look. The home image is
     * never changed here, so selecting home just clears the other three highlights.
     */
    private void resetTab() {
        ivFlight.setImageResource(R.drawable.tab_flight_normal);

        ivHelp.setImageResource(R.drawable.tab_help_normal);
        ivMine.setImageResource(R.drawable.tab_mine_normal);

        tvFlight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvHelp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvMine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Each case first resets all highlights, then switches the TabHost by tag, then highlights the
     * chosen tab. For example, index 3 shows TAB_HELP with the selected help icon and bold help
     * text. Any exception is discarded, so a half-finished switch stays as it is.
     */
    private void selectTab(int index) {
        try {
            switch (index) {
                case INDEX_HOME_DYNAMIC:
                    resetTab();
                    tabhost.setCurrentTabByTag(TAB_FLIGHT);
                    ivFlight.setImageResource(R.drawable.tab_flight_selected);
                    tvFlight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case INDEX_HOME_PAGE:
                    resetTab();
                    tabhost.setCurrentTabByTag(TAB_HOME);
                    break;
                case INDEX_HOME_HELP:
                    resetTab();
                    tabhost.setCurrentTabByTag(TAB_HELP);
                    ivHelp.setImageResource(R.drawable.tab_help_selected);
                    tvHelp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case INDEX_HOME_PERSON:
                    resetTab();
                    tabhost.setCurrentTabByTag(TAB_MINE);
                    ivMine.setImageResource(R.drawable.tab_mine_selected);
                    tvMine.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
            }
        } catch (Exception e) {}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                selectTab(MainActivity.INDEX_HOME_PAGE);
                break;

            case R.id.tab_flight:
                selectTab(MainActivity.INDEX_HOME_DYNAMIC);
                break;

            case R.id.tab_help:
                selectTab(MainActivity.INDEX_HOME_HELP);
                break;

            case R.id.tab_mine:
                selectTab(MainActivity.INDEX_HOME_PERSON);
                break;

            case R.id.ll_my_order:
                clickMyOrder();
                break;
        }
    }

    /**
     * A logged-in user opens the order list with searchType "ALL". Otherwise the login screen
     * opens with targetActivity 2 in its extras.
     */
    private void clickMyOrder() {
        if (UserManager.isLogin()) {
            Intent intent = new Intent(this, OrderQueryActivity.class);
            intent.putExtra("searchType", "ALL");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("targetActivity", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request code 222 also restarts location setup
        // before the result is passed on.
        if (resultCode == RESULT_OK) {
            if(requestCode == 222)
                LocationManager.getInstance().initLocation();
            // The result goes only to the child activity of the currently shown tab, and only when
            // that is the flight or home tab. The casts hold because addTab registered exactly
            // these classes under these tags. With the help or mine tab shown, the result is not
            // passed on.
            if (TextUtils.equals(tabhost.getCurrentTabTag(), TAB_FLIGHT)) {
                FlightDynamicsActivity activity = (FlightDynamicsActivity) mLocalActivityManager.getActivity(TAB_FLIGHT);
                activity.onActivityResult(requestCode, resultCode, data);
            }else if (TextUtils.equals(tabhost.getCurrentTabTag(), TAB_HOME)) {
                HomeNewActivity activity = (HomeNewActivity) mLocalActivityManager.getActivity(TAB_HOME);
                activity.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onPause() {
        try {
            // Child activities are paused before this activity's own onPause. isFinishing() tells
            // the manager whether they are finishing as well. Failures are only printed, so
            // super.onPause always runs.
            mLocalActivityManager.dispatchPause(isFinishing());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            // Stops the tab activities before super.onStop. Any exception is printed rather than
            // thrown, so the superclass call is always reached.
            mLocalActivityManager.dispatchStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            // Destroys the tab activities, passing on whether this activity is finishing, before
            // super.onDestroy.
            mLocalActivityManager.dispatchDestroy(isFinishing());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try{
            // The tab activities are resumed first, so an exception in registration (getDeviceId
            // throws SecurityException on API 29+) cannot keep them paused.
            mLocalActivityManager.dispatchResume();

            // 设备注册
            retrieveDevicetoken();
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onResume();
    }

    /**
     * Request code checked again in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;
    private PermissionsChecker mPermissionsChecker; // 缺少的权限
    /**
     * onResume calls retrieveDevicetoken every time. Without this flag, a denied prompt would be
     * shown again on every resume. It is an instance field, so a recreated activity may ask once
     * more.
     */
    private boolean mPhoneStatePermissionRequested;

    //设备注册
    private void retrieveDevicetoken() {
        String deviceToken = SharedPrefUtils.getString(MainActivity.this,
                "DeviceToken", null);
        // A stored token of exactly 32 characters counts as done, so no request is made. A null,
        // empty or, say, 20-character value leads to a new registration.
        if (!TextUtils.isEmpty(deviceToken) && deviceToken.length()==32) {
            return;
        } else {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //未获得权限
                //申请READ_PHONE_STATE权限
                if (!mPhoneStatePermissionRequested) {
                    mPhoneStatePermissionRequested = true;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE
                    }, REQUEST_READ_PHONE_STATE);
                }
                // Without the permission nothing is sent. A later resume, after the user grants
                // it, runs the registration.
                return;
            }
            String url = GlobalConstants.DEVICETOKEN;

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // getDeviceId can throw SecurityException or return null or empty. In both cases the
            // Settings.Secure ANDROID_ID is used instead.
            try {
                device_id = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // Only the encoded form of the identifier is put into the request.
            device_id = MD5Encoder.encode(device_id);
            int width = ScreenUtil.getScreenWidth(MainActivity.this);
            int height = ScreenUtil.getScreenHeight(MainActivity.this);
            String version = Build.VERSION.RELEASE;
            String derviceType;
            // CommonUtil.isPhone decides whether the request reports this device as "tablet" or as
            // "phone".
            if (!CommonUtil.isPhone(MainActivity.this)) {
                derviceType = "tablet";
            } else {
                derviceType = "phone";
            }
            String CHANNEL_NAME = CommonUtil.getAppMetaData(MainActivity.this, "CHANNEL_NAME");
            // A missing CHANNEL_NAME meta-data entry is sent as an empty string, not as null.
            if(CHANNEL_NAME==null)CHANNEL_NAME = "";

            AppInfoRequest appinfo;
            // The two null arguments are passed through to AppInfoRequest as they are. The locale
            // is fixed at "zh_CN".
            appinfo = new AppInfoRequest("ANDROID", derviceType, version, CommonUtil.getAppVersionName(MainActivity.this),
                    device_id, CHANNEL_NAME, width, height, null, null, "zh_CN");

            Gson gson = new Gson();
            String json = gson.toJson(appinfo);


           // Posts the Gson-serialized request as UTF-8 JSON with an empty DeviceToken header,
           // since no token exists yet. The callback runs asynchronously after this method
           // returns.
           OkHttpUtils.postString()
                    .url(url)
                    .addHeader("DeviceToken", "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new BeanCallBack<AppInfoResponse>() {

                        @Override
                        public void onResponse(AppInfoResponse response) {
                            // The returned token is always stored. If it is not 32 characters
                            // long, the next resume registers again.
                            SharedPrefUtils.putString(MainActivity.this,
                                    "DeviceToken", response.deviceToken);
                            //保存登陆信息到本地
                            String user_key = SharedPrefUtils.getString(MainActivity.this,
                                    "user_key", null);
                            // user_key and AppVersion are written only when no value is stored
                            // yet, so earlier values are never replaced.
                            if (TextUtils.isEmpty(user_key)) {
                                SharedPrefUtils.putString(MainActivity.this,
                                        "user_key", response.ykKey);
                            }

                            String appversion = SharedPrefUtils.getString(MainActivity.this,
                                    "AppVersion", null);
                            if (TextUtils.isEmpty(appversion)) {
                                SharedPrefUtils.putString(MainActivity.this,
                                        "AppVersion",
                                        CommonUtil.getAppVersionName(MainActivity.this));
                            }
                        }

                        // A failed request stores nothing, so the next onResume tries to register
                        // again.
                        @Override
                        public void onError(Call call, Exception e) {
                        }
                    });
        }
    }

    /**
     * 同步节假日信息
     */
    private void initHolidayData() {
        // Fetches the calendar data with an empty parameter string. Errors are ignored, so any
        // earlier stored value stays.
        RequestUtils.requestGet(GlobalConstants.UEL_DATE_CALENDAR, "", new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                // This is the app's own TextUtils, not android.text.TextUtils. Only a non-empty
                // response replaces the stored "holidayInfo".
                if (!zhx.application.util.TextUtils.isEmpty(response))
                    SharedPrefUtils.putString("holidayInfo", response);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ_PHONE_STATE && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }
}
