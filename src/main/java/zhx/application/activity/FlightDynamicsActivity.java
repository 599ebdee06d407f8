/*
 * Runs a three-tab flight status screen: search by route (departure and destination airports plus
 * a date), search by flight number plus a date, and a followed-flights panel that shows another
 * activity's window inside a frame through LocalActivityManager. onCreate loads the saved user key
 * and route from shared preferences, then calls initView, initData and initListener in that order,
 * because initData writes into labels that initView looks up. Date and city pickers report back
 * through onActivityResult, which sorts results by four request codes and updates the shared date
 * bean, the labels and, for cities, the saved route. The two search buttons pack the app
 * credentials, user id, airport codes or flight number, and the shown date text into a Bundle and
 * open a list or detail screen.
 */
package zhx.application.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import zhx.application.R;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.umesdk.FlightAttentionActivityMine;
import zhx.application.umesdk.FlightDetailActivityMine;
import zhx.application.util.DateUtil;
import zhx.application.util.SharedPrefUtils;

/**
 * 航班动态Activity
 */
public class FlightDynamicsActivity extends BaseActivity{

    /**
     * Calendar request codes for the route tab and the flight-number tab, so each result updates
     * only its own date labels. These share one switch in onActivityResult with the city codes 2
     * and 3, so all four values must stay distinct.
     */
    private static final int REQUEST_CODE_LOC_DATE = 0x0;
    private static final int REQUEST_CODE_NO_DATE = 0x1;

    /**
     * The three tab content panels; resetView hides all of them and each tab click then shows its
     * own.
     */
    private FrameLayout fl_see_lay;
    private LinearLayout fl_no_lay;
    private RelativeLayout fl_loc_lay;

    private LinearLayout loc_date_sec;
    private LinearLayout no_date_sec;

    private TextView fl_loc;
    private TextView fl_no;
    private TextView fl_see;

    private TextView loc_start;
    private TextView loc_end;
    private ImageView loc_change;
    private TextView loc_date;
    private TextView loc_week;
    private ImageView loc_date_select;
    private EditText no_edit;
    private TextView no_date;
    private TextView no_week;

    private RelativeLayout loc_search;
    private RelativeLayout no_search;

    private ImageView mIvBack;

    /**
     * Hosts the followed-flights activity inside this screen; onCreate, onPause and onResume
     * forward lifecycle events to it.
     */
    private LocalActivityManager mLocalActivityManager;

    private final int REQUEST_CODE_DEPARTURE_SITE = 2;
    private final int REQUEST_CODE_DESTINATION = 3;

    /**
     * One bean is shared by both date tabs: both calendar launches pass it, and both date results
     * write into it, so a date picked in one tab is what the calendar opens with in the other.
     */
    private SelectedDateRangeBean mSelectedDateRangeBean;
    private String mDepartureDate;
    private String mDepartureWeek;
    private String mReturnDate;
    private String mReturnWeek;

    /**
     * 航班号
     */
    public static final String F_NUM = "flight_num";
    /**
     * 第三方用户id
     */
    public static final String THIRD_USER_ID = "third_user_id";
    /**
     * 航段出发地机场三字码
     */
    public static final String DEP_CODE = "dep_code";
    /**
     * 航段目的地机场三字码
     */
    public static final String DES_CODE = "des_code";
    /**
     * 起飞日期
     */
    public static final String F_DATE = "flight_date";
    /**
     * APPID
     */
    public static final String APP_ID = "app_id";
    /**
     * APP_KEY
     */
    public static final String APP_KEY = "app_key";
    /**
     * 是否显示列表名
     */
    public static final String L_ZH = "l_zh";

    /**
     * Sent in every launch bundle below; onCreate replaces userIdStr with the saved "user_key"
     * value, which is null when nothing has been saved.
     */
    String appid = "YOUR_APP_ID";
    String appkey = "YOUR_APP_KEY";
    String userIdStr = "user1";
    /**
     * Default route; onCreate overwrites these with saved values that fall back to the same
     * defaults, and the swap button and city picker write changes back to preferences.
     */
    private String depCode = "PEK";
    private String depName = "北京首都";
    private String desCode = "SHA";
    private String desName = "上海虹桥";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userIdStr = SharedPrefUtils.getString(this,"user_key",null);
        setContentView(R.layout.activity_flight_dynamics);
        setImmerseLayout(findViewById(R.id.activity_flight_dynamics));

        // Single mode (second argument true) keeps only one embedded activity active at a time.
        mLocalActivityManager = new LocalActivityManager(this, true);
        //状态的保存与恢复
        mLocalActivityManager.dispatchCreate(savedInstanceState);

        depCode = SharedPrefUtils.getString(this,"depCode","PEK");
        depName = SharedPrefUtils.getString(this,"depName","北京首都");

        desCode = SharedPrefUtils.getString(this,"desCode","SHA");
        desName = SharedPrefUtils.getString(this,"desName","上海虹桥");

        // Order matters: initData and initListener both use views that initView finds.
        this.initView();
        this.initData();
        this.initListener();
    }

    /**
     * 读取保存的出发/返回日期，初始化日期显示
     */
    private void initData(){

        // An empty default means nothing was saved, which sends that value to the today-based
        // fallback below.
        String mDate = SharedPrefUtils.getString(this,"departureDate","");
        String mWeek = SharedPrefUtils.getString(this,"departureWeek","");
        String returnDate = SharedPrefUtils.getString(this,"returnDate","");
        String returnWeek = SharedPrefUtils.getString(this,"returnWeek","");

        // 单程日期是默认日期，往返日期是默认日期的后两天
        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfWeek = new SimpleDateFormat("EEEE");
        if (!TextUtils.isEmpty(mDate)) {
            String sDate = DateUtil.formatDate(mDate);
            // When compareDate(today, saved) is false, today and its weekday are shown instead of
            // the saved departure date and week.
            if (!DateUtil.compareDate(DateUtil.getToday(), sDate)){
                sDate = DateUtil.getToday();
                mWeek = sdfWeek.format(currentTime.getTime());
            }
            mDepartureDate = sDate;
        }else {
            mDepartureDate = sdf.format(currentTime.getTime());
        }
        // When the saved date was replaced by today, mWeek already holds today's weekday, so the
        // date and weekday stay matched.
        if (!TextUtils.isEmpty(mWeek)) {
            mDepartureWeek = mWeek;
        }else{
            mDepartureWeek = sdfWeek.format(currentTime.getTime());
        }
        // Moves currentTime two days ahead for the return fallbacks; with nothing saved, a Monday
        // departure gets a Wednesday return date. The departure values above must be computed
        // before this shift.
        currentTime.add(Calendar.DAY_OF_MONTH, 2);
        if (!TextUtils.isEmpty(returnDate)) {
            String sDate = DateUtil.formatDate(returnDate);
            if (!DateUtil.compareDate(DateUtil.getToday(), sDate)) {
                sDate = DateUtil.getToday();
                // Uses a fresh Calendar rather than currentTime, because currentTime is now two
                // days ahead while the date was reset to today.
                returnWeek = sdfWeek.format(Calendar.getInstance().getTime());
            }
            mReturnDate = sDate;
        } else {
            mReturnDate = sdf.format(currentTime.getTime());
        }
        if (!TextUtils.isEmpty(returnWeek)) {
            mReturnWeek = returnWeek;
        } else {
            mReturnWeek = sdfWeek.format(currentTime.getTime());
        }

        // 用于传递参数的Model
        mSelectedDateRangeBean = new SelectedDateRangeBean();
        mSelectedDateRangeBean.setDepartureDate(mDepartureDate);
        mSelectedDateRangeBean.setDepartureWeek(mDepartureWeek);
        mSelectedDateRangeBean.setReturnDate(mReturnDate);
        mSelectedDateRangeBean.setReturnWeek(mReturnWeek);
        mSelectedDateRangeBean.setMonth("");

        // Both date tabs start with the same departure date and weekday; only the departure half
        // of the bean is ever shown.
        loc_date.setText(mDepartureDate);
        loc_week.setText(mDepartureWeek);
        no_date.setText(mDepartureDate);
        no_week.setText(mDepartureWeek);

    }

    /**
     * 初始化各个控件
     */
    private void initView(){
        fl_see_lay = (FrameLayout) findViewById(R.id.fl_see_lay);
        fl_no_lay = (LinearLayout) findViewById(R.id.fl_no_lay);
        fl_loc_lay = (RelativeLayout) findViewById(R.id.fl_loc_lay);
        // Loads the followed-flights panel at startup with fixed airport codes, unlike the fl_see
        // handler, which sends the current depCode and desCode.
        Intent intent = new Intent();
        Bundle mbundle = new Bundle();
        intent.setClass(this, FlightAttentionActivityMine.class);
        mbundle.putString(APP_ID, appid);//开发者appid
        mbundle.putString(APP_KEY, appkey);//开发者appkey
        mbundle.putString(F_NUM, "");  // 航班号
        mbundle.putString(DEP_CODE, "PEK");//航段出发地机场三字码
        mbundle.putString(DES_CODE, "KMG");//航段目的地机场三字码
        mbundle.putInt(L_ZH, 0);
        intent.putExtras(mbundle);
        //FLAG_ACTIVITY_NEW_TASK 用来保证当前的Activity为一个新的Task的根Activity。
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Window subActivity;
        try {
            // The embedded activity is registered under id "one", and its decor view replaces the
            // frame's contents; on any exception the trace is printed and the frame keeps its
            // previous contents.
            subActivity = mLocalActivityManager.startActivity("one", intent);
            View mView = subActivity.getDecorView();
            fl_see_lay.removeAllViews();
            fl_see_lay.addView(mView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loc_date_sec = (LinearLayout) this.findViewById(R.id.loc_date_sec);
        no_date_sec = (LinearLayout) this.findViewById(R.id.no_date_sec);
        fl_loc = (TextView) this.findViewById(R.id.fl_loc);
        fl_no = (TextView) this.findViewById(R.id.fl_no);
        fl_see = (TextView) this.findViewById(R.id.fl_see);

        loc_start = (TextView) this.findViewById(R.id.loc_start);
        loc_end = (TextView) this.findViewById(R.id.loc_end);
        loc_date = (TextView) this.findViewById(R.id.loc_date);
        loc_week = (TextView) this.findViewById(R.id.loc_week);
        no_date = (TextView) this.findViewById(R.id.no_date);
        no_week = (TextView) this.findViewById(R.id.no_week);
        loc_start = (TextView) this.findViewById(R.id.loc_start);
        loc_change = (ImageView) this.findViewById(R.id.loc_change);
        loc_date_select = (ImageView) this.findViewById(R.id.loc_date_select);
        no_edit = (EditText) this.findViewById(R.id.no_edit);
        loc_search = (RelativeLayout) this.findViewById(R.id.loc_search);
        no_search = (RelativeLayout) this.findViewById(R.id.no_search);
        mIvBack = (ImageView)findViewById(R.id.im_title_back);

        // Labels show the saved route names loaded in onCreate.
        loc_start.setText(depName);
        loc_end.setText(desName);

        // The back arrow is hidden, so its click listener only takes effect if the view is shown
        // again.
        mIvBack.setVisibility(View.GONE);
    }

    /**
     * 设置监听
     */
    private void initListener(){

        mIvBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });

        loc_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle mbundle = new Bundle();
                intent.setClass(FlightDynamicsActivity.this, zhx.application.umesdk.FlightListActivity.class);
                mbundle.putString(APP_ID, appid);//开发者appid
                mbundle.putString(APP_KEY, appkey);//开发者appkey
                mbundle.putString(DEP_CODE, depCode);//航段出发地机场三字码
                mbundle.putString(DES_CODE, desCode);//航段目的地机场三字码
                mbundle.putString("title", depName + "-" + desName);
                mbundle.putString(THIRD_USER_ID, userIdStr);//第三方用户id
                // The date is read from the label text, so it is whatever initData or the last
                // calendar result put there, in the same format.
                mbundle.putString(F_DATE, loc_date.getText().toString().trim());//航班起飞日期
                mbundle.putInt(L_ZH, 0);
                intent.putExtras(mbundle);
                FlightDynamicsActivity.this.startActivity(intent);
            }
        });
        no_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // A blank or all-whitespace flight number shows a toast instead of opening the
                // detail screen.
                if ((no_edit.getText().toString().trim() != null) && (!"".equals(no_edit.getText().toString().trim()))) {
                    Intent intent = new Intent();
                    Bundle mbundle = new Bundle();
                    intent.setClass(FlightDynamicsActivity.this, FlightDetailActivityMine.class);
                    mbundle.putString(APP_ID, appid);//开发者appid
                    mbundle.putString(APP_KEY, appkey);//开发者appkey
                    mbundle.putString(THIRD_USER_ID, userIdStr);//第三方用户id
                    mbundle.putString(F_DATE, no_date.getText().toString().trim());//航班起飞日期
                    mbundle.putString(F_NUM, no_edit.getText().toString().trim());
                    mbundle.putInt(L_ZH, 0);
                    intent.putExtras(mbundle);
                    FlightDynamicsActivity.this.startActivity(intent);
                } else {

                    Toast.makeText(FlightDynamicsActivity.this, "请输入准确的航班号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The calendar is started on the parent activity, so this screen expects to run hosted
        // inside another activity; the result comes back with REQUEST_CODE_LOC_DATE.
        loc_date_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FlightDynamicsActivity.this, CalendarActivity.class);
                intent.putExtra("isDepartureDateForOneWay", "0");
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
                intent.putExtras(bundle);
                getParent().startActivityForResult(intent, REQUEST_CODE_LOC_DATE);
            }
        });

        no_date_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FlightDynamicsActivity.this, CalendarActivity.class);
                intent.putExtra("isDepartureDateForOneWay", "0");
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
                intent.putExtras(bundle);
                getParent().startActivityForResult(intent, REQUEST_CODE_NO_DATE);
            }
        });

        // Swaps the labels first, then the names and codes through temporaries, then saves all
        // four so the swapped route survives the next onCreate.
        loc_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loc_start.setText(desName);
                loc_end.setText(depName);

                String depNameTemp = depName;
                String depCodeTemp = depCode;

                String desNameTemp = desName;
                String desCodeTemp = desCode;

                depName = desNameTemp;
                desName = depNameTemp;

                depCode = desCodeTemp;
                desCode = depCodeTemp;

                SharedPrefUtils.putString(FlightDynamicsActivity.this, "depName",depName);
                SharedPrefUtils.putString(FlightDynamicsActivity.this,"depCode",depCode);
                SharedPrefUtils.putString(FlightDynamicsActivity.this, "desName",desName);
                SharedPrefUtils.putString(FlightDynamicsActivity.this,"desCode",desCode);
            }
        });

        loc_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picked city comes back in onActivityResult under REQUEST_CODE_DEPARTURE_SITE
                // with "cityName" and "cityCode" extras.
                CityActivity.startCity(FlightDynamicsActivity.this, "2", "dynamicCity", REQUEST_CODE_DEPARTURE_SITE);
            }
        });

        loc_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CityActivity.startCity(FlightDynamicsActivity.this,"0", "dynamicCity",REQUEST_CODE_DESTINATION);
            }
        });


        // Selecting the followed-flights tab resets all tabs, highlights this one and reloads the
        // embedded activity with the current route codes.
        fl_see.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                resetView();
                fl_see.setBackgroundResource(R.drawable.btn_no_fax_blue);
                fl_see_lay.setVisibility(View.VISIBLE);
                fl_see.setTextColor(Color.parseColor("#ffffff"));
                Intent intent = new Intent();
                Bundle mbundle = new Bundle();
                intent.setClass(FlightDynamicsActivity.this, FlightAttentionActivityMine.class);
                mbundle.putString(APP_ID, appid);//开发者appid
                mbundle.putString(APP_KEY, appkey);//开发者appkey
                mbundle.putString(F_NUM, "");  // 航班号
                mbundle.putString(DEP_CODE, depCode);//航段出发地机场三字码
                mbundle.putString(DES_CODE, desCode);//航段目的地机场三字码

                mbundle.putInt(L_ZH, 0);
                intent.putExtras(mbundle);
                //FLAG_ACTIVITY_NEW_TASK 用来保证当前的Activity为一个新的Task的根Activity。
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Removes the earlier embedded instance so that starting id "one" again builds a
                // fresh activity with the new extras instead of reusing the old one.
                mLocalActivityManager.removeAllActivities();
                final Window subActivity;
                try {
                    subActivity = mLocalActivityManager.startActivity("one", intent);
                    View mView = subActivity.getDecorView();
                    fl_see_lay.removeAllViews();
                    fl_see_lay.addView(mView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fl_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                resetView();
                fl_no.setBackgroundResource(R.drawable.btn_fax_blue);
                fl_no_lay.setVisibility(View.VISIBLE);
                fl_no.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        fl_loc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                resetView();
                fl_loc.setBackgroundResource(R.drawable.btn_fax_center_blue);
                fl_loc_lay.setVisibility(View.VISIBLE);
                fl_loc.setTextColor(Color.parseColor("#ffffff"));
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the embedded activity with the finishing flag set to true.
        mLocalActivityManager.dispatchPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }

    // 返回键回到桌面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击手机的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the home screen instead of finishing, so this activity stays in its task;
            // returning true consumes the key.
            Intent backIntent = new Intent();
            backIntent.setAction(Intent.ACTION_MAIN);
            backIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(backIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns all three tab buttons to their unselected drawable and blue text and hides every
     * panel; each tab handler calls this before highlighting its own button and panel.
     */
    public void resetView() {
        fl_loc.setBackgroundResource(R.drawable.btn_fax_center);
        fl_loc_lay.setVisibility(View.GONE);
        fl_loc.setTextColor(Color.parseColor("#3196ec"));
        fl_no.setBackgroundResource(R.drawable.btn_fax);
        fl_no_lay.setVisibility(View.GONE);
        fl_no.setTextColor(Color.parseColor("#3196ec"));
        fl_see.setBackgroundResource(R.drawable.btn_no_fax);
        fl_see_lay.setVisibility(View.GONE);
        fl_see.setTextColor(Color.parseColor("#3196ec"));
    }

    /**
     * 处理选择日期和城市的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled picker keeps the previous
        // values.
        switch (requestCode) {
            case REQUEST_CODE_LOC_DATE:

                if (resultCode == Activity.RESULT_OK) {
                    SelectedDateRangeBean selectedDateRangeBean = (SelectedDateRangeBean) data
                            .getSerializableExtra("selectedDateRangeBean");
                    // Only the departure date, first date and weekday are copied from the returned
                    // bean; the return fields set in initData stay unchanged.
                    mSelectedDateRangeBean.setDepartureDate(selectedDateRangeBean.getDepartureDate());
                    mSelectedDateRangeBean.setFirstDate(selectedDateRangeBean.getFirstDate());
                    mSelectedDateRangeBean.setDepartureWeek(selectedDateRangeBean.getDepartureWeek());
                    loc_date.setText(mSelectedDateRangeBean.getDepartureDate());
                    loc_week.setText(mSelectedDateRangeBean.getDepartureWeek());
                }
                break;

            case REQUEST_CODE_NO_DATE:

                if (resultCode == Activity.RESULT_OK) {
                    SelectedDateRangeBean selectedDateRangeBean = (SelectedDateRangeBean) data
                            .getSerializableExtra("selectedDateRangeBean");
                    mSelectedDateRangeBean.setDepartureDate(selectedDateRangeBean.getDepartureDate());
                    mSelectedDateRangeBean.setFirstDate(selectedDateRangeBean.getFirstDate());
                    mSelectedDateRangeBean.setDepartureWeek(selectedDateRangeBean.getDepartureWeek());
                    no_date.setText(mSelectedDateRangeBean.getDepartureDate());
                    no_week.setText(mSelectedDateRangeBean.getDepartureWeek());
                }
                break;

            case REQUEST_CODE_DEPARTURE_SITE:

                if (resultCode == Activity.RESULT_OK) {
                    // The new departure city is saved so that onCreate restores it and the route
                    // search uses it.
                    depName = data.getStringExtra("cityName");
                    depCode = data.getStringExtra("cityCode");
                    loc_start.setText(depName);
                    SharedPrefUtils.putString(this, "depName",depName);
                    SharedPrefUtils.putString(this,"depCode", depCode);
                }
                break;

            case REQUEST_CODE_DESTINATION:

                if (resultCode == Activity.RESULT_OK) {
                    desName = data.getStringExtra("cityName");
                    desCode = data.getStringExtra("cityCode");
                    loc_end.setText(desName);
                    SharedPrefUtils.putString(this, "desName",desName);
                    SharedPrefUtils.putString(this,"desCode", desCode);
                }

                break;

            default:
                break;
        }
    }
}
