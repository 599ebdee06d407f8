/*
 * Drives the order screen for a flight quote. The PriceResponse passed in the intent fills in the
 * itinerary, price, default contact, default mailing address, passenger notices and ticket-mailing
 * options. The user then picks passengers, contact, mailing address and US state in sub-activities
 * started for a result, and each result lands in an activity field (passengers, defaultContac,
 * defaultAddr, americaBean). check() validates those fields and the inputs, requestJson() turns
 * them into a PlanReverseRequestBean, and submitOrder() posts it as JSON with null strings written
 * as empty strings. An airline-tips request reports back through a Handler, and an EventBus
 * Passenger event recalculates the total.
 */
package zhx.application.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.adapter.EditPassengerAdapter;
import zhx.application.bean.AmericaBean;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.OrderReusltResponse;
import zhx.application.bean.PlanReverseRequestBean;
import zhx.application.bean.PostAddre;
import zhx.application.bean.TextRulesBean;
import zhx.application.bean.TransitTipsBean;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.bean.passenger.TravelerIdCard;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.A2bigA;
import zhx.application.util.AppUtil;
import zhx.application.util.AutoFitTextView;
import zhx.application.util.DateUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.NoScrollListView;
import zhx.application.view.TransitTipsView;

/**
 * 机票下单页面
 */

public class TicketOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Quote received under the "data" extra. Nearly every method reads it, so it must be set
     * before checkDialog() and initView() run. It is also handed unchanged to passenger selection.
     */
    private PriceResponse priceResponse;
    /**
     * Opaque value from the "conditionStr" extra, copied as-is into the submitted request. Nothing
     * else on this screen reads or changes it.
     */
    private String mConditionStr;

    //顶部控件
    private ImageView mIvBack;
    private ImageView mIvHome;

    private TextView mTxtvTitle;

    //是否是多段返程
    private LinearLayout ll_return_layout;
    private LinearLayout ll_towards_layout;

    /**
     * Divider that the mailing checkbox handler shows and hides together with the mailing options
     * block.
     */
    private View view_line;


    /**
     * Filled by reflushAirLineSupport() with one inflated row per tip string. It stays hidden
     * until the tips request returns a non-empty list.
     */
    private LinearLayout ll_airline_support;    //航司提示
    private TextView tv_support_title;


    /**
     * Holds the state, city, street and postcode inputs. It is visible only when the travel plan
     * reports is2USA, and check() and requestJson() read these inputs only in that case.
     */
    private LinearLayout live_america; //美国当地信息
    private TextView txtv_state; //选择机场州
    private EditText et_city;
    private EditText et_street;
    private EditText et_postcode;

    private NoScrollListView lv_passenger_edit; //选择的乘机人
    private EditText et_input_select_contact;   //联系人
    private EditText et_input_select_phone; //联系电话

    //邮寄机票
    private RelativeLayout rlPost;
    private LinearLayout ll_rules; //退改签规则
    /**
     * Besides holding the two mailing options, its selected flag (not its checked state) records
     * whether ticket mailing is switched on. onCheckedChanged() sets the flag and check() reads it
     * to decide whether to validate mailing.
     */
    private RadioGroup rg_post_way;
    private CheckBox chb_certificate_mailing; //机票是否需要邮寄
    private LinearLayout ll_post_certificate; //邮寄选项


    //选择地址
    private RelativeLayout rl_select_address;

    private TextView txtv_select_post_address, txtv_order_submit;//选择邮寄地址，提交订单

    private TextView txtv_ticket_total_price;
    private TextView txtv_condition;

    private TextView orderDetailText;
    /**
     * The most recent fare-breakdown popup. The order-detail text toggles it, and showPopUp()
     * builds a fresh one on each open.
     */
    private PopupWindow popupWindow;

    private RelativeLayout rl_airtickets_order;


    private TextView iv_towards, txtv_towards_date, txtv_return_date, txtv_towards_week, txtv_return_week, txtv_towards_time, txtv_return_time, txtv_towards_trip, txtv_return_trip;

    private TextView txtv_call;

    private ImageView iv_trip1_detail, iv_trip2_detail;

    private LinearLayout ll_return_add_trips, ll_towards_add_trips, ll_transit_tips;

    /**
     * State returned by SelectAmericaCityActivity; its name is shown and its code is sent for
     * every passenger. It stays null until a state is picked, which check() rejects on US trips.
     */
    private AmericaBean americaBean;


    //是否同意退改签规则，邮寄机票
    private CheckBox mChbAgreement;
    /**
     * The selected flag on these buttons is copied from the radio group listener, and
     * requestJson() reads that flag rather than isChecked(). The tag holds the pay code to send,
     * set from the quote's postPay list.
     */
    private RadioButton mRBFreeGetExpress;  //邮寄类型 免费自取
    private RadioButton mRBCashOnDelivery;  //邮寄类型 到付
    private TextView txtv_select_passenger;
    private ImageView iv_select_passenger;
    private ImageView iv_select_contact;
    /**
     * Contact the order will use: the quote's latest contact at start, replaced by a copy of
     * whatever SelectContactActivity returns. requestJson() reuses its extra fields only while the
     * typed name and phone still equal its own.
     */
    private PriceResponse.LatestContactBean defaultContac;
    /**
     * Passengers returned from SelectPassengerActivity. It is null until the first selection, and
     * each entry becomes one PsgInfos in the request.
     */
    private List<Passenger> passengers;
    /**
     * Mailing address for the order. It starts as the quote's default if that has a province,
     * otherwise null; an address picked in SelectAddressActivity replaces it with a field-by-field
     * copy.
     */
    private PriceResponse.PostInfoBean.DefaultAddrBean defaultAddr;
    /**
     * Raw address from the last address pick. defaultAddr is rebuilt from it in the same step, so
     * defaultAddr is non-null whenever this is.
     */
    private PostAddre selectAddre;
    /**
     * Message code that carries the airline tips list from the network callback to mHandler.
     */
    private static final int AIRLINE_SUPPORT = 0x01;
    /**
     * Recreated on every passenger result. Its count multiplies the fare for the total, and
     * check() treats a null adapter or a count of zero as no passenger chosen.
     */
    private EditPassengerAdapter mEditAdapter;


    /**
     * Request codes that onActivityResult() switches on to tell which picker returned.
     */
    private final int SELECT_CONTACT_CODE = 1000;
    private final int SELECT_PASSENGER_CODE = 1001;
    private final int SELECT_ADDRE_CODE = 1002;
    private final int SELECT_AMERICA_STATE_CODE = 1003;

    /**
     * Marks which half of a round trip a detail dialog describes; showTransitTripDialog() chooses
     * its route heading from it.
     */
    private final int TOWARDS_TRIP = 0;
    private final int RETURN_TRIP = 1;

    /**
     * Asks the server for tips about the airline of the first flight of the first segment, with
     * "international" always set to "I". A reply whose "code" equals "1" means there is nothing to
     * show. A reply that is not a JSON object, or has no "code", throws JSONException, which is
     * only logged, and is then parsed as a list. A non-empty list goes to mHandler. Any other
     * failure, including a missing segment or flight, is swallowed and the tips stay hidden.
     */
    private void getAirlineSupport() {
        try {
            String airlineCode = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(0).getAirlineCode();
            String url = GlobalConstants.URL_AIRLINE_SUPPORT;
            Map<String, String> params = new HashMap<>();
            params.put("airlineCode", airlineCode);
            params.put("international", "I");
            RequestUtils.requestPost(url, JsonUtil.serialize(params), new BeanCallBack<String>() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the string "1" matches here, because get() returns the raw value
                        // and equals() compares types as well as content.
                        if (jsonObject.get("code").equals("1")) { //暂时没有该航司数据 则不显示提示语
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<String> list = JsonUtil.getList(response);
                    if (ListUtils.listHaveData(list)) {
                        mHandler.obtainMessage(AIRLINE_SUPPORT, list).sendToTarget();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread.
     * Messages that arrive once the activity is finishing are dropped, so no rows are added to a
     * closing screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) return;
            switch (msg.what) {
                case AIRLINE_SUPPORT:
                    List<String> list = (List<String>) msg.obj;
                    reflushAirLineSupport(list);
            }
        }
    };

    /**
     * Sets the heading from the airline name of the first flight, appends one inflated row per tip
     * under ll_airline_support, and then shows both. Rows are appended rather than replacing
     * earlier ones. An exception such as a missing flight skips the final setVisibility calls, so
     * nothing becomes visible.
     */
    private void reflushAirLineSupport(List<String> airLineSupports) {
        try {
            String airLineName = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(0).getAirlineName();
            tv_support_title.setText(getString(R.string.string_airline_support, airLineName));
            View itemLayout;
            TextView tv;
            for (String support : airLineSupports) {
                itemLayout = LayoutInflater.from(this).inflate(R.layout.layout_airline_support, ll_airline_support, false);
                tv = (TextView) itemLayout.findViewById(R.id.tv_airline_info);
                tv.setText(support);
                ll_airline_support.addView(itemLayout);
            }
            tv_support_title.setVisibility(View.VISIBLE);
            ll_airline_support.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters here. The quote and condition string are read first because checkDialog() and
     * initView() both use priceResponse. getAirlineSupport() comes after initView() because its
     * handler writes to views that initView() looks up. The EventBus registration pairs with the
     * unregister in onDestroy().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_order);
        setImmerseLayout(findViewById(R.id.rl_airtickets_order));
        EventBus.getDefault().register(this);

        // A missing "data" extra leaves priceResponse null, and the calls that follow throw.
        priceResponse = (PriceResponse) getIntent().getSerializableExtra("data");

        mConditionStr = getIntent().getStringExtra("conditionStr");
        checkDialog();
        initView();
        getAirlineSupport();

    }


    /**
     * 初始化View控件
     */
    private void initView() {
        // Binds every view, then draws the itinerary in one of two layouts. After that it fills in
        // the price, default address and contact, the listeners, the notice links, the US block
        // and the mailing options. Round trips read segment 0 as outbound and segment 1 as return;
        // single trips read only segment 0 and hide the return row.
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);

        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        mTxtvTitle.setText(getIntent().getStringExtra("title"));

        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);


        rlPost = (RelativeLayout) findViewById(R.id.rlPost);
        txtv_condition = (TextView) findViewById(R.id.txtv_condition);
        rl_airtickets_order = (RelativeLayout) findViewById(R.id.rl_airtickets_order);

        orderDetailText = (TextView) findViewById(R.id.order_detail_text);

        ll_post_certificate = (LinearLayout) findViewById(R.id.ll_post_certificate);
        rg_post_way = (RadioGroup) findViewById(R.id.rg_post_way);
        chb_certificate_mailing = (CheckBox) findViewById(R.id.chb_certificate_mailing);


        mChbAgreement = (CheckBox) findViewById(R.id.chb_agreement);
        txtv_select_passenger = (TextView) findViewById(R.id.txtv_select_passenger);

        et_input_select_contact = (EditText) findViewById(R.id.et_input_select_contact);
        et_input_select_phone = (EditText) findViewById(R.id.et_input_select_phone);
        iv_select_passenger = (ImageView) findViewById(R.id.iv_select_passenger);
        iv_select_contact = (ImageView) findViewById(R.id.iv_select_contact);

        live_america = (LinearLayout) findViewById(R.id.live_america);

        lv_passenger_edit = (NoScrollListView) findViewById(R.id.lv_passenger_edit);

        rl_select_address = (RelativeLayout) findViewById(R.id.rl_select_address);
        txtv_select_post_address = (TextView) findViewById(R.id.txtv_select_post_address);

        txtv_order_submit = (TextView) findViewById(R.id.txtv_order_submit);

        mRBFreeGetExpress = (RadioButton) findViewById(R.id.rb_free_get_express);
        mRBCashOnDelivery = (RadioButton) findViewById(R.id.rb_cash_on_delivery);

        iv_towards = (TextView) findViewById(R.id.iv_towards);
        iv_trip1_detail = (ImageView) findViewById(R.id.iv_trip1_detail);
        iv_trip2_detail = (ImageView) findViewById(R.id.iv_trip2_detail);

        ll_towards_add_trips = (LinearLayout) findViewById(R.id.ll_towards_add_trips);
        ll_return_add_trips = (LinearLayout) findViewById(R.id.ll_return_add_trips);

        ll_transit_tips = (LinearLayout) findViewById(R.id.ll_transit_tips);

        txtv_state = (TextView) findViewById(R.id.txtv_state);
        et_city = (EditText) findViewById(R.id.et_city);
        et_street = (EditText) findViewById(R.id.et_street);
        et_postcode = (EditText) findViewById(R.id.et_postcode);

        et_city.setTransformationMethod(new A2bigA());
        et_street.setTransformationMethod(new A2bigA());

        //总价格
        txtv_ticket_total_price = (TextView) findViewById(R.id.txtv_ticket_total_price);

        ll_towards_layout = (LinearLayout) findViewById(R.id.ll_towards_layout);
        ll_return_layout = (LinearLayout) findViewById(R.id.ll_return_layout);

        txtv_towards_date = (TextView) findViewById(R.id.txtv_towards_date);
        txtv_return_date = (TextView) findViewById(R.id.txtv_return_date);

        txtv_towards_week = (TextView) findViewById(R.id.txtv_towards_week);
        txtv_return_week = (TextView) findViewById(R.id.txtv_return_week);

        txtv_towards_time = (TextView) findViewById(R.id.txtv_towards_time);
        txtv_return_time = (TextView) findViewById(R.id.txtv_return_time);

        txtv_towards_trip = (TextView) findViewById(R.id.txtv_towards_trip);
        txtv_return_trip = (TextView) findViewById(R.id.txtv_return_trip);

        txtv_call = (TextView) findViewById(R.id.txtv_call);

        // A non-single plan is taken to have at least two segments. A segment whose transMark is
        // "1" is drawn as one numbered row per flight; any other value gives a single "直飞" row
        // built from its first flight.
        if (!priceResponse.getTravelPlan().isSingle()) {//多段
            //去程飞行
            boolean isTowardsTransit = priceResponse.getTravelPlan().getSegments().get(0).getTransMark().equals("1");
            //返程飞行
            boolean isReturnTransit = priceResponse.getTravelPlan().getSegments().get(1).getTransMark().equals("1");

            String depCity = priceResponse.getTravelPlan().getSegments().get(0).getDepCity();
            String arrCity = priceResponse.getTravelPlan().getSegments().get(0).getArrCity();

            String depDate = priceResponse.getTravelPlan().getSegments().get(0).getDepDate();
            String depTime = priceResponse.getTravelPlan().getSegments().get(0).getDepTime();
            String arrTime = priceResponse.getTravelPlan().getSegments().get(0).getArrTime();

            String depTerminal = priceResponse.getTravelPlan().getSegments().get(0).getDepTerminal();
            String arrTerminal = priceResponse.getTravelPlan().getSegments().get(0).getArrTerminal();
            View view_trip = null;

            String depDate2 = priceResponse.getTravelPlan().getSegments().get(1).getDepDate();
            String depTime2 = priceResponse.getTravelPlan().getSegments().get(1).getDepTime();
            String arrTime2 = priceResponse.getTravelPlan().getSegments().get(1).getArrTime();
            String depTerminal2 = priceResponse.getTravelPlan().getSegments().get(1).getDepTerminal();
            String arrTerminal2 = priceResponse.getTravelPlan().getSegments().get(1).getArrTerminal();
            String depCity2 = priceResponse.getTravelPlan().getSegments().get(1).getDepCity();
            String arrCity2 = priceResponse.getTravelPlan().getSegments().get(1).getArrCity();

            List<PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean> towards = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs();
            List<PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean> backTrip = priceResponse.getTravelPlan().getSegments().get(1).getFlightVOs();
            if (isTowardsTransit) {                   //去程存在中转

                for (int i = 0; i < towards.size(); i++) {
                    // The copied index lets each row's rules link open the refund info of its own
                    // flight. Example: in a three-flight outbound segment, the row labelled "第2段"
                    // shows the rules of flight index 1.
                    final int finalI = i;
                    PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean trip = towards.get(i);
                    view_trip = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                    TextView txtv_trip = (TextView) view_trip.findViewById(R.id.txtv_trip);
                    txtv_trip.setText("第" + (i + 1) + "段");
                    ((TextView) view_trip.findViewById(R.id.txtv_trip_place)).setText(AppUtil.replaceCity(trip.getDepCity()) + trip.getDepTerminal() + " - " + AppUtil.replaceCity(trip.getArrCity()) + trip.getArrTerminal());
                    ((TextView) view_trip.findViewById(R.id.iv_trip_rules)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(finalI).getCabin().getRefundInfo());
                        }
                    });
                    ll_towards_add_trips.addView(view_trip);
                }


            } else {
                view_trip = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean trip = towards.get(0);
                ((TextView) view_trip.findViewById(R.id.txtv_trip)).setText("直飞");
                ((TextView) view_trip.findViewById(R.id.txtv_trip_place)).setText(AppUtil.replaceCity(trip.getDepCity()) + trip.getDepTerminal() + " - " + AppUtil.replaceCity(trip.getArrCity()) + trip.getArrTerminal());
                ((TextView) view_trip.findViewById(R.id.iv_trip_rules)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(0).getCabin().getRefundInfo());
                    }
                });
                ll_towards_add_trips.addView(view_trip);
            }

            if (isReturnTransit) {

                for (int i = 0; i < backTrip.size(); i++) {
                    final int finalI = i;
                    PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean trip = backTrip.get(i);

                    view_trip = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                    TextView txtv_trip = (TextView) view_trip.findViewById(R.id.txtv_trip);
                    txtv_trip.setText("第" + (i + 1) + "段");
                    ((TextView) view_trip.findViewById(R.id.txtv_trip_place)).setText(AppUtil.replaceCity(trip.getDepCity()) + trip.getDepTerminal() + " - " + AppUtil.replaceCity(trip.getArrCity()) + trip.getArrTerminal());
                    ((TextView) view_trip.findViewById(R.id.iv_trip_rules)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(1).getFlightVOs().get(finalI).getCabin().getRefundInfo());
                        }
                    });
                    ll_return_add_trips.addView(view_trip);
                }

            } else {
                PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean segmentsBean = backTrip.get(0);
                view_trip = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                ((TextView) view_trip.findViewById(R.id.txtv_trip)).setText("直飞");
                ((TextView) view_trip.findViewById(R.id.txtv_trip_place)).setText(AppUtil.replaceCity(segmentsBean.getDepCity()) + segmentsBean.getDepTerminal() + " - " + AppUtil.replaceCity(segmentsBean.getArrCity()) + segmentsBean.getArrTerminal());
                ((TextView) view_trip.findViewById(R.id.iv_trip_rules)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(1).getFlightVOs().get(0).getCabin().getRefundInfo());
                    }
                });
                ll_return_add_trips.addView(view_trip);
            }

            // Dates are parsed as yyyy-MM-dd, and substring(5, 10) keeps only the MM-dd part for
            // the date label. A date that fails to parse, or is shorter than ten characters, jumps
            // to the catch. That leaves the remaining labels and the transit tips empty, although
            // the trip rows above are already added.
            try {

                String weekdepDate1 = DateUtil.getWeek2(DateUtil.stringToDate(depDate, "yyyy-MM-dd"));
                String weekdepDate2 = DateUtil.getWeek2(DateUtil.stringToDate(depDate2, "yyyy-MM-dd"));

                txtv_towards_date.setText(depDate.substring(5, 10));
                txtv_towards_week.setText(weekdepDate1);
                txtv_towards_time.setText(depTime);


                String towardsTrip = AppUtil.replaceCity(depCity) + depTerminal + " - " + AppUtil.replaceCity(arrCity) + arrTerminal;
                txtv_towards_trip.setText(towardsTrip);


                txtv_return_date.setText(depDate2.substring(5, 10));
                txtv_return_week.setText(weekdepDate2);
                txtv_return_time.setText(depTime2);
                String returnTrip = AppUtil.replaceCity(depCity2) + depTerminal2 + " - " + AppUtil.replaceCity(arrCity2) + arrTerminal2;
                txtv_return_trip.setText(returnTrip);

                // Type code passed to TransitTipsView: "3" when both directions connect (two
                // cities and stay times), "1" for outbound only, "2" for return only. Only the
                // first transfer entry of each segment is shown, and nothing is bound when neither
                // direction connects.
                if (isTowardsTransit && isReturnTransit) {     //去，返都是 中转
                    PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean towards_transInfo = priceResponse.getTravelPlan().getSegments().get(0).getTransInfos().get(0);
                    PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean return_transInfo = priceResponse.getTravelPlan().getSegments().get(1).getTransInfos().get(0);
                    String transitPlace1 = towards_transInfo.getTransCity();
                    String transitTime1 = towards_transInfo.getTransTime();
                    String transitPlace2 = return_transInfo.getTransCity();
                    String transitTime2 = return_transInfo.getTransTime();
                    TransitTipsView.bindView(this, ll_transit_tips, new TransitTipsBean(transitPlace1, transitTime1, transitPlace2, transitTime2, "3"));

                } else if (isTowardsTransit) {

                    PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean towards_transInfo = priceResponse.getTravelPlan().getSegments().get(0).getTransInfos().get(0);
                    String transitPlace1 = towards_transInfo.getTransCity();
                    String transitTime1 = towards_transInfo.getTransTime();
                    TransitTipsView.bindView(this, ll_transit_tips, new TransitTipsBean(transitPlace1, transitTime1, "1"));
                } else if (isReturnTransit) {

                    PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean return_transInfo = priceResponse.getTravelPlan().getSegments().get(1).getTransInfos().get(0);
                    String transitPlace2 = return_transInfo.getTransCity();
                    String transitTime2 = return_transInfo.getTransTime();
                    TransitTipsView.bindView(this, ll_transit_tips, new TransitTipsBean(transitPlace2, transitTime2, "2"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Single trip: the return row is hidden and only segment 0 is drawn.
            ll_return_layout.setVisibility(View.GONE);
            String depDate = priceResponse.getTravelPlan().getSegments().get(0).getDepDate();

            String depTime = priceResponse.getTravelPlan().getSegments().get(0).getDepTime();

            String depCity = priceResponse.getTravelPlan().getSegments().get(0).getDepCity();

            String arrCity = priceResponse.getTravelPlan().getSegments().get(0).getArrCity();

            String depTerminal = priceResponse.getTravelPlan().getSegments().get(0).getDepTerminal();
            String arrTerminal = priceResponse.getTravelPlan().getSegments().get(0).getArrTerminal();
            // Unlike the round-trip branch, this try also wraps the row building. A date that
            // cannot be parsed therefore leaves both the labels and the flight rows empty.
            try {
                String weekdepDate = DateUtil.getWeek2(DateUtil.stringToDate(depDate, "yyyy-MM-dd"));
                txtv_towards_date.setText(depDate.substring(5, 10));
                txtv_towards_week.setText(weekdepDate);
                txtv_towards_time.setText(depTime);

                txtv_towards_trip.setText(AppUtil.replaceCity(depCity) + depTerminal + " - " + AppUtil.replaceCity(arrCity) + arrTerminal);  //机场 - 机场
                boolean isTransit = priceResponse.getTravelPlan().getSegments().get(0).getTransMark().equals("1");  //是否中转
                List<PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean> trip = priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs();

                // A connecting single trip gets numbered rows plus a transit tip of type "1" for
                // its first transfer. A direct one gets a single "直飞" row from the first flight.
                if (isTransit) {

                    for (int i = 0; i < trip.size(); i++) {
                        final int finalI = i;
                        PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean flightVOSBean = trip.get(i);
                        View view_trip = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                        TextView txtv_trip = (TextView) view_trip.findViewById(R.id.txtv_trip);
                        txtv_trip.setText("第" + (i + 1) + "段");
                        ((TextView) view_trip.findViewById(R.id.txtv_trip_place)).setText(AppUtil.replaceCity(flightVOSBean.getDepCity()) + flightVOSBean.getDepTerminal() + " - " + AppUtil.replaceCity(flightVOSBean.getArrCity()) + flightVOSBean.getArrTerminal());
                        ((TextView) view_trip.findViewById(R.id.iv_trip_rules)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(finalI).getCabin().getRefundInfo());
                            }
                        });
                        ll_towards_add_trips.addView(view_trip);
                    }

                    PriceResponse.TravelPlanBean.SegmentsBean.TransInfosBean transInfo = priceResponse.getTravelPlan().getSegments().get(0).getTransInfos().get(0);
                    String transitCity = transInfo.getTransCity();
                    String transitCityTime = transInfo.getTransTime();
                    TransitTipsView.bindView(this, ll_transit_tips, new TransitTipsBean(transitCity, transitCityTime, "1"));

                } else {

                    PriceResponse.TravelPlanBean.SegmentsBean.FlightVOSBean flightVOSBean = trip.get(0);
                    View view_trip = LayoutInflater.from(this).inflate(R.layout.item_trip_show, null);
                    ((TextView) view_trip.findViewById(R.id.txtv_trip)).setText("直飞");
                    ((TextView) view_trip.findViewById(R.id.txtv_trip_place)).setText(AppUtil.replaceCity(flightVOSBean.getDepCity()) + flightVOSBean.getDepTerminal() + " - " + AppUtil.replaceCity(flightVOSBean.getArrCity()) + flightVOSBean.getArrTerminal());
                    ((TextView) view_trip.findViewById(R.id.iv_trip_rules)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showRulesDialog("退改签规则", priceResponse.getTravelPlan().getSegments().get(0).getFlightVOs().get(0).getCabin().getRefundInfo());
                        }
                    });

                    ll_towards_add_trips.addView(view_trip);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Fare for one passenger, shown until passengers are chosen. onActivityResult() and
        // onEventMainThread() later replace it with the fare multiplied by the passenger count.
        String total_price = "¥" + priceResponse.getTravelPlan().getPriceDetail().getTotalPrice();  //总计价格

        txtv_ticket_total_price.setText(total_price);

        // The default address is used only when its province is not null. Province, city, area and
        // address fall back to "" when empty, but the name is concatenated as it is. Without such
        // an address only the hint shows and defaultAddr stays null.
        if (priceResponse.getPostInfo().getDefaultAddr() != null && priceResponse.getPostInfo().getDefaultAddr().getProvince() != null) {  //邮寄地址
            defaultAddr = priceResponse.getPostInfo().getDefaultAddr();
            String province = TextUtils.isEmpty(defaultAddr.getProvince()) ? "" : defaultAddr.getProvince();
            String city = TextUtils.isEmpty(defaultAddr.getCity()) ? "" : defaultAddr.getCity();
            String area = TextUtils.isEmpty(defaultAddr.getArea()) ? "" : defaultAddr.getArea();
            String address = TextUtils.isEmpty(defaultAddr.getAddress()) ? "" : defaultAddr.getAddress();
            txtv_select_post_address.setText(defaultAddr.getName() + " " + province + city + area + address);
        } else {

            txtv_select_post_address.setHint(getString(R.string.txtv_str_select_address));


        }

        // Pre-fills contact and phone from the quote's latest contact and keeps it in
        // defaultContac, so requestJson() can reuse its other fields if the inputs are left
        // unchanged.
        if (priceResponse.getLatestContact() != null) {//联系人和联系电话

            defaultContac = priceResponse.getLatestContact();
            et_input_select_contact.setText(defaultContac.getName());
            et_input_select_phone.setText(defaultContac.getTelePhone());

        }
        // These listeners must be attached before the postPay loop below. Its "4" case checks the
        // mailing box and the radio button in code, and it relies on these handlers to show the
        // mailing block, set rg_post_way selected and mark the button selected.
        chb_certificate_mailing.setOnCheckedChangeListener(this);
        mChbAgreement.setOnCheckedChangeListener(this);

        orderDetailText.setOnClickListener(this);
        txtv_select_passenger.setOnClickListener(this);
        iv_select_passenger.setOnClickListener(this);
        iv_select_contact.setOnClickListener(this);
        txtv_order_submit.setOnClickListener(this);
        rl_select_address.setOnClickListener(this);
        txtv_state.setOnClickListener(this);

        iv_trip1_detail.setOnClickListener(this);
        iv_trip2_detail.setOnClickListener(this);

        txtv_call.setOnClickListener(this);

        // Copies the checked id onto the buttons' selected flags. requestJson() reads isSelected()
        // to choose which tag to send, so this keeps the sent pay code in step with the visible
        // choice.
        rg_post_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                switch (checkedId) {
                    case R.id.rb_free_get_express:
                        mRBFreeGetExpress.setSelected(true);
                        mRBCashOnDelivery.setSelected(false);
                        break;
                    case R.id.rb_cash_on_delivery:
                        mRBFreeGetExpress.setSelected(false);
                        mRBCashOnDelivery.setSelected(true);
                        break;
                }
            }
        });
        // The per-button handler reapplies the state the button already has, which CompoundButton
        // ignores, so this adds no further effect.
        mRBFreeGetExpress.setOnCheckedChangeListener(this);
        mRBCashOnDelivery.setOnCheckedChangeListener(this);
        view_line = findViewById(R.id.view_line);
        ll_rules = (LinearLayout) findViewById(R.id.ll_rules);


        tv_support_title = (TextView) findViewById(R.id.tv_support_title);
        ll_airline_support = (LinearLayout) findViewById(R.id.ll_airline_support);
        // Notice titles are joined with no separator, and each title's character range is recorded
        // so that one clickable span can cover each title. Example: titles "AB" and "CDE" give the
        // text "ABCDE" with ranges 0–2 and 2–5.
        if (priceResponse.getTravelPlan().getPsgNotices() != null && priceResponse.getTravelPlan().getPsgNotices().size() > 0) {    //动态添加

            TextView textView = new TextView(this);
            StringBuilder names = new StringBuilder();
            List<TextRulesBean> spanRuleBeanList = new ArrayList<>();
            for (final PriceResponse.TravelPlanBean.PsgNoticesBean psgNotice : priceResponse.getTravelPlan().getPsgNotices()) {
                TextRulesBean textRulesBean = new TextRulesBean(names.length(), names.length() + psgNotice.getNoticeTitle().length());
                names.append(psgNotice.getNoticeTitle());
                spanRuleBeanList.add(textRulesBean);
            }

            SpannableString spannableString = new SpannableString(names.toString());
            for (int i = 0; i < priceResponse.getTravelPlan().getPsgNotices().size(); i++) {
                final PriceResponse.TravelPlanBean.PsgNoticesBean noticesBean = priceResponse.getTravelPlan().getPsgNotices().get(i);

                // Each span opens ShowNoticeRulesActivity with its own notice's title as
                // "ruleTitle" and its notice value as "noticeUrl".
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent showNoticeRulesActivity = new Intent(TicketOrderActivity.this, ShowNoticeRulesActivity.class);
                        showNoticeRulesActivity.putExtra("ruleTitle", noticesBean.getNoticeTitle());
                        showNoticeRulesActivity.putExtra("noticeUrl", noticesBean.getNotice());
                        startActivity(showNoticeRulesActivity);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //不绘制下划线和链接颜色
                    }
                };
                spannableString.setSpan(clickSpan, spanRuleBeanList.get(i).getStartL(), spanRuleBeanList.get(i).getEndL(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            }
            textView.setText(spannableString);
            textView.setTextColor(getResources().getColor(R.color.light_blue));
            textView.setLineSpacing(5, new Float(1.2));
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the joined
            // titles would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            ll_rules.addView(textView);

        }
        if (priceResponse.getTravelPlan().isIs2USA()) {   //美国当地的信息 显示
            live_america.setVisibility(View.VISIBLE);
        } else {
            live_america.setVisibility(View.GONE);
        }
        // An empty postPay hides the mailing checkbox entirely. Otherwise each comma-separated
        // code reveals one option and sets the pay code on its button. Example: "1,3" shows both
        // buttons, with tags "1" and "3". Codes "2" and "3" share the same button, so whichever
        // comes later in the list decides its tag.
        if (TextUtils.isEmpty(priceResponse.getPostInfo().getPostPay())) {  //不能邮寄
            chb_certificate_mailing.setVisibility(View.GONE);
        } else {  //异录的
            String[] arr = priceResponse.getPostInfo().getPostPay().split(",");
            if (arr != null) {
                for (int i = 0; i < arr.length; i++) {
                    switch (arr[i]) {
                        case "1"://免费自取
                            findViewById(R.id.view_free_get_express).setVisibility(View.VISIBLE);
                            mRBFreeGetExpress.setVisibility(View.VISIBLE);
                            mRBFreeGetExpress.setTag("1");
                            break;
                        case "2":
                            findViewById(R.id.view_cash_on_delivery).setVisibility(View.VISIBLE);
                            mRBCashOnDelivery.setVisibility(View.VISIBLE);

                            mRBCashOnDelivery.setTag("2");
                            break;
                        case "3":
                            findViewById(R.id.view_cash_on_delivery).setVisibility(View.VISIBLE);
                            mRBCashOnDelivery.setVisibility(View.VISIBLE);
                            mRBCashOnDelivery.setTag("3");
                            break;
                        // Forces mailing on: the box is checked and disabled, then hidden along
                        // with the condition text, and the relabelled button is preselected with
                        // tag "3". Because the listeners are already attached, this also shows the
                        // mailing block and marks rg_post_way and the button as selected.
                        case "4": //机票免费邮寄
                            chb_certificate_mailing.setChecked(true);
                            chb_certificate_mailing.setEnabled(false);
                            findViewById(R.id.view_cash_on_delivery).setVisibility(View.VISIBLE);
                            mRBCashOnDelivery.setVisibility(View.VISIBLE);
                            txtv_condition.setVisibility(View.GONE);
                            chb_certificate_mailing.setVisibility(View.GONE);

                            mRBCashOnDelivery.setTag("3");
                            mRBCashOnDelivery.setText("免费邮寄(挂号信)");
                            rg_post_way.check(R.id.rb_cash_on_delivery);
                            break;
                    }
                }

            }

        }


    }

    /**
     * 修改价格对话框
     */
    private void checkDialog() {
        // String.valueOf makes the comparison work whatever type getPriceChange() returns. A null
        // value becomes "null", which does not match, so no dialog appears.
        if ("1".equals(String.valueOf(priceResponse.getPriceChange()))) {

            showPriceChangeDialog();

        }

    }

    /**
     * Wraps the inflated content in a LinearLayout with 30px side padding. The return button
     * dismisses the dialog and opens MainActivity without finishing this screen. The confirm
     * button only dismisses, and the user stays on the order page at the changed price.
     */
    private void showPriceChangeDialog() {
        final Dialog dialog = new Dialog(TicketOrderActivity.this, R.style.Theme_dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_price_change, null);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setPadding(30, 0, 30, 0);
        linearLayout.addView(contentView);
        dialog.setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(true);   //点击外面,对话框消失
        Button button = (Button) contentView.findViewById(R.id.dialog_return);
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TicketOrderActivity.this.startActivity(new Intent(TicketOrderActivity.this, MainActivity.class));
            }

        });
        Button confirm = (Button) contentView.findViewById(R.id.dialog_confirm);
        confirm.setClickable(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });


        dialog.show();

    }


    /**
     * 显示退改签规则
     *
     * @param title
     * @param message
     */
    private void showRulesDialog(String title, String message) {
        // Despite the name, this starts ShowRulesActivity with the title and message as extras
        // instead of building a dialog.
        startActivity(new Intent(this, ShowRulesActivity.class).putExtra("title", title).putExtra("message", message));

    }


    /**
     * 转机行程详情对话框
     *
     * @param segmentsBean
     */

    private void showTransitTripDialog(PriceResponse.TravelPlanBean.SegmentsBean segmentsBean, final int whichTrip) {
        Dialog dialog = new Dialog(TicketOrderActivity.this, R.style.Theme_dialog);
        int topPading = 0; //顶部
        int leftPading = 20;//左侧
        int bottomPading = 0; //底部
        int rightPading = 20; //右侧

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_transit_trip, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);   //点击外面,对话框消失

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(leftPading, topPading, rightPading, bottomPading);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width minus the 20px decor padding on each side; the height follows the content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;                     //宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;                    //高度
        dialogWindow.setAttributes(lp);

        //出发与到达信息
        final TextView depTripTimeTrip1 = (TextView) contentView.findViewById(R.id.depTripTime);
        final TextView depTimeTrip1 = (TextView) contentView.findViewById(R.id.depTime);
        final TextView depCityTrip1 = (TextView) contentView.findViewById(R.id.depCity);
        final TextView arrTripTimeTrip1 = (TextView) contentView.findViewById(R.id.arrTripTime);
        final TextView arrTimeTrip1 = (TextView) contentView.findViewById(R.id.arrTime);
        final TextView arrCityTrip1 = (TextView) contentView.findViewById(R.id.arrCity);
        final TextView transitPlace = (TextView) contentView.findViewById(R.id.transitPlace);


        //停留次数与停留 时间
        final TextView stopNum = (TextView) contentView.findViewById(R.id.stopNum);
        final TextView transitPlacec = (TextView) contentView.findViewById(R.id.transitPlacec);

        //航班1

        final ImageView airLineLigoTrip1 = (ImageView) contentView.findViewById(R.id.companyLogoTrip1);
        final TextView companyTrip1 = (TextView) contentView.findViewById(R.id.companyTrip1);
        final TextView airplaneModelTrip1 = (TextView) contentView.findViewById(R.id.airplaneModelTrip1);
        final TextView linePositionTrip1 = (TextView) contentView.findViewById(R.id.linePositionTrip1);
        final TextView depDinnerTrip1 = (TextView) contentView.findViewById(R.id.depDinnerTrip1);
        final TextView depStartTimeTrip1 = (TextView) contentView.findViewById(R.id.depStartTimeTrip1);
        final TextView arrTransitTimeTrip1 = (TextView) contentView.findViewById(R.id.arrTransitTimeTrip1);
        final AutoFitTextView startCityTrip1 = (AutoFitTextView) contentView.findViewById(R.id.startCityTrip1);
        final AutoFitTextView arriveCityTrip1 = (AutoFitTextView) contentView.findViewById(R.id.arriveCityTrip1);


        //航班2

        final ImageView airLineLigoTrip2 = (ImageView) contentView.findViewById(R.id.companyLogoTrip2);
        final TextView companyTrip2 = (TextView) contentView.findViewById(R.id.companyTrip2);
        final TextView airplaneModelTrip2 = (TextView) contentView.findViewById(R.id.airplaneModelTrip2);
        final TextView linePositionTrip2 = (TextView) contentView.findViewById(R.id.linePositionTrip2);
        final TextView depDinnerTrip2 = (TextView) contentView.findViewById(R.id.depDinnerTrip2);
        final TextView depStartTimeTrip2 = (TextView) contentView.findViewById(R.id.depStartTimeTrip2);
        final TextView arrTransitTimeTrip2 = (TextView) contentView.findViewById(R.id.arrTransitTimeTrip2);
        final AutoFitTextView startCityTrip2 = (AutoFitTextView) contentView.findViewById(R.id.startCityTrip2);
        final AutoFitTextView arriveCityTrip2 = (AutoFitTextView) contentView.findViewById(R.id.arriveCityTrip2);

        final TextView routeTextView = (TextView) contentView.findViewById(R.id.route_text);
        if (whichTrip == TOWARDS_TRIP) {
            routeTextView.setText(getString(R.string.flight_go));
        } else if (whichTrip == RETURN_TRIP) {
            routeTextView.setText(getString(R.string.flight_back));
        }


        String depDate = segmentsBean.getDepDate();

        String depTime = segmentsBean.getDepTime();
        String arrDate = segmentsBean.getArrDate();
        String arrTime = segmentsBean.getArrTime();

        String depCity;
        String arrCity;
        depCity = AppUtil.replaceCity(segmentsBean.getDepCity()) + segmentsBean.getFlightVOs().get(0).getDepTerminal();
        arrCity = AppUtil.replaceCity(segmentsBean.getArrCity()) + segmentsBean.getFlightVOs().get(1).getArrTerminal();

        final String firstLine = segmentsBean.getFlightVOs().get(0).getAirlineCode();
        final String secondLine = segmentsBean.getFlightVOs().get(1).getAirlineCode();
        String depWeek, arrWeek;

        try {
            depWeek = DateUtil.getWeek2(DateUtil.stringToDate(depDate, "yyyy-MM-dd"));
            arrWeek = DateUtil.getWeek2(DateUtil.stringToDate(arrDate, "yyyy-MM-dd"));

            depCityTrip1.setText(depCity);
            arrCityTrip1.setText(arrCity);
            depTripTimeTrip1.setText(depDate + "  " + depWeek);
            depTimeTrip1.setText(depTime);
            arrTripTimeTrip1.setText(arrDate + "  " + arrWeek);
            arrTimeTrip1.setText(arrTime);
            // A transMark of "0" shows "直飞"; any other value shows "中转".
            stopNum.setText(segmentsBean.getTransMark().equals("0") ? "直飞" : "中转");
            transitPlacec.setText(segmentsBean.getTransInfos().get(0).getTransCity() + "    " + "停留" + segmentsBean.getTransInfos().get(0).getTransTime());
            startCityTrip1.setText(AppUtil.replaceCity(segmentsBean.getFlightVOs().get(0).getDepCity()) + "  " + segmentsBean.getFlightVOs().get(0).getDepTerminal());            //起飞城市 航站楼
            startCityTrip2.setText(AppUtil.replaceCity(segmentsBean.getFlightVOs().get(1).getDepCity()) + "  " + segmentsBean.getFlightVOs().get(1).getDepTerminal());

            arriveCityTrip1.setText(segmentsBean.getFlightVOs().get(0).getArrCity() + "  " + segmentsBean.getFlightVOs().get(0).getArrTerminal());      //到达城市  航站楼
            arriveCityTrip2.setText(segmentsBean.getFlightVOs().get(1).getArrCity() + "  " + segmentsBean.getFlightVOs().get(1).getArrTerminal());


            companyTrip1.setText(segmentsBean.getFlightVOs().get(0).getAirlineName() + segmentsBean.getFlightVOs().get(0).getFlightNumber());  //航空公司 与 航班号
            companyTrip2.setText(segmentsBean.getFlightVOs().get(1).getAirlineName() + segmentsBean.getFlightVOs().get(1).getFlightNumber());

            depStartTimeTrip1.setText(segmentsBean.getFlightVOs().get(0).getDepDate() + "  " + segmentsBean.getFlightVOs().get(0).getDepTime());                           //起飞时间
            arrTransitTimeTrip1.setText(segmentsBean.getFlightVOs().get(0).getArrDate() + "  " + segmentsBean.getFlightVOs().get(0).getArrTime());                           //到达时间

            depStartTimeTrip2.setText(segmentsBean.getFlightVOs().get(1).getDepDate() + "  " + segmentsBean.getFlightVOs().get(1).getDepTime());                           //起飞时间
            arrTransitTimeTrip2.setText(segmentsBean.getFlightVOs().get(1).getArrDate() + "  " + segmentsBean.getFlightVOs().get(1).getArrTime());                           //到达时间


            transitPlace.setText(segmentsBean.getTransInfos().get(0).getTransCity());                                                                                      //中转城市
            airplaneModelTrip1.setText("机型" + segmentsBean.getFlightVOs().get(0).getCraf());
            airplaneModelTrip2.setText("机型" + segmentsBean.getFlightVOs().get(1).getCraf());
            depDinnerTrip1.setText(segmentsBean.getFlightVOs().get(0).getMeal().equals("1") ? "有餐食" : "无餐食");
            depDinnerTrip2.setText(segmentsBean.getFlightVOs().get(1).getMeal().equals("1") ? "有餐食" : "无餐食");
            linePositionTrip1.setText(segmentsBean.getFlightVOs().get(0).getCabin().getServiceLevel() + "舱" + segmentsBean.getFlightVOs().get(0).getCabin().getSeatCode() + "舱");
            linePositionTrip2.setText(segmentsBean.getFlightVOs().get(1).getCabin().getServiceLevel() + "舱" + segmentsBean.getFlightVOs().get(1).getCabin().getSeatCode() + "舱");
            // Logos have their own try, so an airline code with no icon skips the logo without
            // losing the text already set.
            try {
                if (firstLine != null)
                    airLineLigoTrip1.setImageResource(AppUtil.getFlightIcon(firstLine));
                if (secondLine != null) {
                    airLineLigoTrip2.setImageResource(AppUtil.getFlightIcon(secondLine));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Single-flight version of the detail dialog. It wraps the content in a LinearLayout with 30px
     * side padding and describes only flight 0 of the segment. Its times and cities come from the
     * segment itself, and a date that cannot be parsed leaves the labels empty while the dialog
     * still shows.
     */
    private void showTripDialog(final PriceResponse.TravelPlanBean.SegmentsBean segmentsBean, final int tripPosition) {
        Dialog dialog = new Dialog(TicketOrderActivity.this, R.style.Theme_dialog);
        int topPading = 0; //顶部
        int leftPading = 30;//左侧
        int bottomPading = 0; //底部
        int rightPading = 30; //右侧
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_show_trip, null);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setPadding(leftPading, topPading, rightPading, bottomPading);
        linearLayout.addView(contentView);
        dialog.setContentView(linearLayout);

        dialog.setCanceledOnTouchOutside(true);   //点击外面,对话框消失


        final TextView tripDate = (TextView) contentView.findViewById(R.id.tripDate);
        final TextView depTime = (TextView) contentView.findViewById(R.id.depTime);
        final TextView flyTime = (TextView) contentView.findViewById(R.id.flyTime);
        final TextView arrTime = (TextView) contentView.findViewById(R.id.arrTime);
        final TextView stopNum = (TextView) contentView.findViewById(R.id.stopNum);
        final TextView depCity = (TextView) contentView.findViewById(R.id.depCity);
        final TextView arrCity = (TextView) contentView.findViewById(R.id.arrCity);
        final TextView company = (TextView) contentView.findViewById(R.id.company);
        final TextView airplaneModel = (TextView) contentView.findViewById(R.id.airplaneModel);
        final TextView dinner = (TextView) contentView.findViewById(R.id.dinner);
        final TextView airLinePosition = (TextView) contentView.findViewById(R.id.airLinePosition);
        final ImageView airLineLigo = (ImageView) contentView.findViewById(R.id.iv_company_logo);

        String depDateCode = segmentsBean.getDepDate();
        String depTimeCode = segmentsBean.getDepTime();
        String arrTimeCode = segmentsBean.getArrTime();

        String depCityCode = AppUtil.replaceCity(segmentsBean.getDepCity()) + segmentsBean.getDepTerminal();
        String arrCityCode = AppUtil.replaceCity(segmentsBean.getArrCity()) + segmentsBean.getArrTerminal();

        final String firstLine = segmentsBean.getFlightVOs().get(0).getAirlineCode();
        String weekdepDate = null;
        try {
            weekdepDate = DateUtil.getWeek2(DateUtil.stringToDate(depDateCode, "yyyy-MM-dd"));


            tripDate.setText(depDateCode + " " + weekdepDate);
            depTime.setText(depTimeCode);
            arrTime.setText(arrTimeCode);
            stopNum.setText(segmentsBean.getTransMark().equals("0") ? "直飞" : "中转");//经停次数
            depCity.setText(depCityCode);
            arrCity.setText(arrCityCode);
            company.setText(segmentsBean.getFlightVOs().get(0).getAirlineName() + segmentsBean.getFlightVOs().get(0).getFlightNumber());
            airplaneModel.setText("机型" + segmentsBean.getFlightVOs().get(0).getCraf());
            // A meal value of "1" shows "有餐食"; anything else shows "无餐食".
            dinner.setText(segmentsBean.getFlightVOs().get(0).getMeal().equals("1") ? "有餐食" : "无餐食");
            airLinePosition.setText(segmentsBean.getFlightVOs().get(0).getCabin().getServiceLevel() + "舱" + segmentsBean.getFlightVOs().get(0).getCabin().getSeatCode() + "舱");

            if (firstLine != null) {
                try {
                    airLineLigo.setImageResource(AppUtil.getFlightIcon(firstLine));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();


    }


    /**
     * Single click handler for the title bar, pickers, trip details, fare popup, submit and
     * hotline. Trip details pick the transit or the plain dialog from the segment's transMark.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //顶部
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                break;


            //选择乘机人
            case R.id.iv_select_passenger:
            case R.id.txtv_select_passenger:
                goSelectPassenger();
                break;
            case R.id.iv_select_contact:
                goSelectContact();
                break;
            // Outbound detail: transMark "1" opens the two-flight transit dialog, and any other
            // value opens the single-flight dialog.
            case R.id.iv_trip1_detail:
                PriceResponse.TravelPlanBean.SegmentsBean towardsTrip = priceResponse.getTravelPlan().getSegments().get(0);
                if ("1".equals(towardsTrip.getTransMark())) {
                    showTransitTripDialog(towardsTrip, TOWARDS_TRIP);
                } else {
                    showTripDialog(towardsTrip, TOWARDS_TRIP);

                }
                break;


            // Return detail reads segment 1, which only round-trip plans provide.
            case R.id.iv_trip2_detail:
                PriceResponse.TravelPlanBean.SegmentsBean returnTrip = priceResponse.getTravelPlan().getSegments().get(1);
                if ("1".equals(returnTrip.getTransMark())) {
                    showTransitTripDialog(returnTrip, RETURN_TRIP);
                } else {

                    showTripDialog(returnTrip, RETURN_TRIP);
                }
                break;

            // The same text opens and closes the fare breakdown, depending on whether the last
            // popup is still showing.
            case R.id.order_detail_text:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else
                    showPopUp();
                break;


            case R.id.rl_select_address: //跳转到选择邮寄 页面
                startActivityForResult(new Intent(this, SelectAddressActivity.class), SELECT_ADDRE_CODE);
                break;
            case R.id.txtv_order_submit:
                submitOrder();


                break;
            case R.id.txtv_call: //客服

                // Without the permission it asks first, and the dialer opens whatever the answer.
                if (ContextCompat.checkSelfPermission(TicketOrderActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    RxPermissions.getInstance(this)
                            .request(Manifest.permission.CALL_PHONE).subscribe((granted) -> {
                        customerService();
                    });
                } else {
                    customerService();
                }


                break;

            case R.id.txtv_state:
                startActivityForResult(new Intent(this, SelectAmericaCityActivity.class), SELECT_AMERICA_STATE_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * The whole quote is handed on; the chosen list comes back under the "passenger" extra.
     */
    private void goSelectPassenger() {
        Intent intent = new Intent(this, SelectPassengerActivity.class);
        intent.putExtra("data", priceResponse);
        startActivityForResult(intent, SELECT_PASSENGER_CODE);
    }

    /**
     * The quote's contact list is sent as a JSON string under "contact". The chosen entry comes
     * back as a ContactInfosBean under the same key.
     */
    private void goSelectContact() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("contact", new Gson().toJson(priceResponse.getContactInfos()));
        startActivityForResult(intent, SELECT_CONTACT_CODE);
    }


    /**
     * Recomputes the total when a Passenger event is posted, as the passenger count multiplied by
     * the one-passenger fare. Example: 3 rows at 2580 give "¥7740", and 0 rows fall back to the
     * single fare. It reads mEditAdapter, which exists only after a passenger selection.
     */
    @Subscribe
    public void onEventMainThread(Passenger msg) {
        int totalPrice = mEditAdapter.getCount() * priceResponse.getTravelPlan().getPriceDetail().getTotalPrice();

        txtv_ticket_total_price.setText("¥" + totalPrice);
        if (mEditAdapter.getCount() == 0) {
            txtv_ticket_total_price.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getTotalPrice());
        }

    }


    /**
     * The mailing checkbox shows or hides the mailing block and divider and clears the chosen
     * method when turned off. Its state is then stored in rg_post_way's selected flag, which
     * check() uses to decide whether mailing must be validated.
     */
    @Override  //机票邮寄CheckBox
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        switch (compoundButton.getId()) {
            case R.id.chb_certificate_mailing:
                if (isChecked) {
                    ll_post_certificate.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                } else {
                    ll_post_certificate.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                    rg_post_way.clearCheck();
                }
                rg_post_way.setSelected(isChecked);
                break;

            case R.id.rb_free_get_express:
                compoundButton.setChecked(isChecked);
                break;
            case R.id.rb_cash_on_delivery:
                compoundButton.setChecked(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing. Every branch except the passenger one reads data
        // without a null test.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {

            case SELECT_CONTACT_CODE:
                // The chosen contact is shown in the inputs and copied field by field into a new
                // LatestContactBean. requestJson() then compares it with the inputs and reuses its
                // fields.
                PriceResponse.ContactInfosBean contactInfosBean = (PriceResponse.ContactInfosBean) data.getSerializableExtra("contact");
                et_input_select_contact.setText(contactInfosBean.getName());
                et_input_select_phone.setText(contactInfosBean.getTelePhone());

                defaultContac = new PriceResponse.LatestContactBean();
                defaultContac.setName(contactInfosBean.getName());
                defaultContac.setId(contactInfosBean.getId());
                defaultContac.setRowCount(contactInfosBean.getRowCount());
                defaultContac.setTelePhone(contactInfosBean.getTelePhone());
                defaultContac.setEmail(contactInfosBean.getEmail());
                defaultContac.setOp_id(contactInfosBean.getOp_id());
                defaultContac.setPageNumber(contactInfosBean.getPageNumber());
                defaultContac.setPageSize(contactInfosBean.getPageSize());
                defaultContac.setPhone_one(contactInfosBean.getPhone_one());
                defaultContac.setPhone_two(contactInfosBean.getPhone_two());
                defaultContac.setPhone_thr(contactInfosBean.getPhone_thr());
                defaultContac.setIsDelete(contactInfosBean.getIsDelete());
                defaultContac.setIsUpdate(contactInfosBean.getIsUpdate());
                defaultContac.setLastUpdateTime(contactInfosBean.getLastUpdateTime());


                break;
            case SELECT_PASSENGER_CODE:  //乘机人
                if (data != null) {
                    // The adapter is rebuilt from the new list, which replaces any earlier
                    // selection.
                    passengers = (List<Passenger>) data.getSerializableExtra("passenger");
                    mEditAdapter = new EditPassengerAdapter(this, passengers);
                    lv_passenger_edit.setAdapter(mEditAdapter);

                    // An empty list leaves the previous hint text untouched and shows the one-fare total.
                    if (passengers.size() > 0) {
                        int totalPrice = mEditAdapter.getCount() * priceResponse.getTravelPlan().getPriceDetail().getTotalPrice();
                        txtv_ticket_total_price.setText("¥" + totalPrice);
                        if (mEditAdapter.getCount() == 0) {
                            txtv_ticket_total_price.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getTotalPrice());
                        }
                        txtv_select_passenger.setText("");

                    } else {
                        txtv_ticket_total_price.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getTotalPrice());
                    }
                } else {
                    // With no data returned, only the hint comes back. The earlier list and
                    // adapter stay as they were, so the total and check() still see them.
                    txtv_select_passenger.setText("请选择乘机人");
                }


                break;
            case SELECT_ADDRE_CODE:
                // Copies the picked address into a new DefaultAddrBean so that requestJson() reads
                // one type whichever way the address was obtained.
                selectAddre = (PostAddre) data.getSerializableExtra("address");
                defaultAddr = new PriceResponse.PostInfoBean.DefaultAddrBean();
                defaultAddr.setId(selectAddre.getId());
                defaultAddr.setUser_id(selectAddre.getUer_id());
                defaultAddr.setEmail(selectAddre.getEmail());
                defaultAddr.setName(selectAddre.getName());
                defaultAddr.setMobile(selectAddre.getMobile());
                defaultAddr.setProvince(selectAddre.getProvince());
                defaultAddr.setCity(selectAddre.getCity());
                defaultAddr.setArea(selectAddre.getArea());
                defaultAddr.setProvinceCode(selectAddre.getProvinceCode());
                defaultAddr.setCityCode(selectAddre.getCityCode());
                defaultAddr.setAreaCode(selectAddre.getAreaCode());
                defaultAddr.setAddress(selectAddre.getAddress());
                defaultAddr.setPostCode(selectAddre.getPostCode());
                defaultAddr.setUpdateDate(selectAddre.getIsUpdate());
                defaultAddr.setIsUpdate(selectAddre.getIsUpdate());
                defaultAddr.setIsDelete(selectAddre.getIsDelete());

                String province = TextUtils.isEmpty(selectAddre.getProvince()) ? "" : selectAddre.getProvince();
                String city = TextUtils.isEmpty(selectAddre.getCity()) ? "" : selectAddre.getCity();
                String area = TextUtils.isEmpty(selectAddre.getArea()) ? "" : selectAddre.getArea();
                String address = TextUtils.isEmpty(selectAddre.getAddress()) ? "" : selectAddre.getAddress();

                // This displayed line, the name plus the joined address parts, is what
                // requestJson() later sends as the mailing address.
                txtv_select_post_address.setText(selectAddre.getName() + " " + province + city + area + address);

                break;

            case SELECT_AMERICA_STATE_CODE:
                // Only the state's name is shown; its code is what requestJson() sends.
                americaBean = (AmericaBean) data.getSerializableExtra("america_state");

                txtv_state.setText(americaBean.getName());


                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        // Runs only after check() passes. Gson is built with the null-to-empty String adapter, so
        // null string fields in the request go out as "". Device and access tokens come from
        // shared preferences and are null if never stored. The loading dialog is dismissed in both
        // callbacks.
        if (check()) {
            String url = GlobalConstants.COMMIT_FLIGHT;
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();

            String json = gson.toJson(requestJson());
            Log.d("提交订单", url);
            String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
            String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
            showNewLoading();
            OkHttpUtils.postString()
                    .url(url)
                    .addHeader("DeviceToken", deviceToken)
                    .addHeader("AccessToken", accessToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new BeanCallBack<OrderReusltResponse>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            // The exception message is parsed as an ErrorMessage JSON object. A
                            // message that is not JSON, or parses to null, falls back to the
                            // generic network-failure toast.
                            try {
                                String errorMsg = e.getMessage();
                                Gson gson = new Gson();
                                ErrorMessage errorMessage = gson.fromJson(errorMsg, ErrorMessage.class);
                                if (errorMessage != null) {
                                    ToastUtil.showShort(TicketOrderActivity.this, errorMessage.getMessage());
                                } else {
                                    ToastUtil.showShort(TicketOrderActivity.this, "网络连接失败");
                                }

                            } catch (Exception ex) {
                                ToastUtil.showShort(TicketOrderActivity.this, "网络连接失败");
                            }
                        }

                        @Override
                        public void onResponse(OrderReusltResponse response) {
                            dismissLoadingDialog();
                            // On success the submit button is disabled before the hand-off, so a
                            // second tap cannot post the order again. The result screen gets the
                            // local order number, the first segment's cities and the single-trip
                            // flag, and this screen finishes.
                            if (response.getSuccess()) {
                                txtv_order_submit.setEnabled(false);
                                String departureSite = priceResponse.getTravelPlan().getSegments().get(0).getDepCity();
                                String destination = priceResponse.getTravelPlan().getSegments().get(0).getArrCity();
                                Intent intent = new Intent(TicketOrderActivity.this, SubmitOrderResultActivity.class);
                                intent.putExtra("GP_orderNum", response.getOrderNoLocal());
                                intent.putExtra("departureSite", departureSite);
                                intent.putExtra("destination", destination);
                                intent.putExtra("isOneWay", priceResponse.getTravelPlan().isSingle());
                                TicketOrderActivity.this.startActivity(intent);
                                TicketOrderActivity.this.finish();

                            } else {
                                ToastUtil.showShort(TicketOrderActivity.this, response.getErrorMessage());
                            }
                        }
                    });
        }

    }

    /**
     * Stops at the first failure with a toast. The order is: agreement checked, at least one
     * passenger, contact name, contact phone, then mailing method and address if mailing is on,
     * and finally state, city, street and postcode on US trips. Example: postcode "1234" is
     * rejected because it has fewer than five characters; "12345" passes.
     */
    private boolean check() {


        if (mChbAgreement.isChecked()) {  //同意退改签规则

            if (mEditAdapter == null || mEditAdapter.getCount() == 0) { //没有选择乘机人
                ToastUtil.showShort(this, "请选择乘机人");
                return false;
            } else {

                if (TextUtils.isEmpty(et_input_select_contact.getText().toString().trim())) {//没有联系人
                    ToastUtil.showShort(this, "请输入或选择联系人");
                    return false;
                }
                if (TextUtils.isEmpty(et_input_select_phone.getText().toString().trim())) {  //没有联系电话
                    ToastUtil.showShort(this, "请输入或选择联系人联系方式");
                    return false;
                } else if (rg_post_way.isSelected()) {  //是否选择邮寄机票
                    if (-1 == rg_post_way.getCheckedRadioButtonId()) {   //没有选择邮寄机票的 方式
                        ToastUtil.showShort(this, "请选择邮寄方式");
                        return false;
                    }
                    //没有默认地址
                    if (priceResponse.getPostInfo().getDefaultAddr() == null || priceResponse.getPostInfo().getDefaultAddr().getProvince() == null) {

                        if (defaultAddr == null) {
                            ToastUtil.showShort(this, "请选择邮寄地址");
                            return false;
                        }

                    }

                }

                if (priceResponse.getTravelPlan().isIs2USA()) {  //判断美机
                    if (americaBean == null) {
                        ToastUtil.showShort(this, "请选择州");
                        return false;
                    } else {

                        if (TextUtils.isEmpty(et_city.getText().toString().trim())) {
                            ToastUtil.showShort(this, "请填写城市");
                            return false;
                        } else if (TextUtils.isEmpty(et_street.getText().toString().trim())) {
                            ToastUtil.showShort(this, "请填写街道");
                            return false;
                        } else if (TextUtils.isEmpty(et_postcode.getText().toString().trim())) {
                            ToastUtil.showShort(this, "请填写邮编");
                            return false;
                        } else if (et_postcode.getText().toString().trim().length() < 5) {
                            ToastUtil.showShort(this, "邮编输入有误，请重新输入");
                            return false;
                        }
                    }
                }


                return true;

            }

        } else {

            ToastUtil.showShort(this, "请先阅读理解后再提交订单");

            return false;

        }
    }


    /**
     * 封装数据
     *
     * @return
     */

    private PlanReverseRequestBean requestJson() {
        // Builds the request from the fields and inputs: contact, mailing info, one PsgInfos per
        // passenger, and the condition string. It is called only after check(), which ensures the
        // passenger adapter, and therefore passengers, exists.
        PlanReverseRequestBean planReverseRequestBean = new PlanReverseRequestBean();
        PlanReverseRequestBean.PostInfo postInfo = new PlanReverseRequestBean.PostInfo();
        PlanReverseRequestBean.ContactInfo contactInfoRequest = new PlanReverseRequestBean.ContactInfo();
        List<PlanReverseRequestBean.PsgInfos> psgInfosRequest = new ArrayList<>();
        //联系人
        if (defaultContac != null) {

            if (!TextUtils.isEmpty(defaultContac.getName()) && defaultContac.getName().equals(et_input_select_contact.getText().toString().trim())) {

                if (!TextUtils.isEmpty(defaultContac.getTelePhone()) && defaultContac.getTelePhone().equals(et_input_select_phone.getText().toString().trim())) {
                    contactInfoRequest.setName(defaultContac.getName());
                    contactInfoRequest.setTelePhone(defaultContac.getTelePhone());
                    contactInfoRequest.setOp_id(defaultContac.getOp_id());
                    contactInfoRequest.setId(defaultContac.getId());
                    contactInfoRequest.setPageNumber(1);
                    contactInfoRequest.setPhone_one(defaultContac.getPhone_one() + "");
                    contactInfoRequest.setPhone_two(defaultContac.getPhone_two() + "");
                    contactInfoRequest.setPhone_thr(defaultContac.getPhone_thr() + "");
                    contactInfoRequest.setEmail(defaultContac.getEmail());
                } else {
                    contactInfoRequest.setName(et_input_select_contact.getText().toString().trim());
                    contactInfoRequest.setTelePhone(et_input_select_phone.getText().toString().trim());
                    contactInfoRequest.setOp_id(defaultContac.getOp_id());
                    contactInfoRequest.setPageNumber(1);
                    contactInfoRequest.setPhone_one("");
                    contactInfoRequest.setPhone_two("");
                    contactInfoRequest.setPhone_thr("");
                    contactInfoRequest.setEmail("");
                }
            } else {
                contactInfoRequest.setName(et_input_select_contact.getText().toString().trim());
                contactInfoRequest.setTelePhone(et_input_select_phone.getText().toString().trim());
                contactInfoRequest.setOp_id(defaultContac.getOp_id());
                contactInfoRequest.setPageNumber(1);
                contactInfoRequest.setPhone_one("");
                contactInfoRequest.setPhone_two("");
                contactInfoRequest.setPhone_thr("");
                contactInfoRequest.setEmail("");
            }


        } else {
            // With no stored contact, the typed name and phone go out with op_id 0 and empty phone
            // and email fields.
            contactInfoRequest.setName(et_input_select_contact.getText().toString().trim());
            contactInfoRequest.setTelePhone(et_input_select_phone.getText().toString().trim());
            contactInfoRequest.setOp_id(0);
            contactInfoRequest.setPageNumber(1);
            contactInfoRequest.setPhone_one("");
            contactInfoRequest.setPhone_two("");
            contactInfoRequest.setPhone_thr("");
            contactInfoRequest.setEmail("");

        }


        //邮寄地址
        if (defaultAddr != null || selectAddre != null) { //机票是否邮寄

            //判断是异录邮寄
            if ((chb_certificate_mailing.isChecked()) && (-1 != rg_post_way.getCheckedRadioButtonId()) && (!TextUtils.isEmpty(priceResponse.getPostInfo().getPostPay()))) {

                // The pay code is the tag of whichever button is marked selected, sent with
                // postType "1". Example: a quote whose postPay is "4" preselects the
                // cash-on-delivery button, so "3" is sent.
                if (mRBFreeGetExpress.isSelected()) {
                    postInfo.setPostPay((String) mRBFreeGetExpress.getTag());
                    postInfo.setPostType("1");
                } else if (mRBCashOnDelivery.isSelected()) {
                    postInfo.setPostPay((String) mRBCashOnDelivery.getTag());
                    postInfo.setPostType("1");
                }

                // String.valueOf turns a null mobile, name or postcode into the text "null" rather
                // than an empty field.
                postInfo.setPostTel(String.valueOf(defaultAddr.getMobile()));  //电话
                postInfo.setPostMan(String.valueOf(defaultAddr.getName())); //邮寄人

                if (!TextUtils.isEmpty(txtv_select_post_address.getText().toString().trim())) {
                    postInfo.setAddress(txtv_select_post_address.getText().toString().trim());
                } else {
                    postInfo.setAddress("");
                }//邮寄地址

                postInfo.setPostCode(String.valueOf(defaultAddr.getPostCode()));  //邮编

            } else//不需要打异录
            {

                postInfo.setPostType("2");
            }
        }
        //乘机人
        if (passengers.size() > 0) {
            for (Passenger passenger : passengers) {
                PlanReverseRequestBean.PsgInfos psgInfos = new PlanReverseRequestBean.PsgInfos();
                // Only id cards of type "hz" are read. If there are several, the last one's
                // number, expiry and issuer win, and its US fields are cleared here before being
                // set again below.
                if (passenger.getTravelerIdCards() != null && passenger.getTravelerIdCards().size() > 0) {  //乘机人证件存在
                    for (TravelerIdCard idCard : passenger.getTravelerIdCards()) {
                        if ("hz".equals(idCard.getIdCardType())) {  //护照证件
                            psgInfos.setPpid(idCard.getIdCardNo()); //hz 证件号码
                            psgInfos.setExpirydate(idCard.getExpiryDate()); //证件失效日期
                            psgInfos.setIssure(idCard.getIssue()); //签发国
                            psgInfos.setUsastate("");
                            psgInfos.setUsapostcode("");
                            psgInfos.setUsacity("");
                            psgInfos.setUsastreet("");
                        }
                    }

                    if (passenger.getTravelerFfps() != null && passenger.getTravelerFfps().size() > 0) {
                        // Example: a passenger with FFP entries coded "X1" and "X2" on an airline
                        // whose programme is "X2" gets "" from the first entry, then "X2" and its
                        // number from the second, and the loop stops there.
                        for (TravelerFfp travelerFfp : passenger.getTravelerFfps()) {

                            if (!TextUtils.isEmpty(travelerFfp.getFfpCode()) && priceResponse.getAirlineFfpInfo() != null) {

                                String ffpCode = travelerFfp.getFfpCode();

                                final String airFFP = priceResponse.getAirlineFfpInfo().getFfpCode();

                                // The first entry whose code matches the airline's programme
                                // is sent; with no match both fields end up "". These fields
                                // are only touched when the passenger has at least one id card.
                                if (ffpCode.equals(airFFP)) {

                                    psgInfos.setCardtype(travelerFfp.getFfpCode());//航司code
                                    psgInfos.setFfpid(travelerFfp.getFfpNumber()); //ffp号码
                                    break;
                                } else {
                                    psgInfos.setCardtype("");//航司code
                                    psgInfos.setFfpid("");

                                }
                            } else {
                                psgInfos.setCardtype("");//航司code
                                psgInfos.setFfpid("");
                            }
                        }
                    } else {
                        psgInfos.setCardtype("");//航司code
                        psgInfos.setFfpid("");
                    }


                }

                // Gender 1 is sent as "M" and 0 as "F". Any other value leaves gender null, which
                // the Gson adapter writes as "".
                if (passenger.getGender() == 1) {  //性别
                    psgInfos.setGender("M");
                } else if (passenger.getGender() == 0) {
                    psgInfos.setGender("F");
                }


                // For idType "hz", both the English and the Chinese name fields are filled from
                // the Zh getters. Every other type sends the En getters as English names and the
                // Zh getters as Chinese names.
                if (TextUtils.equals(passenger.getIdType(), "hz")) {
                    psgInfos.setSurname_EN(passenger.getSurnameZh()); //姓（英文）
                    psgInfos.setGivenname_EN(passenger.getGivennameZh());  //名（英文）;
                    psgInfos.setSurname_ZH(passenger.getSurnameZh());  //中文姓
                    psgInfos.setGivenname_ZH(passenger.getGivennameZh());
                } else {
                    psgInfos.setSurname_EN(passenger.getSurnameEn()); //姓（英文
                    psgInfos.setSurname_ZH(passenger.getSurnameZh());  //中文姓
                    psgInfos.setGivenname_EN(passenger.getGivennameEn());
                    psgInfos.setGivenname_ZH(passenger.getGivennameZh());

                }

                // These fields are copied straight from the passenger without checks; null strings
                // go out as "" because of the adapter used in submitOrder().
                psgInfos.setPsgMobile(passenger.getContact());  //乘机人电话

                psgInfos.setBankCode(passenger.getBankCode());
                psgInfos.setIdtype(passenger.getIdType());
                psgInfos.setIdNum(passenger.getIdNumber()); //证件号
                psgInfos.setBirthday(passenger.getBirthday());//生日
                psgInfos.setNationality(passenger.getNationality());//国籍
                //美国当地信息
                if (priceResponse.getTravelPlan().isIs2USA() && americaBean != null) {  //美国当地的信息

                    psgInfos.setUsastate(americaBean.getCode());//:州
                    psgInfos.setUsacity(et_city.getText().toString().trim().toUpperCase());
                    psgInfos.setUsastreet(et_street.getText().toString().trim().toUpperCase());
                    psgInfos.setUsapostcode(et_postcode.getText().toString().trim());
                } else {
                    psgInfos.setUsastate("");
                    psgInfos.setUsacity("");
                    psgInfos.setUsastreet("");
                    psgInfos.setUsapostcode(""); //邮编

                }
                psgInfosRequest.add(psgInfos);
            }
        }

        planReverseRequestBean.setContactInfo(contactInfoRequest);
        planReverseRequestBean.setPsgInfos(psgInfosRequest);
        planReverseRequestBean.setPostInfo(postInfo);

        planReverseRequestBean.setConditionStr(mConditionStr);
        return planReverseRequestBean;

    }

    /**
     * Builds the fare breakdown popup. The passenger count is 0 until passengers are chosen. Base
     * fare, taxCN, taxYQ and taxOther are each shown per person with a "*N人" multiplier, and the
     * total is copied from the bottom bar's text. Example: after picking two passengers, each line
     * shows "*2人" and the total matches the bar.
     */
    private void showPopUp() {
        View menuView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_order_price, null);
        int count = 0;
        if (mEditAdapter != null && passengers != null && passengers.size() > 0) {
            count = mEditAdapter.getCount();
        }

        TextView totalPrice = (TextView) menuView.findViewById(R.id.txtv_popTotalPrice);
        TextView orderDetailText = (TextView) menuView.findViewById(R.id.order_detail_text);
        totalPrice.setText(txtv_ticket_total_price.getText().toString().trim());

        TextView txtv_ticket_price = (TextView) menuView.findViewById(R.id.txtv_ticket_price);
        TextView txtv_ticket_persons = (TextView) menuView.findViewById(R.id.txtv_ticket_persons);
        txtv_ticket_price.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getBaseFare());
        txtv_ticket_persons.setText("*" + count + "人");


        TextView txtv_development_fund = (TextView) menuView.findViewById(R.id.txtv_development_fund);
        TextView txtv_development_persons = (TextView) menuView.findViewById(R.id.txtv_development_persons);
        txtv_development_fund.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getTaxCN());
        txtv_development_persons.setText("*" + count + "人");

        TextView txtv_fuel_charge = (TextView) menuView.findViewById(R.id.txtv_fuel_charge);
        TextView txtv_fuel_persons = (TextView) menuView.findViewById(R.id.txtv_fuel_persons);
        txtv_fuel_charge.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getTaxYQ());
        txtv_fuel_persons.setText("*" + count + "人");

        TextView txtv_other_tax = (TextView) menuView.findViewById(R.id.txtv_other_tax);
        TextView txtv_other_tax_persons = (TextView) menuView.findViewById(R.id.txtv_other_tax_persons);
        txtv_other_tax.setText("¥" + priceResponse.getTravelPlan().getPriceDetail().getTaxOther());
        txtv_other_tax_persons.setText("*" + count + "人");


        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = manage.getDefaultDisplay().getWidth();
        int height = manage.getDefaultDisplay().getHeight();

        LinearLayout ll_root_layout = (LinearLayout) menuView.findViewById(R.id.rl_root_layout);
        // Tapping the popup's background, or its own copy of the detail text, closes it.
        ll_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        orderDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The popup is created at the display size and then widened to MATCH_PARENT both ways.
        // Being focusable lets it take key input such as Back, and outside taps also dismiss it.
        popupWindow = new PopupWindow(menuView, width, height);
        popupWindow.setFocusable(true);                    // 使其聚集
        popupWindow.setOutsideTouchable(true);            // 设置允许在外点击消失
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Anchored to the root layout at the bottom centre, so it covers the order screen.
        popupWindow.showAtLocation(rl_airtickets_order, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate(); without it EventBus would keep delivering
        // Passenger events to a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 拨打客服电话
     */
    @SuppressLint("MissingPermission")
    private void customerService() {
        // ACTION_DIAL opens the dialer with the hotline number already filled in; the user still
        // has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:400-000-0000"));
        startActivity(intent);
    }


    /**
     * Hands Gson the null-to-empty adapter for String fields only. Returning null for every other
     * type tells Gson to fall back to its usual adapters.
     */
    public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringNullAdapter();
        }
    }


    /**
     * Reads a JSON null as "" and writes a null or empty Java string as "". As a result, string
     * fields left null in the request bean appear as empty strings instead of being dropped or
     * sent as null.
     */
    public class StringNullAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // Both branches write a string value, so the writer never emits a JSON null for a
            // String.
            if (value != null && !value.equals(""))
                writer.value(value);
            else
                writer.value("");
            return;
        }
    }

}
