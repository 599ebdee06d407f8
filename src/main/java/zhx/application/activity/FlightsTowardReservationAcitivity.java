/*
 * Searches outbound flights for a one-way or round-trip route, shows them in a list, and hands the
 * tapped flight to the seat screen or the return-flight screen. initData rebuilds the last search
 * from shared preferences, with fixed defaults, into one DepartureFlightRequest. The sort labels,
 * the filter popup and its checkboxes then edit that request in place. retrieveFlightData turns
 * the request into JSON, posts it, and posts it again with a rising times value while the server's
 * count is above the local counter, each answer replacing the list. A tap, the loading dialog's
 * cancel button or onPause sets mIsUserCancel, which drops the next queued follow-up post.
 */
package zhx.application.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.adapter.FlightReservationAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.flight.DepartureFlightRequest;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.UnitUtil;
import zhx.application.view.ServiceLoginDialog;

/**
 * Acts as its own listener for view clicks, list item taps, the popup's tab RadioGroup and the
 * fixed popup checkboxes; the two onCheckedChanged overloads are told apart by their parameter
 * types.
 */
public class FlightsTowardReservationAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    private ImageView mIvBack;
    private ImageView mIvHome;
    private TextView mTxtvTitle;
    private RelativeLayout rl_airtickets;

    private TextView mTxtv_morning_night;
    private TextView mTxtv_price_sorted;
    private TextView mTxtv_more_screening;
    private TextView empty_text;

    private Button btn_query_flight;
    private ListView mlv_airtickets;
    private LinearLayout ll_bottom;

    /**
     * Rows shown by mAdapter. It starts as an empty list and is then replaced by the firstSegments
     * list of each stored response, so its size also marks the position where the footer row
     * begins.
     */
    private List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean> mList;

    private FlightReservationAdapter mAdapter;
    private ServiceLoginDialog mServiceLoginDialog;

    /**
     * Request code for the calendar screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private final int REQUEST_CODE_ONE_WAY_DEPARTURE_DATE = 2;
    private SelectedDateRangeBean mSelectedDateRangeBean;

    /**
     * Both stay null until the first showPopUp call. The clear and complete branches of onClick
     * and clearFilterAirport use popup views that exist only after that call, and their buttons
     * live inside the popup.
     */
    private PopupWindow popupWindow;
    private View showView = null;

    /**
     * The single request sent by every query. Sort, filter and stop handlers change its fields in
     * place, and a change reaches the server only with the next retrieveFlightData call.
     */
    private DepartureFlightRequest departureFlightRequest;
    private DepartureFlightResponseV2 mDepartureFlightResponseV2;

    /**
     * Replaced in onCreate by the queryType extra before initData reads it. "S" takes the one-way
     * paths in initData and onItemClick; any other value takes the round-trip paths.
     */
    private String segType = "S";

    /**
     * queryType is "Q" for the first load and becomes "S" once the user sorts or filters. sortType
     * is "1" or "2" for the two departure-time orders and "3" or "4" for the two price orders, as
     * the label cycles in onClick show.
     */
    private String queryType = "Q";
    private String sortType = "1";

    /**
     * Selected time-slot keys and airline codes. resetTimeSort and resetAirLines rebuild mTimeSlot
     * and mAirlineCode from these lists as comma-joined strings, with "all" meaning no selection.
     */
    private List<String> mTimeSlotList = new ArrayList<>();
    private List<String> mAirLinecodeList = new ArrayList<>();
    private String mTimeSlot = "all";
    private String mAirlineCode = "all";
    /**
     * Each checked airport code followed by a comma, such as "A,B,"; retrieveFlightData drops the
     * final comma before sending.
     */
    private String mFilterDepAirport = "";
    private String mFilterArrAirport = "";


    /**
     * Current search, loaded in initData from shared preferences or defaults. Display dates use
     * yyyy.MM.dd, request dates use yyyy-MM-dd, and the week fields hold a full weekday name.
     */
    private String mDepartureSiteCode;
    private String mDestinationCode;
    private String mDepartureSite;
    private String mDestination;
    private String mFirstDate;
    private String mDepartureDate;
    private String mDepartureWeek;
    private String mLastDate;
    private String mReturnDate;
    private String mReturnWeek;

    /**
     * Follow-up query state. mCurrentCount is the times value of the latest follow-up and is
     * compared with GlobalConstants.REQUEST_COUNT. mIsUserCancel tells a queued follow-up to skip
     * its post. retrieveFlightData(true) resets both.
     */
    private boolean mIsUserCancel;
    private int mCurrentCount = 0;

    /**
     * Order matters here: segType must be set before initData branches on it, and initView must
     * bind mTxtvTitle and the list before initData writes to them and starts the first query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_toward_reservation);
        setImmerseLayout(findViewById(R.id.rl_airtickets));
        segType = getIntent().getStringExtra("queryType");
        initView();
        initData();
        initRefreshView();
    }


    /**
     * Binds the screen's own views and routes their clicks to onClick and list taps to
     * onItemClick; the popup's views are bound later, in initPopView.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        rl_airtickets = (RelativeLayout) findViewById(R.id.rl_airtickets);

        mTxtv_morning_night = (TextView) findViewById(R.id.txtv_morning_night);
        mTxtv_price_sorted = (TextView) findViewById(R.id.txtv_price_sorted);
        mTxtv_more_screening = (TextView) findViewById(R.id.txtv_more_screening);

        empty_text = (TextView) findViewById(R.id.empty_text);

        // The query button is shown together with the empty text and hidden whenever results are
        // listed.
        btn_query_flight = (Button) findViewById(R.id.btn_query_flight);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        mlv_airtickets = (ListView) findViewById(R.id.lv_airtickets);

        mTxtv_morning_night.setOnClickListener(this);
        mTxtv_price_sorted.setOnClickListener(this);
        mTxtv_more_screening.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        btn_query_flight.setOnClickListener(this);
        mlv_airtickets.setOnItemClickListener(this);
    }

    /**
     * Builds the adapter and footer, restores the saved search, fills departureFlightRequest and
     * starts the first query with the loading dialog.
     */
    private void initData() {

        mList = new ArrayList<>();
        mAdapter = new FlightReservationAdapter(FlightsTowardReservationAcitivity.this, mList);

        // The footer is added before setAdapter, so it shows as an extra row at position
        // mList.size(); onItemClick ignores that position.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.view_footer_service, null);
        mlv_airtickets.addFooterView(footerView);
        mlv_airtickets.setAdapter(mAdapter);

        TextView mTxtPhone = (TextView) footerView.findViewById(R.id.phone_txt);
        // The phone link asks for CALL_PHONE through RxPermissions when it is not held. The
        // subscriber calls customerService without reading granted, and customerService only opens
        // the dialer, which needs no such permission.
        mTxtPhone.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(FlightsTowardReservationAcitivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                RxPermissions.getInstance(FlightsTowardReservationAcitivity.this).request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
                    customerService();
                });
            } else {
                customerService();
            }
        });

        // An empty default means a missing key falls through to the hard-coded value in the checks
        // below. Each field falls back on its own, so a saved code can sit beside a default city
        // name.
        String sharedDepartureSiteCode = SharedPrefUtils.getString(this, "departureSiteCode", "");
        String sharedDestinationCode = SharedPrefUtils.getString(this, "destinationCode", "");
        String sharedDepartureSite = SharedPrefUtils.getString(this, "departureSite", "");
        String sharedDestination = SharedPrefUtils.getString(this, "destination", "");
        String sharedFirstDate = SharedPrefUtils.getString(this, "firstDate", "");
        String sharedDepartureDate = SharedPrefUtils.getString(this, "departureDate", "");
        String sharedDepartureWeek = SharedPrefUtils.getString(this, "departureWeek", "");
        String sharedLastDate = SharedPrefUtils.getString(this, "lastDate", "");
        String sharedReturnDate = SharedPrefUtils.getString(this, "returnDate", "");
        String sharedReturnWeek = SharedPrefUtils.getString(this, "returnWeek", "");
        String sharedAirlineCode = SharedPrefUtils.getString(this, "airlineCode", "");


        // The calendar starts at tomorrow in local time and supplies the default dates in three
        // formats: yyyy.MM.dd for the shown range, yyyy-MM-dd for the request, and EEEE for the
        // weekday name in the default locale.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat startDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat week = new SimpleDateFormat("EEEE");


        // A saved airline filter goes into the first query; without one the query asks for all
        // airlines.
        if (!TextUtils.isEmpty(sharedAirlineCode)) {
            this.mAirlineCode =sharedAirlineCode;
        }else {
            this.mAirlineCode ="all";
        }

        // The default route is PEK to SHA, with the matching city names used in the title.
        if (!TextUtils.isEmpty(sharedDepartureSiteCode)) {
            mDepartureSiteCode = sharedDepartureSiteCode;
        } else {
            mDepartureSiteCode = "PEK";
        }
        if (!TextUtils.isEmpty(sharedDestinationCode)) {
            mDestinationCode = sharedDestinationCode;
        } else {
            mDestinationCode = "SHA";
        }
        if (!TextUtils.isEmpty(sharedDepartureSite)) {
            mDepartureSite = sharedDepartureSite;
        } else {
            mDepartureSite = "北京";
        }
        if (!TextUtils.isEmpty(sharedDestination)) {
            mDestination = sharedDestination;
        } else {
            mDestination = "上海虹桥";
        }
        if (!TextUtils.isEmpty(sharedFirstDate)) {
            mFirstDate = sharedFirstDate;
        } else {
            mFirstDate = sdf.format(calendar.getTime());
        }
        if (!TextUtils.isEmpty(sharedDepartureDate)) {
            mDepartureDate = sharedDepartureDate;
        } else {
            mDepartureDate = startDate.format(calendar.getTime());
        }
        if (!TextUtils.isEmpty(sharedDepartureWeek)) {
            mDepartureWeek = sharedDepartureWeek;
        } else {
            mDepartureWeek = week.format(calendar.getTime());
        }
        // Adding zero days leaves the calendar on tomorrow, so the default last and return dates
        // equal the default departure date.
        calendar.add(Calendar.DATE, 0);
        if (!TextUtils.isEmpty(sharedLastDate)) {
            mLastDate = sharedLastDate;
        } else {
            mLastDate = sdf.format(calendar.getTime());
        }
        if (!TextUtils.isEmpty(sharedReturnDate)) {
            mReturnDate = sharedReturnDate;
        } else {
            mReturnDate = startDate.format(calendar.getTime());
        }
        if (!TextUtils.isEmpty(sharedReturnWeek)) {
            mReturnWeek = sharedReturnWeek;
        } else {
            mReturnWeek = week.format(calendar.getTime());
        }

        // The date bean goes with the calendar request and with the next screens; its range text
        // is the first and last display dates joined by a newline.
        mSelectedDateRangeBean = new SelectedDateRangeBean();
        mSelectedDateRangeBean.setFirstDate(mFirstDate);
        mSelectedDateRangeBean.setDepartureDate(mDepartureDate);
        mSelectedDateRangeBean.setDepartureWeek(mDepartureWeek);
        mSelectedDateRangeBean.setLastDate(mLastDate);
        mSelectedDateRangeBean.setReturnDate(mReturnDate);
        mSelectedDateRangeBean.setReturnWeek(mReturnWeek);
        mSelectedDateRangeBean.setSelectedDateRange(mFirstDate + "\n" + mLastDate);
        mSelectedDateRangeBean.setMonth("");

        departureFlightRequest = new DepartureFlightRequest();
        departureFlightRequest.setDepDate(mDepartureDate);
        // Only "R" gets a return date at this point; the round-trip branch below sets it again for
        // any value other than "S".
        if (segType.equals("R")) {
            departureFlightRequest.setRtnDate(mReturnDate);
        }
        departureFlightRequest.setDepCity(mDepartureSiteCode);
        departureFlightRequest.setArrCity(mDestinationCode);
        // The stop filter starts at "2". The stop checkboxes switch it among "0", "1" and "2", and
        // the clear button puts it back to "2".
        departureFlightRequest.setDot("2");
        // The title text depends on the trip type, and setType(1) is passed to the adapter only
        // for round trips.
        if (segType.equals("S")) {                           //单程
            departureFlightRequest.setDepDate(mDepartureDate);
            mTxtvTitle.setText("单程 " + mDepartureSite + " - " + mDestination);
        }else {                                                //往返
            departureFlightRequest.setDepDate(mDepartureDate);
            departureFlightRequest.setRtnDate(mReturnDate);
            mTxtvTitle.setText("选去程 " + mDepartureSite + " - " + mDestination);
            mAdapter.setType(1);
        }
        departureFlightRequest.setSort(sortType);
        departureFlightRequest.setAirlines(mAirlineCode);
        departureFlightRequest.setTimeSlot(mTimeSlot);
        departureFlightRequest.setQueryType(queryType);
        // true shows the cancelable loading dialog and starts the query at times "0".
        retrieveFlightData(true);
    }

    /**
     * Turns the refresh word inside the empty-list message into a link that starts a fresh query.
     */
    private void initRefreshView() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String string = getString(R.string.flight_null_refresh);
        builder.append(string);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Resets the follow-up state and starts over from times "0" with the loading
                // dialog.
                mCurrentCount = 0;
                mIsUserCancel = false;
                retrieveFlightData(true);
            }
        };
        // The span starts where the refresh string is found in the message and covers two
        // characters. The link span and the color span use the same range and flags.
        int start = string.indexOf(getString(R.string.refresh));
        int end = start + 2;
        int i = 33;
        builder.setSpan(clickableSpan, start, end, i);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.flight_reservation_color));
        builder.setSpan(foregroundColorSpan, start, end, i);
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpan; without it the link
        // text would not respond.
        empty_text.setMovementMethod(LinkMovementMethod.getInstance());
        empty_text.setText(builder);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen at once. In-flight calls are not cancelled here, but onPause
        // sets mIsUserCancel, so queued follow-ups do not post.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Every click on this screen sets mIsUserCancel, so the delayed follow-up queries stop
        // after any tap. A new query with the loading dialog, such as the sort and filter clicks
        // or the empty-view refresh link, clears the flag again.
        mIsUserCancel = true;
        switch (v.getId()) {
            case R.id.im_title_back:
                // cancelAll stops every queued and running call on the shared OkHttp client, not
                // just this screen's query, before leaving.
                OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                finish();
                break;
            case R.id.im_title_myHome:
                // Opens MainActivity on top without finishing this screen.
                startActivity(new Intent(FlightsTowardReservationAcitivity.this, MainActivity.class));
                break;
            case R.id.txtv_select_date:
                //弹出日历控件
                Intent intentCalendar = new Intent();
                intentCalendar.setClass(this, CalendarActivity.class);
                // The calendar gets the current date bean; its answer comes back through
                // onActivityResult under REQUEST_CODE_ONE_WAY_DEPARTURE_DATE.
                intentCalendar.putExtra("isDepartureDateForOneWay", "0");
                Bundle bundleForCalendar = new Bundle();
                bundleForCalendar.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
                intentCalendar.putExtras(bundleForCalendar);
                startActivityForResult(intentCalendar, REQUEST_CODE_ONE_WAY_DEPARTURE_DATE);
                break;
            case R.id.txtv_morning_night:
                // The label text is the sort state. From the neutral label the first tap gives "1"
                // (morning first), the next "2", then "1" again, alternating. The price label goes
                // back to neutral, so only one sort shows as active.
                if (FlightsTowardReservationAcitivity.this.getString(R.string.sort_time).equals(mTxtv_morning_night.getText().toString())) {
                    sortType = "1";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_morning_to_night));
                } else if (mTxtv_morning_night.getText().toString().equals(getResources().getString(R.string.txtv_str_from_morning_to_night))) {
                    sortType = "2";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_night_to_morning));
                } else if (mTxtv_morning_night.getText().toString().equals(getResources().getString(R.string.txtv_str_from_night_to_morning))) {
                    sortType = "1";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_morning_to_night));
                }
                mTxtv_price_sorted.setText(getString(R.string.sort_price));
                // Every sort tap marks the query as user-driven and restarts it from times "0"
                // with the loading dialog.
                queryType = "S";
                departureFlightRequest.setSort(sortType);
                departureFlightRequest.setQueryType(queryType);
                retrieveFlightData(true);
                break;
            case R.id.txtv_price_sorted:
                // Same cycle for price: the neutral label gives "3" (high to low), then "4", then
                // "3" again. The time label goes back to neutral.
                if (mTxtv_price_sorted.getText().toString().equals(getResources().getString(R.string.sort_price))) {
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_high_to_low));
                    sortType = "3";
                } else if (mTxtv_price_sorted.getText().toString().equals(getResources().getString(R.string.txtv_str_from_high_to_low))) {
                    sortType = "4";
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_low_to_high));
                } else if (mTxtv_price_sorted.getText().toString().equals(getResources().getString(R.string.txtv_str_from_low_to_high))) {
                    sortType = "3";
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_high_to_low));
                }
                mTxtv_morning_night.setText(getString(R.string.sort_time));
                queryType = "S";
                departureFlightRequest.setQueryType(queryType);
                departureFlightRequest.setSort(sortType);
                retrieveFlightData(true);
                break;
            case R.id.txtv_more_screening:
                //更多筛选
                showPopUp(mTxtv_more_screening);
                break;
            case R.id.btn_query_flight:
                // A null default means no saved user. Without a user and without a fast login, the
                // login dialog is shown instead of IntlFlightRecActivity.
                String username = SharedPrefUtils.getString(this, "username", null);
                if (TextUtils.isEmpty(username) && !ServiceLoginResponse.getInstance().isFastLogin()) {
                    mServiceLoginDialog = new ServiceLoginDialog(mContext);
                    mServiceLoginDialog.setTargetActivity(12);
                    mServiceLoginDialog.setmNoticeText(getString(R.string.fast_login_intl_flight_rec));
                    mServiceLoginDialog.show();
                } else {
                    Intent intent = new Intent(this, IntlFlightRecActivity.class);
                    startActivity(intent);
                }
                break;
            //清空所有筛选条件
            case R.id.txtv_clear:
                // Unchecking the time, stop and airport boxes fires their change listeners, which
                // edit mTimeSlotList, the stop value and the airport strings. The lists are then
                // cleared and every filter field is set back to its default before one fresh
                // query.
                chb_time_frame_none.setChecked(false);
                chb_time_6_12.setChecked(false);
                chb_time_12_14.setChecked(false);
                chb_time_14_18.setChecked(false);
                chb_time_18_24.setChecked(false);
                chb_time_25.setChecked(false);
                chb_fly_z0.setChecked(false);
                chb_fly_z1.setChecked(false);
                chb_fly_z2.setChecked(false);
                // Airline rows listen with an OnClickListener, which setChecked does not trigger,
                // so mAirLinecodeList is cleared directly below.
                int i = 0;
                while (i < ll_airway.getChildCount()) {
                    CheckBox childAt = (CheckBox) ll_airway.getChildAt(i);

                    childAt.setChecked(false);
                    i++;
                }
                clearFilterAirport();
                mTimeSlotList.clear();
                mAirLinecodeList.clear();

                mAirlineCode = "all";
                mTimeSlot = "all";
                sortType = "1";
                queryType = "S";
                departureFlightRequest.setAirlines(mAirlineCode);
                departureFlightRequest.setTimeSlot(mTimeSlot);
                departureFlightRequest.setSort(sortType);
                departureFlightRequest.setQueryType(queryType);
                departureFlightRequest.setDot("2");
                retrieveFlightData(true);
                // Selecting the time tab makes it the panel shown the next time the popup opens.
                rb_main_fly_time.setChecked(true);
                popupWindow.dismiss();

                break;
            //完成筛选
            case R.id.txtv_complete:
                // Sends whatever the popup has built so far. The stop value was already written to
                // the request by the checkbox handlers, and retrieveFlightData reads the airport
                // strings itself.
                departureFlightRequest.setAirlines(mAirlineCode);
                departureFlightRequest.setTimeSlot(mTimeSlot);
                departureFlightRequest.setSort(sortType);
                queryType = "S";
                departureFlightRequest.setQueryType(queryType);
                retrieveFlightData(true);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Each child is an inflated include row. Unchecking its box fires that row's listener, which
     * removes the code and its comma from mFilterDepAirport or mFilterArrAirport.
     */
    private void clearFilterAirport() {
        for (int i = 0; i < ll_filter_airport.getChildCount(); i++) {
            CheckBox cb_airport = (CheckBox) ll_filter_airport.getChildAt(i).findViewById(R.id.cb_airport_item);
            cb_airport.setChecked(false);
        }
    }

    /**
     * Opens the next step for the tapped flight and sets mIsUserCancel, so follow-up queries stop
     * while that screen is open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //底部客服视图不对应航班
        if (position >= mList.size()) {
            return;
        }
        mIsUserCancel = true;
        // mDepartureFlightResponseV2 is non-null whenever mList has rows, because both are set
        // together from the same response; its conditionStr goes along with the tapped segment.
        DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean flightsBean2 = mList.get(position);
        if (segType.equals("S")) {                                            //单程
            // One-way: the seat screen gets the segment, its key, the date bean and the flightsKey
            // of the segment's first flight.
            DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean flightsBean = mList.get(position);
            Intent intent = new Intent(FlightsTowardReservationAcitivity.this, ChoosePositionsActivity.class);
            intent.putExtra("flightsBean2", flightsBean);
            intent.putExtra("mSelectedDateRangeBean", mSelectedDateRangeBean);
            intent.putExtra("firstSegmentKey", flightsBean.getFirstSegmentKey());
            intent.putExtra("conditionStr", mDepartureFlightResponseV2.getFlightInfo().getConditionStr());
            intent.putExtra("flightsKey", flightsBean.getFlights().get(0).getFlightsKey());
            startActivity(intent);
        }else {                                                               //往返
            // Round trip: the return-flight screen gets the chosen outbound segment, its key, the
            // conditionStr and the date bean.
            Intent intent = new Intent(FlightsTowardReservationAcitivity.this, FlightsReturnReservationAcitivity.class);
            intent.putExtra("bean", flightsBean2);
            intent.putExtra("key", flightsBean2.getFirstSegmentKey());
            intent.putExtra("conditionStr", mDepartureFlightResponseV2.getFlightInfo().getConditionStr());
            intent.putExtra("mSelectedDateRangeBean", mSelectedDateRangeBean);
            startActivity(intent);
        }
    }

    /**
     * Popup widgets, null until initPopView binds them.
     */
    private LinearLayout ll_fly_time_frame, ll_airway, ll_freight_space, ll_fly_type, ll_filter_airport;
    private TextView txtv_complete, txtv_clear;
    private RadioButton rb_airport;
    private RadioGroup rg_main;
    private RadioButton rb_main_fly_time, rb_main_fly_company, rb_main_space, rb_fly_type;
    private CheckBox chb_time_frame_none, chb_time_6_12, chb_time_12_14, chb_time_14_18, chb_time_18_24,
            chb_time_25, chb_freight_space_none, chb_freight_space_first, chb_freight_space_business, chb_freight_space_premium_economy,
            chb_freight_space_economy, chb_fly_z0, chb_fly_z1, chb_fly_z2;

    /**
     * 弹出筛选框
     */
    private void showPopUp(View view) {
        // The first call inflates the popup as a full-screen, focusable window, and the background
        // drawable lets outside touches dismiss it. A later call rebuilds the rows only when the
        // airline list is still empty and a response now exists, which covers opening the popup
        // before the first results arrived.
        if (showView == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showView = inflater.inflate(R.layout.pop_airticket, null);
            popupWindow = new PopupWindow(showView,
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            initPopView();
        } else if (ll_airway.getChildCount() == 0 && mDepartureFlightResponseV2 != null) {
            initPopView();
        }
        // Gravity.NO_GRAVITY with zero offsets places the popup at the top left of the anchor's
        // window.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Binds the popup widgets, sets which tabs show, and builds the airline and airport rows from
     * the stored response.
     */
    private void initPopView() {
        //btn
        txtv_clear = (TextView) showView.findViewById(R.id.txtv_clear);
        txtv_complete = (TextView) showView.findViewById(R.id.txtv_complete);

        //rb
        rg_main = (RadioGroup) showView.findViewById(R.id.rg_main);
        ll_filter_airport = (LinearLayout) showView.findViewById(R.id.ll_filter_airport);
        ll_fly_time_frame = (LinearLayout) showView.findViewById(R.id.ll_fly_time_frame);
        ll_airway = (LinearLayout) showView.findViewById(R.id.ll_airway);
        ll_freight_space = (LinearLayout) showView.findViewById(R.id.ll_freight_space);
        rb_main_fly_time = (RadioButton) showView.findViewById(R.id.rb_main_fly_time);
        rb_main_fly_company = (RadioButton) showView.findViewById(R.id.rb_main_fly_company);
        // The cabin tab is hidden, while the airline and stop tabs are shown.
        rb_main_fly_company.setVisibility(View.VISIBLE);
        rb_main_space = (RadioButton) showView.findViewById(R.id.rb_main_space);
        rb_main_space.setVisibility(View.GONE);
        rb_fly_type = (RadioButton) showView.findViewById(R.id.rb_fly_type);
        rb_airport = (RadioButton) showView.findViewById(R.id.rb_airport);

        rb_fly_type.setVisibility(View.VISIBLE);
        ll_fly_type = (LinearLayout) showView.findViewById(R.id.ll_fly_type);
        chb_fly_z0 = (CheckBox) showView.findViewById(R.id.chb_fly_z0);
        chb_fly_z1 = (CheckBox) showView.findViewById(R.id.chb_fly_z1);
        chb_fly_z2 = (CheckBox) showView.findViewById(R.id.chb_fly_z2);

        //chb
        chb_time_frame_none = (CheckBox) showView.findViewById(R.id.chb_time_frame_none);
        chb_time_6_12 = (CheckBox) showView.findViewById(R.id.chb_time_6_12);
        chb_time_12_14 = (CheckBox) showView.findViewById(R.id.chb_time_12_14);
        chb_time_14_18 = (CheckBox) showView.findViewById(R.id.chb_time_14_18);
        chb_time_18_24 = (CheckBox) showView.findViewById(R.id.chb_time_18_24);
        chb_time_25 = (CheckBox) showView.findViewById(R.id.chb_time_25);

        chb_freight_space_none = (CheckBox) showView.findViewById(R.id.chb_freight_space_none);
        chb_freight_space_first = (CheckBox) showView.findViewById(R.id.chb_freight_space_first);
        chb_freight_space_business = (CheckBox) showView.findViewById(R.id.chb_freight_space_business);
        chb_freight_space_premium_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_premium_economy);
        chb_freight_space_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_economy);

        //幕布
        View bg_view = showView.findViewById(R.id.bg_view);
        // The airline and airport boxes are built on the first showPopUp call after a response has
        // arrived. Later responses do not refresh them.
        if (mDepartureFlightResponseV2 != null) {
            //航空公司筛选头部数据
            List<DepartureFlightResponseV2.AirlineFilterBean> mAirlineFilter = mDepartureFlightResponseV2.getAirlineFilter();
            // The "不限" row comes first and carries the tag "all"; each airline row carries its
            // airline code, which checkBoxLiestener reads back.
            CheckBox checkBox = getCheckBox();
            checkBox.setText("不限");
            checkBox.setTag("all");
            checkBox.setOnClickListener(checkBoxLiestener);
            ll_airway.addView(checkBox);
            for (int i = 0; i < mAirlineFilter.size(); i++) {
                CheckBox checkBox1 = getCheckBox();
                checkBox1.setText(mAirlineFilter.get(i).getAirlineName());
                checkBox1.setTag(mAirlineFilter.get(i).getAirlineCode());
                checkBox1.setOnClickListener(checkBoxLiestener);
                ll_airway.addView(checkBox1);
            }
            //机场代码筛选
            List<String> mDepCityFilter = new ArrayList<>();
            List<String> mArrCityFilter = new ArrayList<>();
            List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean> firstSegments = mDepartureFlightResponseV2.getFlightInfo().getFirstSegments();
            if (ListUtils.listHaveData(mList)) {
                for (DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean firstSegmentsBean : firstSegments) {
                    DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean.FirstSegmentBean firstSegment = firstSegmentsBean.getFirstSegment();
                    String depCity = firstSegment.getDepCity();
                    String arrCity = firstSegment.getArrCity();
                    mDepCityFilter.add(depCity);
                    mArrCityFilter.add(arrCity);
                }
            }
            ListUtils.listNoRepeatData(mDepCityFilter);
            ListUtils.listNoRepeatData(mArrCityFilter);

            // Departure rows are added before arrival rows in the same container, so one code can
            // get two rows that feed different strings. Example: checking departure A, then B,
            // gives "A,B,"; unchecking A gives "B,", which is sent as "B".
            for (int i = 0; i < mDepCityFilter.size(); i++) {
                View include = LayoutInflater.from(FlightsTowardReservationAcitivity.this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
                final CheckBox cb_airport = (CheckBox) include.findViewById(R.id.cb_airport_item);
                final String airportCode = mDepCityFilter.get(i);
                cb_airport.setText(airportCode);
                cb_airport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mFilterDepAirport += airportCode + ",";
                        } else {
                            mFilterDepAirport = mFilterDepAirport.replace(airportCode + ",", "");
                        }

                    }
                });
                ll_filter_airport.addView(include);
            }
            for (int i = 0; i < mArrCityFilter.size(); i++) {
                View include = LayoutInflater.from(FlightsTowardReservationAcitivity.this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
                final CheckBox cb_airport = (CheckBox) include.findViewById(R.id.cb_airport_item);
                final String airportCode = mArrCityFilter.get(i);
                cb_airport.setText(airportCode);
                cb_airport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Same scheme as the departure rows, writing to mFilterArrAirport instead.
                        if (isChecked) {
                            mFilterArrAirport += airportCode + ",";
                        } else {
                            mFilterArrAirport = mFilterArrAirport.replace(airportCode + ",", "");
                        }
                    }
                });
                ll_filter_airport.addView(include);
            }
        }


        //bg_view的点击见popup消失
        bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //btn的点击事件
        txtv_clear.setOnClickListener(this);
        txtv_complete.setOnClickListener(this);

        //单选按钮
        rg_main.setOnCheckedChangeListener(this);

        //筛选区域
        ll_fly_time_frame.setOnClickListener(this);
        ll_airway.setOnClickListener(this);
        ll_freight_space.setOnClickListener(this);

        //航线时段不限
        chb_time_frame_none.setOnCheckedChangeListener(this);
        //舱位
        chb_freight_space_none.setOnCheckedChangeListener(this);

        //checkbox
        chb_time_6_12.setOnCheckedChangeListener(this);
        chb_time_12_14.setOnCheckedChangeListener(this);
        chb_time_14_18.setOnCheckedChangeListener(this);
        chb_time_18_24.setOnCheckedChangeListener(this);
        chb_time_25.setOnCheckedChangeListener(this);

        chb_freight_space_first.setOnCheckedChangeListener(this);
        chb_freight_space_business.setOnCheckedChangeListener(this);
        chb_freight_space_premium_economy.setOnCheckedChangeListener(this);
        chb_freight_space_economy.setOnCheckedChangeListener(this);

        //中转
        chb_fly_z0.setOnCheckedChangeListener(this);
        chb_fly_z1.setOnCheckedChangeListener(this);
        chb_fly_z2.setOnCheckedChangeListener(this);

    }

    /**
     * 航空公司筛选的点击事件
     */
    private View.OnClickListener checkBoxLiestener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            String tag = (String) checkBox.getTag();
            if (tag.equals("all")) {
                mAirlineCode = "all";
                mAirLinecodeList.clear();
                for (int i = 0; i < ll_airway.getChildCount(); i++) {
                    CheckBox childAt = (CheckBox) ll_airway.getChildAt(i);
                    if (!childAt.getText().equals(checkBox.getText())) {
                        childAt.setChecked(false);
                    }
                }
            } else {
                resetAirLines(tag);
            }
        }
    };

    /**
     * 获取动态添加的check
     *
     * @return checkbox
     */
    private CheckBox getCheckBox() {
        // Builds one airline row: the default check button is removed, and the filter_check_bg
        // drawable at the right end shows the state. Padding is 20dp sideways and 10dp vertically,
        // converted to pixels, and the text size is read in pixels, so it is applied unscaled.
        CheckBox checkBox = new CheckBox(FlightsTowardReservationAcitivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setButtonDrawable(null);
        checkBox.setPadding(
                UnitUtil.dp2px(FlightsTowardReservationAcitivity.this, 20)
                , UnitUtil.dp2px(FlightsTowardReservationAcitivity.this, 10)
                , UnitUtil.dp2px(FlightsTowardReservationAcitivity.this, 20)
                , UnitUtil.dp2px(FlightsTowardReservationAcitivity.this, 10));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_check_bg, 0);
        checkBox.setTextColor(getResources().getColor(R.color.color_333333));
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pop_checkbox_text_common_size));
        return checkBox;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Reads the checked id back from rg_main, which matches checkedId for this group, and
        // shows the matching panel.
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
                case R.id.rb_fly_type:
                    setFilterView(FilterType.DIRECTFLY);
                    break;
                case R.id.rb_airport:
                    setFilterView(FilterType.AIRPORT);
                    break;
                default:
                    break;
            }
        }
    }

    private void setFilterView(FilterType filterType) {
        // Shows exactly one panel, the one matching filterType, and hides the other four.
        ll_fly_time_frame.setVisibility(filterType == FilterType.TIME ? View.VISIBLE : View.GONE);
        ll_airway.setVisibility(filterType == FilterType.AIRWAY ? View.VISIBLE : View.GONE);
        ll_freight_space.setVisibility(filterType == FilterType.SPACE ? View.VISIBLE : View.GONE);
        ll_fly_type.setVisibility(filterType == FilterType.DIRECTFLY ? View.VISIBLE : View.GONE);
        ll_filter_airport.setVisibility(filterType == FilterType.AIRPORT ? View.VISIBLE : View.GONE);
    }

    /**
     * Tabs of the filter popup, used only to choose the visible panel.
     */
    enum FilterType {
        TIME, AIRWAY, DIRECTFLY, SPACE, AIRPORT
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the departure date picked in the calendar, saves it, and sets the last and return
        // dates to that same day. A ParseException leaves those three fields and their saved
        // values as they were.
        if (requestCode == REQUEST_CODE_ONE_WAY_DEPARTURE_DATE && resultCode == RESULT_OK) {
            SelectedDateRangeBean selectedDateRangeBean = (SelectedDateRangeBean) data.getSerializableExtra("selectedDateRangeBean");
            mSelectedDateRangeBean.setFirstDate(selectedDateRangeBean.getFirstDate());
            mSelectedDateRangeBean.setDepartureDate(selectedDateRangeBean.getDepartureDate());
            mSelectedDateRangeBean.setDepartureWeek(selectedDateRangeBean.getDepartureWeek());
            SharedPrefUtils.putString(this, "firstDate", mSelectedDateRangeBean.getFirstDate());
            SharedPrefUtils.putString(this, "departureDate", mSelectedDateRangeBean.getDepartureDate());
            SharedPrefUtils.putString(this, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());

            SimpleDateFormat sdfForSelectedDateRange = new SimpleDateFormat("yyyy.MM.dd");
            SimpleDateFormat sdfForDepartureDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfForDepartureWeek = new SimpleDateFormat("EEEE");
            String lastDateStr = "";
            String returnDateStr = "";
            String returnWeekStr = "";
            try {
                // The first date is in yyyy.MM.dd form. Adding zero days keeps that day, which is
                // then written in all three formats.
                Date firstDate = sdfForSelectedDateRange.parse(selectedDateRangeBean.getFirstDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(firstDate);
                calendar.add(Calendar.DATE, 0);
                lastDateStr = sdfForSelectedDateRange.format(calendar.getTime());
                returnDateStr = sdfForDepartureDate.format(calendar.getTime());
                returnWeekStr = sdfForDepartureWeek.format(calendar.getTime());
                mSelectedDateRangeBean.setLastDate(lastDateStr);
                mSelectedDateRangeBean.setReturnDate(returnDateStr);
                mSelectedDateRangeBean.setReturnWeek(returnWeekStr);
                mSelectedDateRangeBean.setSelectedDateRange(selectedDateRangeBean.getFirstDate() + "\n" + lastDateStr);
                SharedPrefUtils.putString(this, "lastDate", lastDateStr);
                SharedPrefUtils.putString(this, "returnDate", returnDateStr);
                SharedPrefUtils.putString(this, "returnWeek", returnWeekStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Type and month are copied whether or not the parse succeeded.
            mSelectedDateRangeBean.setType(selectedDateRangeBean.getType());
            mSelectedDateRangeBean.setMonth(selectedDateRangeBean.getMonth());
        }
    }

    /**
     * 查询机票数据
     *
     * @param isShowLoading 是否显示可取消的加载框并从第0次开始查询
     */
    private void retrieveFlightData(boolean isShowLoading) {
        // Sends departureFlightRequest and shows the outcome. With isShowLoading true it starts a
        // new search: times "0", counter and cancel flag reset, and a loading dialog whose cancel
        // button stops this query and shows the empty view. Follow-ups pass false, so the dialog,
        // counter and flag are left alone.
        String url = GlobalConstants.QUERYFLIGHT;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", "");

        // Drops the trailing comma: "A,B," becomes "A,B", and an empty string stays empty.
        String mFilterDepAirportStr = (TextUtils.isEmpty(mFilterDepAirport) ? "" : mFilterDepAirport.substring(0, mFilterDepAirport.length() - 1));
        String mFilterArrAirportStr = (TextUtils.isEmpty(mFilterArrAirport) ? "" : mFilterArrAirport.substring(0, mFilterArrAirport.length() - 1));

        departureFlightRequest.setAirportsDep(mFilterDepAirportStr);
        departureFlightRequest.setAirportsArr(mFilterArrAirportStr);

        if (isShowLoading) {
            departureFlightRequest.setTimes("0");
            mCurrentCount = 0;
            mIsUserCancel = false;
            showCancelLoading(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsUserCancel = true;
                    dialog.dismiss();
                    // Calls are tagged with the URL, so cancelTag stops this screen's pending
                    // query, and the flag stops any queued follow-up.
                    OkHttpUtils.getInstance().cancelTag(url);
                    mlv_airtickets.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.INVISIBLE);
                    empty_text.setVisibility(View.VISIBLE);
                    btn_query_flight.setVisibility(View.VISIBLE);
                }
            });
        }

        // The whole request object is turned into JSON each time, so every field set by the
        // handlers goes out. Both tokens come from shared preferences and are empty when absent.
        String json = new Gson().toJson(departureFlightRequest);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(mediaType)
                .content(json)
                .tag(url)
                .build()
                .execute(new BeanCallBack<DepartureFlightResponseV2>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A message containing "重复请求" ends here with the dialog dismissed and the
                        // views unchanged. Other messages are parsed as ErrorMessage JSON; code
                        // "1" or "2", or the message "非法访问", sends the user to login. A message
                        // that is not such JSON throws and is caught. Nothing is rescheduled, so
                        // any error ends the follow-up chain.
                        dismissLoadingDialog();
                        try {
                            String exceptionMsg = e.getMessage();
                            if (!TextUtils.isEmpty(exceptionMsg) && exceptionMsg.contains("重复请求")) {
                                return;
                            }
                            ErrorMessage errorMessage = new Gson().fromJson(exceptionMsg, ErrorMessage.class);
                            if (errorMessage != null && ("1".equals(errorMessage.getCode()) || "2".equals(errorMessage.getCode())
                                    || (!TextUtils.isEmpty(errorMessage.getMessage()) && "非法访问".equals(errorMessage.getMessage())))) {
                                reLogin4(FlightsTowardReservationAcitivity.this, 13);
                            }
                        } catch (Exception ex) {
                            dismissLoadingDialog();
                            ex.printStackTrace();
                        }
                        // After any error except the duplicate case, the list is hidden and the
                        // empty text and query button are shown.
                        mlv_airtickets.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.INVISIBLE);
                        empty_text.setVisibility(View.VISIBLE);
                        btn_query_flight.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(DepartureFlightResponseV2 response) {
                        // A null response, or one carrying a no-result message, shows the empty
                        // view and ends the chain without queuing a follow-up.
                        if (response == null || response.getFlightInfo().getNoResultMessage() != null) {
                            dismissLoadingDialog();
                            mlv_airtickets.setVisibility(View.GONE);
                            empty_text.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.INVISIBLE);
                            btn_query_flight.setVisibility(View.VISIBLE);
                            return;
                        }

                        // The server sets the delay in milliseconds and the number of follow-ups.
                        // Both are stored in GlobalConstants and so also apply to later queries. A
                        // non-numeric value makes Integer.valueOf throw.
                        String duration = response.getTime();
                        String requestCountStr = response.getCount();
                        if (!TextUtils.isEmpty(duration)) {
                            GlobalConstants.DURATION_TIME = Integer.valueOf(duration);
                        }
                        if (!TextUtils.isEmpty(requestCountStr)) {
                            GlobalConstants.REQUEST_COUNT = Integer.valueOf(requestCountStr);
                        }

                        boolean hasResult = response.getFlightInfo().getNoResultMessage() == null ? true : false;

                        // While the server's count exceeds mCurrentCount, the counter rises by one
                        // and a follow-up with that times value is queued. Example: with count 3,
                        // the first answer queues times 1, then 2, then 3; the answer to times 3
                        // finds 3 not above 3 and takes the final branch, so four posts are made
                        // in all.
                        if (GlobalConstants.REQUEST_COUNT > mCurrentCount) {
                            mCurrentCount++;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked when the delay ends, so a tap, a dialog cancel or
                                    // onPause during the wait drops the follow-up.
                                    if (!mIsUserCancel) {
                                        departureFlightRequest.setTimes(mCurrentCount + "");
                                        retrieveFlightData(false);
                                    }
                                }
                            }, GlobalConstants.DURATION_TIME);

                            // Each intermediate answer also replaces the list right away, so
                            // results show before the last follow-up returns.
                            if (hasResult) {
                                //结束重新加载提示，显示当前返回的数据内容
                                dismissLoadingDialog();
                                mlv_airtickets.setVisibility(View.VISIBLE);
                                ll_bottom.setVisibility(View.VISIBLE);
                                empty_text.setVisibility(View.GONE);
                                btn_query_flight.setVisibility(View.GONE);
                                // The stored response also feeds onItemClick's conditionStr and
                                // the popup's airline and airport rows.
                                mDepartureFlightResponseV2 = response;
                                mList = mDepartureFlightResponseV2.getFlightInfo().getFirstSegments();
                                // setmList hands the adapter the new list reference before
                                // notifyDataSetChanged redraws the rows.
                                mAdapter.setmList(mList);
                                mAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // Final answer: the dialog is dismissed and no further follow-up is
                            // queued.
                            dismissLoadingDialog();
                            if (!hasResult) {
                                //显示无数据
                                mlv_airtickets.setVisibility(View.GONE);
                                empty_text.setVisibility(View.VISIBLE);
                                ll_bottom.setVisibility(View.INVISIBLE);
                                btn_query_flight.setVisibility(View.VISIBLE);
                            } else {
                                mlv_airtickets.setVisibility(View.VISIBLE);
                                ll_bottom.setVisibility(View.VISIBLE);
                                empty_text.setVisibility(View.GONE);
                                btn_query_flight.setVisibility(View.GONE);
                                mDepartureFlightResponseV2 = response;
                                mList = mDepartureFlightResponseV2.getFlightInfo().getFirstSegments();
                                mAdapter.setmList(mList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }

    void reLogin4(final Activity activity, int targetActivity) {
        // Clears cookies and opens LoginActivity with the given target code and the current
        // segType. It then removes the saved username, access token and limit_key, and finishes
        // the given activity.
        clearCookies();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("targetActivity", targetActivity);
        intent.putExtra("queryType", segType);
        startActivity(intent);
        SharedPrefUtils.removeString(mContext, "username");
        SharedPrefUtils.removeString(mContext, "AccessToken");
        SharedPrefUtils.removeString(mContext, "limit_key");
        activity.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the popup's boxes consistent and turns them into request values. Time boxes toggle
        // their slot key, and cabin boxes only keep their "none" box exclusive. The three stop
        // boxes act like a radio group that writes the stop value straight into
        // departureFlightRequest.
        switch (buttonView.getId()) {
            //选择航线时间段
            case R.id.chb_time_6_12:
                // Any change of a slot box, checked or unchecked, toggles its key, so the key list
                // follows the checked boxes; checking one also unchecks "不限".
                if (chb_time_6_12.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("MORNING");
                break;
            case R.id.chb_time_12_14:
                if (chb_time_12_14.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("NOON");
                break;
            case R.id.chb_time_14_18:
                if (chb_time_14_18.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("AFTER");
                break;
            case R.id.chb_time_18_24:
                if (chb_time_18_24.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("EVENING");
                break;
            case R.id.chb_time_25:
                if (chb_time_25.isChecked()) {
                    chb_time_frame_none.setChecked(false);
                }
                resetTimeSort("DAYBREAK");
                break;
            //不限
            case R.id.chb_time_frame_none:
                // Checking "不限" unchecks the five slot boxes, each of which toggles its key out,
                // then resets the slot to "all". Unchecking it changes nothing.
                if (chb_time_frame_none.isChecked()) {
                    chb_time_6_12.setChecked(false);
                    chb_time_12_14.setChecked(false);
                    chb_time_14_18.setChecked(false);
                    chb_time_18_24.setChecked(false);
                    chb_time_25.setChecked(false);
                    mTimeSlot = "all";
                    mTimeSlotList.clear();
                }
                break;
            //舱位
            case R.id.chb_freight_space_first:
                // Cabin boxes do not change the request; they only uncheck the "none" box.
                if (chb_freight_space_first.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                break;
            case R.id.chb_freight_space_business:
                if (chb_freight_space_business.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                break;
            case R.id.chb_freight_space_premium_economy:
                if (chb_freight_space_premium_economy.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                break;
            case R.id.chb_freight_space_economy:
                if (chb_freight_space_economy.isChecked()) {
                    chb_freight_space_none.setChecked(false);
                }
                break;
            case R.id.chb_freight_space_none:
                if (chb_freight_space_none.isChecked()) {
                    chb_freight_space_first.setChecked(false);
                    chb_freight_space_business.setChecked(false);
                    chb_freight_space_premium_economy.setChecked(false);
                    chb_freight_space_economy.setChecked(false);
                }
                break;
            //直飞
            case R.id.chb_fly_z0:
                // Checking a stop box unchecks the other two and writes its value: z0 gives "0",
                // z1 "1", z2 "2". The nested setChecked(false) calls fire the other handlers,
                // whose else branch sees z0 still checked and writes "0" again, so the result
                // holds. Unchecking falls back to the other checked box, or to "2" when none is
                // checked.
                if (chb_fly_z0.isChecked()) {
                    chb_fly_z1.setChecked(false);
                    chb_fly_z2.setChecked(false);
                    departureFlightRequest.setDot("0");
                } else {
                    if (chb_fly_z1.isChecked()) {
                        departureFlightRequest.setDot("1");
                    } else if (chb_fly_z2.isChecked()) {
                        departureFlightRequest.setDot("2");
                    } else {
                        departureFlightRequest.setDot("2");
                    }
                }
                break;
            case R.id.chb_fly_z1:
                if (chb_fly_z1.isChecked()) {
                    chb_fly_z0.setChecked(false);
                    chb_fly_z2.setChecked(false);
                    departureFlightRequest.setDot("1");
                } else {
                    if (chb_fly_z0.isChecked()) {
                        departureFlightRequest.setDot("0");
                    } else if (chb_fly_z2.isChecked()) {
                        departureFlightRequest.setDot("2");
                    } else {
                        departureFlightRequest.setDot("2");
                    }
                }
                break;
            case R.id.chb_fly_z2:
                if (chb_fly_z2.isChecked()) {
                    chb_fly_z1.setChecked(false);
                    chb_fly_z0.setChecked(false);
                    departureFlightRequest.setDot("2");
                } else {
                    if (chb_fly_z0.isChecked()) {
                        departureFlightRequest.setDot("0");
                    } else if (chb_fly_z1.isChecked()) {
                        departureFlightRequest.setDot("1");
                    } else {
                        departureFlightRequest.setDot("2");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     *
     * @param timeQuest NOON AFTER 等
     */
    public void resetTimeSort(String timeQuest) {
        // Toggles one slot key in mTimeSlotList and rebuilds mTimeSlot from it. Example: adding
        // MORNING gives "MORNING", and adding EVENING gives "MORNING,EVENING". Removing MORNING
        // gives "EVENING", and removing EVENING leaves the list empty and gives "all".
        mTimeSlotList.remove("all");
        if (!mTimeSlotList.contains(timeQuest)) {
            mTimeSlotList.add(timeQuest);
            mTimeSlot = "";
            for (String str : mTimeSlotList) {
                mTimeSlot += str + ",";
            }
            mTimeSlot = mTimeSlot.substring(0, mTimeSlot.length() - 1);
        } else {
            mTimeSlotList.remove(timeQuest);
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
     * @param airLinecode CZ ,"" ,9C 等
     */
    public void resetAirLines(String airLinecode) {
        // Same toggle for airline codes: tapping CZ, then 9C, gives "CZ,9C"; tapping CZ again
        // gives "9C", and tapping 9C then leaves "all".
        mAirLinecodeList.remove("all");
        if (!mAirLinecodeList.contains(airLinecode)) {
            mAirLinecodeList.add(airLinecode);
            mAirlineCode = "";
            for (String str : mAirLinecodeList) {
                mAirlineCode += str + ",";
            }
            mAirlineCode = mAirlineCode.substring(0, mAirlineCode.length() - 1);
        } else {
            mAirLinecodeList.remove(airLinecode);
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

    @SuppressLint("MissingPermission")
    private void customerService() {
        // ACTION_DIAL only fills in the service number in the dialer; the user still places the
        // call.
        Intent intentPhone = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "400-000-0000");
        intentPhone.setData(data);
        startActivity(intentPhone);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops queued follow-up queries while the screen is away. Nothing clears the flag on
        // resume, so only a new query with the loading dialog restarts the loop.
        mIsUserCancel = true;
    }
}
