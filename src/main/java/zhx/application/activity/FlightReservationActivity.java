/*
 * Flight search form screen: it restores the last route, dates and airline from shared
 * preferences, falling back to built-in defaults, and keeps a FlightSearchRequest and a
 * SelectedDateRangeBean in step with what is shown. Each picker (city, calendar, airline) is
 * opened with startActivityForResult. onActivityResult then writes the chosen value into the
 * fields, view tags, preferences and request, and posts the request again through preSearchFlight.
 * The query button checks the route and dates, then opens FlightListActivity for domestic trips or
 * FlightsTowardReservationAcitivity otherwise; two dialogs can reroute NAY to PKX or fall back to
 * one-way. Trip mode lives in isOneWay, the request's segtype and whether the return-date text is
 * empty, and the two mode buttons and showConfirmBookDialog2 set all three together.
 */
package zhx.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.flightsearch.FlightSearchRequest;
import zhx.application.bean.flightsearch.FlightSearchResultBean;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.DateUtil;
import zhx.application.util.MutiClickInUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomDialog;

/**
 * Handles its own clicks and the trip-type RadioGroup changes; both listeners are registered in
 * initView, so initView must run before any user input can arrive.
 */
public class FlightReservationActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView mIvBack;
    private Button mBtnQueryFlight;
    private TextView mTvDepartureSite;//出发地
    private TextView mTvDestination;//目的地
    private TextView mTvDepartureDate;//出发时间
    private ImageView mIvExchange;//交换出发地、目的地
    private RadioButton mBtnOneWay;//单程
    private RadioButton mBtnGoAndBack;//往返
    /**
     * Empty means no airline was chosen; this value goes into the request's airline field and into
     * the FlightListActivity extras unchanged.
     */
    private String mAirlineCode = "";//航空公司code
    private TextView mTvRetrunDate;//返回时间
    private TextView mTvAirlineCom;//航空公司
    /**
     * Current endpoint names and codes; they are mirrored in the site views' tags, and the
     * exchange case reads those tags rather than these fields.
     */
    private String mDepartureSite;
    private String mDestination;
    private String mDepartureSiteCode;
    private String mDestinationCode;
    /**
     * Defaults use the dotted yyyy.MM.dd pattern here and for mLastDate, while mDepartureDate and
     * mReturnDate use yyyy-MM-dd.
     */
    private String mFirstDate;//第一个起始日期
    private String mDepartureDate;//起始日期
    private String mDepartureWeek;//星期
    private String mLastDate;//最后一个起始日期
    private String mReturnDate;//到达日期
    private String mReturnWeek;//到达星期
    /**
     * Shared with CalendarActivity: it is serialized into each calendar intent and updated field
     * by field from the bean the picker returns; the query button reads the departure and return
     * dates from it, not from the string fields.
     */
    private SelectedDateRangeBean mSelectedDateRangeBean;
    private String mAirlineName;//航空公司名称
    /**
     * Request body for preSearchFlight; each picker result updates the matching field before the
     * request is posted again.
     */
    private FlightSearchRequest mFlightSearchRequest;
    /**
     * Starts true to match segtype S and the return-date text that initData leaves empty.
     */
    private boolean isOneWay = true;
    /**
     * Holds "d" only when both countries are "China", otherwise "i"; set by changeConType, passed
     * to the pickers and used by the query button to choose the result screen.
     */
    private String conType;
    /**
     * Country of each endpoint as returned by CityActivity under cityCon, persisted under the keys
     * mDestinationCon and mDepartureCon.
     */
    private String mDestinationCon;
    private String mDepartureCon;
    /**
     * Request codes that onActivityResult switches on; each picker launch uses one, so the values
     * must stay distinct.
     */
    private final int REQUEST_CODE_DEPARTURE_SITE = 0;//请求出发地的
    private final int REQUEST_CODE_DESTINATION = 1;//请求目的地的
    private final int REQUEST_CODE_ONE_WAY_DEPARTURE_DATE = 2;//请求出发日期（单程）的
    private final int REQUEST_CODE_RETURN_DATE = 4;//请求返回日期（往返）的
    private final int REQUEST_CODE_AIRLINES = 5;//请求航空公司的

    /**
     * Cutoff passed to DateUtil.compareDate with the selected departure and return dates when
     * either endpoint code is NAY.
     */
    private String timePot = "2019-09-30";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must come before initData, because initData writes text and tags into the views
        // that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_qry);
        setImmerseLayout(findViewById(R.id.rl_flight_reservation));
        initView();
        initData();
    }

    /**
     * Looks up the views and sends every click to onClick; the RadioGroup listener only restyles
     * the two mode buttons.
     */
    private void initView() {
        mIvBack = findViewById(R.id.im_title_back);
        mBtnOneWay = findViewById(R.id.btn_one_way);
        mBtnGoAndBack = findViewById(R.id.btn_go_and_back);
        mIvExchange = findViewById(R.id.iv_exchange);
        mTvDepartureSite = findViewById(R.id.tv_departure_site);
        mTvDestination = findViewById(R.id.tv_destination);
        mTvDepartureDate = findViewById(R.id.tv_departure_date);
        mTvRetrunDate = findViewById(R.id.tv_return_date);
        mTvAirlineCom = findViewById(R.id.tv_airline_company);
        mBtnQueryFlight = findViewById(R.id.btn_query_flight);
        RadioGroup radioGroup = findViewById(R.id.rg_go_and_back);
        mIvBack.setOnClickListener(this);
        mBtnOneWay.setOnClickListener(this);
        mBtnGoAndBack.setOnClickListener(this);
        mTvDepartureDate.setOnClickListener(this);
        mTvRetrunDate.setOnClickListener(this);
        mTvAirlineCom.setOnClickListener(this);
        mIvExchange.setOnClickListener(this);
        mTvDepartureSite.setOnClickListener(this);
        mTvDestination.setOnClickListener(this);
        mBtnQueryFlight.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Rebuilds the form from preferences: each empty saved value falls back to a default, saved
     * dates failing DateUtil.compareDate against today become today, and the results fill the
     * views, the date bean and a fresh one-way request.
     */
    private void initData() {
        String departureSiteCode = SharedPrefUtils.getString(this, "departureSiteCode", "");
        String destinationCode = SharedPrefUtils.getString(this, "destinationCode", "");
        String departureSite = SharedPrefUtils.getString(this, "departureSite", "");
        String destination = SharedPrefUtils.getString(this, "destination", "");
        String firstDate = SharedPrefUtils.getString(this, "firstDate", "");
        String departureDate = SharedPrefUtils.getString(this, "departureDate", "");
        String departureWeek = SharedPrefUtils.getString(this, "departureWeek", "");
        mDestinationCon = SharedPrefUtils.getString(this, "mDestinationCon", "");
        mDepartureCon = SharedPrefUtils.getString(this, "mDepartureCon", "");
        String lastDate = SharedPrefUtils.getString(this, "lastDate", "");
        String returnDate = SharedPrefUtils.getString(this, "returnDate", "");
        String returnWeek = SharedPrefUtils.getString(this, "returnWeek", "");
        String airlineCode = SharedPrefUtils.getString(this, "airlineCode", "");
        String airlineName = SharedPrefUtils.getString(this, "airlineName", "");
        // Calendar starts at tomorrow; it gives the default departure date and weekday, and after
        // the later two-day add the default return date.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf3 = new SimpleDateFormat("E", Locale.CHINA);
        // Empty countries default to "China", so a first run yields conType "d".
        if (TextUtils.isEmpty(mDestinationCon)) {
            mDestinationCon = "China";
        }

        if (TextUtils.isEmpty(mDepartureCon)) {
            mDepartureCon = "China";
        }

        // Called only after both countries are non-empty, because changeConType calls equals on
        // them.
        changeConType();

        // With nothing saved, the route defaults to PEK to SHA with the matching display names
        // below.
        if (!TextUtils.isEmpty(departureSiteCode)) {
            mDepartureSiteCode = departureSiteCode;
        } else {
            mDepartureSiteCode = "PEK";
        }
        if (!TextUtils.isEmpty(destinationCode)) {
            mDestinationCode = destinationCode;
        } else {
            mDestinationCode = "SHA";
        }
        if (!TextUtils.isEmpty(departureSite)) {
            mDepartureSite = departureSite;
        } else {
            mDepartureSite = "北京首都";
        }

        if (!TextUtils.isEmpty(destination)) {
            mDestination = destination;
        } else {
            mDestination = "上海虹桥";
        }
        if (!TextUtils.isEmpty(firstDate)) {
            mFirstDate = DateUtil.formatDate(firstDate);
        } else {
            mFirstDate = sdf.format(calendar.getTime());
        }

        // A saved departure date is kept only when DateUtil.compareDate(today, saved) is true;
        // otherwise today replaces it, and the weekday block below sees the change.
        if (!TextUtils.isEmpty(departureDate)) {
            departureDate = DateUtil.formatDate(departureDate);
            if (!DateUtil.compareDate(DateUtil.getToday(), departureDate)) {
                mDepartureDate = DateUtil.getToday();
            } else {
                mDepartureDate = departureDate;
            }
        } else {
            mDepartureDate = sdf2.format(calendar.getTime());
        }
        if (!TextUtils.isEmpty(departureWeek)) {
            // The weekday is only reused if the saved date it belongs to was kept.
            if (!mDepartureDate.equals(departureDate)) {
                // Example: a saved date that was replaced by today gets the weekday of new Date();
                // an empty saved date became tomorrow, so its weekday comes from calendar, which
                // still points at tomorrow.
                mDepartureWeek = sdf3.format(DateUtil.getToday().equals(mDepartureDate) ? new Date() : calendar.getTime());
            } else {
                mDepartureWeek = departureWeek;
            }

        } else {
            mDepartureWeek = sdf3.format(DateUtil.getToday().equals(mDepartureDate) ? new Date() : calendar.getTime());
        }
        // Calendar moves from tomorrow to three days after today, the default end of the range and
        // default return date.
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        if (!TextUtils.isEmpty(lastDate)) {
            mLastDate = DateUtil.formatDate(lastDate);
        } else {
            mLastDate = sdf.format(calendar.getTime());
        }

        // Same clamp as the departure date: the saved return date survives only when
        // DateUtil.compareDate(today, saved) is true.
        if (!TextUtils.isEmpty(returnDate)) {
            returnDate = DateUtil.formatDate(returnDate);
            if (!DateUtil.compareDate(DateUtil.getToday(), returnDate)) {
                mReturnDate = DateUtil.getToday();
            } else {
                mReturnDate = returnDate;
            }

        } else {
            mReturnDate = sdf2.format(calendar.getTime());
        }

        if (!TextUtils.isEmpty(returnWeek)) {

            // The saved weekday stays only if the saved return date survived the clamp; otherwise
            // it comes from today or from the three-days-out calendar.
            if (!mReturnDate.equals(returnDate)) {
                mReturnWeek = sdf3.format(DateUtil.getToday().equals(mReturnDate) ? new Date() : calendar.getTime());
            } else {
                mReturnWeek = returnWeek;
            }

        } else {
            mReturnWeek = sdf3.format(DateUtil.getToday().equals(mReturnDate) ? new Date() : calendar.getTime());
        }


        // An empty code is paired with the display name 全部航空公司.
        if (!TextUtils.isEmpty(airlineCode)) {
            mAirlineCode = airlineCode;
        } else {
            mAirlineCode = "";
        }
        if (!TextUtils.isEmpty(airlineName)) {
            mAirlineName = airlineName;
        } else {
            mAirlineName = "全部航空公司";
        }
        // Writes back the route and countries, defaults included, so the preferences hold a route
        // even on a first run; dates are persisted only after a calendar pick.
        SharedPrefUtils.putString(this, "departureSite", mDepartureSite);
        SharedPrefUtils.putString(this, "destination", mDestination);
        SharedPrefUtils.putString(this, "departureSiteCode", mDepartureSiteCode);
        SharedPrefUtils.putString(this, "destinationCode", mDestinationCode);

        SharedPrefUtils.putString(this, "mDestinationCon", mDestinationCon);
        SharedPrefUtils.putString(this, "mDepartureCon", mDepartureCon);
        mSelectedDateRangeBean = new SelectedDateRangeBean();
        mSelectedDateRangeBean.setFirstDate(mFirstDate);
        mSelectedDateRangeBean.setDepartureDate(mDepartureDate);
        mSelectedDateRangeBean.setDepartureWeek(mDepartureWeek);
        mSelectedDateRangeBean.setLastDate(mLastDate);
        mSelectedDateRangeBean.setReturnDate(mReturnDate);
        mSelectedDateRangeBean.setReturnWeek(mReturnWeek);
        // Range text is the first and last dates joined by a newline, both in dotted form.
        mSelectedDateRangeBean.setSelectedDateRange(mFirstDate + "\n" + mLastDate);
        mSelectedDateRangeBean.setMonth("");
        mTvDepartureSite.setText(mDepartureSite);
        mTvDestination.setText(mDestination);
        // Tags hold each view's current name and code; the exchange case reads the opposite view's
        // tags to swap them.
        mTvDepartureSite.setTag(R.id.dep, mDepartureSite);
        mTvDestination.setTag(R.id.des, mDestination);
        mTvDepartureSite.setTag(R.id.dep_code, mDepartureSiteCode);
        mTvDestination.setTag(R.id.des_code, mDestinationCode);
        // string_b_small is filled with the date and weekday and rendered as HTML.
        mTvDepartureDate.setText(Html.fromHtml(getString(R.string.string_b_small, mDepartureDate, mDepartureWeek)));
        // The return date is only stored in the tag, not shown, because the screen opens in
        // one-way mode; setReturnDateView renders this tag when round trip is chosen.
        mTvRetrunDate.setTag(getString(R.string.string_b_small, mReturnDate, mReturnWeek));
        mTvAirlineCom.setText(mAirlineName);
        // The request starts with segtype S to match isOneWay, yet already carries the return
        // date, so switching to round trip only changes the segtype.
        mFlightSearchRequest = new FlightSearchRequest();
        mFlightSearchRequest.setSegtype("S");
        mFlightSearchRequest.setDepCityCode(mDepartureSiteCode);
        mFlightSearchRequest.setArrCityCode(mDestinationCode);
        mFlightSearchRequest.setDepDate(mDepartureDate);
        mFlightSearchRequest.setArrDate(mReturnDate);
        mFlightSearchRequest.setAirline(mAirlineCode);
    }


    /**
     * 根据出发城市和到达城市改变类型
     */
    private void changeConType() {
        // Example: departure "China" with any other destination country gives "i"; the rule is
        // symmetric, so swapping the endpoints leaves conType unchanged.
        if (mDepartureCon.equals("China") && mDestinationCon.equals("China")) {
            conType = "d";
        } else {
            conType = "i";
        }
    }

    /**
     * Keeps the unrendered HTML string in the tag so it survives the text being cleared for
     * one-way, and shows it now.
     */
    private void setReturnDate(String retrunDate) {
        mTvRetrunDate.setTag(retrunDate);
        mTvRetrunDate.setText(Html.fromHtml(retrunDate));
    }

    private void setReturnDateView() {
        // Restores the return text from the tag set by initData or setReturnDate; the cast
        // requires the tag to be a String.
        mTvRetrunDate.setText(Html.fromHtml((String) mTvRetrunDate.getTag()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;

            case R.id.tv_departure_date:
                clickDepDate();
                break;
            //返回时间
            case R.id.tv_return_date:

                clickArrDate();
                break;

            case R.id.tv_airline_company:
                Intent intent = new Intent();
                // The airline picker receives the current conType.
                intent.putExtra("conType", conType);
                intent.setClass(FlightReservationActivity.this, AirlinesActivity.class);
                startActivityForResult(intent, REQUEST_CODE_AIRLINES);
                break;
            //交换出发地目的地 交换中包括国际国内也调换
            case R.id.iv_exchange:
                // Countries swap together with names and codes; conType needs no recompute because
                // changeConType's rule ignores order.
                String con1 = "" + mDepartureCon;
                String con2 = "" + mDestinationCon;
                mDestinationCon = con1;
                mDepartureCon = con2;
                // New values come from the opposite view's tags, which hold the last name and code
                // set by initData, a city pick or an earlier swap.
                mDepartureSite = (String) mTvDestination.getTag(R.id.des);
                mDestination = (String) mTvDepartureSite.getTag(R.id.dep);
                mDepartureSiteCode = (String) mTvDestination.getTag(R.id.des_code);
                mDestinationCode = (String) mTvDepartureSite.getTag(R.id.dep_code);
                mTvDepartureSite.setText(mDepartureSite);
                mTvDepartureSite.setTag(R.id.dep, mDepartureSite);
                mTvDepartureSite.setTag(R.id.dep_code, mDepartureSiteCode);
                mTvDestination.setText(mDestination);
                mTvDestination.setTag(R.id.des, mDestination);
                mTvDestination.setTag(R.id.des_code, mDestinationCode);
                // Persisted at once so initData restores the swapped route next time.
                SharedPrefUtils.putString(this, "departureSite", mDepartureSite);
                SharedPrefUtils.putString(this, "destination", mDestination);
                SharedPrefUtils.putString(this, "departureSiteCode", mDepartureSiteCode);
                SharedPrefUtils.putString(this, "destinationCode", mDestinationCode);
                SharedPrefUtils.putString(this, "mDestinationCon", mDestinationCon);
                SharedPrefUtils.putString(this, "mDepartureCon", mDepartureCon);

                break;
            //出发地
            case R.id.tv_departure_site:
                intent = new Intent();
                intent.putExtra("city_type", "2");

                // The departure picker gets "d" when the destination is in China, otherwise the
                // current conType, which is then "i" since one end is outside China.
                if (mDestinationCon.equals("China")) {
                    intent.putExtra("conType", "d");
                } else {
                    intent.putExtra("conType", conType);
                }
                intent.setClass(FlightReservationActivity.this, CityActivity.class);
                startActivityForResult(intent, REQUEST_CODE_DEPARTURE_SITE);
                break;
            //目的地
            case R.id.tv_destination:
                intent = new Intent();
                intent.putExtra("city_type", "0");
                // Mirror of the departure case: the destination picker gets "d" when the departure
                // is in China, otherwise conType, then "i".
                if (mDepartureCon.equals("China")) {
                    intent.putExtra("conType", "d");
                } else {
                    intent.putExtra("conType", conType);
                }
                intent.setClass(FlightReservationActivity.this, CityActivity.class);
                startActivityForResult(intent, REQUEST_CODE_DESTINATION);
                break;
            //往返
            case R.id.btn_go_and_back:
                // The return text is restored from its tag; clickArrDate treats non-empty text as
                // round-trip mode. The segtype becomes R and the request is posted again.
                setReturnDateView();
                isOneWay = false;
                mFlightSearchRequest.setSegtype("R");
                preSearchFlight();

                break;
            //单程
            case R.id.btn_one_way:

                // Clearing the return text makes clickArrDate open the departure picker instead.
                mTvRetrunDate.setText("");
                isOneWay = true;
                mFlightSearchRequest.setSegtype("S");
                preSearchFlight();
                break;
            //查询航班
            case R.id.btn_query_flight:
                // Repeated fast taps are dropped by MutiClickInUtil.isFastClick.
                if (MutiClickInUtil.isFastClick())
                    return;
                // Equal departure and destination codes, compared ignoring case, stop the search
                // with a toast; an empty departure code skips this check.
                if (!TextUtils.isEmpty(mDepartureSiteCode) && mDepartureSiteCode.equalsIgnoreCase(mDestinationCode)) {
                    ToastUtil.showLong(this, getString(R.string.selected_city_error));
                    return;
                }
                if (isOneWay) {
                    if (conType.equals("d")) {
                        // Domestic one-way: when either end is NAY and
                        // DateUtil.compareDate(timePot, departure date) is true,
                        // showConfirmBookDialog offers a PKX search instead; otherwise the list
                        // opens with the route as chosen.
                        if ((mDepartureSiteCode.equals("NAY") || mDestinationCode.equals("NAY")) && DateUtil.compareDate(timePot, mSelectedDateRangeBean.getDepartureDate())) {
                            showConfirmBookDialog(getString(R.string.flight_book_nay_checke_dialog1));
                        } else {
                            jumpOneWayTo(mDepartureSiteCode, mDestinationCode, mDepartureSite, mDestination);
                        }
                    } else {
                        // Non-domestic searches open FlightsTowardReservationAcitivity with only
                        // queryType, "S" here and "R" in the round-trip branch.
                        intent = new Intent();
                        intent.putExtra("queryType", "S");
                        intent.setClass(FlightReservationActivity.this, FlightsTowardReservationAcitivity.class);
                        startActivity(intent);
                    }
                } else {
                    // A round trip needs DateUtil.isFitDate to accept the departure and return
                    // pair before any routing happens.
                    if (!DateUtil.isFitDate(mSelectedDateRangeBean.getDepartureDate(), mSelectedDateRangeBean.getReturnDate())) {
                        ToastUtil.showLong(this, getString(R.string.selected_date_error));
                        return;
                    }

                    if (conType.equals("d")) {
                        // Three outcomes: NAY at either end with both dates passing compareDate
                        // against timePot shows the PKX dialog; no NAY, or a passing departure, or
                        // a failing return goes straight to the list; the rest, NAY with failing
                        // departure and passing return, shows showConfirmBookDialog2.
                        if ((mDepartureSiteCode.equals("NAY") || mDestinationCode.equals("NAY")) && DateUtil.compareDate(timePot, mSelectedDateRangeBean.getDepartureDate()) && DateUtil.compareDate(timePot, mSelectedDateRangeBean.getReturnDate())) {
                            showConfirmBookDialog(getString(R.string.flight_book_nay_checke_dialog1));
                        } else if ((!mDepartureSiteCode.equals("NAY") && !mDestinationCode.equals("NAY")) || DateUtil.compareDate(timePot, mSelectedDateRangeBean.getDepartureDate()) || !DateUtil.compareDate(timePot, mSelectedDateRangeBean.getReturnDate())) {
                            jumpRoundTo(mDepartureSiteCode, mDestinationCode, mDepartureSite, mDestination);
                        } else {
                            showConfirmBookDialog2(getString(R.string.flight_book_nay_checke_dialog2));
                        }
                    } else {
                        intent = new Intent();
                        intent.putExtra("queryType", "R");
                        intent.setClass(FlightReservationActivity.this, FlightsTowardReservationAcitivity.class);
                        startActivity(intent);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 选择出发日期
     */
    private void clickDepDate() {
        // Opens CalendarActivity with mode "0" and the whole date bean; the result comes back
        // under REQUEST_CODE_ONE_WAY_DEPARTURE_DATE in both trip modes.
        Intent intent = new Intent();
        intent.setClass(FlightReservationActivity.this, CalendarActivity.class);
        intent.putExtra("isDepartureDateForOneWay", "0");
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ONE_WAY_DEPARTURE_DATE);
    }

    /**
     * 选择到达日期
     */
    private void clickArrDate() {
        // Empty return text means one-way mode, so tapping the return field opens the departure
        // picker instead.
        if (TextUtils.isEmpty(mTvRetrunDate.getText().toString())) {
            clickDepDate();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(FlightReservationActivity.this, CalendarActivity.class);
        // Mode "2" with the same bean; the result is handled under REQUEST_CODE_RETURN_DATE.
        intent.putExtra("isDepartureDateForOneWay", "2");
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_RETURN_DATE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each branch acts only on RESULT_OK, so a cancelled picker leaves fields, views,
        // preferences and request as they were.
        switch (requestCode) {
            case REQUEST_CODE_DEPARTURE_SITE://出发地
                if (resultCode == Activity.RESULT_OK) {
                    // Name, code and country come from the extras cityName, cityCode and cityCon;
                    // conType is recomputed from the new country before the request is posted.
                    mDepartureSite = data.getStringExtra("cityName");
                    mDepartureSiteCode = data.getStringExtra("cityCode");
                    mDepartureCon = data.getStringExtra("cityCon");
                    mTvDepartureSite.setText(mDepartureSite);
                    mTvDepartureSite.setTag(R.id.dep, mDepartureSite);
                    mTvDepartureSite.setTag(R.id.dep_code, mDepartureSiteCode);
                    SharedPrefUtils.putString(this, "departureSite", mDepartureSite);
                    SharedPrefUtils.putString(this, "departureSiteCode", mDepartureSiteCode);
                    SharedPrefUtils.putString(this, "mDepartureCon", mDepartureCon);
                    changeConType();
                    mFlightSearchRequest.setDepCityCode(mDepartureSiteCode);
                    preSearchFlight();
                }
                break;
            case REQUEST_CODE_DESTINATION://目的地
                if (resultCode == Activity.RESULT_OK) {
                    // Same steps as the departure branch, applied to the destination view, keys
                    // and request field.
                    mDestination = data.getStringExtra("cityName");
                    mDestinationCode = data.getStringExtra("cityCode");
                    mDestinationCon = data.getStringExtra("cityCon");
                    mTvDestination.setText(mDestination);
                    mTvDestination.setTag(R.id.des, mDestination);
                    mTvDestination.setTag(R.id.des_code, mDestinationCode);
                    SharedPrefUtils.putString(this, "destination", mDestination);
                    SharedPrefUtils.putString(this, "destinationCode", mDestinationCode);
                    SharedPrefUtils.putString(this, "mDestinationCon", mDestinationCon);
                    changeConType();
                    mFlightSearchRequest.setArrCityCode(mDestinationCode);
                    preSearchFlight();
                }
                break;
            case REQUEST_CODE_ONE_WAY_DEPARTURE_DATE://单程出发日期
                if (resultCode == Activity.RESULT_OK) {

                    // Only the first date, departure date and weekday are copied from the returned
                    // bean; the return side is rebuilt below.
                    SelectedDateRangeBean selectedDateRangeBean = (SelectedDateRangeBean) data.getSerializableExtra("selectedDateRangeBean");
                    mSelectedDateRangeBean.setFirstDate(selectedDateRangeBean.getFirstDate());
                    mSelectedDateRangeBean.setDepartureDate(selectedDateRangeBean.getDepartureDate());
                    mSelectedDateRangeBean.setDepartureWeek(selectedDateRangeBean.getDepartureWeek());
                    mTvDepartureDate.setText(Html.fromHtml(getString(R.string.string_b_small, mSelectedDateRangeBean.getDepartureDate(), mSelectedDateRangeBean.getDepartureWeek())));
                    SharedPrefUtils.putString(this, "firstDate", mSelectedDateRangeBean.getFirstDate());
                    SharedPrefUtils.putString(this, "departureDate", mSelectedDateRangeBean.getDepartureDate());
                    SharedPrefUtils.putString(this, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf3 = new SimpleDateFormat("E", Locale.CHINA);
                    Date date = null;
                    try {
                        // The return side resets to two days after the picked first date. Example:
                        // first date D in yyyy.MM.dd gives last date D+2 in that pattern, return
                        // date D+2 in yyyy-MM-dd and its Chinese short weekday.
                        date = sdf.parse(selectedDateRangeBean.getFirstDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(Calendar.DAY_OF_MONTH, 2);
                        String lastDate = sdf.format(calendar.getTime());
                        String returnDate = sdf2.format(calendar.getTime());
                        String returnWeek = sdf3.format(calendar.getTime());
                        mSelectedDateRangeBean.setLastDate(lastDate);
                        mSelectedDateRangeBean.setReturnDate(returnDate);
                        mSelectedDateRangeBean.setReturnWeek(returnWeek);
                        SharedPrefUtils.putString(this, "lastDate", lastDate);
                        SharedPrefUtils.putString(this, "returnDate", returnDate);
                        SharedPrefUtils.putString(this, "returnWeek", returnWeek);
                        mSelectedDateRangeBean.setSelectedDateRange(selectedDateRangeBean.getFirstDate() + "\n" + lastDate);
                        // Text and tag are both set, then in one-way mode the text is cleared
                        // again, so only the tag keeps the new return date for a later switch to
                        // round trip.
                        setReturnDate(getString(R.string.string_b_small, mSelectedDateRangeBean.getReturnDate(), mSelectedDateRangeBean.getReturnWeek()));
                        if (isOneWay) {
                            mTvRetrunDate.setText("");
                        }

                    } catch (ParseException e) {
                    }
                    // Type and month are copied even when the first date could not be parsed.
                    mSelectedDateRangeBean.setType(selectedDateRangeBean.getType());
                    mSelectedDateRangeBean.setMonth(selectedDateRangeBean.getMonth());
                    // Only the departure date goes into the request here before it is posted.
                    mFlightSearchRequest.setDepDate(mSelectedDateRangeBean.getDepartureDate());
                    preSearchFlight();
                }
                break;
            case REQUEST_CODE_RETURN_DATE://返程日期（往返）
                if (resultCode == Activity.RESULT_OK) {
                    SelectedDateRangeBean selectedDateRangeBean = (SelectedDateRangeBean) data.getSerializableExtra("selectedDateRangeBean");
                    // Only the return side, type and month are taken from the picker; the
                    // departure fields keep their values.
                    mSelectedDateRangeBean.setLastDate(selectedDateRangeBean.getLastDate());
                    mSelectedDateRangeBean.setReturnDate(selectedDateRangeBean.getReturnDate());
                    mSelectedDateRangeBean.setReturnWeek(selectedDateRangeBean.getReturnWeek());
                    mSelectedDateRangeBean.setType(selectedDateRangeBean.getType());
                    mSelectedDateRangeBean.setMonth(selectedDateRangeBean.getMonth());
                    // This result arrives only while the return text is non-empty, since
                    // clickArrDate launches it only then, so the text is shown straight away.
                    setReturnDate(getString(R.string.string_b_small, mSelectedDateRangeBean.getReturnDate(), mSelectedDateRangeBean.getReturnWeek()));
                    SharedPrefUtils.putString(this, "lastDate", mSelectedDateRangeBean.getLastDate());
                    SharedPrefUtils.putString(this, "returnDate", mSelectedDateRangeBean.getReturnDate());
                    SharedPrefUtils.putString(this, "returnWeek", mSelectedDateRangeBean.getReturnWeek());
                    mFlightSearchRequest.setArrDate(mSelectedDateRangeBean.getReturnDate());
                    preSearchFlight();
                }
                break;
            case REQUEST_CODE_AIRLINES://选择航空公司
                if (resultCode == Activity.RESULT_OK) {
                    // Code and name come from the extras airlineCode and airlineName and are
                    // persisted before the request is posted.
                    mAirlineCode = data.getStringExtra("airlineCode");
                    mAirlineName = data.getStringExtra("airlineName");
                    mTvAirlineCom.setText(mAirlineName);
                    SharedPrefUtils.putString(this, "airlineCode", mAirlineCode);
                    SharedPrefUtils.putString(this, "airlineName", mAirlineName);
                    mFlightSearchRequest.setAirline(mAirlineCode);
                    preSearchFlight();
                }
                break;
        }
    }

    private void preSearchFlight() {
        // Posts the current request as JSON to GlobalConstants.PRE_SEARCH_FLIGHT, with the
        // DeviceToken and AccessToken saved in preferences as headers; execute takes a callback,
        // so this method returns before any response.
        String quryUrl = GlobalConstants.PRE_SEARCH_FLIGHT;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        // Both dates pass through DateUtil.formatDate before serialization, so the body carries
        // whatever form that method returns.
        mFlightSearchRequest.setDepDate(DateUtil.formatDate(mFlightSearchRequest.getDepDate()));
        mFlightSearchRequest.setArrDate(DateUtil.formatDate(mFlightSearchRequest.getArrDate()));
        Gson gson = new Gson();
        // Gson serializes the request's fields as they stand at this moment, after any picker
        // update.
        String jsonString = gson.toJson(mFlightSearchRequest);
        OkHttpUtils
                .postString()
                .url(quryUrl)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonString)
                .build()
                .execute(new BeanCallBack<FlightSearchResultBean>() {

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(FlightSearchResultBean response) {

                    }
                });
    }

    /**
     * Confirm (确定) searches again with PKX, named 北京大兴, in place of whichever end is NAY; cancel
     * (取消) only dismisses.
     */
    private void showConfirmBookDialog(String str) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(str);
        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                // NAY 换成 PKX 再查询
                if (isOneWay) {
                    // The dialog is shown only when one end is NAY, so in one-way mode a non-NAY
                    // departure means the destination is the one replaced.
                    if (mDepartureSiteCode.equals("NAY")) {
                        jumpOneWayTo("PKX", mDestinationCode, "北京大兴", mDestination);
                    } else {
                        jumpOneWayTo(mDepartureSiteCode, "PKX", mDepartureSite, "北京大兴");
                    }

                } else {
                    // Round trip checks both ends explicitly; with neither end NAY the dialog only
                    // closes.
                    if (mDepartureSiteCode.equals("NAY")) {
                        jumpRoundTo("PKX", mDestinationCode, "北京大兴", mDestination);
                    } else {
                        if (mDestinationCode.equals("NAY")) {
                            jumpRoundTo(mDepartureSiteCode, "PKX", mDepartureSite, "北京大兴");
                        }
                    }

                }
                customDialog.dismiss();
            }
        });
        customDialog.setRightOnclickListener("取消", new CustomDialog.onRightOnclickListener() {
            @Override
            public void onRightClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void showConfirmBookDialog2(String str) {
        // Single-button dialog that turns the form into a one-way search: return text cleared,
        // one-way radio checked, isOneWay and segtype S set, request posted again.
        CustomDialog customDialog = new CustomDialog(this, 0, 8);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(str);
        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                mTvRetrunDate.setText("");
                // setChecked fires the RadioGroup listener, which bolds the one-way button.
                mBtnOneWay.setChecked(true);
                isOneWay = true;
                mFlightSearchRequest.setSegtype("S");
                preSearchFlight();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void jumpOneWayTo(String depCode, String arrCode, String depName, String arrName) {
        // Persists the route actually searched, so a PKX substitution from the dialog is what
        // initData restores next time; then opens FlightListActivity with the route, departure
        // date, airline code and trip_index 0.
        SharedPrefUtils.putString(this, "destination", arrName);
        SharedPrefUtils.putString(this, "destinationCode", arrCode);
        SharedPrefUtils.putString(this, "departureSite", depName);
        SharedPrefUtils.putString(this, "departureSiteCode", depCode);
        Intent intent = new Intent();
        intent.setClass(FlightReservationActivity.this, FlightListActivity.class);
        intent.putExtra("isOneWay", true);
        intent.putExtra("departureSite", depName);
        intent.putExtra("destination", arrName);
        intent.putExtra("depCityCode", depCode);
        intent.putExtra("arrCityCode", arrCode);
        intent.putExtra("depDate", mSelectedDateRangeBean.getDepartureDate());
        intent.putExtra("airlineCode", mAirlineCode);
        intent.putExtra("trip_index", 0);
        startActivity(intent);
    }

    private void jumpRoundTo(String depCode, String arrCode, String depName, String arrName) {
        // Same as jumpOneWayTo, but with isOneWay false and the return date added under arrDate.
        SharedPrefUtils.putString(this, "destination", arrName);
        SharedPrefUtils.putString(this, "destinationCode", arrCode);
        SharedPrefUtils.putString(this, "departureSite", depName);
        SharedPrefUtils.putString(this, "departureSiteCode", depCode);
        Intent intent = new Intent();
        intent.setClass(FlightReservationActivity.this, FlightListActivity.class);
        intent.putExtra("isOneWay", false);
        intent.putExtra("departureSite", depName);
        intent.putExtra("destination", arrName);
        intent.putExtra("depCityCode", depCode);
        intent.putExtra("arrCityCode", arrCode);
        intent.putExtra("depDate", mSelectedDateRangeBean.getDepartureDate());
        intent.putExtra("arrDate", mSelectedDateRangeBean.getReturnDate());
        intent.putExtra("airlineCode", mAirlineCode);
        intent.putExtra("trip_index", 0);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the typefaces change here; trip-mode state is set in onClick and
        // showConfirmBookDialog2.
        if (checkedId == R.id.btn_one_way) {
            mBtnOneWay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mBtnGoAndBack.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            mBtnOneWay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mBtnGoAndBack.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
}
