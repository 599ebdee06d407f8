/*
 * Shows one flight's details and its bookable cabins, split into an economy tab and a
 * business/first tab. onCreate binds the views, then initView reads the flight and trip index from
 * the launching Intent and filters the flight's cabins into two lists. It then calls initDate,
 * which fills the header and creates the cabin adapter. onClick handles the title buttons and
 * swaps the adapter between the two prepared lists, so both lists and the adapter must exist
 * before a tab is tapped. When the flight is flagged as code-share, a marker opens a dialog naming
 * the operating carrier.
 */
package zhx.application.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.adapter.FlightMoreAdapter;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;
import zhx.application.bean.flightsearch.FlightSearchResultBean;
import zhx.application.util.AppUtil;
import zhx.application.util.DataHolder;
import zhx.application.util.DateUtil;
import zhx.application.util.StringUtil;
import zhx.application.view.CustomDialog;

public class FlightMoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are package-private because the generated binding class assigns them directly;
     * they stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;

    @BindView(R.id.air_line_img)
    ImageView airLineImg;
    @BindView(R.id.airlineName)
    TextView airlineName;
    @BindView(R.id.flight_type)
    TextView flightType;
    @BindView(R.id.is_txtv_meals)
    View isTxtvMeals;
    @BindView(R.id.txtv_meals)
    TextView txtvMeals;
    @BindView(R.id.is_code_share)
    View isCodeShare;
    @BindView(R.id.code_share)
    TextView codeShare;

    @BindView(R.id.depDate)
    TextView depDate;
    @BindView(R.id.depTime)
    TextView depTime;
    @BindView(R.id.depCity)
    TextView depCity;
    @BindView(R.id.stopNum)
    TextView stopNum;
    @BindView(R.id.flyTime)
    TextView flyTime;
    @BindView(R.id.arrDate)
    TextView arrDate;
    @BindView(R.id.arrTime)
    TextView arrTime;
    @BindView(R.id.arrCity)
    TextView arrCity;

    @BindView(R.id.favor_text)
    TextView favorText;
    @BindView(R.id.first_text)
    TextView firstText;

    @BindView(R.id.cabin_list)
    ListView cabinList;
    /**
     * Read from the Intent extra "flight_info"; if the extra is absent this is null, initDate
     * returns early and no adapter is built.
     */
    private FlightInfoBean mFlightInfoBean;
    /**
     * Cabins whose label contains "经济"; this is the list the adapter shows first.
     */
    private List<ClassInfoBean> mFavorClassInfoBeanList;
    /**
     * Cabins whose label contains "公务" or "头等"; shown when the second tab is tapped.
     */
    private List<ClassInfoBean> mFirstClassInfoBeanList;
    private FlightMoreAdapter mFlightMoreAdapter;

    /**
     * The "trip_index" extra, -1 when missing, passed unchanged to the adapter.
     */
    private int mTripIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_more);
        // Binding must come after setContentView so the ids exist, and before initView, which uses
        // the bound views.
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.item_layout));
        initView();
    }

    @Override
    public void onClick(View v) {
        // Each tab case restyles both labels so only the tapped one looks selected, then swaps in
        // its prepared list; the cabins are not filtered again.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                // Opens MainActivity and finishes this screen so it leaves the back stack.
                Intent intent  = new Intent();
                intent.setClass(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.favor_text:
                favorText.setTextColor(getResources().getColor(R.color.flight_reservation_color));
                favorText.setBackgroundResource(R.drawable.bg_flight_reserevation_selected);
                firstText.setTextColor(getResources().getColor(R.color.color_333333));
                firstText.setBackgroundResource(R.drawable.bg_flight_reserevation_normal);
                mFlightMoreAdapter.updateList(mFavorClassInfoBeanList);
                break;
            case R.id.first_text:
                firstText.setTextColor(getResources().getColor(R.color.flight_reservation_color));
                firstText.setBackgroundResource(R.drawable.bg_flight_reserevation_selected);
                favorText.setTextColor(getResources().getColor(R.color.color_333333));
                favorText.setBackgroundResource(R.drawable.bg_flight_reserevation_normal);
                mFlightMoreAdapter.updateList(mFirstClassInfoBeanList);
                break;
            default:
                break;
        }

    }

    private void initView() {
        mTripIndex = getIntent().getIntExtra("trip_index", -1);
        mFlightInfoBean = (FlightInfoBean) getIntent().getSerializableExtra("flight_info");

        // Both filters run before initDate because the adapter built there receives the economy
        // list; they store their results in fields.
        getFavourClassList();
        getFirstClassList();

        initDate();

        // Listeners are set after initDate has built the adapter that the tab clicks call into.
        imTitleBack.setOnClickListener(this);
        imTitleMyHome.setOnClickListener(this);
        favorText.setOnClickListener(this);
        firstText.setOnClickListener(this);
    }

    /**
     * Builds a fresh list on each call and keeps matching cabins in their original order. If the
     * flight, its cabins or a label is null, the exception is caught and null is returned. The
     * field still holds the list created before the failure, empty or partly filled.
     */
    private List<ClassInfoBean> getFavourClassList() {
        try {
            mFavorClassInfoBeanList = new ArrayList<ClassInfoBean>();

            List<ClassInfoBean> classInfoBeanList = mFlightInfoBean.getCabins();
            for (int i = 0; i < classInfoBeanList.size(); i++) {
                if (classInfoBeanList.get(i).getLabel().contains("经济")) {
                    mFavorClassInfoBeanList.add(classInfoBeanList.get(i));
                }
            }
            return mFavorClassInfoBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same pattern as the economy filter. For example, labels "经济舱", "公务舱" and "头等舱" keep the last
     * two.
     */
    private List<ClassInfoBean> getFirstClassList() {
        try {
            mFirstClassInfoBeanList = new ArrayList<ClassInfoBean>();

            List<ClassInfoBean> classInfoBeanList = mFlightInfoBean.getCabins();
            for (int i = 0; i < classInfoBeanList.size(); i++) {
                if (classInfoBeanList.get(i).getLabel().contains("公务") || classInfoBeanList.get(i).getLabel().contains("头等")) {
                    mFirstClassInfoBeanList.add(classInfoBeanList.get(i));
                }
            }
            return mFirstClassInfoBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Fills the header from mFlightInfoBean and creates the cabin adapter; for a null flight
     * nothing is filled.
     */
    private void initDate() {
        if (mFlightInfoBean == null)
            return;

        depDate.setText(DateUtil.getDateAndWeek(mFlightInfoBean.getDepDate()));
        depTime.setText(mFlightInfoBean.getDeptime());

        arrDate.setText(DateUtil.getDateAndWeek(mFlightInfoBean.getArriDate()));
        arrTime.setText(mFlightInfoBean.getArrtime());

        depCity.setText(mFlightInfoBean.getDepPortZhName() + StringUtil.dealNullStr(mFlightInfoBean.getDeptTerm()));
        arrCity.setText(mFlightInfoBean.getArrPortZhName() + StringUtil.dealNullStr(mFlightInfoBean.getArriTerm()));

        String stopNumberStr = mFlightInfoBean.getStopnumber();
        // A missing, empty or "0" stop count shows the direct-flight text; any other value, e.g.
        // "1", shows the stop text.
        if (TextUtils.isEmpty(stopNumberStr) || "0".equals(stopNumberStr))
            stopNum.setText(getString(R.string.flight_to));
        else
            stopNum.setText(getString(R.string.flight_stop));

        flyTime.setText(DateUtil.getDurationTime(mFlightInfoBean.getFlyTime()));

        String flightNumberStr = mFlightInfoBean.getFlightNo();
        // With no flight number the code stays null, and null is what both AppUtil lookups
        // receive. Otherwise "MU5101" gives "MU".
        String airlineCodeStr = null;
        if (!TextUtils.isEmpty(flightNumberStr))
            airlineCodeStr = flightNumberStr.substring(0, 2);

        //航空公司icon
        int airlineIconDrawableId = AppUtil.getFlightIcon(airlineCodeStr);
        // 0 means no icon was found, so the layout's image is left as is.
        if (airlineIconDrawableId != 0)
            airLineImg.setImageResource(airlineIconDrawableId);

        //航空公司名字
        String airlineNameStr = AppUtil.getFlightName(airlineCodeStr);
        airlineName.setText(airlineNameStr + flightNumberStr);
        flightType.setText(String.format(getString(R.string.flight_type), mFlightInfoBean.getPlanezhname()));

        String mealStr = AppUtil.getMeal(mFlightInfoBean.getMeal());
        if (!TextUtils.isEmpty(mealStr)) {
            isTxtvMeals.setVisibility(View.VISIBLE);
            txtvMeals.setVisibility(View.VISIBLE);
            txtvMeals.setText(mealStr);
        } else {
            isTxtvMeals.setVisibility(View.GONE);
            txtvMeals.setVisibility(View.GONE);
            txtvMeals.setText("");
        }

        // Code share is on for "Y" or "true" in any letter case; null or any other value hides the
        // marker and its companion view.
        final boolean isShowCodeShare = "Y".equalsIgnoreCase(mFlightInfoBean.getCodeShare()) || "true".equalsIgnoreCase(mFlightInfoBean.getCodeShare());
        if (isShowCodeShare) {
            isCodeShare.setVisibility(View.VISIBLE);
            codeShare.setVisibility(View.VISIBLE);
        } else {
            isCodeShare.setVisibility(View.GONE);
            codeShare.setVisibility(View.GONE);
        }

        // the first two characters of codeShareInfo are the carrier code
        final int codeShareDrawableId;
        if (isShowCodeShare) {
            String codeShareInfoStr = mFlightInfoBean.getCodeShareInfo();
            // Info that is null or shorter than two characters gives a null code. The resolved id
            // is computed once here and captured by the listener.
            codeShareDrawableId = AppUtil.getFlightIcon(codeShareInfoStr != null && codeShareInfoStr.length() >= 2 ? codeShareInfoStr.substring(0, 2) : null);
            codeShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowCodeShare) {
                        showCodeShareDialog(view.getContext(), mFlightInfoBean.getCodeShareInfo(), codeShareDrawableId);
                    }
                }
            });
        } else {
            // Replaces any earlier listener with one that does nothing.
            codeShare.setOnClickListener((v) -> {
            });
        }

        // Search result kept in the DataHolder singleton under "flight_result"; it is cast and
        // handed to the adapter with the flight.
        FlightSearchResultBean mFlightSearchResultBean = (FlightSearchResultBean) DataHolder.getInstance().getData("flight_result");

        // The adapter starts on the economy list; later tab switches reuse it through updateList.
        mFlightMoreAdapter = new FlightMoreAdapter(mFavorClassInfoBeanList, mTripIndex);
        mFlightMoreAdapter.setmFlightInfoBean(mFlightInfoBean);
        mFlightMoreAdapter.setmFlightSearchResultBean(mFlightSearchResultBean);
        cabinList.setAdapter(mFlightMoreAdapter);
    }

    /**
     * 实际承运航空公司
     *
     * @param context
     * @param codeShareInfoStr
     */
    private void showCodeShareDialog(Context context, String codeShareInfoStr, int codeShareDrawableId) {
        // Returns without showing anything for null or empty info. Otherwise the message is the
        // carrier name for the first two characters followed by the full info, e.g. "CA1501" gives
        // the name for "CA" then "CA1501".
        if (TextUtils.isEmpty(codeShareInfoStr))
            return;
        final CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(context.getString(R.string.actual_carrier));
        String codeShareTextStr = AppUtil.getFlightName(codeShareInfoStr.substring(0, 2)) + codeShareInfoStr;
        customDialog.setMessage(codeShareTextStr);
        customDialog.setImageId(codeShareDrawableId);
        // customDialog is final so the single button's listener can dismiss it.
        customDialog.setLeftOnclickListener(context.getString(R.string.i_know), new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }
}
