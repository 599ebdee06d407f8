/*
 * Shows recommended international flights for the one-way or round-trip search passed in the
 * launching Intent. For the outbound leg (trip index 0), initData builds a FlightRecRequest with
 * one or two TripConditions and starts a search. For the return leg, it instead lists the travels
 * held in DataHolder under "intl_rec_list" and sends no request. Every search makes two posts in
 * order: getUUID fetches a uuid and saves it as "limit_key", then searchRecFlight sends the
 * serialized request with that key. Picking a date from the scroller, the previous/next buttons or
 * the CalendarActivity result updates mDepDate, saves it to shared preferences, rewrites the first
 * trip condition and searches again.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arjinmc.libdatescroller.DateScroller;
import com.arjinmc.libdatescroller.DateScrollerData;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhx.application.R;
import zhx.application.adapter.IntlFlightRecAdapter;
import zhx.application.adapter.IntlFlightRecBackAdaper;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.intlflight.FirstSegmentsEntity;
import zhx.application.bean.intlflight.FlightRecRequest;
import zhx.application.bean.intlflight.FlightsEntity;
import zhx.application.bean.intlflight.RecListResp;
import zhx.application.bean.intlflight.TripCondition;
import zhx.application.eventbus.FinishRecList;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.DataHolder;
import zhx.application.util.DateUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.ScreenUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.DividerItemDecoration;

/**
 * 国际机票推荐列表
 */
public class IntlFlightRecListActivity extends BaseActivity {
    @BindView(R.id.rvRecFlight)
    RecyclerView rvRecFlight;
    @BindView(R.id.choose_date_layout)
    LinearLayout chooseDateLayout;
    @BindView(R.id.more_date_layout)
    LinearLayout moreDateLayout;
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.tv_flight_price_title)
    TextView tvTitle;
    @BindView(R.id.ll_order_query_error)
    LinearLayout ll_order_query_error;
    @BindView(R.id.empty_text)
    TextView empty_text;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.ll_choose_date)
    LinearLayout ll_choose_date;
    @BindView(R.id.ll_trip)
    RelativeLayout ll_trip;
    @BindView(R.id.tvTripDetail)
    TextView tvTripDetail;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tvReChoose)
    TextView tvReChoose;
    @BindView(R.id.dateScroller)
    DateScroller dateScroller;
    @BindView(R.id.tvPre)
    TextView tvPre;
    @BindView(R.id.tvNext)
    TextView tvNext;


    /**
     * Set only by refreshCurrentDate, together with curWeek below; it copies mDepDate at the
     * moment the header label is redrawn.
     */
    private String curDate;
    private String curWeek;
    /**
     * Taken once at creation; pre() compares the departure date against it to decide whether
     * stepping back is allowed.
     */
    private String today;
    /**
     * Outbound departure date in "yyyy-MM-dd" form, the pattern every parse in this class uses; it
     * is the single date source for the header and for trip condition 0.
     */
    private String mDepDate;
    /**
     * Return date, read from the Intent only for round trips and left null for one-way searches.
     */
    private String mArrDate;
    /**
     * Created lazily by getSelectedDateRangeBean from mDepDate and mArrDate; the date handlers
     * create it on first use before writing into it.
     */
    private SelectedDateRangeBean mSelectedDateRangeBean;
    private static final int REQUEST_CODE_ONE_WAY_DEPARTURE_DATE = 2;


    IntlFlightRecAdapter mAdapter;
    /**
     * Backing list for the outbound adapter; each successful non-empty response clears it and
     * refills it with the new results.
     */
    private List<FirstSegmentsEntity> firstSegments = new ArrayList<>();


    /**
     * Built once in initData for the outbound leg and then mutated: date changes rewrite condition
     * 0, and each search sets the limit key again.
     */
    FlightRecRequest flightRecRequest = new FlightRecRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intl_flight_rec_list);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so FinishRecList events are received only while
        // this activity exists.
        EventBus.getDefault().register(this);
        setImmerseLayout(findViewById(R.id.ll_intl_flight_rec_price));

        // Both init calls touch views, so they must run after ButterKnife.bind; initData also sets
        // the scroller's preselected date before the click listener is attached.
        initData();
        initDateChoose();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCloseRecList(FinishRecList event) {
        // Any FinishRecList event on the default bus with the close flag set closes this screen;
        // events with the flag cleared are ignored.
        if (event.isClose())
            finish();
    }

    private void initDateChoose() {
        dateScroller.setOnItemClickListener(new DateScroller.OnItemClickListener() {
            @Override
            public void onItemClick(DateScrollerData dateScrollerData) {
                // Starts from the current time and overwrites only year, month and day, so the
                // time of day is kept, but formatting with "yyyy-MM-dd" drops it.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, dateScrollerData.getYear());
                // The scroller reports months from 1 while Calendar.MONTH counts from 0, so month
                // 3 becomes 2, which is March.
                calendar.set(Calendar.MONTH, dateScrollerData.getMonth() - 1);
                calendar.set(Calendar.DAY_OF_MONTH, dateScrollerData.getDayOfMonth());
                if (mSelectedDateRangeBean == null) {
                    getSelectedDateRangeBean();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Pattern "E" with Locale.CHINA gives the short Chinese weekday name that is
                // stored as departureWeek.
                SimpleDateFormat sdfWeek = new SimpleDateFormat("E", Locale.CHINA);

                try {
                    String date = sdf.format(calendar.getTime());
                    mSelectedDateRangeBean.setFirstDate(date);
                    mSelectedDateRangeBean.setDepartureDate(date);
                    // The formatted date is parsed back only so the weekday can be formatted from
                    // it; a parse failure leaves departureWeek unset.
                    Date curDate = sdf.parse(date);
                    date = sdfWeek.format(curDate);
                    mSelectedDateRangeBean.setDepartureWeek(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mDepDate = mSelectedDateRangeBean.getDepartureDate();
                // Saves the three values under the same keys used by pre(), next() and
                // onActivityResult, so the last chosen date is kept in shared preferences.
                SharedPrefUtils.putString(mContext, "firstDate", mSelectedDateRangeBean.getFirstDate());
                SharedPrefUtils.putString(mContext, "departureDate", mSelectedDateRangeBean.getDepartureDate());
                SharedPrefUtils.putString(mContext, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());
                refreshCurrentDate();
                // Must run before searchFlight, otherwise the request would still carry the old
                // date in trip condition 0.
                switchDepDate();

                searchFlight(true);
            }
        });
    }

    private void initData() {
        today = DateUtil.getToday();
        // A missing extra counts as one-way, and one-way searches always take the tripIndex 0 path
        // below.
        boolean isOneWay = getIntent().getBooleanExtra("isOneWay", true);
        String fromCityName = getIntent().getStringExtra("departureSite");
        String toCityName = getIntent().getStringExtra("destination");
        String fromCode = getIntent().getStringExtra("depCityCode");
        String toCode = getIntent().getStringExtra("arrCityCode");
        mDepDate = getIntent().getStringExtra("depDate");
        mArrDate = null;

        int tripIndex = 0;

        if (!isOneWay) {
            mArrDate = getIntent().getStringExtra("arrDate");
            // Trip index 0 is the outbound list and any other value is the return list; the return
            // title swaps the two city names.
            tripIndex = getIntent().getIntExtra("trip_index", 0);
            if (tripIndex == 0) {
                tvTitle.setText("去程 " + fromCityName + " - " + toCityName);
            } else {
                tvTitle.setText("回程 " + toCityName + " - " + fromCityName);
            }
        } else {
            tvTitle.setText("单程 " + fromCityName + " - " + toCityName);
        }

        // Header set-up runs first with no flight; the return path below calls it again once the
        // chosen outbound flight is known.
        switchVisible(isOneWay, tripIndex, null);

        try {
            if (0 == tripIndex) {

                dateScroller.setmPreSelectedDate(mDepDate);
                refreshCurrentDate();
                List<TripCondition> tripConditions = new ArrayList<>();
                if (isOneWay) {
                    // "OW" requests carry a single condition, while "RT" requests carry two,
                    // outbound first and then the reversed return leg dated mArrDate.
                    flightRecRequest.setFlightType("OW");

                    TripCondition tripCondition = new TripCondition();
                    tripCondition.setArrcity(toCode);
                    tripCondition.setDepcity(fromCode);
                    tripCondition.setDepDate(mDepDate);
                    tripConditions.add(tripCondition);
                } else {
                    flightRecRequest.setFlightType("RT");

                    TripCondition tripCondition = new TripCondition();
                    tripCondition.setArrcity(toCode);
                    tripCondition.setDepcity(fromCode);
                    tripCondition.setDepDate(mDepDate);

                    TripCondition tripCondition_back = new TripCondition();
                    tripCondition_back.setArrcity(fromCode);
                    tripCondition_back.setDepcity(toCode);
                    tripCondition_back.setDepDate(mArrDate);

                    // The outbound condition must stay at index 0, because switchDepDate always
                    // rewrites the date of the first element.
                    tripConditions.add(tripCondition);
                    tripConditions.add(tripCondition_back);
                }
                mAdapter = new IntlFlightRecAdapter(mContext);
                mAdapter.setOneWay(isOneWay);
                initRv();
                rvRecFlight.setAdapter(mAdapter);
                // Conditions are attached before searchFlight, so the serialized JSON contains
                // them when getUUID later calls searchRecFlight.
                flightRecRequest.setTripConditions(tripConditions);
                searchFlight(true);
            } else {
                // Return leg: the data comes from DataHolder instead of the network. If nothing is
                // stored there, the list stays without an adapter and the header keeps the plain
                // return layout.
                FirstSegmentsEntity firstSegmentsEntity = (FirstSegmentsEntity) DataHolder.getInstance().getData("intl_rec_list");
                if (firstSegmentsEntity != null) {
                    if (firstSegmentsEntity.getFirstSegment() != null && firstSegmentsEntity.getFirstSegment().getFlights() != null) {
                        // Only the first flight of the selected outbound segment is shown in the
                        // header summary.
                        switchVisible(false, 1, firstSegmentsEntity.getFirstSegment().getFlights().get(0));
                    }

                    // An empty or missing travel list leaves the RecyclerView without a layout
                    // manager or adapter.
                    if (firstSegmentsEntity.getTravels() != null && !firstSegmentsEntity.getTravels().isEmpty()) {
                        initRv();
                        IntlFlightRecBackAdaper mBackAdapter = new IntlFlightRecBackAdaper(mContext);
                        mBackAdapter.setDatas(firstSegmentsEntity.getTravels());
                        rvRecFlight.setAdapter(mBackAdapter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvRecFlight.setLayoutManager(linearLayoutManager);
        // Adds spacing of 10dp, converted to pixels by ScreenUtil.dip2px; initRv runs once on each
        // path, so the decoration is added once.
        DividerItemDecoration divider = new DividerItemDecoration(0, 0,
                ScreenUtil.dip2px(mContext, 10), 0, 0);
        rvRecFlight.addItemDecoration(divider);
    }


    /**
     * 先获取 uuid，再请求推荐机票
     */
    private void searchFlight(boolean isShowLoading) {
        // searchRecFlight is reached only from getUUID's success callback, so every search first
        // fetches a new uuid.
        getUUID(isShowLoading);
    }

    /**
     * 获取国际机票推荐
     */
    private void searchRecFlight(boolean isShowLoading) {
        final String url = GlobalConstants.INTL_FLIGHT_REC_URL;
        String DeviceToken = SharedPrefUtils.getString(IntlFlightRecListActivity.this, "DeviceToken", "");
        String AccessToken = SharedPrefUtils.getString(IntlFlightRecListActivity.this, "AccessToken", "");
        // Read straight after getUUID stores it, so the request carries the uuid just fetched.
        String limitKey = SharedPrefUtils.getString(mContext, "limit_key", "");
        flightRecRequest.setLimitKey(limitKey);
        // Serialized after setLimitKey, so the JSON body includes the key and the current trip
        // conditions.
        String json = JsonUtil.serialize(flightRecRequest);

        if (isShowLoading) {
            // Closes any loading dialog still open before showing a cancelable one, so two dialogs
            // never stack.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cancelling the dialog aborts the request by its URL tag and shows the error panel
            // with a blank image and text.
            showCancelLoading(view -> {
                dialog.dismiss();
                OkHttpUtils.getInstance().cancelTag(url);
                ll_order_query_error.setVisibility(View.VISIBLE);
                rvRecFlight.setVisibility(View.GONE);
                ivNoData.setImageDrawable(null);
                empty_text.setText("");
            });
        }
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", DeviceToken)
                .addHeader("AccessToken", AccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build().execute(new BeanCallBack<RecListResp>() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    String str = e.getMessage();
                    // A failure whose message contains "重复请求" returns silently, leaving the list
                    // and panels as they were.
                    if (!TextUtils.isEmpty(str) && str.contains("重复请求")) {
                        return;
                    }
                    ll_order_query_error.setVisibility(View.VISIBLE);
                    rvRecFlight.setVisibility(View.GONE);
                    ivNoData.setImageDrawable(null);
                    empty_text.setText("");
                } catch (Exception exception) {
                    dismissLoadingDialog();
                    exception.printStackTrace();
                }
            }

            @Override
            public void onResponse(RecListResp recListResp) {
                dismissLoadingDialog();
                // Code 0 means success. Any other code shows the server message as a toast and
                // switches to the no-data panel.
                if (recListResp.getCode() == 0) {
                    // A success with no recommendation object changes nothing beyond closing the
                    // dialog.
                    if (recListResp.getiTravelsRecommend() != null) {
                        List<FirstSegmentsEntity> flightsEntityList = recListResp.getiTravelsRecommend().getFirstSegments();
                        if (flightsEntityList != null && flightsEntityList.size() > 0) {
                            firstSegments.clear();
                            firstSegments.addAll(flightsEntityList);

                            mAdapter.setDatas(firstSegments);

                            ll_order_query_error.setVisibility(View.GONE);
                            rvRecFlight.setVisibility(View.VISIBLE);
                        } else {
                            ll_order_query_error.setVisibility(View.VISIBLE);
                            rvRecFlight.setVisibility(View.GONE);
                            showEmptyData(true);
                        }
                    }
                } else {
                    ToastUtil.showShort(mContext, recListResp.getMsg());
                    ll_order_query_error.setVisibility(View.VISIBLE);
                    rvRecFlight.setVisibility(View.GONE);
                    showEmptyData(true);
                }
            }

        });
    }

    /**
     * 显示空数据
     *
     * @param isNoData
     */
    private void showEmptyData(boolean isNoData) {
        // Every caller in this class passes true, so only the no-data image and text are used
        // here.
        if (isNoData) {
            ivNoData.setImageResource(R.drawable.flight_no_data);
            empty_text.setText(getString(R.string.flight_no_data));
        } else {
            ivNoData.setImageResource(R.drawable.flight_no_error);
            empty_text.setText(getString(R.string.flight_no_error));
        }
    }

    private void getUUID(boolean isShowLoading) {
        final String url = GlobalConstants.GET_UUID_URL;
        String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String AccessToken = SharedPrefUtils.getString(this, "AccessToken", "");

        // A form post with no body fields; only the two token headers are sent.
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("DeviceToken", DeviceToken)
                .addHeader("AccessToken", AccessToken)
                .tag(url)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    String str = e.getMessage();
                    Log.d("TAG", String.valueOf(str));
                    if (!TextUtils.isEmpty(str) && str.contains("重复请求")) {
                        return;
                    }
                    // The exception message is parsed as a JSON ErrorMessage. If it is not JSON,
                    // the catch below shows the error panel.
                    ErrorMessage errorBean = new Gson().fromJson(str, ErrorMessage.class);
                    // Gson returns null for an empty or null message, and that case falls through
                    // to the error panel.
                    if (errorBean != null) {
                        String strErrCode = errorBean.getCode();
                        // Error codes "1", "2" and "qk_03", or the message "非法访问", send the user
                        // to log in again with request code 111. Any other error shows the error panel.
                        if ("1".equals(strErrCode) || "2".equals(strErrCode) || "qk_03".equals(strErrCode) || (!TextUtils.isEmpty(errorBean.getMessage()) && "非法访问".equals(errorBean.getMessage()))) {
                            reLogin2(mContext, 111);
                            return;
                        }
                    }
                    ll_order_query_error.setVisibility(View.VISIBLE);
                    rvRecFlight.setVisibility(View.GONE);
                    ivNoData.setImageDrawable(null);
                    empty_text.setText("");
                } catch (Exception exception) {
                    dismissLoadingDialog();
                    exception.printStackTrace();
                    ll_order_query_error.setVisibility(View.VISIBLE);
                    rvRecFlight.setVisibility(View.GONE);
                    ivNoData.setImageDrawable(null);
                    empty_text.setText("");
                }
            }

            @Override
            public void onResponse(String response) {
                Log.d("TAG", response);
                // A cheap substring check comes first; the parsed map is then checked for a real
                // "uuid" key before it is used.
                if (response.contains("uuid")) {
                    Map userMap = JsonUtil.deserialize(response, HashMap.class);
                    if (userMap.containsKey("uuid")) {
                        Object uuidObj = userMap.get("uuid");
                        // The value is cast to String and saved as "limit_key", then the search
                        // continues with the same loading flag it started with.
                        SharedPrefUtils.putString(mContext, "limit_key", (String) uuidObj);

                        searchRecFlight(isShowLoading);
                    }
                } else {
                    // A response without a uuid only closes the dialog: no search runs and no
                    // error panel is shown.
                    dismissLoadingDialog();
                }
            }

        });
    }

    private void refreshCurrentDate() {
        try {
            // Finds the weekday from mDepDate and formats the label as "date (weekday)" through
            // DateUtil.strToStr. If mDepDate fails to parse, the label keeps its old text.
            curWeek = DateUtil.getWeek2(DateUtil.stringToDate(mDepDate, "yyyy-MM-dd"));
            curDate = mDepDate;
            String date = DateUtil.strToStr(curDate);
            this.tvCurrent.setText(date + " (" + curWeek + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据单程和往返切换控件ui显示
     *
     * @param isOneWay
     */
    private void switchVisible(boolean isOneWay, int tripIndex, FlightsEntity firstFlight) {
        // One-way shows the date chooser strip; round trips hide it, so date changes are only
        // possible on one-way searches.
        if (isOneWay) {
            ll_choose_date.setVisibility(View.GONE);
            ll_trip.setVisibility(View.GONE);
            chooseDateLayout.setVisibility(View.VISIBLE);
        } else {
            ll_choose_date.setVisibility(View.GONE);
            chooseDateLayout.setVisibility(View.GONE);
            ll_trip.setVisibility(View.VISIBLE);

            // The outbound round-trip header shows both dates with their weekdays, joined by "——";
            // a null or unparsable mArrDate goes to the caller's catch.
            if (tripIndex == 0) {
                tvReChoose.setVisibility(View.GONE);
                tvTip.setText("行程");
                String depDate = mDepDate;
                String depWeek = DateUtil.getWeek2(DateUtil.strToDate(mDepDate, "yyyy-MM-dd"));
                String arrDate = mArrDate;
                String arrWeek = DateUtil.getWeek2(DateUtil.strToDate(mArrDate, "yyyy-MM-dd"));

                tvTripDetail.setText(depDate + " " + depWeek + "——" + arrDate + " " + arrWeek);
            } else {
                tvTip.setText("回程");
                tvReChoose.setVisibility(View.VISIBLE);
                if (firstFlight != null) {
                    String airCorpName = firstFlight.getAirlineName();
                    String airCorpNumber = firstFlight.getFlightNumber();
                    String depTime = firstFlight.getDepTime();

                    tvTripDetail.setText("已选去程 " + airCorpName + airCorpNumber + " " + depTime);
                    tvReChoose.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(R.id.tvReChoose)
    public void reChoose() {
        // Closes this screen; the link is only made visible on the return-leg header.
        finish();
    }

    @OnClick(R.id.tvBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.tvHome)
    public void home() {
        // Opens MainActivity and closes this screen, so back navigation does not return here.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @OnClick(R.id.tvPre)
    public void pre() {
        // When DateUtil.isFitDate(mDepDate, today) is true, an error toast is shown and neither
        // the date nor the search changes.
        boolean isTooDay = DateUtil.isFitDate(mDepDate, today);
        if (isTooDay) {
            ToastUtil.showShort(mContext, getString(R.string.intl_selected_date_error));
            return;
        }
        if (mSelectedDateRangeBean == null) {
            getSelectedDateRangeBean();
        }
        // Steps back one day; only departureDate is updated on the bean and in preferences, while
        // firstDate keeps its earlier value.
        mDepDate = DateUtil.getPreDay(mDepDate);

        mSelectedDateRangeBean.setDepartureDate(mDepDate);
        SharedPrefUtils.putString(mContext, "departureDate", mDepDate);
        refreshCurrentDate();
        switchDepDate();
        searchFlight(true);
    }

    @OnClick(R.id.tvNext)
    public void next() {
        if (mSelectedDateRangeBean == null) {
            getSelectedDateRangeBean();
        }
        // Unlike pre(), this has no bound check; each tap moves one day forward and searches
        // again.
        mDepDate = DateUtil.getNextDay(mDepDate);
        mSelectedDateRangeBean.setDepartureDate(mDepDate);
        SharedPrefUtils.putString(mContext, "departureDate", mDepDate);
        refreshCurrentDate();
        switchDepDate();
        searchFlight(true);
    }

    /**
     * 切换去程日期
     */
    private void switchDepDate() {
        // Trip conditions are null on the return-leg path, where no request was built, so this is
        // then a no-op. The return condition's date is never changed here.
        if (flightRecRequest != null && flightRecRequest.getTripConditions() != null) {
            flightRecRequest.getTripConditions().get(0).setDepDate(mDepDate);
        }
    }

    @OnClick({R.id.more_date_layout, R.id.tvCurrent})
    public void current() {
        Intent intent = new Intent(mContext, CalendarActivity.class);
        intent.putExtra("isDepartureDateForOneWay", "0");
        Bundle bundle = new Bundle();
        // Rebuilds the bean from mDepDate and mArrDate on every call, discarding fields from
        // earlier calendar results such as type and month.
        getSelectedDateRangeBean();
        // The calendar receives firstDate with dashes turned into dots, so "yyyy-MM-dd" becomes
        // "yyyy.MM.dd".
        mSelectedDateRangeBean.setFirstDate(mSelectedDateRangeBean.getFirstDate().replaceAll("-", "."));
        bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ONE_WAY_DEPARTURE_DATE);
    }

    private void getSelectedDateRangeBean() {
        mSelectedDateRangeBean = new SelectedDateRangeBean();
        // First and departure dates both start at mDepDate, and last and return dates at mArrDate,
        // which is null for one-way trips; month is set to an empty string.
        mSelectedDateRangeBean.setFirstDate(mDepDate);
        mSelectedDateRangeBean.setDepartureDate(mDepDate);
        mSelectedDateRangeBean.setLastDate(mArrDate);
        mSelectedDateRangeBean.setReturnDate(mArrDate);
        mSelectedDateRangeBean.setMonth("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for the calendar request is handled; cancelling leaves the
        // current date and list unchanged.
        if (requestCode == REQUEST_CODE_ONE_WAY_DEPARTURE_DATE && resultCode == RESULT_OK) {
            SelectedDateRangeBean selectedDateRangeBean = (SelectedDateRangeBean) data.getSerializableExtra("selectedDateRangeBean");
            // Copies the chosen fields into the bean that current() built before launching the
            // calendar, instead of replacing it.
            mSelectedDateRangeBean.setFirstDate(selectedDateRangeBean.getFirstDate());
            mSelectedDateRangeBean.setDepartureDate(selectedDateRangeBean.getDepartureDate());
            mSelectedDateRangeBean.setDepartureWeek(selectedDateRangeBean.getDepartureWeek());
            mSelectedDateRangeBean.setType(selectedDateRangeBean.getType());
            mSelectedDateRangeBean.setMonth(selectedDateRangeBean.getMonth());

            mDepDate = selectedDateRangeBean.getDepartureDate();
            SharedPrefUtils.putString(mContext, "departureDate", mDepDate);
            refreshCurrentDate();
            // Re-preselects the scroller so it highlights the date picked in the calendar before
            // the new search starts.
            dateScroller.setmPreSelectedDate(mDepDate);
            switchDepDate();
            searchFlight(true);
        }

    }
}
