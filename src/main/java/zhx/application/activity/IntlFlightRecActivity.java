/*
 * Collects an international flight query. The user picks departure and arrival cities through
 * CityActivity and dates through CalendarActivity, and onActivityResult copies each result into
 * the activity's fields, a SelectedDateRangeBean and a FlightSearchRequest. initData seeds default
 * dates into the bean and SharedPreferences. goSearch validates the cities and dates, saves the
 * query to SharedPreferences and opens IntlFlightRecListActivity. It picks one-way or round trip
 * by whether the request has an arrival date, and clearing the return field nulls that date again.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zhx.application.R;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.flightsearch.FlightSearchRequest;
import zhx.application.util.DateUtil;
import zhx.application.util.MutiClickInUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditTextView;

/**
 * 功能描述：国际机票询价
 */
public class IntlFlightRecActivity extends BaseActivity {
    @BindView(R.id.etOrg)
    TextView etOrg;              //出发城市
    @BindView(R.id.etDst)
    TextView etDst;              //到达城市
    @BindView(R.id.txtOrgDate)              //出发时间
    TextView txtOrgDate;
    @BindView(R.id.txtDstDate)
    ClearEditTextView txtDstDate; //到达时间
    /**
     * Departure starts as China and destination as Intl, so the both-domestic rule in goSearch
     * blocks a search only after the picked destination also reports China.
     */
    private String mDestinationCon = "Intl"; //到达地址国家
    private String mDepartureCon = "China"; //出发地址国家
    /**
     * Site codes stay null until a city screen returns. Dates come as dotted yyyy.MM.dd strings
     * (first and last), dashed yyyy-MM-dd strings (departure and return) and short weekday names.
     */
    private String mDepartureSiteCode, mDepartureSite, mDestinationCode, mDestination,
            mFirstDate, mDepartureDate, mDepartureWeek,
            mLastDate, mReturnDate, mReturnWeek;
    private SelectedDateRangeBean mSelectedDateRangeBean;//选中的日期
    /**
     * The request codes must stay distinct because onActivityResult dispatches on them alone.
     */
    private final int REQUEST_CODE_DEPARTURE_SITE = 0;   //出发地请求码
    private final int REQUEST_CODE_DESTINATION = 1;      //目的地请求码
    private final int REQUEST_CODE_ONE_WAY_DEPARTURE_DATE = 2; //单程或往返出发时间
    private final int REQUEST_CODE_RETURN_DATE = 4;  //返回时间
    /**
     * Rewritten by changeConType each time a city comes back from CityActivity.
     */
    private String conType;//区分是国内还是国际的查询参数否"d"国内 "i"国际
    /**
     * Holds the values goSearch checks. depDate is set only when a departure date returns from the
     * calendar, and an empty arrDate means one-way.
     */
    private FlightSearchRequest mFlightSearchRequest;

    private final String TAG = "IntlFlightRecActivity";

    @BindView(R.id.ivDown)
    ImageView ivDown;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    private String currentCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intl_flight_rec);
        ButterKnife.bind(this);

        setImmerseLayout(findViewById(R.id.ll_intl_flight_rec));
        initData();
    }


    private void initData() {
        mFlightSearchRequest = new FlightSearchRequest();

        // The segment type is set to OW here and is not changed anywhere else in this class.
        mFlightSearchRequest.setSegtype("OW");

        //默认出发日期为系统日期+1天，返程日期再加2天
        Calendar calendar = Calendar.getInstance();
        // Departure defaults to tomorrow, and the second add below moves the same Calendar two
        // more days, so if today is day D the return default is D+3.
        calendar.add(Calendar.DATE, 1);

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        //出发时间
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("E", Locale.CHINA);
        mFirstDate = simpleDateFormat1.format(calendar.getTime());
        mDepartureDate = simpleDateFormat2.format(calendar.getTime());
        mDepartureWeek = simpleDateFormat3.format(calendar.getTime());

        calendar.add(Calendar.DATE, 2);
        //返程时间
        mLastDate = simpleDateFormat1.format(calendar.getTime());
        mReturnDate = simpleDateFormat2.format(calendar.getTime());
        mReturnWeek = simpleDateFormat3.format(calendar.getTime());

        // The site fields are still null at this point; only the date keys receive real values
        // from this block.
        SharedPrefUtils.putString(mContext, "departureSiteCode", mDepartureSiteCode);
        SharedPrefUtils.putString(mContext, "destinationCode", mDepartureSiteCode);
        SharedPrefUtils.putString(mContext, "departureSite", mDepartureSite);
        SharedPrefUtils.putString(mContext, "destination", mDestination);

        SharedPrefUtils.putString(mContext, "firstDate", mFirstDate);
        SharedPrefUtils.putString(mContext, "departureDate", mDepartureDate);
        SharedPrefUtils.putString(mContext, "departureWeek", mDepartureWeek);

        SharedPrefUtils.putString(mContext, "lastDate", mLastDate);
        SharedPrefUtils.putString(mContext, "returnDate", mReturnDate);
        SharedPrefUtils.putString(mContext, "returnWeek", mReturnWeek);

        // The bean is what both calendar screens receive, so seeding it here makes them open with
        // these defaults.
        mSelectedDateRangeBean = new SelectedDateRangeBean();
        mSelectedDateRangeBean.setFirstDate(mFirstDate);
        mSelectedDateRangeBean.setDepartureDate(mDepartureDate);
        mSelectedDateRangeBean.setDepartureWeek(mDepartureWeek);
        mSelectedDateRangeBean.setLastDate(mLastDate);
        mSelectedDateRangeBean.setReturnDate(mReturnDate);
        mSelectedDateRangeBean.setReturnWeek(mReturnWeek);
        // The range text joins the two dotted dates with a newline.
        mSelectedDateRangeBean.setSelectedDateRange(mFirstDate + "\n" + mLastDate);
        mSelectedDateRangeBean.setMonth("");
        // Clearing the return field nulls arrDate, which sends the next search down the one-way
        // branch.
        txtDstDate.setClearTextListener(new ClearEditTextView.ClearTextListener() {
            @Override
            public void clearText(View v) {
                txtDstDate.setText("");
                if (mFlightSearchRequest != null) {//清除返回时间后设置为null。这样可以区分是单程还是往返
                    mFlightSearchRequest.setArrDate(null);
                }

            }
        });
    }


    //展开或者合并搜索框
    @OnClick({R.id.ivDown, R.id.llSearch})
    public void switchShowSearch() {
        // The arrow icon follows the panel state: plain when collapsed, rotated when expanded.
        if (llSearch.getVisibility() == View.VISIBLE) {
            llSearch.setVisibility(View.GONE);
            ivDown.setImageDrawable(getResources().getDrawable(R.drawable.icon_down));
        } else {
            llSearch.setVisibility(View.VISIBLE);
            ivDown.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_rotate));
        }
    }

    //返回
    @OnClick(R.id.imBack)
    public void back() {
        finish();
    }

    //首页
    @OnClick(R.id.imHome)
    public void home() {
        // MainActivity is started before this screen finishes, so the query screen is not left on
        // the back stack.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    //点击选择出发地址
    @OnClick(R.id.etOrg)
    public void chooseOrg() {
        // The chosen city comes back in onActivityResult under REQUEST_CODE_DEPARTURE_SITE, as
        // cityName, cityCode and cityCon extras.
        CityActivity.startCity(this, "2", "d", "dynamicCity", REQUEST_CODE_DEPARTURE_SITE);
    }

    //选择到达地址
    @OnClick(R.id.etDst)
    public void chooseDst() {
        // Same extras as the departure picker, delivered under REQUEST_CODE_DESTINATION.
        CityActivity.startCity(this, "0", "d", "dynamicCity", REQUEST_CODE_DESTINATION);
    }

    //出发时间
    @OnClick(R.id.txtOrgDate)
    public void chooseOrgDate() {
        Intent intent = new Intent();
        intent.setClass(this, CalendarActivity.class);
        intent.putExtra("isDepartureDateForOneWay", "0");
        Bundle bundle = new Bundle();
        // The whole current bean is passed so the calendar starts from the current selection; only
        // the departure fields, type and month are copied back.
        bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ONE_WAY_DEPARTURE_DATE);//选择出发时间
    }

    //到达时间
    @OnClick(R.id.txtDstDate)
    public void chooseDstDate() {
        Intent intent = new Intent();
        intent.setClass(this, CalendarActivity.class);
        intent.putExtra("isDepartureDateForOneWay", "2");
        Bundle bundle = new Bundle();
        // Only the return fields, type and month of the returned bean are copied back.
        bundle.putSerializable("selectedDateRangeBean", mSelectedDateRangeBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_RETURN_DATE);//选择返程时间
    }

    //搜索航班
    @OnClick(R.id.local_query_search)
    public void goSearch() {
        // Taps that come within MutiClickInUtil's interval are dropped, so a double tap does not
        // open two result screens.
        if (MutiClickInUtil.isFastClick()) {
            return;
        }
        // The same-city check runs first but needs a non-empty departure code, so an unpicked city
        // falls through to the checks below. Codes are compared ignoring case.
        if (!TextUtils.isEmpty(mDepartureSiteCode) && mDepartureSiteCode.equalsIgnoreCase(mDestinationCode)) {
            ToastUtil.showLong(mContext, getString(R.string.intl_selected_city_error));
            return;
        }

        if (TextUtils.isEmpty(mDepartureSiteCode)) {
            ToastUtil.showShort(mContext, getString(R.string.intl_selected_city_error));
            return;
        }
        if (TextUtils.isEmpty(mDestinationCode)) {
            ToastUtil.showShort(mContext, getString(R.string.intl_selected_city_error));
            return;
        }
        // The defaults from initData are never put into the request, so this check fails until a
        // departure date has come back from the calendar.
        if (TextUtils.isEmpty(mFlightSearchRequest.getDepDate())) {
            ToastUtil.showShort(mContext, "请选择出发日期");
            return;
        }
        // Writing the constant first keeps this check from throwing when a city screen returns a
        // null country.
        if ("China".equals(mDepartureCon) && "China".equals(mDestinationCon)) {
            ToastUtil.showShort(mContext, "出发城市和到达城市不可以都为国内城市");
            return;
        }

        // Preferences are written only after the checks above pass, so a query rejected by them
        // leaves the previously stored one in place.
        SharedPrefUtils.putString(mContext, "departureSiteCode", mDepartureSiteCode);
        SharedPrefUtils.putString(mContext, "destinationCode", mDestinationCode);
        SharedPrefUtils.putString(mContext, "departureSite", mDepartureSite);
        SharedPrefUtils.putString(mContext, "destination", mDestination);

        SharedPrefUtils.putString(mContext, "firstDate", mSelectedDateRangeBean.getFirstDate());
        SharedPrefUtils.putString(mContext, "lastDate", mSelectedDateRangeBean.getLastDate());
        SharedPrefUtils.putString(mContext, "departureDate", mFlightSearchRequest.getDepDate());
        SharedPrefUtils.putString(mContext, "departureWeek", mSelectedDateRangeBean.getDepartureWeek());

        //判断是单程还是往返,单程Arrdate为空
        if (TextUtils.isEmpty(mFlightSearchRequest.getArrDate())) {
            //单程
            Intent intent = new Intent(mContext, IntlFlightRecListActivity.class);
            // trip_index is 0 in both branches.
            intent.putExtra("isOneWay", true);
            intent.putExtra("departureSite", mDepartureSite);
            intent.putExtra("destination", mDestination);
            intent.putExtra("depCityCode", mDepartureSiteCode);
            intent.putExtra("arrCityCode", mDestinationCode);
            intent.putExtra("depDate", mFlightSearchRequest.getDepDate());
            intent.putExtra("trip_index", 0);
            startActivity(intent);
        } else {
            //往返
            //校验选择的往返日期
            if (!DateUtil.isFitDate(mFlightSearchRequest.getDepDate(), mFlightSearchRequest.getArrDate())) {
                ToastUtil.showLong(mContext, getString(R.string.selected_date_error));
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this, IntlFlightRecListActivity.class);
            intent.putExtra("isOneWay", false);
            intent.putExtra("departureSite", mDepartureSite);
            intent.putExtra("destination", mDestination);
            intent.putExtra("depCityCode", mDepartureSiteCode);
            intent.putExtra("arrCityCode", mDestinationCode);
            intent.putExtra("depDate", mFlightSearchRequest.getDepDate());
            intent.putExtra("arrDate", mFlightSearchRequest.getArrDate());

            // Return keys are stored only for round trips, so a one-way search leaves any earlier
            // stored return date untouched.
            SharedPrefUtils.putString(mContext, "returnDate", mFlightSearchRequest.getArrDate());
            SharedPrefUtils.putString(mContext, "returnWeek", mSelectedDateRangeBean.getReturnWeek());

            intent.putExtra("trip_index", 0);
            startActivity(intent);
        }
    }

    //根据出发和到达区分机票查询类型（国内，国际）
    private void changeConType() {
        // Only a China-to-China pair gives the domestic "d"; any other pair, including the Intl
        // default, gives "i".
        if (mDepartureCon.equals("China") && mDestinationCon.equals("China")) {
            //d是国内机票
            conType = "d";
        } else {
            //i是国际机票
            conType = "i";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Every case acts only on RESULT_OK, so a cancelled picker keeps the previous
            // selection. The city cases also write the chosen code into the request.
            case REQUEST_CODE_DEPARTURE_SITE://选择出发地
                if (resultCode == RESULT_OK) {
                    mDepartureSite = data.getStringExtra("cityName");
                    mDepartureSiteCode = data.getStringExtra("cityCode");
                    mDepartureCon = data.getStringExtra("cityCon");
                    etOrg.setText(mDepartureSite);
                    changeConType();//根据出发和到达判断是国内还是国际机票
                    mFlightSearchRequest.setDepCityCode(mDepartureSiteCode);
                    Log.d(TAG, mDepartureSite + "---" + mDepartureSiteCode);
                }
                break;
            case REQUEST_CODE_DESTINATION://选择目的地
                if (resultCode == RESULT_OK) {
                    mDestination = data.getStringExtra("cityName");
                    mDestinationCode = data.getStringExtra("cityCode");
                    mDestinationCon = data.getStringExtra("cityCon");
                    etDst.setText(mDestination);
                    changeConType();//根据出发和到达判断是国内还是国际机票
                    mFlightSearchRequest.setArrCityCode(mDestinationCode);
                }
                break;
            case REQUEST_CODE_ONE_WAY_DEPARTURE_DATE://选择出发时间
                if (resultCode == RESULT_OK) {
                    SelectedDateRangeBean selectedDateRange = (SelectedDateRangeBean) data
                            .getSerializableExtra("selectedDateRangeBean");
                    mSelectedDateRangeBean.setFirstDate(selectedDateRange.getFirstDate());
                    mSelectedDateRangeBean.setDepartureDate(selectedDateRange.getDepartureDate());
                    mSelectedDateRangeBean.setDepartureWeek(selectedDateRange.getDepartureWeek());
                    txtOrgDate.setText(mSelectedDateRangeBean.getDepartureDate());
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("E", Locale.CHINA);
                    try {
                        // The dotted first date is parsed and moved two days, so a departure on
                        // day D resets the suggested return to day D+2. These locals shadow the
                        // fields of the same name, so the values initData stored in mLastDate,
                        // mReturnDate and mReturnWeek are not touched.
                        Date dateTemp = simpleDateFormat1.parse(selectedDateRange.getFirstDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dateTemp);
                        calendar.add(Calendar.DATE, 2);
                        String mLastDate = simpleDateFormat1.format(calendar.getTime());
                        String mReturnDate = simpleDateFormat2.format(calendar.getTime());
                        String mReturnWeek = simpleDateFormat3.format(calendar.getTime());

                        mSelectedDateRangeBean.setLastDate(mLastDate);
                        mSelectedDateRangeBean.setReturnDate(mReturnDate);
                        mSelectedDateRangeBean.setReturnWeek(mReturnWeek);
                        mSelectedDateRangeBean
                                .setSelectedDateRange(selectedDateRange.getFirstDate() + "\n" + mLastDate);
                    } catch (ParseException e) {
                        // If the first date cannot be parsed, the bean keeps its previous return
                        // fields.
                        e.printStackTrace();
                    }

                    mSelectedDateRangeBean.setType(selectedDateRange.getType());
                    mSelectedDateRangeBean.setMonth(selectedDateRange.getMonth());
                    // This is where the request gets its departure date, which goSearch requires.
                    // The request's return date and the return text field are left as they were.
                    mFlightSearchRequest.setDepDate(mSelectedDateRangeBean.getDepartureDate());
                }
                break;
            case REQUEST_CODE_RETURN_DATE://选择返程时间
                if (resultCode == RESULT_OK) {
                    SelectedDateRangeBean selectedDateRange = (SelectedDateRangeBean) data
                            .getSerializableExtra("selectedDateRangeBean");
                    // Setting arrDate below is what turns the next search into a round trip.
                    mSelectedDateRangeBean.setLastDate(selectedDateRange.getLastDate());
                    mSelectedDateRangeBean.setReturnDate(selectedDateRange.getReturnDate());
                    mSelectedDateRangeBean.setReturnWeek(selectedDateRange.getReturnWeek());
                    mSelectedDateRangeBean.setType(selectedDateRange.getType());
                    mSelectedDateRangeBean.setMonth(selectedDateRange.getMonth());
                    txtDstDate.setText(mSelectedDateRangeBean.getReturnDate());
                    //添加返回时间
                    mFlightSearchRequest.setArrDate(mSelectedDateRangeBean.getReturnDate());

                }
                break;
        }
    }
}
