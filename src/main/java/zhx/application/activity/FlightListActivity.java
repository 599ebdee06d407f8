/*
 * Lists the flights returned by a flight search for one leg, and lets the user sort, filter,
 * change dates and switch between the PKX and NAY airport codes. With trip_index 0, initView
 * builds a FlightSearchRequest from the intent and searchFlight posts it, then polls again on a
 * timer that the server tunes through its time and count fields. Any other index except -1 reads a
 * stored result and shows that trip's flights, limited to the airline of the flight picked
 * earlier. resetFlightList turns the filter state into fit flags on each flight and feeds the
 * matches to the adapter. Date picks from the scroller or the calendar screens go through
 * dateCheck before a new search starts. The mIsUserCancel flag stops a pending poll.
 */
package zhx.application.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arjinmc.libdatescroller.DateScroller;
import com.arjinmc.libdatescroller.DateScrollerData;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.activity.ticket.OneLowerCalendarActivity;
import zhx.application.activity.ticket.TicketLowerCalendarActivity;
import zhx.application.adapter.FlightResultListAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.airtickets.TicketCalendarBModel;
import zhx.application.bean.airtickets.TicketLowerCalendarModel;
import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.bean.flight.DepartureFlightResponse;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;
import zhx.application.bean.flightsearch.FlightSearchRequest;
import zhx.application.bean.flightsearch.FlightSearchResultBean;
import zhx.application.bean.flightsearch.TripsBean;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.global.MyApplication;
import zhx.application.util.AppUtil;
import zhx.application.util.DataHolder;
import zhx.application.util.DateUtil;
import zhx.application.util.DateUtils;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.StringUtil;
import zhx.application.util.ToastUtil;
import zhx.application.util.UnitUtil;
import zhx.application.view.CustomDialog;

public class FlightListActivity extends BaseActivity implements View.OnClickListener, DateScroller.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Views bound by ButterKnife.bind in onCreate, which must run before initView because initView
     * reads them at once.
     */
    @BindView(R.id.im_title_back)
    ImageView mIvBack;
    @BindView(R.id.im_title_myHome)
    ImageView mIvHome;

    @BindView(R.id.sort_time_text)
    TextView sortTimeText;
    @BindView(R.id.sort_price_text)
    TextView sortPriceText;
    @BindView(R.id.filter_text)
    TextView filterText;
    @BindView(R.id.flight_list_layout)
    RelativeLayout flightListLayout;
    @BindView(R.id.flight_list)
    ExpandableListView flightList;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.ll_order_query_error)
    LinearLayout llOrderQueryError;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.dateScroller)
    DateScroller dateScroller;
    @BindView(R.id.more_date_layout)
    LinearLayout moreDateLayout;
    @BindView(R.id.go_flight_date)
    TextView goFlightDate;
    @BindView(R.id.back_flight_date)
    TextView backFlightDate;
    @BindView(R.id.choose_date_layout)
    LinearLayout chooseDateLayout;
    @BindView(R.id.wf_layout)
    LinearLayout wfLayout;
    @BindView(R.id.tv_flight_price_title)
    TextView mTvFlightPriceTitle;
    @BindView(R.id.ll_flight_price)
    LinearLayout llFlightPrice;
    /**
     * Request codes for the two calendar screens opened by clickMoreCalendar; onActivityResult
     * tells the two results apart by them.
     */
    private static final int REQUEST_ONE_WAY = 2;
    private static final int REQUEST_GO_BACK = 3;
    private static final String AFTER = "AFTER";
    private static final String DAYBREAK = "DAYBREAK";
    private static final String EVENING = "EVENING";
    private static final String MORNING = "MORNING";
    private static final String NOON = "NOON";
    /**
     * Only the cabin-class constants are read, by getClassTypeName and the premium-economy check
     * in resetFlightList.
     */
    private static final String BUSINESS = "BUSINESS";
    private static final String ECONOMY = "ECONOMY";
    private static final String FIRST = "FIRST";
    private static final String PREMIUM_ECONOMY = "PREMIUM_ECONOMY";
    /**
     * Request that is mutated in place and serialized to JSON on every searchFlight call,
     * including each poll.
     */
    private FlightSearchRequest mFlightSearchRequest = new FlightSearchRequest();
    /**
     * Latest result whose first flight matched mDepDate, or the one read from DataHolder for later
     * legs; resetFlightList and getFilterList read it.
     */
    private FlightSearchResultBean mFlightSearchResultBean;
    private FlightResultListAdapter mFlightResultListAdapter;
    private SelectedDateRangeBean mSelectedDateRangeBean = new SelectedDateRangeBean();
    /**
     * Set when a calendar result or an airport-switch dialog is about to search; while true,
     * onItemClick does not start its own search. searchFlight and the dialogs' cancel buttons
     * clear it.
     */
    private boolean mActivityResultSearch;
    private String mDepDate;
    private String mArrDate;
    /**
     * Index of the group expanded in the flight list, or -1 when none is; the group click handler
     * keeps at most one open.
     */
    private int mSign = -1;
    /**
     * Direction flags for the two sort buttons; true means the next click on that button sorts
     * descending.
     */
    private boolean mIsSortTime = true;
    private boolean mIsSortPrice;
    /**
     * Filter popup and its root view, built once on first use in showPopUp and reused afterwards.
     */
    private PopupWindow popupWindow;
    private View showView = null;
    /**
     * Polls done since the last fresh search; reset to 0 before each new date or refresh so the
     * full poll count runs again.
     */
    private int mCurrentCount = 0;
    /**
     * Overwritten by the time field of each response, so the server can change the poll delay
     * between rounds.
     */
    private int mDurationTime = 2000;      //轮询间隔(ms)
    /**
     * Overwritten by the count field of each response. With the default 4, the first request plus
     * four polls gives five requests before polling ends.
     */
    private int mRequestCount = 4;        //轮询次数
    /**
     * Intent extra of the form "dep&&arr"; when present, resetFlightList drops any flight whose
     * depport and arrport do not join to exactly this string.
     */
    public static final String LAST_START_END_PAR = "last_start_end_par";

    /**
     * List the adapter currently shows. With no filter active it is the same list object as the
     * result's flights, so sorting it reorders the result too.
     */
    private List<FlightInfoBean> mCurrentShowFlightList;
    /**
     * Date that dateCheck compares each departure or return date with, through
     * DateUtil.compareDate, to decide whether to offer the other airport code.
     */
    private String timePot = "2019-09-30";      //时间节点

    /**
     * True stops the next scheduled poll. Every click, group click, loading cancel and onPause
     * sets it; refresh and new date selections clear it.
     */
    private boolean mIsUserCancel;
    /**
     * Leg of the trip shown: 0 searches the first leg, -1 means none was passed, any other value
     * shows a stored result for that leg.
     */
    private int mTripIndex;

    /**
     * Binding comes first because initView and initRefreshView both read the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list);
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.ll_flight_price));
        initView();
        initRefreshView();
    }

    @Override
    public void onClick(View v) {

        // Any click, even a sort or filter tap, cancels a poll still waiting to run, so the list
        // does not change under the user.
        mIsUserCancel = true;

        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                Intent intent = new Intent();
                intent.setClass(FlightListActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sort_time_text:
                // The time button toggles: the sort methods flip mIsSortTime, and the price flag
                // is cleared so the next price click sorts ascending.
                if (mIsSortTime) {
                    sortTimeText.setText(getString(R.string.sort_time_desc));
                    sortDescTime();
                } else {
                    sortTimeText.setText(getString(R.string.sort_time_asc));
                    sortAscTime();
                }
                sortPriceText.setText(getString(R.string.sort_price));
                mIsSortPrice = false;
                break;
            case R.id.sort_price_text:
                // Same toggle for price. mIsSortPrice starts false, so the first price click sorts
                // ascending; the time flag is cleared so the next time click sorts ascending.
                if (mIsSortPrice) {
                    sortPriceText.setText(getString(R.string.sort_price_desc));
                    sortDescPrice();
                } else {
                    sortPriceText.setText(getString(R.string.sort_price_asc));
                    sortAscPrice();
                }
                sortTimeText.setText(getString(R.string.sort_time));
                mIsSortTime = false;
                break;
            case R.id.filter_text://筛选
                showPopUp();
                break;
            // Clear and complete exist only inside the popup, so popupWindow is already built.
            // Clear resets every filter before resetFlightList rebuilds the list from the full
            // result.
            case R.id.txtv_clear:
                clearFilterView();
                resetFlightList();
                popupWindow.dismiss();
                break;
            case R.id.txtv_complete:
                resetFlightList();
                popupWindow.dismiss();
                break;
            case R.id.more_date_layout:
                clickMoreCalendar();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the low-price calendar for the current dates, one-way or round trip by the isOneWay
     * extra. The answer comes back in onActivityResult under REQUEST_ONE_WAY or REQUEST_GO_BACK.
     * mDepDate must already be set, as the trip 0 path in initView does.
     */
    private void clickMoreCalendar() {
        // The first date is kept in dotted form, so a yyyy-MM-dd date becomes yyyy.MM.dd;
        // replaceAll treats the dot in the replacement as plain text.
        mSelectedDateRangeBean.setFirstDate(mDepDate.replaceAll("-", "."));
        mSelectedDateRangeBean.setDepartureDate(mDepDate);
        mSelectedDateRangeBean.setLastDate(mArrDate);
        mSelectedDateRangeBean.setReturnDate(mArrDate);
        mSelectedDateRangeBean.setMonth("");
        boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
        String mDepCityCode = getIntent().getStringExtra("depCityCode");
        String mArrCityCode = getIntent().getStringExtra("arrCityCode");
        if (isOneWay) {
            // The one-way calendar also gets a month list built from the departure date and
            // today's date.
            DefaultMonthModel list = DefaultMonthModel.simpleMonth(mDepDate, DateUtils.getCurrentDate(), 0, 12);
            TicketCalendarBModel model = new TicketCalendarBModel(mDepCityCode, mArrCityCode, mDepDate, "");
            OneLowerCalendarActivity.startOneLowerCalendar(this, REQUEST_ONE_WAY, list, model);
        } else {
            TicketCalendarBModel model = new TicketCalendarBModel(mDepCityCode, mArrCityCode, mDepDate, mArrDate);
            TicketLowerCalendarActivity.startTicketLowerCalendar(this, REQUEST_GO_BACK, model);
        }
    }

    /**
     * 清除筛选条件
     */
    private void clearFilterView() {

        chb_time_frame_none.setChecked(false);
        chb_time_6_12.setChecked(false);
        chb_time_12_14.setChecked(false);
        chb_time_14_18.setChecked(false);
        chb_time_18_24.setChecked(false);
        chb_time_25.setChecked(false);

        // Unchecking boxes that were checked calls onCheckedChanged, which removes their entries.
        // The lists and strings are reset again below anyway.
        chb_freight_space_none.setChecked(false);
        chb_freight_space_first.setChecked(false);
        chb_freight_space_business.setChecked(false);
        chb_freight_space_premium_economy.setChecked(false);
        chb_freight_space_economy.setChecked(false);
        cb_hide_shared.setChecked(false);
        clearFilterAirport();
        // Plane-type listeners ignore changes they were not pressed for, so this unchecking leaves
        // mFilterPlane alone. It is cleared by hand below.
        clearFilterPlaneType();

        mTimeSlotList.clear();
        mClassTypeList.clear();
        mTimeSlot = "all";
        mClassType = "all";
        mFilterPlane = "";

        // Airline filters are reset only on the first leg. On later legs setWfFlightInfo pinned
        // the airline and the airline tab is hidden, so the pin has to survive a clear.
        if (mTripIndex == 0) {
            mAirlineCode = "all";
            mAirLinecodeList.clear();
            for (int i = 0; i < ll_airway.getChildCount(); i++) {
                CheckBox chb = (CheckBox) ll_airway.getChildAt(i);
                chb.setChecked(false);
            }
        }

        // Returns the popup to the time tab; the radio group listener then shows only the time
        // panel.
        rb_main_fly_time.setChecked(true);
    }

    /**
     * 清除机型筛选条件
     */
    private void clearFilterPlaneType() {
        // Each row is an inflated include_filter_info layout, so the checkbox is looked up inside
        // the row, not cast from the row itself.
        for (int i = 0; i < ll_filter_plane_type.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) ll_filter_plane_type.getChildAt(i).findViewById(R.id.cb_airport_item);
            checkBox.setChecked(false);
        }
    }

    /**
     * 清除机场筛选条件
     */
    private void clearFilterAirport() {
        for (int i = 0; i < ll_filter_airport.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) ll_filter_airport.getChildAt(i).findViewById(R.id.cb_airport_item);
            checkBox.setChecked(false);
        }
    }

    /**
     * Sets the title from the stored city names, wires the listeners, then chooses the mode by
     * trip_index. Index 0 builds and sends a new search. Other indexes except -1 show a stored
     * result. -1 loads nothing.
     */
    private void initView() {
        boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
        String mDepCityName = SharedPrefUtils.getString(this, "departureSite", null);
        String mArrCityName = SharedPrefUtils.getString(this, "destination", null);
        if (isOneWay) {
            mTvFlightPriceTitle.setText("单程 " + mDepCityName + " - " + mArrCityName);
        } else {
            mTvFlightPriceTitle.setText("往返 " + mDepCityName + " - " + mArrCityName);
        }

        fitFlightList();
        dateScroller.setOnItemClickListener(this);
        moreDateLayout.setOnClickListener(this);

        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        sortTimeText.setOnClickListener(this);
        sortPriceText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        //app选定去程，开始选择返程
        mTripIndex = getIntent().getIntExtra("trip_index", -1);
        if (mTripIndex == 0) {
            // A new first-leg search clears any flight and class picked before, which
            // setWfFlightInfo on a later leg reads.
            MyApplication.getInstance().setmPreSelectedFlight(null);
            MyApplication.getInstance().setmPreSelectedClass(null);
            mDepDate = getIntent().getStringExtra("depDate");
            mArrDate = getIntent().getStringExtra("arrDate");
            String mAirlineCode = getIntent().getStringExtra("airlineCode");
            String mDepCityCode = getIntent().getStringExtra("depCityCode");
            String mArrCityCode = getIntent().getStringExtra("arrCityCode");
            dateScroller.setmPreSelectedDate(mDepDate);
            mFlightSearchRequest = new FlightSearchRequest();
            mFlightSearchRequest.setDepDate(mDepDate);
            mFlightSearchRequest.setArrDate(mArrDate);
            mFlightSearchRequest.setAirline(mAirlineCode);
            mFlightSearchRequest.setDepCityCode(mDepCityCode);
            mFlightSearchRequest.setArrCityCode(mArrCityCode);
            // Segment type sent to the server: "S" for one-way, "R" for round trip.
            if (isOneWay) {
                mFlightSearchRequest.setSegtype("S");
            } else {
                mFlightSearchRequest.setSegtype("R");
            }
            // The adapter starts with a null result; searchFlight's response fills it through
            // updateSearchResult.
            mFlightResultListAdapter = new FlightResultListAdapter(mFlightSearchResultBean, mTripIndex);
            Activity activity = this;
            // The customer-service footer is added only on the first leg.
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.view_footer_service, null);
            flightList.addFooterView(footerView);
            TextView phoneTxt = (TextView) footerView.findViewById(R.id.phone_txt);
            phoneTxt.setOnClickListener(v -> {
                // CALL_PHONE is asked for first when missing; the dialer opens whatever the answer.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    RxPermissions.getInstance(activity).request(Manifest.permission.CALL_PHONE)
                            .subscribe(granted -> {
                                customerService();
                            });
                } else {
                    customerService();
                }
            });
            flightList.setAdapter(mFlightResultListAdapter);
            searchFlight(true);
            chooseDateLayout.setVisibility(View.VISIBLE);
            wfLayout.setVisibility(View.GONE);
        } else if (mTripIndex != 0 && mTripIndex != -1) {
            chooseDateLayout.setVisibility(View.GONE);
            wfLayout.setVisibility(View.VISIBLE);
            // Later legs reuse the result the first leg stored in DataHolder, so no request is
            // sent here and no polling takes place.
            mFlightSearchResultBean = (FlightSearchResultBean) DataHolder.getInstance().getData("flight_result");
            try {
                if (mFlightSearchResultBean != null && mFlightSearchResultBean.getTrips() != null && !mFlightSearchResultBean.getTrips().isEmpty()) {
                    flightListLayout.setVisibility(View.VISIBLE);
                    llOrderQueryError.setVisibility(View.GONE);
                    mFlightResultListAdapter = new FlightResultListAdapter(mFlightSearchResultBean, mTripIndex);
                    flightList.setAdapter(mFlightResultListAdapter);
                    mCurrentShowFlightList = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
                    // For a later leg, mArrDate becomes the departure date of that leg's first
                    // flight, and the header shows it as the return date.
                    mArrDate = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights().get(0).getDepDate();
                    setWfFlightInfo();
                } else {
                    flightListLayout.setVisibility(View.GONE);
                    llOrderQueryError.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the header with the flight picked on the earlier leg and the return date, then limits
     * the list to that flight's airline. It needs a pre-selected flight in MyApplication.
     */
    private void setWfFlightInfo() {
        FlightInfoBean mSelectedFlightInfo = MyApplication.getInstance().getmPreSelectedFlight();
        //航班日期
        String goFlightDateStr = DateUtil.getDateAndWeek(mSelectedFlightInfo.getDepDate());
        StringBuffer buf = new StringBuffer()
                .append(goFlightDateStr).append(" ")
                .append(mSelectedFlightInfo.getDeptime()).append(" ")
                .append(mSelectedFlightInfo.getDepPortZhName()).append(StringUtil.dealNullStr(mSelectedFlightInfo.getDeptTerm())).append("-")
                .append(mSelectedFlightInfo.getArrPortZhName()).append(StringUtil.dealNullStr(mSelectedFlightInfo.getArriTerm()));
        goFlightDate.setText(buf.toString());
        //返程日期
        String backFlightDateStr = DateUtil.getDateAndWeek(mArrDate);
        backFlightDate.setText(backFlightDateStr);
        // The airline code is the first two characters of the flight number. Adding it to the
        // filter list makes resetFlightList keep only flights of that airline.
        mAirlineCode = mSelectedFlightInfo.getFlightNo().substring(0, 2);
        mAirLinecodeList.add(mAirlineCode);
        resetFlightList();
    }

    /**
     * 航班列表 刷新状态 背景文字修饰
     */
    private void initRefreshView() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String content = getString(R.string.flight_null_refresh);
        stringBuilder.append(content);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击刷新
                mCurrentCount = 0;
                mIsUserCancel = false;
                searchFlight(true);
            }
        };
        //点击刷新的字体位置
        int index = content.indexOf(getString(R.string.refresh));
        //“刷新”两个字的范围
        stringBuilder.setSpan(clickSpan, index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.flight_reservation_color)), index, index + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //使设置的ClickableSpan响应点击事件
        emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        emptyText.setText(stringBuilder);
    }

    /**
     * 航班列表 点击放大 选中效果
     */
    private void fitFlightList() {
        flightList.setGroupIndicator(null);
        flightList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                mIsUserCancel = true;
                // The first visible row's height is passed to scroll to set the scroll offset.
                View firstchild = flightList.getChildAt(0);
                if (mSign == -1) {
                    // 展开被选的group
                    flightList.expandGroup(groupPosition);
                    // 设置被选中的group置于顶端
                    scroll(flightList, groupPosition, firstchild);
                    mSign = groupPosition;
                } else if (mSign == groupPosition) {
                    flightList.collapseGroup(mSign);
                    mSign = -1;
                } else {
                    flightList.collapseGroup(mSign);
                    // 展开被选的group
                    flightList.expandGroup(groupPosition);
                    // 设置被选中的group置于顶端
                    scroll(flightList, groupPosition, firstchild);
                    mSign = groupPosition;
                }
                // Returning true stops ExpandableListView's own expand and collapse, since both
                // are done here.
                return true;
            }
        });
    }

    /**
     * Posts the scroll so it runs after the expand has been laid out. It scrolls to position - 2
     * over 300 ms, using the given view's negative height as the offset unless the position is 0.
     * Errors are only printed.
     */
    public static void scroll(final ExpandableListView result_list, final int position, final View view) {

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        int childPosition = 0;
                        if (position != 0) {
                            childPosition = -view.getHeight();
                        }
                        result_list.smoothScrollToPositionFromTop(position - 2, childPosition,
                                300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 调用接口查询机票
     */
    private void searchFlight(boolean isShowLoading) {
        final String url = GlobalConstants.SEARCH_FLIGHT;
        String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String AccessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        // Dates are normalized with DateUtil.formatDate before every send, polls included.
        mFlightSearchRequest.setDepDate(DateUtil.formatDate(mFlightSearchRequest.getDepDate()));
        mFlightSearchRequest.setArrDate(DateUtil.formatDate(mFlightSearchRequest.getArrDate()));
        // Only a user-started search resets times to "0" and shows the cancel dialog. Polls pass
        // false and send the round number set in the delayed task.
        if (isShowLoading) {
            mFlightSearchRequest.setTimes("0");
            showCancelLoading(v -> {
                mIsUserCancel = true;
                dialog.dismiss();
                OkHttpUtils.getInstance().cancelTag(url);
            });
        }
        String requestBodyString = new Gson().toJson(mFlightSearchRequest);

        // Any search, even a poll, clears the flag, so later scroller taps search again.
        mActivityResultSearch = false;
        OkHttpUtils.
                postString()
                .url(url)
                .addHeader("DeviceToken", DeviceToken)
                .addHeader("AccessToken", AccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(requestBodyString)
                .tag(url)
                .build()
                .execute(new BeanCallBack<FlightSearchResultBean>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            String errorMsg = e.getMessage();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                // An error message containing 重复请求 is ignored and the current
                                // screen stays as it is.
                                if (errorMsg.contains("重复请求")) {
                                    return;
                                }
                            }
                            ErrorMessage error = new Gson().fromJson(errorMsg, ErrorMessage.class);
                            // Error codes "1" or "2", or the message 非法访问, send the user to log in
                            // again through reLogin2 with request code 111. The error page is
                            // shown in every case except a 重复请求 error.
                            if (error != null && ("1".equals(error.getCode()) ||
                                    "2".equals(error.getCode()) ||
                                    (!TextUtils.isEmpty(error.getMessage()) && "非法访问".equals(error.getMessage())))) {
                                reLogin2(FlightListActivity.this, 111);
                            }
                        } catch (Exception exception) {
                            dismissLoadingDialog();
                            exception.printStackTrace();
                        }
                        // 显示查询错误页面
                        flightListLayout.setVisibility(View.GONE);
                        llOrderQueryError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(FlightSearchResultBean response) {
                        // 时间不匹配则请求失败, 清除航班信息
                        if (mCurrentShowFlightList != null && mCurrentShowFlightList.size() > 0 && !mDepDate.equals(mCurrentShowFlightList.get(0).getDepDate())) {
                            if (mCurrentShowFlightList != null) {
                                mCurrentShowFlightList.clear();
                                mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                            }
                        }
                        String time = response.getTime();
                        String count = response.getCount();
                        if (!TextUtils.isEmpty(time)) {
                            mDurationTime = Integer.valueOf(time);
                        }
                        if (!TextUtils.isEmpty(count)) {
                            mRequestCount = Integer.valueOf(count);
                        }
                        boolean isResultNotNull = response != null && response.getTrips() != null && !response.getTrips().isEmpty();
                        // Example with count 4: after the first response mCurrentCount goes 0 to 1
                        // and times "1" is sent mDurationTime ms later. The fifth response finds 4
                        // < 4 false and goes to the final branch.
                        if (mCurrentCount < mRequestCount) {
                            mCurrentCount += 1;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked when the timer fires, not when it is set, so a
                                    // click, pause or cancel in between stops the chain.
                                    if (!mIsUserCancel) {
                                        mFlightSearchRequest.setTimes(mCurrentCount + "");
                                        searchFlight(false);
                                    }
                                }
                            }, mDurationTime);

                            if (isResultNotNull) {
                                if (response.getTrips().get(mTripIndex).getFlights().size() > 0 && !mDepDate.equals(response.getTrips().get(mTripIndex).getFlights().get(0).getDepDate())) {
                                    if (mCurrentShowFlightList != null) {
                                        mCurrentShowFlightList.clear();
                                        mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                                    }
                                } else {
                                    // The result is kept, refiltered with the current popup
                                    // choices, and every group collapsed, since positions change
                                    // with the new data.
                                    mFlightSearchResultBean = response;
                                    mFlightResultListAdapter.updateSearchResult(mFlightSearchResultBean);
                                    mCurrentShowFlightList = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
                                    resetFlightList();
                                    for (int i = 0; i < mFlightResultListAdapter.getGroupCount(); i++) {
                                        flightList.collapseGroup(i);
                                    }
                                    mSign = -1;
                                    flightListLayout.setVisibility(View.VISIBLE);
                                    llOrderQueryError.setVisibility(View.GONE);
                                }
                                // The dialog closes on the first non-empty result while polling
                                // goes on in the background.
                                dismissLoadingDialog();

                            }
                        } else {
                            // On the last round, an empty result replaces the list with the error
                            // page. A non-empty last result changes nothing, because only
                            // non-final rounds update the list.
                            if (!isResultNotNull) {
                                if (mCurrentShowFlightList != null) {
                                    mCurrentShowFlightList.clear();
                                    mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                                }
                                flightListLayout.setVisibility(View.GONE);
                                llOrderQueryError.setVisibility(View.VISIBLE);
                            }
                            dismissLoadingDialog();
                        }
                    }

                });
    }

    /**
     * 航班列表根据起飞时间进行升序排列
     */
    private void sortAscTime() {
        try {
            if (mCurrentShowFlightList != null && !mCurrentShowFlightList.isEmpty()) {
                Collections.sort(mCurrentShowFlightList, new Comparator<FlightInfoBean>() {
                    @Override
                    public int compare(FlightInfoBean lhs, FlightInfoBean rhs) {
                        return lhs.getDeptime().compareTo(rhs.getDeptime());
                    }
                });
                if (mFlightResultListAdapter != null) {
                    mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                }
                // The flag changes only when a non-empty list was sorted, so tapping on an empty
                // list does not move the toggle.
                mIsSortTime = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 航班列表根据起飞时间进行降序排列
     */
    private void sortDescTime() {
        try {
            if (mCurrentShowFlightList != null && !mCurrentShowFlightList.isEmpty()) {
                Collections.sort(mCurrentShowFlightList, new Comparator<FlightInfoBean>() {
                    @Override
                    public int compare(FlightInfoBean lhs, FlightInfoBean rhs) {
                        return rhs.getDeptime().compareTo(lhs.getDeptime());
                    }
                });
                if (mFlightResultListAdapter != null) {
                    mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                }
                mIsSortTime = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 航班列表根据价钱进行升序排列
     */
    private void sortAscPrice() {
        try {
            if (mCurrentShowFlightList != null && !mCurrentShowFlightList.isEmpty()) {
                Collections.sort(mCurrentShowFlightList, new Comparator<FlightInfoBean>() {
                    @Override
                    public int compare(FlightInfoBean lhs, FlightInfoBean rhs) {
                        ClassInfoBean lCabInfo = lhs.getCabins().get(0);
                        ClassInfoBean rCabInfo = rhs.getCabins().get(0);
                        return Double.valueOf(lCabInfo.getAdultprice()).compareTo(Double.valueOf(rCabInfo.getAdultprice()));
                    }
                });
                if (mFlightResultListAdapter != null) {
                    mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                }
                mIsSortPrice = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 航班列表根据价钱进行降序排列
     */
    private void sortDescPrice() {
        try {
            if (mCurrentShowFlightList != null && !mCurrentShowFlightList.isEmpty()) {
                Collections.sort(mCurrentShowFlightList, new Comparator<FlightInfoBean>() {
                    @Override
                    public int compare(FlightInfoBean lhs, FlightInfoBean rhs) {
                        ClassInfoBean lCabInfo = lhs.getCabins().get(0);
                        ClassInfoBean rCabInfo = rhs.getCabins().get(0);
                        return Double.valueOf(rCabInfo.getAdultprice()).compareTo(Double.valueOf(lCabInfo.getAdultprice()));
                    }
                });
                if (mFlightResultListAdapter != null) {
                    mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                }
                mIsSortPrice = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled calendar leaves dates and list as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ONE_WAY: {
                // The local mDepDate hides the field; the field is set a few lines below.
                String mDepDate = data.getStringExtra("selectDate");
                mSelectedDateRangeBean.setFirstDate(mDepDate.replaceAll("-", "\\."));
                mSelectedDateRangeBean.setDepartureDate(mDepDate);
                // Marked before the scroller is moved, so onItemClick does not start a second
                // search for the same date.
                this.mActivityResultSearch = true;
                this.mDepDate = mDepDate;
                mFlightSearchRequest.setDepDate(mDepDate);
                dateScroller.setmPreSelectedDate(mDepDate);
                SharedPrefUtils.putString(this, "firstDate", mSelectedDateRangeBean.getFirstDate());
                SharedPrefUtils.putString(this, "departureDate", mSelectedDateRangeBean.getDepartureDate());
                SharedPrefUtils.putString(this, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());
                // Fresh poll count and cancel flag, then dateCheck picks between a search and an
                // airport dialog.
                mCurrentCount = 0;
                mIsUserCancel = false;
                //自动加载低价机票
                dateCheck(mDepDate);
            }
            break;

            case REQUEST_GO_BACK: {
                // The round-trip calendar returns its go and back dates in one serialized
                // TicketLowerCalendarModel.
                TicketLowerCalendarModel mLowerPriceInfo = (TicketLowerCalendarModel) data.getSerializableExtra("lowerPriceInfo");
                mDepDate = mLowerPriceInfo.go;
                mArrDate = mLowerPriceInfo.back;

                mSelectedDateRangeBean.setFirstDate(mDepDate.replaceAll("-", "\\."));
                mSelectedDateRangeBean.setDepartureDate(mDepDate);
                mSelectedDateRangeBean.setLastDate(mArrDate);
                mSelectedDateRangeBean.setReturnDate(mArrDate);
                mActivityResultSearch = true;
                mFlightSearchRequest.setDepDate(mDepDate);
                mFlightSearchRequest.setArrDate(mArrDate);
                dateScroller.setmPreSelectedDate(mDepDate);
                SharedPrefUtils.putString(this, "firstDate", mSelectedDateRangeBean.getFirstDate());
                SharedPrefUtils.putString(this, "departureDate", mSelectedDateRangeBean.getDepartureDate());
                SharedPrefUtils.putString(this, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());
                SharedPrefUtils.putString(this, "lastDate", mSelectedDateRangeBean.getLastDate());
                SharedPrefUtils.putString(this, "returnDate", mSelectedDateRangeBean.getReturnDate());
                SharedPrefUtils.putString(this, "returnWeek", mSelectedDateRangeBean.getReturnWeek());
                mCurrentCount = 0;
                mIsUserCancel = false;
                //自动加载低价机票
                dateCheck(mDepDate);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(DateScrollerData data) {
        try {
            // Builds yyyy-MM-dd from the scroller's parts, the same form as mDepDate and the
            // request dates.
            String mCurrentDate = data.getYear() + "-" + data.getMonthString() + "-" + data.getDayOfMonthString();

            if (TextUtils.isEmpty(mArrDate) || DateUtil.compareDate(mCurrentDate, mArrDate)) {
                if (mSelectedDateRangeBean != null) {
                    mSelectedDateRangeBean.setFirstDate(mCurrentDate);
                    mSelectedDateRangeBean.setDepartureDate(mCurrentDate);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // "E" with Locale.CHINA gives the short Chinese weekday that is stored with
                    // the date.
                    SimpleDateFormat formatterWeek = new SimpleDateFormat("E", Locale.CHINA);
                    try {
                        Date date = formatter.parse(mCurrentDate);
                        String week = formatterWeek.format(date);
                        mSelectedDateRangeBean.setDepartureWeek(week);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SharedPrefUtils.putString(this, "firstDate",
                            mSelectedDateRangeBean.getFirstDate());
                    SharedPrefUtils.putString(this, "departureDate",
                            mSelectedDateRangeBean.getDepartureDate());
                    SharedPrefUtils.putString(this, "departureWeek",
                            mSelectedDateRangeBean.getDepartureWeek(true));
                }
                mDepDate = mCurrentDate;
                mFlightSearchRequest.setDepDate(mCurrentDate);

                // After a calendar result the scroller's move lands here with the flag set, so no
                // search starts and the one started from onActivityResult stands.
                if (!mActivityResultSearch) {
                    mCurrentCount = 0;
                    mIsUserCancel = false;
                    // The old date's flights are emptied at once, so they are not shown under the
                    // new date while the search runs.
                    if (mCurrentShowFlightList != null) {
                        mCurrentShowFlightList.clear();
                        mFlightResultListAdapter.updateList(mCurrentShowFlightList);
                    }
                    flightListLayout.setVisibility(View.VISIBLE);
                    llOrderQueryError.setVisibility(View.GONE);
                    dateCheck(mDepDate);
                }
            } else {
                // 返回日期小于选择的时间的提示
                dateScroller.setmPreSelectedPosition(mDepDate);
                ToastUtil.showShort(this, getString(R.string.selected_date_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 北京大兴/北京南苑机场按时间节点检查，不符合时提示切换机场
     */
    private void dateCheck(String mDepDate) {
        boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
        if (isOneWay) {
            // PKX on either end, with compareDate(timePot, departure) false, offers a switch to
            // NAY.
            if ((mFlightSearchRequest.getArrCityCode().equals("PKX") || mFlightSearchRequest.getDepCityCode().equals("PKX")) && !DateUtil.compareDate(timePot, mDepDate)) {
                //北京大兴转北京南苑
                showConfirmBookDialog3(getString(R.string.flight_book_nay_checke_dialog3));
            } else if ((mFlightSearchRequest.getArrCityCode().equals("NAY") || mFlightSearchRequest.getDepCityCode().equals("NAY")) && DateUtil.compareDate(timePot, mDepDate)) {
                showConfirmBookDialog(getString(R.string.flight_book_nay_checke_dialog1));
            } else {
                searchFlight(true);
            }
        } else {
            // Round trip: NAY offers PKX only when both dates pass compareDate against timePot.
            if ((mFlightSearchRequest.getArrCityCode().equals("NAY") || mFlightSearchRequest.getDepCityCode().equals("NAY")) && DateUtil.compareDate(timePot, mDepDate) && DateUtil.compareDate(timePot, mArrDate)) {
                showConfirmBookDialog(getString(R.string.flight_book_nay_checke_dialog1));
            } else if ((mFlightSearchRequest.getArrCityCode().equals("PKX") || mFlightSearchRequest.getDepCityCode().equals("PKX")) && !DateUtil.compareDate(timePot, mDepDate) && DateUtil.compareDate(timePot, mArrDate)) {
                showConfirmBookDialog2(getString(R.string.flight_book_nay_checke_dialog2));
            } else {
                searchFlight(true);
            }
        }
    }

    /**
     * 北京南苑，北京大兴转换提示，确定后关闭页面
     */
    private void showConfirmBookDialog2(String message) {
        CustomDialog confirm_dialog = new CustomDialog(this, 0, 8);
        confirm_dialog.setTitle("温馨提示");
        confirm_dialog.setMessage(message);
        confirm_dialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                finish();
                confirm_dialog.dismiss();
            }
        });
        confirm_dialog.show();
    }

    /**
     * 北京大兴转换为北京南苑
     */
    private void showConfirmBookDialog3(String message) {
        CustomDialog confirm_dialog = new CustomDialog(this);
        confirm_dialog.setTitle("温馨提示");
        confirm_dialog.setMessage(message);
        confirm_dialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
                // Names are read before the stored name is overwritten, so the unchanged end keeps
                // its name in the new title.
                String mDepCityCode = SharedPrefUtils.getString(FlightListActivity.this, "departureSite",
                        null);
                String mArrCityCode = SharedPrefUtils.getString(FlightListActivity.this, "destination",
                        null);
                if (isOneWay) {
                    if (mFlightSearchRequest.getDepCityCode().equals("PKX")) {
                        mFlightSearchRequest.setDepCityCode("NAY");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSite",
                                "北京南苑");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSiteCode",
                                mFlightSearchRequest.getDepCityCode());
                        mTvFlightPriceTitle.setText("单程 北京南苑 - " + mArrCityCode);
                    } else {
                        mFlightSearchRequest.setArrCityCode("NAY");
                        SharedPrefUtils.putString(FlightListActivity.this, "destination",
                                "北京南苑");
                        SharedPrefUtils.putString(FlightListActivity.this, "destinationCode",
                                mFlightSearchRequest.getArrCityCode());
                        mTvFlightPriceTitle.setText("单程 " + mDepCityCode + " - 北京南苑");
                    }
                } else {
                    if (mFlightSearchRequest.getDepCityCode().equals("PKX")) {
                        mFlightSearchRequest.setDepCityCode("NAY");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSite",
                                "北京南苑");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSiteCode",
                                mFlightSearchRequest.getDepCityCode());
                        mTvFlightPriceTitle.setText("往返 北京南苑 - " + mArrCityCode);
                    } else {
                        mFlightSearchRequest.setArrCityCode("NAY");
                        SharedPrefUtils.putString(FlightListActivity.this, "destination",
                                "北京南苑");
                        SharedPrefUtils.putString(FlightListActivity.this, "destinationCode",
                                mFlightSearchRequest.getArrCityCode());
                        mTvFlightPriceTitle.setText("往返 " + mDepCityCode + " - 北京南苑");
                    }
                }
                searchFlight(true);
                confirm_dialog.dismiss();
            }
        });
        confirm_dialog.setRightOnclickListener("取消", new CustomDialog.onRightOnclickListener() {

            @Override
            public void onRightClick() {
                mActivityResultSearch = false;
                confirm_dialog.dismiss();
            }
        });
        confirm_dialog.show();
    }

    private void showConfirmBookDialog(String message) {
        CustomDialog confirm_dialog = new CustomDialog(this);
        confirm_dialog.setTitle("温馨提示");
        confirm_dialog.setMessage(message);
        confirm_dialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
                String mDepCityCode = SharedPrefUtils.getString(FlightListActivity.this, "departureSite",
                        null);
                String mArrCityCode = SharedPrefUtils.getString(FlightListActivity.this, "destination",
                        null);
                if (isOneWay) {
                    if (mFlightSearchRequest.getArrCityCode().equals("NAY")) {
                        mFlightSearchRequest.setArrCityCode("PKX");
                        SharedPrefUtils.putString(FlightListActivity.this, "destination",
                                "北京大兴");
                        SharedPrefUtils.putString(FlightListActivity.this, "destinationCode",
                                mFlightSearchRequest.getArrCityCode());
                        mTvFlightPriceTitle.setText("单程 " + mDepCityCode + " - 北京大兴");
                    } else {
                        mFlightSearchRequest.setDepCityCode("PKX");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSite",
                                "北京大兴");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSiteCode",
                                mFlightSearchRequest.getDepCityCode());
                        mTvFlightPriceTitle.setText("单程 北京大兴 - " + mArrCityCode);
                    }
                } else {
                    if (mFlightSearchRequest.getArrCityCode().equals("NAY")) {
                        mFlightSearchRequest.setArrCityCode("PKX");
                        SharedPrefUtils.putString(FlightListActivity.this, "destination",
                                "北京大兴");
                        SharedPrefUtils.putString(FlightListActivity.this, "destinationCode",
                                mFlightSearchRequest.getArrCityCode());
                        mTvFlightPriceTitle.setText("往返 " + mDepCityCode + " - 北京大兴");
                    } else {
                        mFlightSearchRequest.setDepCityCode("PKX");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSite",
                                "北京大兴");
                        SharedPrefUtils.putString(FlightListActivity.this, "departureSiteCode",
                                mFlightSearchRequest.getDepCityCode());
                        mTvFlightPriceTitle.setText("往返 北京大兴 - " + mArrCityCode);
                    }
                }
                searchFlight(true);
                confirm_dialog.dismiss();
            }
        });
        confirm_dialog.setRightOnclickListener("取消", new CustomDialog.onRightOnclickListener() {

            @Override
            public void onRightClick() {
                mActivityResultSearch = false;
                confirm_dialog.dismiss();
            }
        });
        confirm_dialog.show();
    }

    /**
     * 航班列表 筛选弹窗
     */
    private void showPopUp() {
        if (showView == null) {
            LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showView = infla.inflate(R.layout.pop_airticket, null);
            popupWindow = new PopupWindow(showView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // 设置外部是否能够点击，默认不能点击，点击区域不接受焦点就无法获取焦点从而无法响应点击事件
            popupWindow.setFocusable(true);
            // 设置外部可以点击
            popupWindow.setOutsideTouchable(true);
            // 设置点击返回键可以消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //初始化筛选界面
            initPopView();
        }
        popupWindow.showAtLocation(bottomLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    private RadioGroup rg_main;
    private LinearLayout ll_fly_time_frame;//时间筛选布局
    private LinearLayout ll_airway;//航司筛选布局
    private LinearLayout ll_freight_space;//舱位筛选布局
    private RadioButton rb_main_fly_time;//时间筛选按钮
    private RadioButton rb_main_fly_company;//航司筛选按钮
    private RadioButton rb_main_space;//舱位筛选按钮
    private CheckBox chb_time_frame_none;//时间筛选不限
    private CheckBox chb_time_6_12;//时间筛选 起飞时间 06:00-12:00
    private CheckBox chb_time_12_14;//时间筛选 起飞时间 12:00-14:00
    private CheckBox chb_time_14_18;//时间筛选 起飞时间 14:00-18:00
    private CheckBox chb_time_18_24;//时间筛选 起飞时间 18:00-24:00
    private CheckBox cb_hide_shared;//隐藏共享
    private CheckBox chb_time_25;//时间筛选 起飞时间 00:00-06:00
    private CheckBox chb_freight_space_none;//舱位等级筛选不限
    private CheckBox chb_freight_space_first;//舱位等级筛选头等
    private CheckBox chb_freight_space_business;//舱位等级筛选公务
    private CheckBox chb_freight_space_premium_economy;//舱位等级筛选超级经济舱
    private CheckBox chb_freight_space_economy;//舱位等级筛选经济舱
    /**
     * Joined in selection order by resetTimeSort, for example "MORNING,NOON", or "all" when
     * nothing is chosen. The separator used is an ASCII comma.
     */
    private String mTimeSlot = "all";//起飞时间筛选条件 all：全部 MORNING：早上 NOON：中午 AFTER：下午 EVENING：晚上 DAYBREAK：凌晨   以"，"分割多个条件
    private String mAirlineCode = "all";//航空公司筛选条件  all：全部 其他为航司二字码   以"，"分割多个条件
    private String mClassType = "all";//舱等等级筛选 all：全部 ECONOMY：经济  FIRST：头等 PREMIUM_ECONOMY：超级经济 BUSINESS：公务
    private List<String> mTimeSlotList = new ArrayList<>();//起飞时间集合
    private List<String> mAirLinecodeList = new ArrayList<>();//航空公司集合
    private List<String> mClassTypeList = new ArrayList<>();//舱等等级集合

    /**
     * Chosen airport names, each followed by a comma, like "X,Y,". An empty string keeps every
     * flight, because splitting it gives one empty token that every name contains.
     */
    private String mFilterDepAirport = "";//出发机场
    private String mFilterArrAirport = "";//到达机场
    private LinearLayout ll_filter_airport;//机场筛选
    /**
     * Plane sizes chosen, each followed by a comma, with 机 removed from the label, such as "大型,".
     */
    private String mFilterPlane = "";//机型
    private LinearLayout ll_filter_plane_type;//机型筛选
    /**
     * Set straight from the hide-shared checkbox; resetFlightList then leaves out flights whose
     * codeShare is "Y" or "true".
     */
    private boolean isHideShared = false;//是否隐藏共享
    private TextView txtv_clear, txtv_complete;

    /**
     * 筛选界面初始化
     */
    private void initPopView() {
        showView.findViewById(R.id.ll_share_info).setVisibility(View.VISIBLE);
        showView.findViewById(R.id.rb_plane_type).setVisibility(View.VISIBLE);
        txtv_clear = showView.findViewById(R.id.txtv_clear);
        txtv_complete = showView.findViewById(R.id.txtv_complete);
        rg_main = showView.findViewById(R.id.rg_main);
        ll_fly_time_frame = showView.findViewById(R.id.ll_fly_time_frame);
        ll_airway = showView.findViewById(R.id.ll_airway);
        ll_freight_space = showView.findViewById(R.id.ll_freight_space);
        rb_main_fly_time = showView.findViewById(R.id.rb_main_fly_time);
        rb_main_fly_company = showView.findViewById(R.id.rb_main_fly_company);
        ll_filter_airport = showView.findViewById(R.id.ll_filter_airport);
        ll_filter_plane_type = showView.findViewById(R.id.ll_filter_plane_type);
        rb_main_space = showView.findViewById(R.id.rb_main_space);
        chb_time_frame_none = showView.findViewById(R.id.chb_time_frame_none);
        chb_time_6_12 = showView.findViewById(R.id.chb_time_6_12);
        chb_time_12_14 = showView.findViewById(R.id.chb_time_12_14);
        chb_time_14_18 = showView.findViewById(R.id.chb_time_14_18);
        chb_time_18_24 = showView.findViewById(R.id.chb_time_18_24);
        cb_hide_shared = showView.findViewById(R.id.cb_hide_shared);
        chb_time_25 = showView.findViewById(R.id.chb_time_25);
        chb_freight_space_none = showView.findViewById(R.id.chb_freight_space_none);
        chb_freight_space_first = showView.findViewById(R.id.chb_freight_space_first);
        chb_freight_space_business = showView.findViewById(R.id.chb_freight_space_business);
        chb_freight_space_premium_economy = showView.findViewById(R.id.chb_freight_space_premium_economy);
        chb_freight_space_economy = showView.findViewById(R.id.chb_freight_space_economy);
        View mBgView = showView.findViewById(R.id.bg_view);
        // On later legs the airline is pinned by setWfFlightInfo, so the airline tab is hidden.
        if (mTripIndex != 0 && mTripIndex != -1) {
            rb_main_fly_company.setVisibility(View.GONE);
        }
        /*隐藏共享*/
        cb_hide_shared.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isHideShared = isChecked;
            }
        });
        if (null != mFlightSearchResultBean) {

            //获取筛选条件的数据
            Map<String, Object> filterList = getFilterList();
            List<DepartureFlightResponse.AirlineFilterBean> airlineList = (List) filterList.get("airlineList");
            List<String> airportDepList = (List) filterList.get("airportDepList");
            List<String> airportArrList = (List) filterList.get("airportArrList");

            /*航司*/
            CheckBox cb = getCheckBox();
            cb.setText("不限");
            cb.setTag("all");
            cb.setOnClickListener(checkBoxLiestener);
            ll_airway.addView(cb);

            if (ListUtils.listHaveData(airlineList)) {
                for (int i = 0; i < airlineList.size(); i++) {
                    cb = getCheckBox();
                    cb.setText(airlineList.get(i).getAirlineName());
                    cb.setTag(airlineList.get(i).getAirlineCode());
                    cb.setOnClickListener(checkBoxLiestener);
                    ll_airway.addView(cb);
                }
            }

            /*机场*/
            if (ListUtils.listHaveData(airportDepList)) {

                for (int i = 0; i < airportDepList.size(); i++) {

                    // Departure and arrival airports share one panel; each listener edits its own
                    // comma string.
                    final View view = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
                    final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_airport_item);
                    final String airport = airportDepList.get(i);
                    checkBox.setText(airport);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                // Check appends "name,", uncheck removes that substring. For
                                // example, "X,Y," without X becomes "Y,".
                                mFilterDepAirport = mFilterDepAirport + airport + ",";
                            } else {
                                mFilterDepAirport = mFilterDepAirport.replace(airport + ",", "");
                            }
                        }
                    });
                    ll_filter_airport.addView(view);
                }
            }

            if (ListUtils.listHaveData(airportArrList)) {

                for (int i = 0; i < airportArrList.size(); i++) {

                    final View view = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
                    final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_airport_item);
                    final String airport = airportArrList.get(i);
                    checkBox.setText(airport);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                mFilterArrAirport = mFilterArrAirport + airport + ",";
                            } else {
                                mFilterArrAirport = mFilterArrAirport.replace(airport + ",", "");
                            }
                        }
                    });
                    ll_filter_airport.addView(view);
                }
            }

            /*机型筛选*/
            String[] planeTypeList = new String[]{"不限", "大型机", "中型机", "小型机"};
            for (int i = 0; i < planeTypeList.length; i++) {

                final View view = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_plane_type, false);
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_airport_item);
                checkBox.setText(planeTypeList[i]);
                // Removing 机 makes the stored token match plane names: 大型机 gives 大型, and 不限 stays
                // 不限.
                final String plane = planeTypeList[i].replace("机", "");
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Changes made in code, from clear or the uncheck calls below, are
                        // ignored, so only real taps edit mFilterPlane.
                        if (!buttonView.isPressed()) {
                            return;
                        }

                        if (isChecked) {
                            if ("不限".equals(plane)) {
                                //清空其他筛选条件
                                for (int i = 1; i < ll_filter_plane_type.getChildCount(); i++) {
                                    CheckBox checkBox = (CheckBox) ll_filter_plane_type.getChildAt(i).findViewById(R.id.cb_airport_item);
                                    checkBox.setChecked(false);
                                }
                                mFilterPlane = "";
                            } else {
                                //取消 不限 的选择

                                CheckBox checkBox = (CheckBox) ll_filter_plane_type.getChildAt(0).findViewById(R.id.cb_airport_item);
                                checkBox.setChecked(false);

                                mFilterPlane = mFilterPlane + plane + ",";
                            }
                        } else {
                            mFilterPlane = mFilterPlane.replace(plane + ",", "");
                        }
                    }
                });
                ll_filter_plane_type.addView(view);
            }
        }

        // Tapping the dimmed background closes the popup without applying the filters.
        mBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //清除和完成的点击事件
        txtv_clear.setOnClickListener(this);
        txtv_complete.setOnClickListener(this);

        rg_main.setOnCheckedChangeListener(this);//筛选条件按钮的选择事件
        ll_fly_time_frame.setOnClickListener(this);
        ll_airway.setOnClickListener(this);
        ll_freight_space.setOnClickListener(this);
        chb_time_frame_none.setOnCheckedChangeListener(this);//起飞时间选择事件
        chb_freight_space_none.setOnCheckedChangeListener(this);//舱位等级选择事件
        chb_time_6_12.setOnCheckedChangeListener(this);
        chb_time_12_14.setOnCheckedChangeListener(this);
        chb_time_14_18.setOnCheckedChangeListener(this);
        chb_time_18_24.setOnCheckedChangeListener(this);
        chb_time_25.setOnCheckedChangeListener(this);
        chb_freight_space_first.setOnCheckedChangeListener(this);
        chb_freight_space_business.setOnCheckedChangeListener(this);
        chb_freight_space_premium_economy.setOnCheckedChangeListener(this);
        chb_freight_space_economy.setOnCheckedChangeListener(this);
    }

    /**
     * 筛选条件绑定数据
     */
    private Map<String, Object> getFilterList() {

        List<DepartureFlightResponse.AirlineFilterBean> airlineList = new ArrayList<>();
        List<String> departure = new ArrayList<>();
        List<String> airports = new ArrayList<>();
        // A HashSet drops duplicate codes, so the airline rows come out in no fixed order.
        Set<String> airLineCodes = new HashSet<>();

        List<FlightInfoBean> flights = null;
        try {
            flights = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
        } catch (Exception e) {

        }

        if (ListUtils.listHaveData(flights)) {

            for (int i = 0; i < flights.size(); i++) {

                FlightInfoBean flight = flights.get(i);
                String depport = flight.getDepPortZhName();
                String arrport = flight.getArrPortZhName();
                String flightNo = flight.getFlightNo();

                if (!TextUtils.isEmpty(flightNo)) {
                    flightNo = flightNo.substring(0, 2);
                } else {
                    // An empty flight number adds a null code, which still becomes one airline
                    // row.
                    flightNo = null;
                }

                departure.add(depport);
                airports.add(arrport);
                airLineCodes.add(flightNo);
            }

            //航空公司的处理
            for (String airlineCode : airLineCodes) {

                DepartureFlightResponse.AirlineFilterBean bean = new DepartureFlightResponse.AirlineFilterBean();
                String airName = AppUtil.getFlightName(airlineCode);
                bean.setAirlineCode(airlineCode);
                bean.setAirlineName(airName);

                airlineList.add(bean);
            }

            //机场的处理
            ListUtils.listNoRepeatData(departure);
            ListUtils.listNoRepeatData(airports);
        }

        Map<String, Object> filterData = new HashMap<>();
        filterData.put("airlineList", airlineList);
        filterData.put("airportDepList", departure);
        filterData.put("airportArrList", airports);

        return filterData;
    }

    /**
     * 配置筛选框组件
     */
    private CheckBox getCheckBox() {

        CheckBox cb = new CheckBox(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cb.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        cb.setLayoutParams(lp);
        cb.setButtonDrawable(null);
        cb.setPadding(UnitUtil.dp2px(this, 20), UnitUtil.dp2px(this, 10), UnitUtil.dp2px(this, 20), UnitUtil.dp2px(this, 10));
        cb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_check_bg, 0);
        cb.setTextColor(getResources().getColor(R.color.color_333333));
        cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pop_checkbox_text_common_size));

        return cb;
    }

    /**
     * 筛选 时间/航司/舱位等级/机场/机型 切换选择
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (group.getId() == R.id.rg_main) {
            switch (rg_main.getCheckedRadioButtonId()) {
                case R.id.rb_main_fly_time:
                    setFilterView(FilterType.TIME);
                    break;
                case R.id.rb_main_fly_company:
                    setFilterView(FilterType.AIRWAY);
                    break;
                case R.id.rb_main_space:
                    setFilterView(FilterType.SPACE);
                    break;
                case R.id.rb_airport:           //机场
                    setFilterView(FilterType.AIRPORT);
                    break;
                case R.id.rb_plane_type:        //机型
                    setFilterView(FilterType.PLANETYPE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param type 显示时间/航司/舱位/机场/机型 筛选界面
     */
    private void setFilterView(FilterType type) {
        ll_fly_time_frame.setVisibility(type == FilterType.TIME ? View.VISIBLE : View.GONE);
        ll_airway.setVisibility(type == FilterType.AIRWAY ? View.VISIBLE : View.GONE);
        ll_freight_space.setVisibility(type == FilterType.SPACE ? View.VISIBLE : View.GONE);
        ll_filter_airport.setVisibility(type == FilterType.AIRPORT ? View.VISIBLE : View.GONE);//机场
        ll_filter_plane_type.setVisibility(type == FilterType.PLANETYPE ? View.VISIBLE : View.GONE);//机型
    }

    enum FilterType {
        TIME, AIRWAY, SPACE, AIRPORT, PLANETYPE
    }

    /**
     * 筛选条件选择事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chb_time_frame_none://时间筛选不限
                // Only the boxes that were checked fire on being cleared; their resetTimeSort
                // calls remove them, then the slot is set to "all".
                if (chb_time_frame_none.isChecked()) {//如果时间筛选不限选中，其他按钮取消选中，筛选的时间段为全部
                    chb_time_6_12.setChecked(false);
                    chb_time_12_14.setChecked(false);
                    chb_time_14_18.setChecked(false);
                    chb_time_18_24.setChecked(false);
                    chb_time_25.setChecked(false);
                    mTimeSlot = "all";
                    mTimeSlotList.clear();
                }
                break;
            case R.id.chb_time_6_12://时间筛选起飞时间 06:00-12:00
                if (chb_time_6_12.isChecked()) {//如果起飞时间 06:00-12:00 选中，时间筛选不限取消选中
                    chb_time_frame_none.setChecked(false);
                }
                // Called on both check and uncheck; resetTimeSort toggles by list membership, not
                // by isChecked.
                resetTimeSort("MORNING");//起飞时间的集合有值，就按顺序筛选里面的条件,全部，则不考虑起飞时间
                break;
            case R.id.chb_time_12_14://时间筛选 起飞时间 12:00-14:00
                if (chb_time_12_14.isChecked()) {//如果起飞时间 12:00-14:00 选中，时间筛选不限取消选中
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("NOON");
                break;
            case R.id.chb_time_14_18://时间筛选 起飞时间 14:00-18:00
                if (chb_time_14_18.isChecked()) {//如果起飞时间 14:00-18:00 选中，时间筛选不限取消选中
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("AFTER");
                break;
            case R.id.chb_time_18_24://时间筛选 起飞时间 18:00-24:00
                if (chb_time_18_24.isChecked()) {//如果起飞时间 18:00-24:00 选中，时间筛选不限取消选中
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("EVENING");
                break;
            case R.id.chb_time_25://时间筛选 起飞时间 00:00-06:00
                if (chb_time_25.isChecked()) {//如果起飞时间 00:00-06:00 选中就清除不限 选中的状态
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("DAYBREAK");
                break;
            case R.id.chb_freight_space_none://舱位等级不限选中
                if (chb_freight_space_none.isChecked()) {//舱位等级不限选中，其他舱位就清除选中状态
                    chb_freight_space_first.setChecked(false);
                    chb_freight_space_business.setChecked(false);
                    chb_freight_space_premium_economy.setChecked(false);
                    chb_freight_space_economy.setChecked(false);
                    // The class list is emptied by the re-entered calls for the boxes cleared
                    // above.
                    mClassType = "all";
                }
                break;
            case R.id.chb_freight_space_first://舱位等级头等
                if (chb_freight_space_first.isChecked()) {//舱位等级头等选中，不限就清除选中状态
                    chb_freight_space_none.setChecked(false);
                }
                resetClassTypeFilter("FIRST");
                break;
            case R.id.chb_freight_space_business://舱位等级公务
                if (chb_freight_space_business.isChecked()) {//舱位等级公务选中，不限就清除选中状态
                    chb_freight_space_none.setChecked(false);
                }
                resetClassTypeFilter("BUSINESS");
                break;
            case R.id.chb_freight_space_premium_economy://舱位等级超级经济舱
                if (chb_freight_space_premium_economy.isChecked()) {//舱位等级超级经济舱选中，不限就清除选中状态
                    chb_freight_space_none.setChecked(false);
                }
                resetClassTypeFilter("PREMIUM_ECONOMY");
                break;
            case R.id.chb_freight_space_economy://舱位等级经济舱
                if (chb_freight_space_economy.isChecked()) {//舱位等级经济舱选中，不限就清除选中状态
                    chb_freight_space_none.setChecked(false);
                }
                resetClassTypeFilter("ECONOMY");
                break;
            default:
                break;
        }
    }

    /**
     * Airline checkbox clicks. The "all" tag empties the code list and unchecks the other rows,
     * matched by text. Any other tag toggles its code through resetAirLines.
     */
    private View.OnClickListener checkBoxLiestener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //"不限"按钮选中，则清除其他选中状态，航空公司筛选为全部
            CheckBox mCheckBox = (CheckBox) v;
            String mAirlineCode = (String) mCheckBox.getTag();
            if (mAirlineCode.equals("all")) {
                FlightListActivity.this.mAirlineCode = "all";
                mAirLinecodeList.clear();
                for (int i = 0; i < ll_airway.getChildCount(); i++) {
                    CheckBox chb = (CheckBox) ll_airway.getChildAt(i);
                    if (!chb.getText().equals(mCheckBox.getText())) {
                        chb.setChecked(false);
                    }
                }
            } else {
                //航空公司的集合有值，就按顺序筛选里面的条件,不限，则不考虑航空公司
                resetAirLines(mAirlineCode);
            }
        }
    };

    /**
     * 航空公司处理  航空公司的集合有值，就按顺序筛选里面的条件,不限，则不考虑航空公司
     *
     * @param mTimeSort 航空公司二字码
     */
    public void resetAirLines(String mTimeSort) {
        mAirLinecodeList.remove("all");
        if (!mAirLinecodeList.contains(mTimeSort)) {
            mAirLinecodeList.add(mTimeSort);
            mAirlineCode = "";

            for (String str : mAirLinecodeList) {
                mAirlineCode += str + ",";
            }
            mAirlineCode = mAirlineCode.substring(0, mAirlineCode.length() - 1);
        } else {
            mAirLinecodeList.remove(mTimeSort);
            mAirlineCode = "";
            for (String str : mAirLinecodeList) {
                mAirlineCode += str + ",";
            }
            if (mAirlineCode == "") {
                mAirlineCode = "all";
            } else {
                mAirlineCode = mAirlineCode.substring(0, mAirlineCode.length() - 1);
            }
        }
    }

    /**
     * 起飞时间处理  起飞时间的集合有值，就按顺序筛选里面的条件,不限，则不考虑起飞时间
     *
     * @param mTimeSort 起飞时间段  all：全部 MORNING：早上 NOON：中午 AFTER：下午 EVENING：晚上 DAYBREAK：凌晨
     */
    public void resetTimeSort(String mTimeSort) {
        mTimeSlotList.remove("all");
        if (!mTimeSlotList.contains(mTimeSort)) {
            mTimeSlotList.add(mTimeSort);
            mTimeSlot = "";

            for (String str : mTimeSlotList) {
                mTimeSlot += str + ",";
            }
            mTimeSlot = mTimeSlot.substring(0, mTimeSlot.length() - 1);
        } else {
            mTimeSlotList.remove(mTimeSort);
            mTimeSlot = "";
            for (String str : mTimeSlotList) {
                mTimeSlot += str + ",";
            }
            if (mTimeSlot == "") {
                mTimeSlot = "all";
            } else {
                mTimeSlot = mTimeSlot.substring(0, mTimeSlot.length() - 1);
            }
        }
    }

    /**
     * 舱位等级筛选条件处理  筛选条件的集合有值，就按顺序筛选里面的条件,不限，则不考虑舱位
     *
     * @param mClassTypeFilter 舱位等级
     */
    public void resetClassTypeFilter(String mClassTypeFilter) {
        mClassTypeList.remove("all");
        if (!mClassTypeList.contains(mClassTypeFilter)) {
            mClassTypeList.add(mClassTypeFilter);
            mClassType = "";

            for (String str : mClassTypeList) {
                mClassType += str + ",";
            }
            mClassType = mClassType.substring(0, mClassType.length() - 1);
        } else {
            mClassTypeList.remove(mClassTypeFilter);
            mClassType = "";
            for (String str : mClassTypeList) {
                mClassType += str + ",";
            }
            if (mClassType == "") {
                mClassType = "all";
            } else {
                mClassType = mClassType.substring(0, mClassType.length() - 1);
            }
        }
    }

    /**
     * 筛选功能执行  按照筛选的条件重新遍历所有数据，进行改造
     */
    private void resetFlightList() {
        try {
            List<FlightInfoBean> flightList = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
            for (int x = 0; x < flightList.size(); x++) {     //初始化数据
                flightList.get(x).setFitTime(false);
                flightList.get(x).setFitCode(false);
                flightList.get(x).setFitClassType(false);
            }
            //起飞时间,航空公司,舱位,机型和机场全部，不进行筛选
            if ("all".equalsIgnoreCase(mTimeSlot) && "all".equalsIgnoreCase(mAirlineCode) && "all".equalsIgnoreCase(mClassType) && TextUtils.isEmpty(mFilterPlane.replace(",", "")) && TextUtils.isEmpty(mFilterDepAirport.replace(",", "")) && TextUtils.isEmpty(mFilterArrAirport.replace(",", "")) && !isHideShared && TextUtils.isEmpty(getIntent().getStringExtra(LAST_START_END_PAR))) {
                mCurrentShowFlightList = flightList;
                if (null != mFlightResultListAdapter) {
                    mFlightResultListAdapter.updateList(flightList);
                }
                return;
            }
            if ("all".equalsIgnoreCase(mTimeSlot)) {
                for (int x = 0; x < flightList.size(); x++) {
                    flightList.get(x).setFitTime(true);
                }
            } else {
                //起飞时间筛选,按顺序筛选
                String[] timeSortList = mTimeSlot.split(",");

                // A flight passes if its time falls in any chosen slot. Each slot is a half-open
                // [start, end) range compared as parsed HH:mm instants.
                for (int i = 0; i < timeSortList.length; i++) {
                    String[] mStrings = getSortTimeSpace(timeSortList[i]);
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    for (int k = 0; k < flightList.size(); k++) {
                        String deptime = flightList.get(k).getDeptime();
                        try {
                            long time = format.parse(deptime).getTime();
                            long startTime = format.parse(mStrings[0]).getTime();
                            // SimpleDateFormat is lenient by default, so "24:00" parses as the
                            // next day's midnight. A 23:30 departure therefore still falls inside
                            // the 18:00 to 24:00 range.
                            long endTime = format.parse(mStrings[1]).getTime();
                            if (time >= startTime && time < endTime) {
                                flightList.get(k).setFitTime(true);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            //航司筛选
            if ("all".equals(mAirlineCode)) {
                for (int x = 0; x < flightList.size(); x++) {
                    flightList.get(x).setFitCode(true);
                }
            } else {
                String[] airlines = mAirlineCode.split(",");
                //设置航司是否匹配
                for (int y = 0; y < airlines.length; y++) {
                    for (int z = 0; z < flightList.size(); z++) {
                        // Matched as a substring of the flight number, so code MU matches flight
                        // numbers that contain MU anywhere.
                        if (flightList.get(z).getFlightNo().contains(airlines[y])) {
                            flightList.get(z).setFitCode(true);
                        }
                    }
                }
            }
            //设置舱位筛选
            if ("all".equals(mClassType)) {
                for (int x = 0; x < flightList.size(); x++) {
                    flightList.get(x).setFitClassType(true);
                }
            } else {
                String[] classTypeFilters = mClassType.split(",");
                for (int y = 0; y < classTypeFilters.length; y++) {
                    for (int z = 0; z < flightList.size(); z++) {
                        boolean isContainClasstype = false;
                        for (int cIndex = 0; cIndex < flightList.get(z).getCabins().size(); cIndex++) {
                            String cabinLabel = flightList.get(z).getCabins().get(cIndex).getLabel();
                            // Premium economy labels longer than two characters pass if the joined
                            // name list contains them, so 超级经济 matches. Other classes need the
                            // label to equal the Chinese name exactly.
                            if (PREMIUM_ECONOMY.equalsIgnoreCase(classTypeFilters[y]) && cabinLabel.length() > 2) {
                                isContainClasstype = getClassTypeName(classTypeFilters[y]).contains(cabinLabel);
                            } else {
                                isContainClasstype = cabinLabel.equals(getClassTypeName(classTypeFilters[y]));
                            }
                            if (isContainClasstype)
                                break;
                        }
                        if (isContainClasstype) {
                            flightList.get(z).setFitClassType(true);
                        }
                    }
                }
            }

            // An empty filter string splits to one empty token, which every name contains, so an
            // empty filter passes all flights. "X," splits to just "X".
            String[] airportFilterDeps = mFilterDepAirport.split(",");
            String[] airportFilterArrs = mFilterArrAirport.split(",");
            String[] planeTypes = mFilterPlane.split(",");
            //机场筛选条件
            for (int i = 0; i < flightList.size(); i++) {

                FlightInfoBean flight = flightList.get(i);
                //机场
                String depport = flight.getDepPortZhName();
                String arrport = flight.getArrPortZhName();
                //机型
                String planeType = flight.getPlanezhname();

                boolean isFilterDep = false;
                boolean isFilterArr = false;
                boolean isPlaneType = false;

                if (airportFilterDeps.length >= 1) {
                    for (int j = 0; j < airportFilterDeps.length; j++) {
                        isFilterDep = depport.contains(airportFilterDeps[j]);
                        if (isFilterDep) {
                            break;
                        }
                    }
                } else {
                    isFilterDep = true;
                }

                if (airportFilterArrs.length >= 1) {
                    for (int j = 0; j < airportFilterArrs.length; j++) {
                        isFilterArr = arrport.contains(airportFilterArrs[j]);
                        if (isFilterArr) {
                            break;
                        }
                    }
                } else {
                    isFilterArr = true;
                }

                boolean isFitAirport = isFilterDep && isFilterArr;

                if (planeTypes.length >= 1) {

                    for (int j = 0; j < planeTypes.length; j++) {

                        // With an empty plane filter the single empty token matches every plane
                        // name, so all flights pass.
                        isPlaneType = planeType.contains(planeTypes[j]);

                        if (isPlaneType) {
                            break;
                        }
                    }
                } else {
                    isPlaneType = false;
                }

                flight.setFitPlaneType(isPlaneType);
                flight.setFitAirport(isFitAirport);
            }

            List<FlightInfoBean> mFlightListData = new ArrayList<>();
            for (int index = 0; index < flightList.size(); index++) {
                FlightInfoBean flightStatus = flightList.get(index);
                boolean isHideShareFlightCondition = false;
                //过滤掉共享的航班
                if (isHideShared == true && ("Y".equalsIgnoreCase(flightStatus.getCodeShare()) || "true".equalsIgnoreCase(flightStatus.getCodeShare()))) {
                    isHideShareFlightCondition = false;
                } else {
                    isHideShareFlightCondition = true;
                }

                if (isHideShareFlightCondition && flightStatus.isFitTime() && flightStatus.isFitCode() && flightStatus.isFitClassType() && flightStatus.isFitAirport() && flightStatus.isFitPlaneType()) {
                    mFlightListData.add(flightStatus);
                }
            }
            // The filtered list becomes the shown list before the route trim, and the trim removes
            // from that same list object.
            mCurrentShowFlightList = mFlightListData;
            if (null != mFlightResultListAdapter) {
                //只保留出发&&到达机场与传入参数一致的航班
                Intent intent = getIntent();
                String last_start_end_par = intent.getStringExtra(LAST_START_END_PAR);
                if (!TextUtils.isEmpty(last_start_end_par)) {
                    Iterator<FlightInfoBean> iterator = mFlightListData.iterator();
                    while (iterator.hasNext()) {
                        FlightInfoBean next = iterator.next();
                        // Kept only when depport, "&&" and arrport joined equal the extra exactly,
                        // such as "AAA&&BBB".
                        if (!TextUtils.equals(last_start_end_par, next.getDepport() + "&&" + next.getArrport())) {
                            iterator.remove();
                        }
                    }
                }
                //数据源更新
                mFlightResultListAdapter.updateList(mFlightListData);
            }
        } catch (Exception e) {
            return;
        }
    }

    /*
     * 时间筛选是，获取开始时间和结束时间，包含开始时间，不包含结束时间
     * */
    private String[] getSortTimeSpace(String timeSort) {
        String[] mTimeSpace = new String[2];
        if ("MORNING".equalsIgnoreCase(timeSort)) {  //早上
            mTimeSpace[0] = "06:00";
            mTimeSpace[1] = "12:00";
        } else if ("NOON".equalsIgnoreCase(timeSort)) {  //中午
            mTimeSpace[0] = "12:00";
            mTimeSpace[1] = "14:00";
        } else if ("AFTER".equalsIgnoreCase(timeSort)) {  //下午
            mTimeSpace[0] = "14:00";
            mTimeSpace[1] = "18:00";
        } else if ("EVENING".equalsIgnoreCase(timeSort)) {   //晚上
            mTimeSpace[0] = "18:00";
            mTimeSpace[1] = "24:00";
        } else if ("DAYBREAK".equalsIgnoreCase(timeSort)) {   //凌晨
            mTimeSpace[0] = "00:00";
            mTimeSpace[1] = "06:00";
        }
        return mTimeSpace;
    }

    /**
     * 舱等
     */
    private String getClassTypeName(String classTypeName) {
        if (FIRST.equalsIgnoreCase(classTypeName)) { //头等
            return "头等";
        } else if (BUSINESS.equalsIgnoreCase(classTypeName)) { //公务
            return "公务";
        } else if (PREMIUM_ECONOMY.equalsIgnoreCase(classTypeName)) {  //超级经济
            return "明珠经济、超级经济、舒适经济";
        } else if (ECONOMY.equalsIgnoreCase(classTypeName)) {  //经济
            return "经济";
        } else {    //default
            return "默认";
        }
    }

    /**
     * Opens the dialer with the service number filled in; ACTION_DIAL lets the user place the
     * call.
     */
    @SuppressLint("MissingPermission")
    private void customerService() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:400-000-0000"));
        startActivity(intent);
    }

    /**
     * Clears the flight and class picked earlier in MyApplication when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().setmPreSelectedFlight(null);
        MyApplication.getInstance().setmPreSelectedClass(null);
    }

    /**
     * Stops the poll chain when the screen leaves the foreground; it restarts only through refresh
     * or a new date.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsUserCancel = true;
    }
}
