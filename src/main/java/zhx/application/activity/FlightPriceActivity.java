/*
 * Prices the flight chosen in the list. onCreate shows a provisional trip summary and total built
 * from intent extras, then priceFlight() posts the same choice to GlobalConstants.PRICE_FLIGHT. A
 * successful reply replaces the provisional rows and total through showPrice(), stores the parsed
 * PriceResponse and conditionStr, and enables the book button. Any failure goes to showError(),
 * which keeps the button disabled. onClick opens TicketOrderActivity only once a PriceResponse has
 * been stored.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.DateUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.SharedPrefUtils;

/**
 * 国内机票核价：把在航班列表选定的航班与舱位（往返时两程）交给服务器核价，显示行程与每人价格，
 * 预订时带着核价结果（data）、conditionStr 与标题进入填写订单页面。
 */
public class FlightPriceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds one row per trip: filled from the extras at first, then rebuilt from the response.
     */
    private LinearLayout mLlTrips;
    private TextView mTvTotal;
    private TextView mTvDetail;
    private TextView mTvError;
    private Button mBtnBook;
    /**
     * Screen title, reused as the "title" extra for the order screen.
     */
    private String mTitle;
    /**
     * Null until a pricing response has been shown; booking is possible only after that.
     */
    private PriceResponse mPriceResponse;
    /**
     * Raw conditionStr taken straight from the response JSON and passed on unchanged.
     */
    private String mConditionStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_price);
        setImmerseLayout(findViewById(R.id.rl_flight_price));
        ImageView ivBack = (ImageView) findViewById(R.id.im_title_back);
        ImageView ivHome = (ImageView) findViewById(R.id.im_title_myHome);
        TextView tvTitle = (TextView) findViewById(R.id.tv_price_title);
        mLlTrips = (LinearLayout) findViewById(R.id.ll_price_trips);
        mTvTotal = (TextView) findViewById(R.id.tv_price_total);
        mTvDetail = (TextView) findViewById(R.id.tv_price_detail);
        mTvError = (TextView) findViewById(R.id.tv_price_error);
        mBtnBook = (Button) findViewById(R.id.btn_price_book);
        ivBack.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        mBtnBook.setOnClickListener(this);
        // Disabled until pricing succeeds, so a price taken from the list alone cannot be booked.
        mBtnBook.setEnabled(false);

        Intent intent = getIntent();
        // A missing extra counts as one-way.
        boolean isOneWay = intent.getBooleanExtra("isOneWay", true);
        // For example, departureSite A and destination B on a return trip give "往返 A - B".
        mTitle = (isOneWay ? "单程 " : "往返 ") + intent.getStringExtra("departureSite") + " - " + intent.getStringExtra("destination");
        tvTitle.setText(mTitle);
        // Provisional rows built from the extras, with an empty route; showPrice() clears them
        // once the server answers.
        addTrip(isOneWay ? getString(R.string.price_one_way) : getString(R.string.price_go),
                DateUtil.getDateAndWeek(intent.getStringExtra("depDate")),
                intent.getStringExtra("flightNo") + " " + intent.getStringExtra("cabin"), "");
        if (!isOneWay) {
            addTrip(getString(R.string.price_back), DateUtil.getDateAndWeek(intent.getStringExtra("depDateBack")),
                    intent.getStringExtra("flightNoBack") + " " + intent.getStringExtra("cabinBack"), "");
        }
        // Shows the list price from the extras until the priced total replaces it.
        mTvTotal.setText(getString(R.string.flight_price, intent.getStringExtra("totalPrice")));
        priceFlight(isOneWay);
    }

    private void addTrip(String label, String date, String flight, String route) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_price_trip, mLlTrips, false);
        ((TextView) view.findViewById(R.id.tv_trip_label)).setText(label);
        ((TextView) view.findViewById(R.id.tv_trip_date)).setText(date);
        ((TextView) view.findViewById(R.id.tv_trip_flight)).setText(flight);
        ((TextView) view.findViewById(R.id.tv_trip_route)).setText(route);
        mLlTrips.addView(view);
    }

    /**
     * 核价：单程 segtype "S"，往返 "R" 并带返程的日期、航班与舱位；totalPrice 为列表上的价格，服务器据此判断价格是否变动
     */
    private void priceFlight(boolean isOneWay) {
        // The url is used both as the request tag and as the argument to showCancelLoading.
        final String url = GlobalConstants.PRICE_FLIGHT;
        Intent intent = getIntent();
        // Gson serializes the map as a flat JSON object of string fields.
        Map<String, String> request = new HashMap<>();
        request.put("segtype", isOneWay ? "S" : "R");
        request.put("depCityCode", intent.getStringExtra("depCityCode"));
        request.put("arrCityCode", intent.getStringExtra("arrCityCode"));
        request.put("depDate", intent.getStringExtra("depDate"));
        request.put("flightNo", intent.getStringExtra("flightNo"));
        request.put("cabin", intent.getStringExtra("cabin"));
        // Only round trips add the return leg's date, flight and cabin.
        if (!isOneWay) {
            request.put("depDateBack", intent.getStringExtra("depDateBack"));
            request.put("flightNoBack", intent.getStringExtra("flightNoBack"));
            request.put("cabinBack", intent.getStringExtra("cabinBack"));
        }
        request.put("totalPrice", intent.getStringExtra("totalPrice"));
        showCancelLoading(url);
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", SharedPrefUtils.getString(this, "DeviceToken", ""))
                .addHeader("AccessToken", SharedPrefUtils.getString(this, "AccessToken", ""))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(request))
                .tag(url)
                .build()
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        String message = e.getMessage();
                        try {
                            ErrorMessage error = new Gson().fromJson(message, ErrorMessage.class);
                            // Code "1" or "2", or the message "非法访问", hands over to reLogin2 with
                            // 111 and skips the error text.
                            if (error != null && ("1".equals(error.getCode()) || "2".equals(error.getCode())
                                    || "非法访问".equals(error.getMessage()))) {
                                reLogin2(FlightPriceActivity.this, 111);
                                return;
                            }
                            // A parsed server message replaces the raw exception text. If parsing
                            // throws, the raw text is kept, so a plain "timeout" message would be
                            // shown as it is.
                            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                message = error.getMessage();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // An empty or null message falls back to the price_failed string.
                        showError(TextUtils.isEmpty(message) ? getString(R.string.price_failed) : message);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            PriceResponse priceResponse = JsonUtil.deserialize(response, PriceResponse.class);
                            // A successful reply can still carry an errorMessage; in that case it
                            // is shown and the price is ignored.
                            if (priceResponse.getErrorMessage() != null) {
                                showError(priceResponse.getErrorMessage().toString());
                                return;
                            }
                            // conditionStr is read from a second parse of the raw JSON rather than
                            // from PriceResponse, and optString tolerates a missing key.
                            mConditionStr = new JSONObject(response).optString("conditionStr");
                            showPrice(priceResponse);
                        } catch (JSONException | RuntimeException e) {
                            showError(getString(R.string.price_failed));
                        }
                    }
                });
    }

    private void showError(String message) {
        // Booking is disabled along with showing the message.
        mTvError.setText(message);
        mTvError.setVisibility(View.VISIBLE);
        mBtnBook.setEnabled(false);
    }

    private void showPrice(PriceResponse priceResponse) {
        // Stored for booking before the rows are rebuilt.
        mPriceResponse = priceResponse;
        List<PriceResponse.TravelPlanBean.SegmentsBean> segments = priceResponse.getTravelPlan().getSegments();
        // Provisional rows are removed so that only the server's segments remain.
        mLlTrips.removeAllViews();
        for (int i = 0; i < segments.size(); i++) {
            PriceResponse.TravelPlanBean.SegmentsBean segment = segments.get(i);
            // Only the first flight of each segment is shown.
            PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean flight = segment.getFlightVOs().get(0);
            // A single segment is labelled one-way; with more, index 0 is the outbound leg and
            // every later one the return.
            String label = segments.size() == 1 ? getString(R.string.price_one_way)
                    : (i == 0 ? getString(R.string.price_go) : getString(R.string.price_back));
            // Each row shows the date with weekday and the departure-arrival times, the airline
            // name with flight number and cabin service level, and the cities with terminals.
            addTrip(label, DateUtil.getDateAndWeek(segment.getDepDate()) + " " + segment.getDepTime() + "-" + segment.getArrTime(),
                    flight.getAirlineName() + flight.getFlightNumber() + " " + flight.getCabin().getServiceLevel(),
                    segment.getDepCity() + segment.getDepTerminal() + " - " + segment.getArrCity() + segment.getArrTerminal());
        }
        PriceResponse.TravelPlanBean.PriceDetailBean detail = priceResponse.getTravelPlan().getPriceDetail();
        // The total now comes from priceDetail, replacing the list price shown in onCreate.
        mTvTotal.setText(getString(R.string.flight_price, String.valueOf(detail.getTotalPrice())));
        // Base fare, taxCN and taxYQ fill the R.string.price_detail format.
        mTvDetail.setText(getString(R.string.price_detail, detail.getBaseFare(), detail.getTaxCN(), detail.getTaxYQ()));
        mTvError.setVisibility(View.GONE);
        mBtnBook.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.btn_price_book:
                // The button is enabled only after showPrice, and the null check still guards a
                // click before any response.
                if (mPriceResponse != null) {
                    Intent intent = new Intent(this, TicketOrderActivity.class);
                    // The order screen receives the full PriceResponse, the raw conditionStr and
                    // the title.
                    intent.putExtra("data", mPriceResponse);
                    intent.putExtra("conditionStr", mConditionStr);
                    intent.putExtra("title", mTitle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
