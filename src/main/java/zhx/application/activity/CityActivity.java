/*
 * Lets the user pick a city from one of two tabbed lists, keyed "d" and "i", by scrolling, jumping
 * by index letter, searching, or taking the device's located city, and returns the choice to the
 * caller as a result Intent. On creation the lists are filled from data already held by DBManager,
 * then a POST asks the server for newer data using a stored version string, and on either outcome
 * the stored data is read again and the adapters refilled. Location uses an AMapLocationClient
 * once location permission is granted, and the located name is pushed into both list adapters and
 * saved under "locationCityName". The selectType field decides which tab is visible and which list
 * the search box filters, and every pick path sets RESULT_OK with "cityName", "cityCode" and
 * "cityCon" extras and then finishes.
 */
package zhx.application.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.adapter.selectcity.CityListAdapter;
import zhx.application.adapter.selectcity.ResultListAdapter;
import zhx.application.bean.selectcity.City;
import zhx.application.bean.selectcity.CityData;
import zhx.application.bean.selectcity.CityRequest;
import zhx.application.bean.selectcity.CityResponse;
import zhx.application.common.comparator.CityComparator;
import zhx.application.db.DBManager;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.selectcity.SlideBar;

public class CityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra whose value is compared with DYNAMIC_CITY to choose between the dynamic city
     * source and the normal one, both in retrieveCityData and in requestCityData.
     */
    private static final String CITY_LIST_TYPE = "city_list_type";
    /**
     * Intent extra read into cityType; in retrieveCityData "2" and "0" each select a different
     * pair of common-city lists, and any other value leaves them unset.
     */
    public static final String CITY_TYPE = "city_type";
    /**
     * Intent extra read into conType; only the value "i" changes anything, opening the activity on
     * the "i" tab instead of the default "d" tab.
     */
    public static final String CON_TYPE = "conType";
    public static final String DYNAMIC_CITY = "dynamicCity";

    private ImageView mIvBack;
    private EditText mSearchBox;
    private ListView mListView;
    private ListView mListViewI;
    ListView listviewAllCityI;

    private ImageView mClearBtn;
    private SlideBar mLetterBar;
    private SlideBar mLetterBarI;
    private ListView mResultListView;
    private ListView mResultListViewI;

    private ViewGroup mEmptyView;
    /**
     * Full "d" list as read from DBManager, used as the source for searching on the "d" tab; the
     * adapter gets a copy through mCityData, not this list itself.
     */
    private List<City> mCityList = new ArrayList<>(); // 城市列表数据
    /**
     * Full "i" list as read from DBManager, the search source for the "i" tab.
     */
    private List<City> mCityListI = new ArrayList<>(); // 城市列表数据
    /**
     * Holds what the "d" adapter shows: cityType, the sorted common cities and a copy of
     * mCityList.
     */
    private CityData mCityData = new CityData(); // 列表中显示的
    private CityData mCityDataI = new CityData(); // 列表中显示的
    private CityListAdapter mCityAdapter; // 列表数据适配器
    private CityListAdapter mCityAdapterI; // 列表数据适配器
    private ResultListAdapter mResultAdapter; // 结果列表数据适配器
    private ResultListAdapter mResultAdapterI; // 结果列表数据适配器
    /**
     * Set from the CITY_TYPE extra in initData before retrieveCityData runs, because
     * retrieveCityData branches on it.
     */
    private String cityType;
    private String conType;

    /**
     * Set by each getPersimmions call and read in onRequestPermissionsResult, so the help dialog
     * can only appear when the request came from a user action (true) and never from the automatic
     * request in onCreate (false).
     */
    private boolean mIsShowDialog;

    @BindView(R.id.empty_viewi)
    LinearLayout emptyViewi;
    @BindView(R.id.tv_letter_overlay_i)
    TextView tvLetterOverlayI;
    @BindView(R.id.city_layout_d)
    RelativeLayout cityLayoutD;
    @BindView(R.id.city_layout_i)
    RelativeLayout cityLayoutI;
    @BindView(R.id.tab_name_d)
    TextView tabNameD;
    @BindView(R.id.tab_line_d)
    View tabLineD;
    @BindView(R.id.tab_layout_d)
    RelativeLayout tabLayoutD;
    @BindView(R.id.tab_name_i)
    TextView tabNameI;
    @BindView(R.id.tab_line_i)
    View tabLineI;
    @BindView(R.id.tab_layout_i)
    RelativeLayout tabLayoutI;

    /**
     * Either "d" or "i"; decides which layout changeSelertType shows and which list and result
     * views the search box works on.
     */
    private String selectType = "d";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.ll_select_city));

        // Clears any saved location name first, so a name from an earlier visit is not read while
        // locating is still under way.
        SharedPrefUtils.putString("locationCityName", "");
        // The order matters: initView finds the list views that initData attaches adapters to, and
        // initEvent registers listeners on those adapters, so it must run after initData has
        // created them.
        initView();
        initData();
        initEvent();
        // Lists have already been filled from stored data inside initData; this network request
        // only refreshes them later.
        requestCityData();
        // Passing false keeps the help dialog from showing on this automatic request, even when
        // permission has been denied permanently.
        getPersimmions(false);
    }

    /**
     * Runs only on API 23 and up; it collects whichever of the fine and coarse location
     * permissions are not yet granted and asks for them, and when both are already granted it
     * starts locating at once.
     */
    private void getPersimmions(boolean isShowDialog) {
        mIsShowDialog = isShowDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // An empty list means every permission is already held, so no prompt is needed.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                initAMapLocation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            boolean isShowRationale = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initAMapLocation();
            } else {
                // After a denial this returns false when the system will not ask again, and true
                // when the user may still be asked later.
                isShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!isShowRationale) {
                    // Permanent denial: any running locate is stopped and the locate rows are
                    // reset to an empty name.
                    setFailLocCity();
                    // getFlag is true until a denial time has been saved, so the first permanent
                    // denial only records the time, and the dialog appears on later denials that
                    // came from a user action. Example: first locate tap denied, flag 0, no
                    // dialog, time saved; next tap denied again, flag non-zero, dialog shown.
                    if (!getFlag() && mIsShowDialog) {
                        showMissingPermissionDialog();
                    }
                    setFlag();
                } else {
                    // The user may still be asked again, so only the locate rows are reset to an
                    // empty name, with no dialog and no saved flag.
                    if (mCityAdapter != null) {
                        mCityAdapter.updateLocateState("");
                    }
                    if (mCityAdapterI != null) {
                        mCityAdapterI.updateLocateState("");
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1314 is the code used when showMissingPermissionDialog opens the app settings screen; on
        // return permission is requested again with the dialog allowed.
        if (requestCode == 1314) {
            getPersimmions(true);
        }
    }

    /**
     * Non-cancelable dialog: the negative button only closes it, while the positive one opens this
     * app's system settings page for a result, so onActivityResult can retry the permission
     * request.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需要权限。最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 1314);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Saves the current time under "first_loc_deny" in the "zhx" preferences; commit writes it
     * synchronously before returning.
     */
    private void setFlag() {
        SharedPreferences pres = mContext.getSharedPreferences("zhx", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putLong("first_loc_deny", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Returns true while no denial time has been saved, since a missing key reads as 0.
     */
    private boolean getFlag() {
        SharedPreferences pres = mContext.getSharedPreferences("zhx", Context.MODE_PRIVATE);
        return pres.getLong("first_loc_deny", 0L) == 0L;
    }

    /**
     * Only acts when a location client exists; before initAMapLocation has ever run this does
     * nothing, so the locate rows are not reset.
     */
    private void setFailLocCity() {
        if (locationClient != null) {
            if (mCityAdapter != null) {
                mCityAdapter.updateLocateState("");
            }
            if (mCityAdapterI != null) {
                mCityAdapterI.updateLocateState("");
            }
            locationClient.stopLocation();
        }
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Receives results from locationClient; locating keeps going at the set interval until a
     * result carries a non-empty city, and then it stops.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                String cityName = location.getCity();
                // A non-null result with an empty city is ignored and locating continues.
                if (!TextUtils.isEmpty(cityName)) {
                    // Whenever the name contains this character anywhere, the last character is
                    // dropped. Example: a five-character name ending in it becomes its first four
                    // characters.
                    if (cityName.contains("市")) {
                        cityName = cityName.substring(0, cityName.length() - 1);
                    }
                    // The trimmed name is saved and shown on both tabs, whichever one is visible.
                    SharedPrefUtils.putString("locationCityName", cityName);
                    if (mCityAdapter != null) {
                        mCityAdapter.updateLocateState(cityName);
                    }
                    if (mCityAdapterI != null) {
                        mCityAdapterI.updateLocateState(cityName);
                    }
                    locationClient.stopLocation();
                }
            } else {
                // A null result counts as a failure: the locate rows are reset and locating stops.
                setFailLocCity();
            }
        }
    };

    /**
     * Stops and destroys any earlier client first, so repeated locate taps do not leave two
     * clients delivering results to the same listener.
     */
    private void initAMapLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Built from the application context, not the activity, so the client does not hold a
        // reference to this activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped and destroyed before super.onDestroy, and the field is set to null
        // so setFailLocCity skips it afterwards.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Builds continuous locating with a 2000 ms interval and a 30000 ms network timeout; one-shot
     * mode is off because locationListener stops the client itself once a city name arrives.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式：高精度
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置返回逆地理地址信息

        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This is a static call, so the protocol is set on the class and not on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.iv_search_clear:
                // Setting empty text also triggers afterTextChanged, which hides the same views;
                // here they are hidden on both tabs directly as well.
                mSearchBox.setText("");
                mClearBtn.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                emptyViewi.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                mResultListViewI.setVisibility(View.GONE);
                break;
            case R.id.im_title_myHome:
                // Opens MainActivity without finishing this activity and without setting a result.
                Intent myHome = new Intent();
                myHome.setClass(CityActivity.this, MainActivity.class);
                startActivity(myHome);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mSearchBox = (EditText) findViewById(R.id.et_search);
        mClearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        // 所有城市列表
        mListView = (ListView) findViewById(R.id.listview_all_city);
        // The overlay TextView is given to the letter bar, which is expected to show the touched
        // letter in it.
        TextView tvOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SlideBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tvOverlay);
        // 搜索结果列表
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        // Both tabs share this empty view; the "i" tab's own empty view is the injected emptyViewi
        // field.
        mEmptyView = (ViewGroup) findViewById(R.id.empty_view);

        mListViewI = (ListView) findViewById(R.id.listview_all_city_i);
        // mCityAdapterI is still null at this point; initData creates it and sets it on mListViewI
        // again.
        mListViewI.setAdapter(mCityAdapterI);
        TextView tvOverlayI = (TextView) findViewById(R.id.tv_letter_overlay_i);
        mLetterBarI = (SlideBar) findViewById(R.id.side_letter_bar_i);
        mLetterBarI.setOverlay(tvOverlayI);
        // 搜索结果列表
        mResultListViewI = (ListView) findViewById(R.id.listview_search_result_i);
        mEmptyView = (ViewGroup) findViewById(R.id.empty_view);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both extras may be missing, and then they are null; a null conType keeps the default "d"
        // tab.
        cityType = getIntent().getStringExtra(CITY_TYPE);
        conType = getIntent().getStringExtra(CON_TYPE);
        if ("i".equals(conType)) {
            selectType = conType;
            // Only "i" switches the tab here; for any other value the layout stays as the "d" tab.
            changeSelertType();
        }
        mCityData.setCityType(cityType);
        mCityDataI.setCityType(cityType);
        mCityAdapter = new CityListAdapter(this, mCityData);
        mListView.setAdapter(mCityAdapter);
        mCityAdapterI = new CityListAdapter(this, mCityDataI);
        mListViewI.setAdapter(mCityAdapterI);
        // Result adapters start with no data and get lists through changeData when the user types.
        mResultAdapter = new ResultListAdapter(this, null);
        mResultListView.setAdapter(mResultAdapter);
        mResultAdapterI = new ResultListAdapter(this, null);
        mResultListViewI.setAdapter(mResultAdapterI);
        // Fills both lists from stored data right away, before requestCityData's network reply
        // arrives.
        retrieveCityData();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // 返回
        mIvBack.setOnClickListener(this);
        // 输入框的变化
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                if (TextUtils.isEmpty(key)) {
                    mClearBtn.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                    emptyViewi.setVisibility(View.GONE);
                    mResultListViewI.setVisibility(View.GONE);
                } else {
                    if ("d".equals(selectType)) {
                        mClearBtn.setVisibility(View.VISIBLE);
                        mResultListView.setVisibility(View.VISIBLE);
                        // When the source list has no data, the result list is shown but keeps its
                        // earlier contents, and the empty view is not changed.
                        if (ListUtils.listHaveData(mCityList)) {
                            List<City> result = new ArrayList<>();
                            for (City city : mCityList) {
                                String name = city.getName();
                                String fullPinyin = city.getInfo1();
                                String simplePinyin = city.getInfo2();
                                String isAirport = city.getInfo3();
                                String airportName = city.getInfo4();
                                // A city is kept when any of name, info1, info2, info3 or info4
                                // contains the key; the name is compared as is, the other fields
                                // case-insensitively after lowercasing both sides. Example: key
                                // "bC" against info2 "ABCD" gives "abcd" containing "bc", so the
                                // city is kept.
                                if (!TextUtils.isEmpty(name) && name.startsWith(key)
                                        || !TextUtils.isEmpty(name) && city.getName().contains(key)
                                        || !TextUtils.isEmpty(fullPinyin) && fullPinyin.toLowerCase().startsWith(key.toLowerCase())
                                        || !TextUtils.isEmpty(fullPinyin) && fullPinyin.toLowerCase().contains(key.toLowerCase())
                                        || !TextUtils.isEmpty(simplePinyin) && simplePinyin.toLowerCase().startsWith(key.toLowerCase())
                                        || !TextUtils.isEmpty(simplePinyin) && simplePinyin.toLowerCase().contains(key.toLowerCase())
                                        || !TextUtils.isEmpty(isAirport) && isAirport.toLowerCase().startsWith(key.toLowerCase())
                                        || !TextUtils.isEmpty(isAirport) && isAirport.toLowerCase().contains(key.toLowerCase())
                                        || !TextUtils.isEmpty(airportName) && airportName.toLowerCase().startsWith(key.toLowerCase())
                                        || !TextUtils.isEmpty(airportName) && airportName.toLowerCase().contains(key.toLowerCase())) {
                                    result.add(city);
                                }
                            }

                            if (result.size() > 0) {
                                mEmptyView.setVisibility(View.GONE);
                                // On a match the result adapter gets the new list; with no match
                                // the empty view is shown and the result adapter keeps its
                                // previous list.
                                mResultAdapter.changeData(result);
                            } else {
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mClearBtn.setVisibility(View.VISIBLE);
                        mResultListViewI.setVisibility(View.VISIBLE);
                        // Same filter as the "d" tab, run against mCityListI and showing results
                        // in the "i" views.
                        if (ListUtils.listHaveData(mCityListI)) {
                            List<City> result = new ArrayList<>();
                            for (City city : mCityListI) {
                                String name = city.getName();
                                String fullPinyin = city.getInfo1();
                                String simplePinyin = city.getInfo2();
                                String isAirport = city.getInfo3();
                                String airportName = city.getInfo4();
                                if (!TextUtils.isEmpty(name) && name.startsWith(key)
                                        || !TextUtils.isEmpty(name) && city.getName().contains(key)
                                        || !TextUtils.isEmpty(fullPinyin) && fullPinyin.toLowerCase().startsWith(key.toLowerCase())
                                        || !TextUtils.isEmpty(fullPinyin) && fullPinyin.toLowerCase().contains(key.toLowerCase())
                                        || !TextUtils.isEmpty(simplePinyin) && simplePinyin.toLowerCase().startsWith(key.toLowerCase())
                                        || !TextUtils.isEmpty(simplePinyin) && simplePinyin.toLowerCase().contains(key.toLowerCase())
                                        || !TextUtils.isEmpty(isAirport) && isAirport.toLowerCase().startsWith(key.toLowerCase())
                                        || !TextUtils.isEmpty(isAirport) && isAirport.toLowerCase().contains(key.toLowerCase())
                                        || !TextUtils.isEmpty(airportName) && airportName.toLowerCase().startsWith(key.toLowerCase())
                                        || !TextUtils.isEmpty(airportName) && airportName.toLowerCase().contains(key.toLowerCase())) {
                                    result.add(city);
                                }
                            }

                            if (result.size() > 0) {
                                emptyViewi.setVisibility(View.GONE);
                                mResultAdapterI.changeData(result);
                            } else {
                                emptyViewi.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        // 清空输入框
        mClearBtn.setOnClickListener(this);
        // Both tab adapters report a picked city through this listener, which returns name, code
        // and conType to the caller and closes the activity.
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName, String cityCode, String conType) {
                Intent result = new Intent();
                result.putExtra("cityName", cityName);
                result.putExtra("cityCode", cityCode);
                result.putExtra("cityCon", conType);
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onLocateClick() {
                // Locate taps pass true, so a permanent denial can lead to the settings dialog.
                getPersimmions(true);
            }
        });
        mCityAdapterI.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName, String cityCode, String conType) {
                Intent result = new Intent();
                result.putExtra("cityName", cityName);
                result.putExtra("cityCode", cityCode);
                result.putExtra("cityCon", conType);
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onLocateClick() {
                getPersimmions(true);
            }
        });
        // 字母索引条
        mLetterBar.setOnLetterChangedListener(new SlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCityAdapter != null) {
                    if (getString(R.string.city_silder_history_common).equals(letter)) {
                        letter = getString(R.string.city_label_history_common);
                    }
                    int position = mCityAdapter.getLetterPosition(letter);
                    // Scrolls the list so the section row returned by getLetterPosition is at the
                    // top.
                    mListView.setSelection(position);
                }
            }
        });
        mLetterBarI.setOnLetterChangedListener(new SlideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCityAdapterI != null) {
                    if (getString(R.string.city_silder_history_common).equals(letter)) {
                        letter = getString(R.string.city_label_history_common);
                    }
                    int position = mCityAdapterI.getLetterPosition(letter);
                    mListViewI.setSelection(position);
                }
            }
        });
        // 监听搜索结果
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mResultAdapter != null) {
                    Intent result = new Intent();
                    result.putExtra("cityName", mResultAdapter.getItem(position).getName());
                    result.putExtra("cityCode", mResultAdapter.getItem(position).getInfo4());
                    result.putExtra("cityCon", mResultAdapter.getItem(position).getInfo7());
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
        mResultListViewI.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mResultAdapterI != null) {
                    Intent result = new Intent();
                    result.putExtra("cityName", mResultAdapterI.getItem(position).getName());
                    result.putExtra("cityCode", mResultAdapterI.getItem(position).getInfo4());
                    result.putExtra("cityCon", mResultAdapterI.getItem(position).getInfo7());
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
    }

    /**
     * Reads cities from DBManager, index 0 for the "d" list and index 1 for the "i" list, picks
     * and sorts the common cities by cityType, and refills both adapters; it runs once from
     * initData and once after each network reply.
     */
    public void retrieveCityData() {
        String cityListType = getIntent().getStringExtra(CITY_LIST_TYPE);
        boolean dynamicCity = TextUtils.equals(cityListType, DYNAMIC_CITY);

        // 获取城市列表
        SparseArray<List<City>> cities = DBManager.getInstance().getCitiesType(dynamicCity);
        // With an empty SparseArray both lists keep their earlier values, so the adapters are left
        // as they were.
        if (cities.size() >= 1) {
            mCityList = cities.get(0);
            mCityListI = cities.get(1);
        }

        // 获取常用城市
        CityResponse cityResponse = DBManager.getInstance().getCityResponse(dynamicCity, false);
        if (cityResponse != null) {
            // "2" takes getUsualDepD and getUsualDepI, "0" takes getUsualArrD and getUsualArrI;
            // other values leave the common cities as they were.
            switch (cityType) {
                case "2":
                    mCityData.setShowCommonCity(cityResponse.getUsualDepD());
                    mCityDataI.setShowCommonCity(cityResponse.getUsualDepI());
                    break;
                case "0":
                    mCityData.setShowCommonCity(cityResponse.getUsualArrD());
                    mCityDataI.setShowCommonCity(cityResponse.getUsualArrI());
                    break;
                default:
                    break;
            }
        }

        // Sorted in place with CityComparator; null lists are skipped.
        if (mCityData.getShowCommonCity() != null)
            Collections.sort(mCityData.getShowCommonCity(), new CityComparator());
        if (mCityDataI.getShowCommonCity() != null)
            Collections.sort(mCityDataI.getShowCommonCity(), new CityComparator());

        // Only the "d" list is checked, and it gates refilling both tabs; each tab gets a new
        // ArrayList copy, so the adapter's list and the search source are separate list objects.
        if (ListUtils.listHaveData(mCityList)) {
            mCityData.setCityList(new ArrayList<>(mCityList));
            mCityDataI.setCityList(new ArrayList<>(mCityListI));
            // The second argument is true for the normal city source and false for the dynamic
            // one.
            mCityAdapter.addCities(mCityData, !dynamicCity);
            mCityAdapterI.addCities(mCityDataI, !dynamicCity);
        }
    }

    @OnClick({R.id.tab_layout_d, R.id.tab_layout_i})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_layout_d:
                selectType = "d";
                changeSelertType();
                break;
            case R.id.tab_layout_i:
                selectType = "i";
                changeSelertType();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the chosen tab's layout and underline, hides the other's, and gives the chosen tab
     * name the first color and the other name the second.
     */
    private void changeSelertType() {
        if ("d".equals(selectType)) {
            /*国内*/
            cityLayoutD.setVisibility(View.VISIBLE);
            cityLayoutI.setVisibility(View.GONE);
            tabNameD.setTextColor(Color.parseColor("#157FEC"));
            tabNameI.setTextColor(Color.parseColor("#333333"));
            tabLineD.setVisibility(View.VISIBLE);
            tabLineI.setVisibility(View.GONE);
        } else {
            cityLayoutI.setVisibility(View.VISIBLE);
            cityLayoutD.setVisibility(View.GONE);
            tabNameI.setTextColor(Color.parseColor("#157FEC"));
            tabNameD.setTextColor(Color.parseColor("#333333"));
            tabLineI.setVisibility(View.VISIBLE);
            tabLineD.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for city data, sending the stored version string for the chosen source; the
     * reply text is stored by DBManager and the lists are then rebuilt from storage.
     */
    private void requestCityData() {
        final String cityListType = getIntent().getStringExtra(CITY_LIST_TYPE);
        final boolean dynamicCity = TextUtils.equals(cityListType, DYNAMIC_CITY);

        String url = GlobalConstants.CITIES;

        String version;
        // Each source uses its own URL and its own version key in preferences; a missing version
        // is sent as an empty string.
        if (dynamicCity) {
            url = GlobalConstants.CITIES_DYNAMIC;
            version = SharedPrefUtils.getString("cities_dynamic_version", "");
        } else {
            version = SharedPrefUtils.getString("cities_version_userid", "");
        }

        CityRequest cityRequest = new CityRequest();
        cityRequest.setVersion(version);
        RequestUtils.requestPost(url, JsonUtil.serialize(cityRequest), new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i("城市列表数据：", "获取失败");
                // On failure the lists are still rebuilt from whatever DBManager holds, unless the
                // activity is already finishing.
                if (!isFinishing()) {
                    retrieveCityData();
                }
            }

            @Override
            public void onResponse(String string) {
                Log.i("城市列表数据：", "获取成功");
                if (!isFinishing()) {
                    // The raw reply is handed to DBManager before the re-read, so retrieveCityData
                    // sees the new data.
                    DBManager.getInstance().saveCityInfo(string, dynamicCity);
                    retrieveCityData();
                }
            }
        });
    }

    /**
     * Starts the picker through the given activity's parent, so onActivityResult runs in that
     * parent; conType is not passed, so the picker opens on the "d" tab.
     */
    public static void startCity(Activity activity, String cityType, String listType, int requestCode) {
        Intent intent = new Intent(activity, CityActivity.class);
        // The literal keys are the values of CITY_TYPE and CITY_LIST_TYPE, which initData,
        // retrieveCityData and requestCityData read.
        intent.putExtra("city_type", cityType);
        intent.putExtra("city_list_type", listType);
        activity.getParent().startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the picker from the given activity itself and passes conType, so "i" opens on the "i"
     * tab.
     */
    public static void startCity(Activity activity, String cityType, String conType, String listType, int requestCode) {
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra("city_type", cityType);
        intent.putExtra("conType", conType);
        intent.putExtra("city_list_type", listType);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.city_list_head_back})
    public void onViewClicked() {
    }
}
