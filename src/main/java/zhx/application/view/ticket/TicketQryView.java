/*
 * Home-screen flight search panel. initData must run first: it stores the host, restores the saved
 * route, dates and airline with defaults, writes the route back and sets up the history strip.
 * Each picker and the query step first pass through checkLogin. City and airline pickers are
 * started through startForResult and come back via setResultDepartCity, setResultArriveCity or
 * setResultCompany. Date pickers are dialog fragments that report through callbacks. The query
 * step validates the input, saves the route, dates and history, and opens a domestic or an
 * international results page depending on conType.
 */
package zhx.application.view.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.AirlinesActivity;
import zhx.application.activity.CityActivity;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.adapter.ticket.TicketHisAdapter;
import zhx.application.bean.airtickets.TicketQryModel;
import zhx.application.bean.calendar.CalendarOneWayModel;
import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.bean.flight.TicketHisModel;
import zhx.application.dialogfragment.calendar.DefaultRangeCalendarFragment;
import zhx.application.dialogfragment.calendar.OneCalendarFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.manager.UserManager;
import zhx.application.util.DateUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.MutiClickInUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 首页的机票查询：出发地、目的地、单程/往返日期、航空公司和查询历史。
 * 所选内容按固定的键保存（与机票预订页相同），下次打开时恢复。
 * 选城市、航空公司的页面经首页的宿主（MainActivity）打开，结果由首页转回本控件；
 * 选城市、日期、航空公司和查询需要登录，未登录时先打开登录页（targetActivity 99），登录成功后再执行这一步。
 */
public class TicketQryView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rg_go_and_back)
    RadioGroup rg_go_and_back;
    @BindView(R.id.btn_one_way)
    RadioButton btn_one_way;
    @BindView(R.id.btn_go_and_back)
    RadioButton btn_go_and_back;
    @BindView(R.id.iv_exchange)
    ImageView iv_exchange;
    @BindView(R.id.tv_departure_site)
    TextView tv_departure_site;
    @BindView(R.id.tv_destination)
    TextView tv_destination;
    @BindView(R.id.tv_departure_date)
    TextView tv_departure_date;
    @BindView(R.id.tv_return_date)
    TextView tv_return_date;
    @BindView(R.id.tv_airline_company)
    TextView tv_airline_company;
    @BindView(R.id.btn_query_flight)
    TextView btn_query_flight;
    @BindView(R.id.recycleview_history)
    RecyclerView recycleview_history;

    // 请求码与 HomeNewActivity.onActivityResult 中的分支一致
    public static final int REQUEST_CODE_DEPARTURE_SITE = 0;//出发地
    public static final int REQUEST_CODE_DESTINATION = 1;//目的地
    public static final int REQUEST_CODE_AIRLINES = 5;//航空公司
    public static final int REQUEST_LOGIN_DEP_SITE = 6;//登录后选出发地
    public static final int REQUEST_LOGIN_DEP_DATE = 7;//登录后选出发日期
    public static final int REQUEST_LOGIN_ARR_SITE = 8;//登录后选目的地
    public static final int REQUEST_LOGIN_ARR_DATE = 9;//登录后选返回日期
    public static final int REQUEST_LOGIN_QUERY = 10;//登录后查询
    public static final int REQUEST_LOGIN_COMPANY = 12;//登录后选航空公司

    /**
     * Sent as city_list_type to every city picker this view opens.
     */
    private static final String CITY_LIST_TYPE = "ticketCity";

    /**
     * Set in initData. Every Intent and dialog launched here uses it, so no click method may run
     * before initData.
     */
    private AppCompatActivity host;
    private String mDepartureSite;
    private String mDepartureSiteCode;
    /**
     * A country name. "China" on both ends makes conType "d".
     */
    private String mDepartureCon;
    private String mDestination;
    private String mDestinationCode;
    private String mDestinationCon;
    private String mDepartureDate;
    private String mDepartureWeek;
    private String mReturnDate;
    private String mReturnWeek;
    private String mAirlineCode;
    private String mAirlineName;
    /**
     * Chooses the city list filter, the airline list and which results page opens. It is
     * recomputed whenever a country changes.
     */
    private String conType;
    /**
     * Starts true to match the one-way button that initData checks.
     */
    private boolean isOneWay = true;
    /**
     * Server history plus, when the list is non-empty, a trailing blank TicketHisModel appended by
     * showHistory.
     */
    private final List<TicketHisModel> mHisList = new ArrayList<>();
    private TicketHisAdapter mHisAdapter;

    public TicketQryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_ticket_qry, this);
        ButterKnife.bind(this);
    }

    /**
     * 读出保存的航线、日期和航空公司（没有时为北京首都—上海虹桥、明天出发、三天后返回、全部航空公司）
     */
    public void initData(AppCompatActivity host) {
        this.host = host;
        Context c = getContext();
        mDepartureSiteCode = SharedPrefUtils.getString(c, "departureSiteCode", "");
        mDestinationCode = SharedPrefUtils.getString(c, "destinationCode", "");
        mDepartureSite = SharedPrefUtils.getString(c, "departureSite", "");
        mDestination = SharedPrefUtils.getString(c, "destination", "");
        mDepartureCon = SharedPrefUtils.getString(c, "mDepartureCon", "");
        mDestinationCon = SharedPrefUtils.getString(c, "mDestinationCon", "");
        String departureDate = SharedPrefUtils.getString(c, "departureDate", "");
        String returnDate = SharedPrefUtils.getString(c, "returnDate", "");
        mAirlineCode = SharedPrefUtils.getString(c, "airlineCode", "");
        mAirlineName = SharedPrefUtils.getString(c, "airlineName", "");
        // Both countries get defaults before changeConType, so conType is never computed from an
        // empty country.
        if (TextUtils.isEmpty(mDepartureCon)) {
            mDepartureCon = "China";
        }
        if (TextUtils.isEmpty(mDestinationCon)) {
            mDestinationCon = "China";
        }
        changeConType();
        if (TextUtils.isEmpty(mDepartureSiteCode)) {
            mDepartureSiteCode = "PEK";
        }
        if (TextUtils.isEmpty(mDestinationCode)) {
            mDestinationCode = "SHA";
        }
        if (TextUtils.isEmpty(mDepartureSite)) {
            mDepartureSite = "北京首都";
        }
        if (TextUtils.isEmpty(mDestination)) {
            mDestination = "上海虹桥";
        }
        // An empty saved airline name resets the code to empty, which goes with the all-airlines
        // label.
        if (TextUtils.isEmpty(mAirlineName)) {
            mAirlineCode = "";
            mAirlineName = "全部航空公司";
        }
        // 保存的日期已过去时改为明天出发、三天后返回
        String today = DateUtil.getToday();
        if (TextUtils.isEmpty(departureDate) || !DateUtil.compareDate(today, DateUtil.formatDate(departureDate))) {
            // The fallback departure is today + 1.
            departureDate = addDays(today, 1);
        }
        // The return date is derived from the possibly replaced departure date. When it is missing
        // or isFitDate rejects it, it becomes departure + 2, i.e. three days after today when the
        // departure was reset.
        if (TextUtils.isEmpty(returnDate) || !DateUtil.isFitDate(DateUtil.formatDate(departureDate), DateUtil.formatDate(returnDate))) {
            returnDate = addDays(DateUtil.formatDate(departureDate), 2);
        }
        // Writes the defaults back so the preferences always hold a complete route.
        saveRoute();
        setDepartDate(DateUtil.formatDate(departureDate));
        // isOneWay is still true here, so this only stores the formatted return date in the tag
        // without showing it.
        setReturnDateValue(DateUtil.formatDate(returnDate));

        tv_departure_site.setText(mDepartureSite);
        tv_destination.setText(mDestination);
        tv_airline_company.setText(mAirlineName);
        // The listener is registered before the one-way button is checked, so any resulting check
        // change also updates the label typefaces.
        rg_go_and_back.setOnCheckedChangeListener(this);
        btn_one_way.setChecked(true);
        tv_return_date.setText("");

        mHisAdapter = new TicketHisAdapter(mHisList);
        recycleview_history.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycleview_history.setAdapter(mHisAdapter);
        mHisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TicketHisModel his = mHisList.get(position);
                // A tap on an item whose isDeleteHis is true deletes the server history. Any other
                // item fills the form.
                if (his.isDeleteHis()) {
                    deleteHistory();
                } else {
                    fillFromHistory(his);
                }
            }
        });
        // Stays hidden until qryHistoryTicket or a later history response supplies entries.
        recycleview_history.setVisibility(GONE);
    }

    public void onClick(View v) {
        // Dispatches by view id. The one-way and round-trip cases only switch isOneWay and the
        // return-date text; onCheckedChanged changes the typefaces separately.
        switch (v.getId()) {
            case R.id.btn_one_way:
                isOneWay = true;
                // An empty return-date text is also how clickArrDate recognises one-way mode.
                tv_return_date.setText("");
                break;
            case R.id.btn_go_and_back:
                isOneWay = false;
                showReturnDate();
                break;
            case R.id.iv_exchange:
                exchange();
                break;
            case R.id.tv_departure_site:
                clickDepSite();
                break;
            case R.id.tv_destination:
                clickArrSite();
                break;
            case R.id.tv_departure_date:
                clickDepDate();
                break;
            case R.id.tv_return_date:
                clickArrDate();
                break;
            case R.id.tv_airline_company:
                clickCompany();
                break;
            case R.id.btn_query_flight:
                clickQueryFlight();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean oneWay = checkedId == R.id.btn_one_way;
        btn_one_way.setTypeface(Typeface.defaultFromStyle(oneWay ? Typeface.BOLD : Typeface.NORMAL));
        btn_go_and_back.setTypeface(Typeface.defaultFromStyle(oneWay ? Typeface.NORMAL : Typeface.BOLD));
    }

    public void clickDepSite() {
        if (!checkLogin(REQUEST_LOGIN_DEP_SITE)) {
            return;
        }
        // conType is "i" whenever the destination is not China, so this passes "d" exactly when
        // the destination is domestic. The departure list therefore follows the country at the
        // other end.
        startCity("2", "China".equals(mDestinationCon) ? "d" : conType, REQUEST_CODE_DEPARTURE_SITE);
    }

    public void clickArrSite() {
        if (!checkLogin(REQUEST_LOGIN_ARR_SITE)) {
            return;
        }
        // Mirror of clickDepSite: the destination list is "d" exactly when the departure is
        // domestic.
        startCity("0", "China".equals(mDepartureCon) ? "d" : conType, REQUEST_CODE_DESTINATION);
    }

    public void clickCompany() {
        if (!checkLogin(REQUEST_LOGIN_COMPANY)) {
            return;
        }
        Intent intent = new Intent(host, AirlinesActivity.class);
        intent.putExtra("conType", conType);
        startForResult(intent, REQUEST_CODE_AIRLINES);
    }

    /**
     * 单程选出发日期；往返时出发、返回日期一起选
     */
    public void clickDepDate() {
        if (!checkLogin(REQUEST_LOGIN_DEP_DATE)) {
            return;
        }
        // A round trip picks both dates together in the range calendar.
        if (!isOneWay) {
            showRangeCalendar();
            return;
        }
        CalendarOneWayModel oneWayModel = new CalendarOneWayModel();
        oneWayModel.org = mDepartureSiteCode;
        oneWayModel.dst = mDestinationCode;
        oneWayModel.fromType = OneCalendarFragment.FROM_TICKET_BOOK;
        DefaultMonthModel monthModel = DefaultMonthModel.simpleMonth(mDepartureDate, DateUtil.getToday(), 0, 12);
        OneCalendarFragment.newInstance(host, monthModel, oneWayModel, new OneCalendarFragment.DefaultDateCallBack() {
            @Override
            public void onSelectDate(String selectDate) {
                // 返回日期随出发日期改为其后两天
                setDepartDate(selectDate);
                // Example: choosing day D sets the return date to D + 2. In one-way mode it is
                // only stored in the tag.
                setReturnDateValue(addDays(selectDate, 2));
                saveDates();
            }
        });
    }

    /**
     * 单程时（没有显示返回日期）同选出发日期
     */
    public void clickArrDate() {
        if (!checkLogin(REQUEST_LOGIN_ARR_DATE)) {
            return;
        }
        // Empty text means the return date is not shown, as in one-way mode, so the single-date
        // calendar is used instead.
        if (TextUtils.isEmpty(tv_return_date.getText().toString())) {
            clickDepDate();
            return;
        }
        showRangeCalendar();
    }

    private void showRangeCalendar() {
        DefaultMonthModel monthModel = DefaultMonthModel.simpleMonth(mDepartureDate, DateUtil.getToday(), 0, 12);
        // Preselects the current return date in the range calendar.
        monthModel.selectBackDate = mReturnDate;
        TicketQryModel ticketQryModel = new TicketQryModel();
        ticketQryModel.setDepartCityCode(mDepartureSiteCode);
        ticketQryModel.setArriveCityCode(mDestinationCode);
        DefaultRangeCalendarFragment.newInstance(host, monthModel, ticketQryModel, new DefaultRangeCalendarFragment.DefaultRangeDateCallBack() {
            @Override
            public void onSelectDate(String depDate, String backDate) {
                setDepartDate(depDate);
                setReturnDateValue(backDate);
                showReturnDate();
                saveDates();
            }
        });
    }

    public void clickQueryFlight() {
        if (!checkLogin(REQUEST_LOGIN_QUERY)) {
            return;
        }
        if (MutiClickInUtil.isFastClick()) {
            return;
        }
        // Equal codes, compared ignoring case, are rejected, e.g. "PEK" and "pek". An empty
        // departure code skips this check.
        if (!TextUtils.isEmpty(mDepartureSiteCode) && mDepartureSiteCode.equalsIgnoreCase(mDestinationCode)) {
            ToastUtil.showLong(getContext(), getContext().getString(R.string.selected_city_error));
            return;
        }
        // Only round trips check the pair of dates with isFitDate.
        if (!isOneWay && !DateUtil.isFitDate(mDepartureDate, mReturnDate)) {
            ToastUtil.showLong(getContext(), getContext().getString(R.string.selected_date_error));
            return;
        }
        // Saving before the page opens lets the next initData restore this query. saveHistory
        // posts in the background and refreshes the strip from its response.
        saveRoute();
        saveDates();
        saveHistory();
        Intent intent;
        // Domestic routes send the full route, dates and airline to the flight list. International
        // routes send only the trip type: S for one-way, R for round trip.
        if ("d".equals(conType)) {
            intent = new Intent(host, FlightListActivity.class);
            intent.putExtra("isOneWay", isOneWay);
            intent.putExtra("departureSite", mDepartureSite);
            intent.putExtra("destination", mDestination);
            intent.putExtra("depCityCode", mDepartureSiteCode);
            intent.putExtra("arrCityCode", mDestinationCode);
            intent.putExtra("depDate", mDepartureDate);
            if (!isOneWay) {
                intent.putExtra("arrDate", mReturnDate);
            }
            intent.putExtra("airlineCode", mAirlineCode);
            intent.putExtra("trip_index", 0);
        } else {
            intent = new Intent(host, FlightsTowardReservationAcitivity.class);
            intent.putExtra("queryType", isOneWay ? "S" : "R");
        }
        host.startActivity(intent);
    }

    /**
     * 选出发城市的结果（data 为空时取查询历史 his 中的出发城市）
     */
    public void setResultDepartCity(Intent data, TicketHisModel his) {
        // The Intent takes precedence over his. If both are null, the current fields are kept but
        // still redisplayed and saved.
        if (data != null) {
            mDepartureSite = data.getStringExtra("cityName");
            mDepartureSiteCode = data.getStringExtra("cityCode");
            mDepartureCon = data.getStringExtra("cityCon");
        } else if (his != null) {
            mDepartureSite = his.getDept();
            mDepartureSiteCode = his.getDeptCodes();
            mDepartureCon = his.getDeptType();
        }
        tv_departure_site.setText(mDepartureSite);
        // conType is recomputed because the departure country may have changed.
        changeConType();
        saveRoute();
    }

    /**
     * 选目的城市的结果（data 为空时取查询历史 his 中的到达城市）
     */
    public void setResultArriveCity(Intent data, TicketHisModel his) {
        if (data != null) {
            mDestination = data.getStringExtra("cityName");
            mDestinationCode = data.getStringExtra("cityCode");
            mDestinationCon = data.getStringExtra("cityCon");
        } else if (his != null) {
            mDestination = his.getArri();
            mDestinationCode = his.getArriCodes();
            mDestinationCon = his.getArriType();
        }
        tv_destination.setText(mDestination);
        changeConType();
        saveRoute();
    }

    /**
     * Unlike the city setters, this reads data without a null check, so callers must pass a result
     * Intent.
     */
    public void setResultCompany(Intent data) {
        mAirlineCode = data.getStringExtra("airlineCode");
        mAirlineName = data.getStringExtra("airlineName");
        tv_airline_company.setText(mAirlineName);
        SharedPrefUtils.putString(getContext(), "airlineCode", mAirlineCode);
        SharedPrefUtils.putString(getContext(), "airlineName", mAirlineName);
    }

    /**
     * 查询历史（登录后才有）：有记录时在最后加一项“清除历史”
     */
    public void qryHistoryTicket() {
        // When logged out, the list is cleared and the strip hidden without any request.
        if (!UserManager.isLogin()) {
            showHistory(null);
            return;
        }
        // A POST with an empty body fetches the history. Saving uses the same URL with a JSON body
        // and deleting uses DELETE there; every response replaces the list through
        // historyCallBack.
        OkHttpUtils.postString()
                .url(GlobalConstants.SEARCH_HISTORY_FLIGHT)
                .addHeader("DeviceToken", SharedPrefUtils.getString(getContext(), "DeviceToken", null))
                .addHeader("AccessToken", SharedPrefUtils.getString(getContext(), "AccessToken", null))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .build()
                .execute(historyCallBack());
    }

    /**
     * 记下这次查询，返回更新后的查询历史
     */
    private void saveHistory() {
        Map<String, Object> his = new LinkedHashMap<>();
        his.put("dept", mDepartureSite);
        his.put("deptCodes", mDepartureSiteCode);
        // A country of "China" maps to DEMESTIC and any other country to INTERNATIONAL, spelled
        // exactly as the server is sent them.
        his.put("deptType", "China".equals(mDepartureCon) ? "DEMESTIC" : "INTERNATIONAL");
        his.put("arri", mDestination);
        his.put("arriCodes", mDestinationCode);
        his.put("arriType", "China".equals(mDestinationCon) ? "DEMESTIC" : "INTERNATIONAL");
        his.put("deptDate", mDepartureDate);
        // One-way queries send a null return date and flag S; round trips send the return date and
        // flag R.
        his.put("rtnDate", isOneWay ? null : mReturnDate);
        his.put("flag", isOneWay ? "S" : "R");
        // type is "0" for domestic (conType "d") and "1" otherwise.
        his.put("type", "d".equals(conType) ? "0" : "1");
        OkHttpUtils.postString()
                .url(GlobalConstants.SEARCH_HISTORY_FLIGHT)
                .addHeader("DeviceToken", SharedPrefUtils.getString(getContext(), "DeviceToken", null))
                .addHeader("AccessToken", SharedPrefUtils.getString(getContext(), "AccessToken", null))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.serialize(his))
                .build()
                .execute(historyCallBack());
    }

    private void deleteHistory() {
        // Deletes the server history. The response replaces the list just like a fetch.
        OkHttpUtils.delete()
                .url(GlobalConstants.SEARCH_HISTORY_FLIGHT)
                .addHeader("DeviceToken", SharedPrefUtils.getString(getContext(), "DeviceToken", null))
                .addHeader("AccessToken", SharedPrefUtils.getString(getContext(), "AccessToken", null))
                .build()
                .execute(historyCallBack());
    }

    private BeanCallBack<List<TicketHisModel>> historyCallBack() {
        return new BeanCallBack<List<TicketHisModel>>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(List<TicketHisModel> response) {
                showHistory(response);
            }
        };
    }

    private void showHistory(List<TicketHisModel> list) {
        mHisList.clear();
        // A null or empty response leaves the list cleared and hidden. Otherwise a blank
        // TicketHisModel is appended as the last item.
        if (list != null && !list.isEmpty()) {
            mHisList.addAll(list);
            mHisList.add(new TicketHisModel());
        }
        // The adapter is null until initData has run.
        if (mHisAdapter != null) {
            mHisAdapter.notifyDataSetChanged();
        }
        recycleview_history.setVisibility(mHisList.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * 点一条查询历史：填入它的航线、行程类型和（未过去的）日期
     */
    private void fillFromHistory(TicketHisModel his) {
        // Passing a null Intent makes both city setters use the history entry.
        setResultDepartCity(null, his);
        setResultArriveCity(null, his);
        String today = DateUtil.getToday();
        // The history departure is used only if compareDate(today, date) accepts it; otherwise the
        // current departure stays. The return date is first reset to departure + 2, and may then
        // be replaced below.
        if (!TextUtils.isEmpty(his.getDeptDate()) && DateUtil.compareDate(today, his.getDeptDate())) {
            setDepartDate(his.getDeptDate());
            setReturnDateValue(addDays(his.getDeptDate(), 2));
        }
        if (his.getGoBackLine()) {
            // The history return date is checked against mDepartureDate, which may be the history
            // date or the kept current one.
            if (!TextUtils.isEmpty(his.getRtnDate()) && DateUtil.isFitDate(mDepartureDate, his.getRtnDate())) {
                setReturnDateValue(his.getRtnDate());
            }
            isOneWay = false;
            // setChecked only changes the typefaces via onCheckedChanged and never calls onClick,
            // so isOneWay and the return-date text are set here explicitly.
            btn_go_and_back.setChecked(true);
            showReturnDate();
        } else {
            isOneWay = true;
            btn_one_way.setChecked(true);
            tv_return_date.setText("");
        }
        // The setters only change fields and views, so the dates are persisted here.
        saveDates();
    }

    /**
     * 交换出发地和目的地（连同国家）
     */
    private void exchange() {
        // conType needs no recompute because it depends only on both countries being China, not on
        // their order.
        String site = mDepartureSite;
        String code = mDepartureSiteCode;
        String con = mDepartureCon;
        mDepartureSite = mDestination;
        mDepartureSiteCode = mDestinationCode;
        mDepartureCon = mDestinationCon;
        mDestination = site;
        mDestinationCode = code;
        mDestinationCon = con;
        tv_departure_site.setText(mDepartureSite);
        tv_destination.setText(mDestination);
        saveRoute();
    }

    private void changeConType() {
        // Example: China to China gives "d"; if either end is any other country, the result is
        // "i".
        conType = "China".equals(mDepartureCon) && "China".equals(mDestinationCon) ? "d" : "i";
    }

    private void setDepartDate(String date) {
        mDepartureDate = date;
        // "E" with Locale.CHINA gives the short Chinese weekday name.
        mDepartureWeek = week(date);
        // The string_b_small resource is formatted with the date and weekday and then parsed as
        // HTML.
        tv_departure_date.setText(Html.fromHtml(getContext().getString(R.string.string_b_small, mDepartureDate, mDepartureWeek)));
    }

    /**
     * 返回日期只在往返时显示，单程时保存在标签中
     */
    private void setReturnDateValue(String date) {
        mReturnDate = date;
        mReturnWeek = week(date);
        // The formatted HTML is kept in the tag so showReturnDate can display it later.
        // showReturnDate therefore needs this to have run first, which initData guarantees.
        tv_return_date.setTag(getContext().getString(R.string.string_b_small, mReturnDate, mReturnWeek));
        if (!isOneWay) {
            showReturnDate();
        }
    }

    private void showReturnDate() {
        tv_return_date.setText(Html.fromHtml((String) tv_return_date.getTag()));
    }

    private void saveRoute() {
        Context c = getContext();
        SharedPrefUtils.putString(c, "departureSite", mDepartureSite);
        SharedPrefUtils.putString(c, "destination", mDestination);
        SharedPrefUtils.putString(c, "departureSiteCode", mDepartureSiteCode);
        SharedPrefUtils.putString(c, "destinationCode", mDestinationCode);
        SharedPrefUtils.putString(c, "mDepartureCon", mDepartureCon);
        SharedPrefUtils.putString(c, "mDestinationCon", mDestinationCon);
    }

    private void saveDates() {
        Context c = getContext();
        // firstDate and lastDate hold the same dates with dots instead of dashes. This requires
        // both dates to be non-null, which initData ensures.
        SharedPrefUtils.putString(c, "firstDate", mDepartureDate.replace("-", "."));
        SharedPrefUtils.putString(c, "departureDate", mDepartureDate);
        SharedPrefUtils.putString(c, "departureWeek", mDepartureWeek);
        SharedPrefUtils.putString(c, "lastDate", mReturnDate.replace("-", "."));
        SharedPrefUtils.putString(c, "returnDate", mReturnDate);
        SharedPrefUtils.putString(c, "returnWeek", mReturnWeek);
    }

    private boolean checkLogin(int requestCode) {
        if (UserManager.isLogin()) {
            return true;
        }
        Intent intent = new Intent(host, LoginActivity.class);
        intent.putExtra("targetActivity", 99);
        // The login result comes back under the requestCode of the step that was interrupted.
        startForResult(intent, requestCode);
        return false;
    }

    private void startCity(String cityType, String cityConType, int requestCode) {
        Intent intent = new Intent(host, CityActivity.class);
        intent.putExtra("city_type", cityType);
        intent.putExtra(CityActivity.CON_TYPE, cityConType);
        intent.putExtra("city_list_type", CITY_LIST_TYPE);
        startForResult(intent, requestCode);
    }

    /**
     * 首页是 MainActivity 的标签页，结果只会交给 MainActivity，所以经它打开
     */
    private void startForResult(Intent intent, int requestCode) {
        // getParent is non-null when host is embedded as a child activity; results are then routed
        // through that parent.
        Activity parent = host.getParent();
        (parent != null ? parent : host).startActivityForResult(intent, requestCode);
    }

    private static String week(String date) {
        try {
            // An unparsable date gives an empty weekday rather than an exception.
            return new SimpleDateFormat("E", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    private static String addDays(String date, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            // An unparsable date falls back to the current moment, so addDays of a bad string with
            // 2 gives two days from now.
            calendar.setTime(new Date());
        }
        // Calendar carries across month and year ends, e.g. the last day of a month + 1 is the
        // first of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return sdf.format(calendar.getTime());
    }
}
