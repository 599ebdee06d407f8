/*
 * Shows the return-leg flights for the outbound segment passed in the launching intent, and lets
 * the user sort, filter and pick one. initData builds a DesFlightRequest from the intent extras,
 * and retrieveFlightData posts it as JSON. Each successful response replaces the adapter's rows
 * and, up to GlobalConstants.REQUEST_COUNT times, schedules the same request again after
 * GlobalConstants.DURATION_TIME. The shared flag mIsUserCancel stops that repeat, and most user
 * actions set it. Sort labels, popup check boxes and airport check boxes all write into one
 * request object, and choosing a row opens ChoosePositionsActivity with the chosen flight and the
 * outbound keys.
 */
package zhx.application.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.FlightReturnAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.DesFlightRequest;
import zhx.application.bean.flight.DesFlightResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.AppUtil;
import zhx.application.util.DateUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;

/**
 * Acts as its own listener for clicks, list rows, the popup's radio group and the filter check
 * boxes, so the handlers below dispatch on view ids.
 */
public class FlightsReturnReservationAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.airDate)
    TextView airDate;
    @BindView(R.id.airTime)
    TextView airTime;
    @BindView(R.id.airPlace)
    TextView airPlace;
    @BindView(R.id.airReturn)
    TextView airReturn;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.rl_airtickets)
    RelativeLayout rlAirtickets;
    private ImageView mIvBack;
    private ImageView mIvHome;
    private TextView mTxtvTitle;
    /**
     * Outbound segment read from the "bean" extra; initData uses it without a null check, so the
     * activity needs this extra to start.
     */
    private DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean bean;
    /**
     * Popup content, inflated on the first showPopUp call; while it is null, showPopUp builds the
     * popup and looks up its controls.
     */
    private View showView = null;
    private PopupWindow popupWindow;
    private TextView txtv_clear;
    private TextView txtv_complete;
    private RadioGroup rg_main;
    private LinearLayout ll_airway;
    private LinearLayout ll_filter_airport;
    private LinearLayout ll_fly_time_frame;
    private LinearLayout ll_fly_type;
    private LinearLayout ll_freight_space;
    private CheckBox chb_time_frame_none;
    private CheckBox chb_time_6_12;
    private CheckBox chb_time_12_14;
    private CheckBox chb_time_14_18;
    private CheckBox chb_time_18_24;
    private CheckBox chb_time_25;
    private CheckBox chb_fly_z0;
    private CheckBox chb_fly_z1;
    private CheckBox chb_fly_z2;
    private CheckBox chb_freight_space_none;
    private CheckBox chb_freight_space_first;
    private CheckBox chb_freight_space_business;
    private CheckBox chb_freight_space_premium_economy;
    private CheckBox chb_freight_space_economy;
    private RadioButton rb_main_fly_time;
    private RadioButton rb_main_fly_company;
    private RadioButton rb_main_space;
    private RadioButton rb_fly_type;
    private TextView mTxtv_morning_night;//早晚到筛选
    private TextView mTxtv_price_sorted;//价格排序
    private TextView mTxtv_more_screening;//更多筛选
    private ListView mlv_airtickets;
    /**
     * Rows shown by the adapter; each successful response replaces this list, and it is also what
     * onItemClick and the airport filter read.
     */
    private List<DesFlightResponse.FirstSegmentBeanX.FlightsBean> mList;
    private FlightReturnAdapter mAdapter;
    /**
     * One request object kept for the activity's life; sort, time slot, stop filter and airports
     * are written into it, and it is serialized again on every call.
     */
    private DesFlightRequest desReaquest;//目的机票列表请求参数
    /**
     * Time-slot keys currently picked in the popup, in pick order; resetTimeSort joins them into
     * timeSlot.
     */
    private List<String> mTimeSlotList = new ArrayList<>();
    /**
     * sortType holds "1" or "2" for the time sort and "3" or "4" for the price sort; timeSlot is
     * "all" or comma-joined keys such as "MORNING,NOON".
     */
    private String sortType = "1", timeSlot = "all", firstSegmentKey, conditionStr;
    /**
     * When true, a repeat scheduled by onResponse does nothing; the cancel button, clicks, row
     * picks and onPause set it, and only the refresh link clears it.
     */
    private boolean mIsUserCancel;
    /**
     * Repeats scheduled so far; only the refresh link resets it to 0, so once it reaches
     * GlobalConstants.REQUEST_COUNT later responses schedule nothing.
     */
    private int mCurrentCount=0;
    /**
     * Checked airport names, each followed by a comma, e.g. "A,B,"; retrieveFlightData strips the
     * last comma before sending.
     */
    private String mFilterDepAirport="", mFilterArrAirport="";//筛选始发地和目的地

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_return_reservation);
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.rl_airtickets));
        //来自上一个界面的数据
        bean = (DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean) getIntent().getSerializableExtra("bean");
        // Order matters: initView must find the list view before initData adds the footer to it
        // and sends the first request.
        initView();//初始化控件
        initData();//初始化其他
        initRefreshView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        mTxtv_morning_night = (TextView) findViewById(R.id.txtv_morning_night);
        mTxtv_price_sorted = (TextView) findViewById(R.id.txtv_price_sorted);
        mTxtv_more_screening = (TextView) findViewById(R.id.txtv_more_screening);
        mlv_airtickets = (ListView) findViewById(R.id.lv_airtickets);

        mTxtv_morning_night.setOnClickListener(this);
        mTxtv_price_sorted.setOnClickListener(this);
        mTxtv_more_screening.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        mlv_airtickets.setOnItemClickListener(this);

    }

    private void initData() {
        // Both extras go into the request key and are passed on to ChoosePositionsActivity in
        // onItemClick.
        firstSegmentKey = getIntent().getStringExtra("key");
        conditionStr = getIntent().getStringExtra("conditionStr");

        //截取下来的时间
        String time = bean.getFirstSegment().getDepDate();
        String week = "";
        try {
            // A date that fails to parse leaves week empty, and the date is still shown without
            // it.
            week = DateUtil.getWeek2(DateUtil.stringToDate(time, "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //日期
        time = time.substring(5, time.length());
        // The substring above drops the first five characters, so a yyyy-MM-dd value is shown as
        // MM-dd followed by the weekday.
        airDate.setText(time + " " + week);
        //起飞时间
        airTime.setText(bean.getFirstSegment().getDepTime());
        //城市名
        airPlace.setText(AppUtil.replaceCity(bean.getFirstSegment().getDepCity()) + "-" + AppUtil.replaceCity(bean.getFirstSegment().getArrCity()));
        // The title puts the arrival city first because this list is the way back, from the
        // outbound arrival city to its departure city.
        mTxtvTitle.setText("选返程 " + bean.getFirstSegment().getArrCity() + "-" + bean.getFirstSegment().getDepCity());

        mList = new ArrayList<>();

        //将底部的客服视图加到列表底部
        View footerView = LayoutInflater.from(mContext).inflate
                (R.layout.view_footer_service, null);
        // The footer adds one row after the flight rows, which is why onItemClick must ignore
        // positions at or beyond mList.size().
        mlv_airtickets.addFooterView(footerView);

        mAdapter = new FlightReturnAdapter(this, mList);
        mlv_airtickets.setAdapter(mAdapter);

        // 给电话设置单击事件
        TextView phone_txt = (TextView) footerView.findViewById(R.id.phone_txt);
        phone_txt.setOnClickListener(v -> {
            Context mContext = FlightsReturnReservationAcitivity.this;
            // The number is dialled straight away when CALL_PHONE is already granted. Otherwise the
            // permission is asked for first, and the dialer opens whatever the answer.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.
                    permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {//已授权
                FlightsReturnReservationAcitivity.this.customerService();
            } else { //未授权
                RxPermissions.getInstance(mContext).request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            FlightsReturnReservationAcitivity.this. customerService();
                        });
            }
        });

        //网络请求
        desReaquest = new DesFlightRequest();
        // Starting values: dot "2" is also what the stop boxes fall back to when none is checked,
        // and sort "1" and time slot "all" match the default labels.
        desReaquest.setDot("2");
        desReaquest.setSort(sortType);
        desReaquest.setTimeSlot(timeSlot);
        // The key joins three parts with "~": the outbound key, the condition string and the
        // two-letter prefix from getFlightCode, e.g. "K~C~XY"; if getFlightCode fails the last
        // part is empty.
        desReaquest.setFirstSegmentKey(firstSegmentKey + "~" + conditionStr + "~" + getFlightCode());

        // The first load shows the cancelable loading dialog.
        retrieveFlightData(true);

    }

    @SuppressLint("MissingPermission")
    private void customerService() {
        // ACTION_DIAL only puts the number into the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        final String telUrl = "400-000-0000";
        Uri telUri = Uri.parse("tel:" + telUrl);
        intent.setData(telUri);
        startActivity(intent);
    }

    /***
     * 显示刷新界面
     */
    private void initRefreshView() {
        // Only the refresh word in the empty-state message is tappable and colored;
        // LinkMovementMethod is what lets the span receive taps.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String entireString = getString(R.string.flight_null_refresh);
        builder.append(entireString);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the link restarts the repeat count from zero and clears the cancel flag,
                // the only place either is reset.
                mCurrentCount = 0;
                mIsUserCancel = false;
                retrieveFlightData(true);
            }
        };
        // The span covers the two characters starting where the refresh word is found in the full
        // message.
        int indexOfKeyword = entireString.indexOf(getString(R.string.refresh));
        builder.setSpan(clickSpan, indexOfKeyword, indexOfKeyword + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.flight_reservation_color)), indexOfKeyword, indexOfKeyword + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        emptyText.setText(builder);
    }

    /***
     * 获取去程航空公司代码
     */
    private String getFlightCode() {
        // Returns the first two characters of the outbound segment's first flight number, e.g.
        // "XY123" gives "XY"; any exception on the way, such as an empty list or a shorter number,
        // is caught and yields "".
        String firstSegmentStr = "";
        try {
            DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean.FirstSegmentBean firstSegment = bean.getFirstSegment();
            List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean.FirstSegmentBean.FlightVOsBean> flightVOs = firstSegment.getFlightVOs();
            firstSegmentStr = flightVOs.get(0).getFlightNumber().substring(0,2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstSegmentStr;
    }

    /***
     * 开启重试代码
     */
    private void retrieveFlightData(boolean isShowDialog) {
        // The URL is also the request tag, so the cancel button can drop this screen's in-flight
        // calls with cancelTag(url).
        final String url = GlobalConstants.SELECTINBOUND;
        String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String AccessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        // Strip the trailing comma left by the airport boxes: "A,B," becomes "A,B", and an empty
        // filter stays "".
        String depAirports = !TextUtils.isEmpty(mFilterDepAirport) ? mFilterDepAirport.substring(0, mFilterDepAirport.length()-1) : "";
        String arrAirports = !TextUtils.isEmpty(mFilterArrAirport) ? mFilterArrAirport.substring(0, mFilterArrAirport.length()-1) : "";
        desReaquest.setAirportsDep(depAirports);
        desReaquest.setAirportsArr(arrAirports);
        //查询返程机票列表，未取消时会重复请求
        if (isShowDialog) {
            // Only calls made with isShowDialog true show the dialog; the timed repeats pass false
            // and run without it.
            showCancelLoading(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the call is dropped so no later repeat fires; the
                    // empty text with its refresh link is then shown in place of the list.
                    mIsUserCancel = true;
                    dialog.dismiss();
                    OkHttpUtils.getInstance().cancelTag(url);
                    mlv_airtickets.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            });
        }
        // Serialized after the airports are set, so the JSON carries the filter as it stands at
        // this call.
        String json = new Gson().toJson(desReaquest);
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", DeviceToken)
                .addHeader("AccessToken", AccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .execute(new BeanCallBack<DesFlightResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            String strError = e.getMessage();
                            // An error whose message contains the duplicate-request text returns
                            // here, leaving the list and its rows as they were.
                            if (!TextUtils.isEmpty(strError) && strError.contains("重复请求")) {
                                return;
                            }

                            // The message is read as an ErrorMessage JSON body; a message that is
                            // not JSON throws, is caught below, and the list is then hidden like
                            // any other error.
                            ErrorMessage error1 = new Gson().fromJson(strError, ErrorMessage.class);

                            if (null != error1) {
                                // Code "1" or "2", or the illegal-access message, sends the user
                                // to log in again with request code 111.
                                if ("1".equals(error1.getCode()) || "2".equals(error1.getCode()) || !TextUtils.isEmpty(error1.getMessage()) && "非法访问".equals(error1.getMessage())) {
                                    reLogin2(FlightsReturnReservationAcitivity.this, 111);
                                }
                            }

                        } catch (Exception r) {
                            dismissLoadingDialog();
                            r.printStackTrace();
                        }

                        // Reached for every error except the duplicate case, so a failed repeat
                        // also replaces the shown rows with the empty text.
                        mlv_airtickets.setVisibility(View.GONE);
                        llBottom.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onResponse(DesFlightResponse response) {
                        // A response counts as data only when it carries no error message;
                        // bHasData repeats that same test.
                        if (null != response && null == response.getErrorMessage()) {
                            boolean bHasData = null == response.getErrorMessage();
                            // While fewer than REQUEST_COUNT repeats have been scheduled, one more
                            // is scheduled and this response is shown; e.g. with a count of 3, the
                            // first three responses each schedule a repeat and the fourth only
                            // updates the rows.
                            if (mCurrentCount < GlobalConstants.REQUEST_COUNT){
                                ++mCurrentCount;
                                // The Handler is created on the main thread here, so the repeat
                                // runs there after DURATION_TIME; the flag is read when it fires,
                                // so a cancel during the wait still stops it.
                                new Handler().postDelayed(new Runnable(){
                                    public void run() {
                                        if(!mIsUserCancel)
                                            retrieveFlightData(false);
                                    }

                                }, GlobalConstants.DURATION_TIME);

                                if (bHasData) {
                                    dismissLoadingDialog();
                                    mlv_airtickets.setVisibility(View.VISIBLE);
                                    llBottom.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                    // The field is pointed at the same list given to the adapter,
                                    // keeping onItemClick and the airport filter in step with the
                                    // rows shown.
                                    mList = response.getFirstSegments().getFlights();
                                    mAdapter.setmList(mList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }else{
                                // Past the repeat limit, each response still refreshes the rows
                                // but schedules nothing more.
                                dismissLoadingDialog();
                                if (!bHasData) {
                                    mlv_airtickets.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                }else{
                                    mlv_airtickets.setVisibility(View.VISIBLE);
                                    llBottom.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                    mList = response.getFirstSegments().getFlights();
                                    mAdapter.setmList(mList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A null response, or one with an error message, hides the list and
                            // shows the empty text; llBottom is left as it was.
                            dismissLoadingDialog();
                            mlv_airtickets.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity before the default key handling runs.
        if(keyCode== KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Every click here sets the cancel flag first, so any pending repeat is dropped; requests
        // sent by the branches below run once, and the repeats they schedule are skipped.
        mIsUserCancel = true;
        switch (v.getId()) {
            case R.id.im_title_back:
                // Cancels every call on the shared OkHttp client, not only this screen's, before
                // leaving.
                OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this,MainActivity.class));
                break;
            case R.id.txtv_morning_night://早晚到筛选

                // The label text holds the state: the default label moves to morning-to-night
                // ("1"), which then alternates with night-to-morning ("2"); a text matching none
                // of them keeps sortType unchanged.
                String str_morning_night = mTxtv_morning_night.getText().toString();

                if (getString(R.string.sort_time).equals(str_morning_night)) {
                    sortType = "1";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_morning_to_night));
                } else if (str_morning_night.equals(getResources().getString(R.string.txtv_str_from_morning_to_night))) {
                    //早晚排序
                    sortType = "2";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_night_to_morning));

                } else if (str_morning_night.equals(getResources().getString(R.string.txtv_str_from_night_to_morning))) {
                    //晚早排序
                    sortType = "1";
                    mTxtv_morning_night.setText(getResources().getString(R.string.txtv_str_from_morning_to_night));

                }
                //将价格排序的文字设置为默认排序
                mTxtv_price_sorted.setText(getString(R.string.sort_price));
                // The price label was reset above, so the next price click starts its cycle again
                // from the default.
                desReaquest.setSort(sortType);
                //网络请求
                retrieveFlightData(true);
                break;
            case R.id.txtv_price_sorted: //价格排序

                // Same cycle for price: the default label moves to high-to-low ("3"), which then
                // alternates with low-to-high ("4").
                String str_price_sorted = mTxtv_price_sorted.getText().toString();

                if (str_price_sorted.equals(getResources().getString(R.string.sort_price))) {
                    //价格排序
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_high_to_low));
                    sortType = "3";
                } else if (str_price_sorted.equals(getResources().getString(R.string.txtv_str_from_high_to_low))) {
                    //价格排序
                    sortType = "4";
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_low_to_high));

                } else if (str_price_sorted.equals(getResources().getString(R.string.txtv_str_from_low_to_high))) {
                    //价格排序
                    sortType = "3";
                    mTxtv_price_sorted.setText(getResources().getString(R.string.txtv_str_from_high_to_low));
                }
                //将时间排序排序的文字设置为默认排序
                mTxtv_morning_night.setText(getString(R.string.sort_time));
                desReaquest.setSort(sortType);
                //网络请求
                retrieveFlightData(true);
                break;
            case R.id.txtv_more_screening: //更多筛选
                showPopUp();
                break;
            // Unchecking each checked time box fires onCheckedChanged, which removes its key
            // through resetTimeSort; the list and timeSlot are reset below regardless. Unchecking
            // stop boxes changes dot, which is set back to "2" below.
            case R.id.txtv_clear:
                //清空筛选条件 恢复默认
                chb_time_frame_none.setChecked(false);
                chb_time_6_12.setChecked(false);
                chb_time_12_14.setChecked(false);
                chb_time_14_18.setChecked(false);
                chb_time_18_24.setChecked(false);
                chb_time_25.setChecked(false);
                chb_fly_z0.setChecked(false);
                chb_fly_z1.setChecked(false);
                chb_fly_z2.setChecked(false);

                //始发目的地筛选条件清空
                clearFilterAirport();

                timeSlot= "all";
                sortType = "1";
                mTxtv_morning_night.setText(getString(R.string.sort_time));
                mTxtv_price_sorted.setText(getString(R.string.sort_price));
                mTimeSlotList.clear();
                desReaquest.setSort(sortType);
                desReaquest.setTimeSlot(timeSlot);
                desReaquest.setDot("2");
                //刷新
                retrieveFlightData(true);
                // Selecting the time tab runs setFilterView, so the popup reopens on the time
                // panel.
                rb_main_fly_time.setChecked(true);
                popupWindow.dismiss();
                break;
            case R.id.txtv_complete:

                // Only timeSlot and sortType are copied here; stop choices are written straight
                // into the request by their boxes, and airports are read inside
                // retrieveFlightData.
                desReaquest.setTimeSlot(timeSlot);
                desReaquest.setSort(sortType);
                retrieveFlightData(true);
                popupWindow.dismiss();

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //底部客服视图不对应航班
        if (position >= mList.size()) {
            return;
        }
        // Picking a flight stops the repeat, so the list is not refreshed while the next screen is
        // open.
        mIsUserCancel = true;
        DesFlightResponse.FirstSegmentBeanX.FlightsBean flightsBean = mList.get(position);
        Intent intent = new Intent(this, ChoosePositionsActivity.class);
        intent.putExtra("flightsBean1", flightsBean);
        intent.putExtra("firstSegmentKey", firstSegmentKey);
        intent.putExtra("conditionStr", conditionStr);
        intent.putExtra("flightsKey", flightsBean.getFlightsKey());
        startActivity(intent);
    }

    /**
     * 弹出筛选窗口
     */
    private void showPopUp() {
        // The popup and its controls are built once and reused, so filter choices stay checked
        // between openings.
        if (showView == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            //加载我们的布局文件
            showView = inflater.inflate(R.layout.pop_airticket, null);
            //定义PopupWindow
            popupWindow = new PopupWindow(showView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable lets the popup take focus and key events, and with outside touches enabled
            // and a background set, a touch outside it dismisses it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //初始化控件
            initPopView();
        }
        // Rebuilt on every opening, so the airport choices follow the rows currently listed.
        initFilterAirport();
        popupWindow.showAtLocation(llBottom, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 更多筛选初始化控件
     */
    private void initPopView() {
        txtv_clear = (TextView) showView.findViewById(R.id.txtv_clear);
        txtv_complete = (TextView) showView.findViewById(R.id.txtv_complete);
        rg_main = (RadioGroup) showView.findViewById(R.id.rg_main);
        ll_filter_airport = (LinearLayout) showView.findViewById(R.id.ll_filter_airport);
        ll_fly_time_frame = (LinearLayout) showView.findViewById(R.id.ll_fly_time_frame);
        ll_airway = (LinearLayout) showView.findViewById(R.id.ll_airway);
        ll_freight_space = (LinearLayout) showView.findViewById(R.id.ll_freight_space);
        rb_main_fly_time = (RadioButton) showView.findViewById(R.id.rb_main_fly_time);
        rb_main_fly_company = (RadioButton) showView.findViewById(R.id.rb_main_fly_company);
        // The airline and cabin tabs are hidden and the stop tab shown, so the airline and cabin
        // panels cannot be chosen by tab here.
        rb_main_fly_company.setVisibility(View.GONE);
        rb_main_space = (RadioButton) showView.findViewById(R.id.rb_main_space);
        rb_main_space.setVisibility(View.GONE);
        rb_fly_type = (RadioButton) showView.findViewById(R.id.rb_fly_type);
        rb_fly_type.setVisibility(View.VISIBLE);
        //fly_time_frame
        chb_time_frame_none = (CheckBox) showView.findViewById(R.id.chb_time_frame_none);
        chb_time_6_12 = (CheckBox) showView.findViewById(R.id.chb_time_6_12);
        chb_time_12_14 = (CheckBox) showView.findViewById(R.id.chb_time_12_14);
        chb_time_14_18 = (CheckBox) showView.findViewById(R.id.chb_time_14_18);
        chb_time_18_24 = (CheckBox) showView.findViewById(R.id.chb_time_18_24);
        chb_time_25 = (CheckBox) showView.findViewById(R.id.chb_time_25);
        //fly_type
        ll_fly_type = (LinearLayout) showView.findViewById(R.id.ll_fly_type);
        chb_fly_z0 = (CheckBox) showView.findViewById(R.id.chb_fly_z0);
        chb_fly_z1 = (CheckBox) showView.findViewById(R.id.chb_fly_z1);
        chb_fly_z2 = (CheckBox) showView.findViewById(R.id.chb_fly_z2);
        //freight_space
        chb_freight_space_none = (CheckBox) showView.findViewById(R.id.chb_freight_space_none);
        chb_freight_space_first = (CheckBox) showView.findViewById(R.id.chb_freight_space_first);
        chb_freight_space_business = (CheckBox) showView.findViewById(R.id.chb_freight_space_business);
        chb_freight_space_premium_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_premium_economy);
        chb_freight_space_economy = (CheckBox) showView.findViewById(R.id.chb_freight_space_economy);

        // Tapping the backdrop closes the popup without a request; stop and airport choices
        // already set apply to the next request of any kind, while a time choice reaches the
        // request only through complete.
        showView.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //监听
        txtv_clear.setOnClickListener(this);
        txtv_complete.setOnClickListener(this);
        rg_main.setOnCheckedChangeListener(this);
        ll_fly_time_frame.setOnClickListener(this);
        ll_airway.setOnClickListener(this);
        ll_freight_space.setOnClickListener(this);
        chb_time_frame_none.setOnCheckedChangeListener(this);
        chb_freight_space_none.setOnCheckedChangeListener(this);

        chb_time_6_12.setOnCheckedChangeListener(this);
        chb_time_12_14.setOnCheckedChangeListener(this);
        chb_time_14_18.setOnCheckedChangeListener(this);
        chb_time_18_24.setOnCheckedChangeListener(this);
        chb_time_25.setOnCheckedChangeListener(this);
        chb_freight_space_first.setOnCheckedChangeListener(this);
        chb_freight_space_business.setOnCheckedChangeListener(this);
        chb_freight_space_premium_economy.setOnCheckedChangeListener(this);
        chb_freight_space_economy.setOnCheckedChangeListener(this);
        chb_fly_z0.setOnCheckedChangeListener(this);
        chb_fly_z1.setOnCheckedChangeListener(this);
        chb_fly_z2.setOnCheckedChangeListener(this);
    }

    /**
     * 按当前航班列表重建始发站、目的地复选框
     */
    private void initFilterAirport() {
        ll_filter_airport.removeAllViews();
        // The old strings are kept because the fields are rebuilt by the new boxes' listeners as
        // their checked state is restored below.
        String oldDepAirport = mFilterDepAirport, oldArrAirport = mFilterArrAirport;
        mFilterDepAirport = "";
        mFilterArrAirport = "";

        //初始化始发站、目的地
        List<String> depCity = new ArrayList<>();
        List<String> arrCity = new ArrayList<>();

        if (ListUtils.listHaveData(mList)) {
            for (DesFlightResponse.FirstSegmentBeanX.FlightsBean flightsBean : mList) {
                List<DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean> segments = flightsBean.getSegments();
                for (int i = 0; i < segments.size(); i++) {
                    DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean segment = segments.get(i);
                    String depAirportCn = segment.getDepCity();
                    String arrAirportCn = segment.getArrCity();
                    depCity.add(depAirportCn);
                    arrCity.add(arrAirportCn);
                }
            }
        }
        //去除航班中重复的数据
        ListUtils.listNoRepeatData(depCity);
        ListUtils.listNoRepeatData(arrCity);

        //添加复选框
        for (int i = 0; i < depCity.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
            CheckBox cb_airport_item = (CheckBox) view.findViewById(R.id.cb_airport_item);
            final String airport = depCity.get(i);
            cb_airport_item.setText(airport);
            // The listener is attached before setChecked, so restoring a checked state appends the
            // name back into mFilterDepAirport.
            cb_airport_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) mFilterDepAirport += airport + ",";
                    else mFilterDepAirport = mFilterDepAirport.replace(airport + ",", "");
                }
            });
            // Commas on both sides avoid partial matches: with old "AB,B," and airport "B",
            // ",AB,B," contains ",B,", while airport "A" finds no ",A,".
            cb_airport_item.setChecked(("," + oldDepAirport).contains("," + airport + ","));
            ll_filter_airport.addView(view);
        }

        for (int i = 0; i < arrCity.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.include_filter_info, ll_filter_airport, false);
            CheckBox cb_airport_item = (CheckBox) view.findViewById(R.id.cb_airport_item);
            final String airport = arrCity.get(i);
            cb_airport_item.setText(airport);
            cb_airport_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) mFilterArrAirport += airport + ",";
                    else mFilterArrAirport = mFilterArrAirport.replace(airport + ",", "");
                }
            });
            // Same restore for the arrival side, writing into mFilterArrAirport through the
            // listener above.
            cb_airport_item.setChecked(("," + oldArrAirport).contains("," + airport + ","));
            ll_filter_airport.addView(view);
        }
    }

    /**
     * 取消所有机场筛选复选框
     */
    private void clearFilterAirport(){
        // Unchecking each checked box fires its listener, which removes that name from its filter
        // string, so both strings end empty.
        for(int i = 0; i < ll_filter_airport.getChildCount(); i++){
            CheckBox cb_airport = (CheckBox) ll_filter_airport.getChildAt(i).findViewById(R.id.cb_airport_item);
            cb_airport.setChecked(false);
        }
    }

    /**
     * 重置时间排序
     */
    public void resetTimeSort(String time) {
        // "all" is removed first so it never mixes with real keys.
        mTimeSlotList.remove("all");
        // A key not yet listed is added and a listed one removed, so two calls with one key cancel
        // out; e.g. MORNING then NOON gives "MORNING,NOON", and NOON again gives "MORNING".
        if (!mTimeSlotList.contains(time)) {
            mTimeSlotList.add(time);
            timeSlot = "";
            for (String timeStr : mTimeSlotList) {
                timeSlot = timeSlot + timeStr + ",";
            }
            timeSlot = timeSlot.substring(0, timeSlot.length() - 1);
        } else {
            mTimeSlotList.remove(time);
            timeSlot = "";
            for (String timeStr : mTimeSlotList) {
                timeSlot = timeSlot + timeStr + ",";
            }
            // When the list empties, timeSlot is still the empty literal set above and becomes
            // "all" again.
            if (timeSlot == "") {
                timeSlot = "all";
            } else {
                timeSlot = timeSlot.substring(0, timeSlot.length() - 1);
            }
        }
    }

    /**
     * RadioGroup 选中的竖向radiobutton的控制模式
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
                case R.id.rb_fly_type:
                    setFilterView(FilterType.DIRECTFLY);
                    break;
                case R.id.rb_main_space:
                    setFilterView(FilterType.SPACE);
                    break;
                case R.id.rb_airport:
                    setFilterView(FilterType.AIRPORT);
                    break;
            }
        }
    }

    /**
     * 对应fill类型FilterType
     */
    enum FilterType {TIME, AIRWAY, DIRECTFLY, SPACE, AIRPORT}

    /**
     * 更多筛选Radiobutton 的控制
     */
    private void setFilterView(FilterType type) {
        // Each call leaves exactly one of the five panels visible, the one matching type.
        ll_fly_time_frame.setVisibility(type == FilterType.TIME ? View.VISIBLE : View.GONE);
        ll_airway.setVisibility(type == FilterType.AIRWAY ? View.VISIBLE : View.GONE);
        ll_freight_space.setVisibility(type == FilterType.SPACE ? View.VISIBLE : View.GONE);
        ll_fly_type.setVisibility(type == FilterType.DIRECTFLY ? View.VISIBLE : View.GONE);
        ll_filter_airport.setVisibility(type == FilterType.AIRPORT ? View.VISIBLE : View.GONE);
    }

    /**
     * 更多筛选条件 控制的checkbox
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            //NONE,MORNING,NOON,AFTER,EVENING,DAYBREAK
            case R.id.chb_time_frame_none:
                // Checking "none" unchecks the five time boxes, whose own handlers remove their
                // keys; timeSlot and the list are reset afterwards, so they end as "all" and
                // empty.
                if (chb_time_frame_none.isChecked()) {
                    chb_time_6_12.setChecked(false);
                    chb_time_12_14.setChecked(false);
                    chb_time_14_18.setChecked(false);
                    chb_time_18_24.setChecked(false);
                    chb_time_25.setChecked(false);
                    //将全部按钮选中的配置上
                    timeSlot = "all";
                    mTimeSlotList.clear();
                }
                break;
            case R.id.chb_time_6_12:
                // Checking a slot unchecks "none"; resetTimeSort runs on both check and uncheck,
                // so the key list mirrors the checked slot boxes.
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

            case R.id.chb_fly_z0://经停
                // Checking one stop box unchecks the other two, so they act like radio buttons;
                // dot follows the box ("0", "1", "2") and falls back to "2" with none checked.
                // E.g. checking z0 unchecks z1, whose handler sees z0 checked and sets "0".
                if (chb_fly_z0.isChecked()) {
                    chb_fly_z1.setChecked(false);
                    chb_fly_z2.setChecked(false);
                    desReaquest.setDot("0");
                } else if (chb_fly_z1.isChecked()) {
                    desReaquest.setDot("1");
                } else if (chb_fly_z2.isChecked()) {
                    desReaquest.setDot("2");
                } else desReaquest.setDot("2");
                break;
            case R.id.chb_fly_z1://经停
                if (chb_fly_z1.isChecked()) {
                    chb_fly_z0.setChecked(false);
                    chb_fly_z2.setChecked(false);
                    desReaquest.setDot("1");
                } else if (chb_fly_z0.isChecked()) {
                    desReaquest.setDot("0");
                } else if (chb_fly_z2.isChecked()) {
                    desReaquest.setDot("2");
                } else desReaquest.setDot("2");
                break;
            case R.id.chb_fly_z2://经停
                if (chb_fly_z2.isChecked()) {
                    chb_fly_z1.setChecked(false);
                    chb_fly_z0.setChecked(false);
                    desReaquest.setDot("2");
                } else if (chb_fly_z0.isChecked()) {
                    desReaquest.setDot("0");
                } else if (chb_fly_z1.isChecked()) {
                    desReaquest.setDot("1");
                } else desReaquest.setDot("2");
                break;


            case R.id.chb_freight_space_none:
                // The cabin boxes only keep "none" exclusive against the four classes; none of
                // them writes to the request.
                if (chb_freight_space_none.isChecked()) {
                    chb_freight_space_first.setChecked(false);
                    chb_freight_space_business.setChecked(false);
                    chb_freight_space_premium_economy.setChecked(false);
                    chb_freight_space_economy.setChecked(false);
                }
                break;

            case R.id.chb_freight_space_first:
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

        }
    }

    @OnClick(R.id.im_title_myHome)
    public void onViewClicked() {
        startActivity(new Intent(this,MainActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the repeat, and it only restarts through the refresh link.
        mIsUserCancel = true;
    }
}
