/*
 * Shows one chosen flight, either one-way or round trip and either direct or with a transfer, so
 * the user can pick a cabin price and book it. onCreate reads the flight bean and keys from the
 * Intent and builds the more-cabins request; initData then fills the title, route cards, cabin
 * rows, price, remaining tickets and transit tips from whichever bean was passed. Each transit
 * route card may add a transfer warning to the static message, and the book button shows that
 * warning in a confirm dialog before calling submitPriceData. The more-cabins controls call
 * retrieveFlightData to load extra prices into the adapter, and a price picked there through
 * onPositionClick is submitted straight away. submitPriceData posts the flight, segment and price
 * keys and, on a reply without error, opens TicketOrderActivity.
 */
package zhx.application.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.AirTicketsReservationAdapter;
import zhx.application.bean.TransitTipsBean;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.DesFlightResponse;
import zhx.application.bean.flight.PostionRequest;
import zhx.application.bean.flight.PostionResopnse;
import zhx.application.bean.flight.PriceRequest;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.AppUtil;
import zhx.application.util.DateUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.NoScrollListView;
import zhx.application.view.TransitTipsView;

/**
 * Acts as the click listener for the title bar and more-cabins controls, and as the adapter's
 * callback when a cabin price in the list is booked.
 */
public class ChoosePositionsActivity extends BaseActivity implements View.OnClickListener, AirTicketsReservationAdapter.PositionOnclick {
    /**
     * Shows the selected price (gpPrice) of the first price entry in the bottom bar.
     */
    @BindView(R.id.gpPrice) TextView gpPrice;
    /**
     * Set in initData to the first leg's arrival terminal. Both this and DEPCITY are public
     * static, so each value is shared by every instance and outlives this screen.
     */
    public static String ARRCITY = "";
    public static String DEPCITY = "";
    /**
     * Shows fdPrice minus gpPrice, formatted with Double.toString, for example "1000" and "780"
     * give "已减220.0".
     */
    @BindView(R.id.youhui) TextView youhui; //已减xxx
    @BindView(R.id.leftTicketNum) TextView leftTicketNum; //剩X张
    /**
     * The serviceLevel, serviceLeve2, serviceLevelt and serviceLeve2t rows show "level舱seat舱" for
     * the go leg, the return leg and the second flight of each. The refundInfo views next to them
     * open the refund rules for that cabin.
     */
    @BindView(R.id.serviceLevel) TextView serviceLevel;
    @BindView(R.id.refundInfo1) TextView refundInfo1;
    @BindView(R.id.serviceLeve2) TextView serviceLeve2;
    @BindView(R.id.refundInfo2) TextView refundInfo2;
    @BindView(R.id.serviceLevelt) TextView serviceLevelt;
    @BindView(R.id.refundInfo1t) TextView refundInfo1t;
    @BindView(R.id.serviceLeve2t) TextView serviceLeve2t;
    @BindView(R.id.refundInfo2t) TextView refundInfo2t;
    /**
     * twoLayout1 and twoLayout2 hold the go and return cabin rows; the layouts ending in t hold
     * the second-flight rows of a transfer and stay hidden unless that leg has transMark "1".
     */
    @BindView(R.id.two_layout1) LinearLayout twoLayout1;
    @BindView(R.id.two_layout1t) LinearLayout twoLayout1t;
    @BindView(R.id.two_layout2) LinearLayout twoLayout2;
    @BindView(R.id.two_layout2t) LinearLayout twoLayout2t;
    /**
     * Used only for a direct one-way flight, which shows a single cabin row.
     */
    @BindView(R.id.one_way_layout) LinearLayout oneWayLayout;
    @BindView(R.id.one_serviceLevel) TextView oneServiceLevel;
    @BindView(R.id.one_refundInfo) TextView oneRefundInfo;
    @BindView(R.id.route_choose_go_text) TextView routeChooseGoText;
    @BindView(R.id.route_choose_go_text2) TextView routeChooseGoText2;

    private LinearLayout ll_transitTipsView;
    private TransitTipsBean tripBean;
    private View line_grey;


    private ImageView mIvBack;//返回按钮
    private ImageView mIvHome;//返回首页按钮
    /**
     * Transfer warnings shared across instances because it is static. onCreate resets it, the
     * transit card builders append to it, and the book button shows it in a dialog if it is not
     * empty.
     */
    public static String message;
    /**
     * This instance's own copy of message, taken right after initData and written back in
     * onResume.
     */
    private String mMessage = "";

    private NoScrollListView mlv_airtickets;
    private AirTicketsReservationAdapter mAdapter;
    /**
     * firstSegmentKey, flightsKey and conditionStr come from the Intent and are sent unchanged in
     * both the more-cabins request and the price submission.
     */
    private String firstSegmentKey;
    private String flightsKey;
    private String conditionStr;
    /**
     * Request body for retrieveFlightData; its keys are set once in onCreate.
     */
    private PostionRequest request;
    /**
     * Prices shown in the list. It starts empty and is replaced by the server's list in
     * retrieveFlightData.
     */
    private List<PostionResopnse.IFlightsVOBean.PricesBean> mList;
    private TextView txtv_more;
    private LinearLayout ll_show_more;
    private RelativeLayout rl_tickts_info;
    private TextView mTxtvTitle;
    private LinearLayout ll_routes_view;
    /**
     * Round-trip flight. When it is non-null, initData takes the round-trip path and ignores
     * flightsBean2.
     */
    private DesFlightResponse.FirstSegmentBeanX.FlightsBean flightsBean1;
    /**
     * One-way flight, used only when flightsBean1 is null. At least one of the two must be passed,
     * because the one-way path reads this without a null check.
     */
    private DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean flightsBean2;
    /**
     * Sent to the adapter as the segment type once extra cabins load.
     */
    private String segType = "S";//往返类型：R OR 单程：S
    /**
     * Price key of the price being booked. Both the book button and onPositionClick set it just
     * before calling submitPriceData, which reads it.
     */
    private String priceKey;
    private LinearLayout submit_lalyout;
    /**
     * mIsGoTran and mIsBackTran record whether the go or return leg has a transfer. They are
     * handed to the adapter at the end of initData, so they must be set before that point.
     */
    private boolean mIsGoTran;
    private boolean mIsBackTran;
    /**
     * Flight numbers of each leg and of each leg's second flight. initData matches cabins against
     * them by flight number.
     */
    private String mGoFlightNo, mGoTranFlightNo, mBackFlightNo, mBackTranFlightNo;
    private TextView luggageTip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because the transit card builders append with +=. Without the
        // reset, warnings left by an earlier screen would appear in this one.
        message = "";//reset
        setContentView(R.layout.activity_choose_position);
        // Binds the @BindView fields; initData writes to them, so this has to come first.
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.rl_airtickets));
        request = new PostionRequest();
        firstSegmentKey = getIntent().getStringExtra("firstSegmentKey");
        flightsKey = getIntent().getStringExtra("flightsKey");
        conditionStr = getIntent().getStringExtra("conditionStr");
        // getSerializableExtra returns null for a missing extra, and which bean is non-null
        // decides the round-trip or one-way mode.
        flightsBean1 = (DesFlightResponse.FirstSegmentBeanX.FlightsBean) getIntent().getSerializableExtra("flightsBean1");
        flightsBean2 = (DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean) getIntent().getSerializableExtra("flightsBean2");
        // getFlightCode reads the two beans, so they must be assigned before this line. Example:
        // key "K", condition "C" and flight number "CA1234" give "K~C~CA".
        request.setFirstSegmentKey(firstSegmentKey + "~" + conditionStr + "~" + getFlightCode());
        request.setFlightsKey(flightsKey);

        // Any exception during setup is printed and swallowed. The screen then stays partly
        // filled, and later steps such as the book listener or the adapter may not be set up.
        try {
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps this screen's warnings so that onResume can restore them if another instance has
        // reset or changed the static message in the meantime.
        mMessage = message;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts this screen's warnings back into the shared static, so the book dialog shows the
        // right text after returning from another screen.
        message = mMessage;
    }

    /**
     * Returns the first two characters of the first flight number, for example "CA1234" gives
     * "CA". flightsBean2 is checked first. With no bean, a short number or any other exception, it
     * returns "".
     */
    private String getFlightCode() {
        String flightNumber="";
        try {
            if (flightsBean2 != null) {
                flightNumber = flightsBean2.getFirstSegment().getFlightVOs().get(0).getFlightNumber().substring(0, 2);
            } else if (flightsBean1 != null) {
               flightNumber = flightsBean1.getSegments().get(0).getFlightVOs().get(0).getFlightNumber().substring(0, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return flightNumber;
    }

    /**
     * Fills the whole screen from the passed bean. The first branch handles a round trip with two
     * segments, where index 0 is the go leg and index 1 is the return leg; the other branch
     * handles one-way. Both branches then share the transit tips, luggage note and adapter setup.
     */
    private void initData() {
        if (flightsBean1 != null) {
            segType = "R";
            mTxtvTitle.setText("往返 " + flightsBean1.getSegments().get(0).getDepCity() + "-" + flightsBean1.getSegments().get(0).getArrCity());
            // requestCode 0 labels the card as the go leg and 1 as the return leg, and it also
            // picks the warning prefix. Cards are added in call order, so the go card comes first.
            addRoutesView(flightsBean1.getSegments().get(0), 0);
            addRoutesView(flightsBean1.getSegments().get(1), 1);

            // A round trip shows both leg rows and hides the transfer rows; the transMark checks
            // further down show them again where needed.
            oneWayLayout.setVisibility(View.GONE);
            twoLayout1.setVisibility(View.VISIBLE);
            twoLayout2.setVisibility(View.VISIBLE);
            twoLayout2t.setVisibility(View.GONE);
            twoLayout1t.setVisibility(View.GONE);


            //余票数处理
            String num = flightsBean1.getPrices().get(0).getLeftTicketNum();
            // "A" leaves the remaining-ticket text empty; any other value is shown as a count, for
            // example "5" gives "剩5张".
            if ("A".equals(num)) {
                leftTicketNum.setText("");
            } else {
                leftTicketNum.setText("剩" + num + "张");
            }


            //底部显示赛选的价格
            gpPrice.setText(flightsBean1.getPrices().get(0).getGpPrice());

            double v = 0;
            // Both strings must parse as numbers. A NumberFormatException here skips the rest of
            // initData through onCreate's catch, including the book listener and the adapter.
            v = Double.parseDouble(flightsBean1.getPrices().get(0).getFdPrice()) - Double.parseDouble(flightsBean1.getPrices().get(0).getGpPrice());
            youhui.setText("已减" + Double.toString(v));
            //底部 预定 按钮
            submit_lalyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price key is read at click time from the first price entry, which is the
                    // price shown in the bottom bar.
                    priceKey = flightsBean1.getPrices().get(0).getPriceKey();
                    // message is read when the button is clicked, so it holds whatever onResume
                    // last restored. If it is empty the booking is submitted at once; otherwise
                    // the user must confirm the transfer warning first.
                    if ("".equals(message)) {
                        submitPriceData();
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage(message)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    // Cancel only closes the dialog, and nothing is submitted.
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        submitPriceData();
                                    }
                                }).create();
                        dialog.show();
                    }
                }
            });

            // Both statics take terminal values of the first segment, not city names.
            DEPCITY = flightsBean1.getSegments().get(0).getDepTerminal();
            ARRCITY = flightsBean1.getSegments().get(0).getArrTerminal();

            mGoFlightNo = flightsBean1.getSegments().get(0).getFlightVOs().get(0).getFlightNumber();
            // Finds the cabin whose flight number matches the go flight. If several match, the
            // last one wins, because each match overwrites the text and replaces the listener. If
            // none match, the row keeps its layout text and gets no rules listener. The loop
            // variable is final so the anonymous listener can capture it.
            for (final DesFlightResponse.FirstSegmentBeanX.FlightsBean.PricesBean.CabinsBean carbin : flightsBean1.getPrices().get(0).getCabins()) {
                if (carbin.getFlightNumber().equals(mGoFlightNo)){
                    serviceLevel.setText(carbin.getServiceLevel()+"舱"+carbin.getSeatCode()+"舱");
                    refundInfo1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRulesDialog("退改签规则",carbin.getRefundInfo());
                        }
                    });
                }
            }

            // The same matching as above, for the return segment's first flight.
            mBackFlightNo = flightsBean1.getSegments().get(1).getFlightVOs().get(0).getFlightNumber();
            for (final DesFlightResponse.FirstSegmentBeanX.FlightsBean.PricesBean.CabinsBean bean : flightsBean1.getPrices().get(0).getCabins()) {
                if (bean.getFlightNumber().equals(mBackFlightNo)){
                    serviceLeve2.setText(bean.getServiceLevel()+"舱"+bean.getSeatCode()+"舱");
                    refundInfo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRulesDialog("退改签规则",bean.getRefundInfo());
                        }
                    });
                }
            }


            // transMark "1" means the leg has a second flight at index 1 of flightVOs, whose cabin
            // row is shown and matched here.
            if("1".equals(flightsBean1.getSegments().get(0).getTransMark())) {
                mGoTranFlightNo = flightsBean1.getSegments().get(0).getFlightVOs().get(1).getFlightNumber();
                twoLayout1t.setVisibility(View.VISIBLE);
                mIsGoTran = true;
                for (final DesFlightResponse.FirstSegmentBeanX.FlightsBean.PricesBean.CabinsBean bean : flightsBean1.getPrices().get(0).getCabins()) {
                    if (bean.getFlightNumber().equals(mGoTranFlightNo)){
                        serviceLevelt.setText(bean.getServiceLevel()+"舱"+bean.getSeatCode()+"舱");
                        refundInfo1t.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRulesDialog("退改签规则",bean.getRefundInfo());
                            }
                        });
                    }
                }
            }

            if("1".equals(flightsBean1.getSegments().get(1).getTransMark())) {
                mBackTranFlightNo = flightsBean1.getSegments().get(1).getFlightVOs().get(1).getFlightNumber();
                twoLayout2t.setVisibility(View.VISIBLE);
                mIsBackTran = true;
                for (final DesFlightResponse.FirstSegmentBeanX.FlightsBean.PricesBean.CabinsBean bean : flightsBean1.getPrices().get(0).getCabins()) {
                    if (bean.getFlightNumber().equals(mBackTranFlightNo)){
                        serviceLeve2t.setText(bean.getServiceLevel()+"舱"+bean.getSeatCode()+"舱");
                        refundInfo2t.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRulesDialog("退改签规则",bean.getRefundInfo());
                            }
                        });
                    }
                }
            }

            // Chooses the transit-tip type: "3" when both legs transfer, "1" for a go-only
            // transfer and "2" for a return-only transfer. When neither leg transfers, tripBean
            // stays null and only the grey line is shown.
            if("1".equals(flightsBean1.getSegments().get(0).getTransMark()) && ("1".equals(flightsBean1.getSegments().get(1).getTransMark()))){
                //双程都有中转
                DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean.TransInfosBeanX trans0 = flightsBean1
                        .getSegments().get(0).getTransInfos().get(0);
                DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean.TransInfosBeanX trans1 = flightsBean1
                        .getSegments().get(1).getTransInfos().get(0);
                tripBean = new TransitTipsBean(trans0.getTransCity(),trans0.getTransTime(),
                        trans1.getTransCity(),trans1.getTransTime(),"3");
            } else if ("1".equals(flightsBean1.getSegments().get(0).getTransMark()) &&
                    !("1".equals(flightsBean1.getSegments().get(1).getTransMark()))){
                //仅去程有中转
                DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean.TransInfosBeanX trans0 = flightsBean1
                        .getSegments().get(0).getTransInfos().get(0);
                tripBean = new TransitTipsBean(trans0.getTransCity(),trans0.getTransTime(),"1");
            } else if (!"1".equals(flightsBean1.getSegments().get(0).getTransMark()) &&
                    ("1".equals(flightsBean1.getSegments().get(1).getTransMark()))){
                //仅返程有中转
                DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean.TransInfosBeanX trans0 = flightsBean1
                        .getSegments().get(1).getTransInfos().get(0);
                // The return-only case passes the return leg's transfer through the constructor
                // and also sets it again with the return-specific setters.
                tripBean = new TransitTipsBean(trans0.getTransCity(),trans0.getTransTime(),"2");
                tripBean.setReturnTransitStation(trans0.getTransCity());
                tripBean.setReturnTransitTime(trans0.getTransTime());
            }

        } else {
            // One-way path. The route-direction labels are hidden because there is only one leg.
            segType = "S";
            routeChooseGoText.setVisibility(View.GONE);
            routeChooseGoText2.setVisibility(View.GONE);

            // A one-way transfer uses cabins 0 and 1 of the first price, in order, for the first
            // and second flight. The price must therefore carry at least two cabins, and they are
            // not matched by flight number as in the round-trip path.
            if("1".equals(flightsBean2.getFirstSegment().getTransMark())){
                //单程中转
                twoLayout1.setVisibility(View.VISIBLE);
                twoLayout1t.setVisibility(View.VISIBLE);
                mIsGoTran = true;

                twoLayout2.setVisibility(View.GONE);
                twoLayout2t.setVisibility(View.GONE);
                oneWayLayout.setVisibility(View.GONE);

                serviceLevel.setText(flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getServiceLevel()+
                        "舱"+flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getSeatCode()+"舱");
                refundInfo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRulesDialog("退改签规则",flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getRefundInfo());
                    }
                });

                serviceLevelt.setText(flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(1).getServiceLevel()+
                        "舱"+flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(1).getSeatCode()+"舱");
                refundInfo1t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRulesDialog("退改签规则",flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(1).getRefundInfo());
                    }
                });

                // Type "0" marks a one-way transfer for the transit tips.
                tripBean = new TransitTipsBean(flightsBean2.getFirstSegment().getTransInfos().get(0).getTransCity(),
                        flightsBean2.getFirstSegment().getTransInfos().get(0).getTransTime(),"0");

            }else{
                // A direct one-way flight uses only the single one-way row, filled from cabin 0.
                twoLayout1.setVisibility(View.GONE);
                twoLayout1t.setVisibility(View.GONE);
                twoLayout2.setVisibility(View.GONE);
                twoLayout2t.setVisibility(View.GONE);
                oneWayLayout.setVisibility(View.VISIBLE);

                oneServiceLevel.setText(flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getServiceLevel()+
                        "舱"+flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getSeatCode()+"舱");
                oneRefundInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRulesDialog("退改签规则",flightsBean2.getFlights().get(0).getPrices().get(0).getCabins().get(0).getRefundInfo());
                    }
                });
            }


            // Here the terminals come from the first flight of the one-way segment.
            DEPCITY = flightsBean2.getFirstSegment().getFlightVOs().get(0).getDepTerminal();
            ARRCITY = flightsBean2.getFirstSegment().getFlightVOs().get(0).getArrTerminal();

            mTxtvTitle.setText("单程 " + flightsBean2.getFirstSegment().getDepCity() + "-" + flightsBean2.getFirstSegment().getArrCity());
            // Builds the single route card; for a transfer this may append a warning without a go
            // or return prefix.
            addRoutesView(flightsBean2);
            //余票数处理
            String num = flightsBean2.getFlights().get(0).getPrices().get(0).getLeftTicketNum();
            if ("A".equals(num)) {
                leftTicketNum.setText("");
            } else {
                leftTicketNum.setText("剩" + num + "张");
            }
            //底部显示赛选的价格
            gpPrice.setText(flightsBean2.getFlights().get(0).getPrices().get(0).getGpPrice());

            //已减
            double v = 0;
            v = Double.parseDouble(flightsBean2.getFlights().get(0).getPrices().get(0).getFdPrice()) -
                    Double.parseDouble(flightsBean2.getFlights().get(0).getPrices().get(0).getGpPrice());
            youhui.setText("已减" + Double.toString(v));
            //底部 预定 按钮
            submit_lalyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceKey = flightsBean2.getFlights().get(0).getPrices().get(0).getPriceKey();
                    if ("".equals(message)) {
                        submitPriceData();
                    } else {

                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage(message)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        submitPriceData();
                                    }
                                }).create();
                        dialog.show();
                    }
                }
            });
        }
        // With tips to show, the tips container replaces the grey divider; otherwise only the
        // divider is shown.
        if(tripBean != null){
            ll_transitTipsView.setVisibility(View.VISIBLE);
            line_grey.setVisibility(View.GONE);
            TransitTipsView.bindView(mContext,ll_transitTipsView,tripBean);
        } else {
            line_grey.setVisibility(View.VISIBLE);
        }

        // Html.fromHtml colours the bracketed heading red and leaves the rest of the note in the
        // default colour.
        luggageTip.setText(Html.fromHtml("<font color='#ff3300'>【行李提示】"+
                "</font>国际客票无法展示行李规定，购票前请先联系所承运的航空公司，核实是否有免费行李额，避免影响出行。"));

        // The list starts empty and is filled only when the user asks for more cabins. The
        // transfer flags have to be set before this, because they are copied into the adapter
        // here.
        mList = new ArrayList<>();
        mAdapter = new AirTicketsReservationAdapter(this, mList);
        mAdapter.setmIsGoTran(mIsGoTran);
        mAdapter.setmIsBackTran(mIsBackTran);
        mAdapter.setPositionOnclick(this);
        mlv_airtickets.setAdapter(mAdapter);
    }

    /**
     * Opens ShowRulesActivity with the title and rules text as extras, rather than showing a
     * dialog.
     */
    private void showRulesDialog(String title, String message){
        startActivity(new Intent(ChoosePositionsActivity.this, ShowRulesActivity.class)
                .putExtra("title",title).putExtra("message",message));
    }

    /**
     * //处理数据
     *
     * @param bean bing连程
     */
    private void addRoutesView(DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean bean, int requestCode) {

        // Only transMark "0" selects the direct card. Any other value, including null, takes the
        // transit card, which reads a second flight and the first transfer entry.
        if ("0".equals(bean.getTransMark())) {
            //不是中转
            bingTwoWay(bean, requestCode);
        } else {
            //中转
            bingTwoWayTrans(bean, requestCode);
        }


    }

    /**
     * 中转的
     */
    private void bingTwoWayTrans(DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean bean, int requestCode) {
        // The view is inflated with no parent, so the root's layout attributes are dropped;
        // full-width, wrap-height params are set before it is added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_transit_flight_routes, null);
        view.setLayoutParams(params);
        ViewHolder1 viewHolder1 = new ViewHolder1(view);

        viewHolder1.depCity.setText(AppUtil.replaceCity(bean.getDepCity()));//出发城市
        viewHolder1.desCity.setText(AppUtil.replaceCity(bean.getArrCity()));//到达城市
        // The first card row uses the first flight's own arrival city and terminal, that is the
        // transfer airport, not the segment's final destination.
        viewHolder1.endNue.setText(AppUtil.replaceCity(bean.getFlightVOs().get(0).getArrCity()) + bean.getFlightVOs().get(0).getArrTerminal());//到达楼号
        viewHolder1.startNue.setText(AppUtil.replaceCity(bean.getFlightVOs().get(0).getDepCity()) + bean.getFlightVOs().get(0).getDepTerminal());//起飞楼号
        viewHolder1.startTime.setText(bean.getFlightVOs().get(0).getDepTime());//起飞时间
        viewHolder1.endtime.setText(bean.getFlightVOs().get(0).getArrTime());//到达时间

        //第一段信息
        viewHolder1.airlineName.setText(bean.getFlightVOs().get(0).getAirlineName() + " " + bean.getFlightVOs().get(0).getFlightNumber());//flight_info
        // Dates are expected as yyyy-MM-dd; substring(5) keeps MM-dd and the weekday from DateUtil
        // is appended. Any failure is printed and leaves both date views unchanged.
        try {
            viewHolder1.startDate.setText(bean.getFlightVOs().get(0).getDepDate().substring(5, bean.getFlightVOs().get(0).getDepDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(bean.getFlightVOs().get(0).getDepDate(), "yyyy-MM-dd")));
            viewHolder1.endDate.setText(bean.getFlightVOs().get(0).getArrDate().substring(5, bean.getFlightVOs().get(0).getArrDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(bean.getFlightVOs().get(0).getArrDate(), "yyyy-MM-dd")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null fly time gives an empty label; otherwise minutes are shown, for example "95"
        // gives "飞行95分钟".
        String flyTime0 = bean.getFlightVOs().get(0).getFlyTime();
        if (flyTime0 == null) {
            viewHolder1.flyTime.setText("");
        } else {
            viewHolder1.flyTime.setText("飞行" + flyTime0 + "分钟");
        }

        //第二段信息
        String flyTime1 = bean.getFlightVOs().get(1).getFlyTime();
        if (flyTime1 == null) {
            viewHolder1.flyTime2.setText("");
        } else {
            viewHolder1.flyTime2.setText("飞行" + flyTime1 + "分钟");
        }



        // Meal flag "1" shows a meal; any other value, including null, shows no meal.
        viewHolder1.tvDinner.setText("1".equals(bean.getFlightVOs().get(0).getMeal()) ? "有餐食" : "无餐食");//餐食
        viewHolder1.craf.setText(bean.getFlightVOs().get(0).getCraf());//机型
        viewHolder1.istTransit.setText("中转");

        // Second-flight labels put a space between city and terminal, unlike the first flight's
        // labels.
        viewHolder1.secondStartNue.setText(AppUtil.replaceCity(bean.getFlightVOs().get(1).getDepCity())
                + " " + bean.getFlightVOs().get(1).getDepTerminal());//起飞楼号
        viewHolder1.secondEndNue.setText(AppUtil.replaceCity(bean.getFlightVOs().get(1).getArrCity())
                + " " + bean.getFlightVOs().get(1).getArrTerminal());//到达楼号
        viewHolder1.secondStartTime.setText(bean.getFlightVOs().get(1).getDepTime());//起飞时间
        viewHolder1.secondEndtime.setText(bean.getFlightVOs().get(1).getArrTime());//到达时间

        //第二段信息
        viewHolder1.secondAirlineName.setText(bean.getFlightVOs().get(1).getAirlineName() + " " + bean.getFlightVOs().get(1).getFlightNumber());//flight_info
        try {
            viewHolder1.secondStartDate.setText(bean.getFlightVOs().get(1).getDepDate().substring(5, bean.getFlightVOs().get(1).getDepDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(bean.getFlightVOs().get(1).getDepDate(), "yyyy-MM-dd")));
            viewHolder1.secondeEndDate.setText(bean.getFlightVOs().get(1).getArrDate().substring(5, bean.getFlightVOs().get(1).getArrDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(bean.getFlightVOs().get(1).getArrDate(), "yyyy-MM-dd")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //虚拟第一段航班
        String airlineCode0 = bean.getFlightVOs().get(0).getAirlineCode();
        //虚拟第二段航班
        String airlineCode1 = bean.getFlightVOs().get(1).getAirlineCode();

        // Icons are set only when the first airline code is non-null. Both lookups run in one try,
        // so a failure on either leaves both images unset.
        if (airlineCode0 != null) {
            //航空公司图标
            try {
                int flightIcon0 = AppUtil.getFlightIcon(airlineCode0);
                int flightIcon1 = AppUtil.getFlightIcon(airlineCode1);
                viewHolder1.air_line_img.setImageResource(flightIcon0);
                viewHolder1.secondAirLineImg.setImageResource(flightIcon1);//航空公司图标
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewHolder1.tvSecondDinner.setText("1".equals(bean.getFlightVOs().get(1).getMeal()) ? "有餐食" : "无餐食");//餐食
        viewHolder1.secondCraf.setText(bean.getFlightVOs().get(1).getCraf());//机型
        // Takes stop time and city from the first transfer entry only, so the segment needs at
        // least one.
        viewHolder1.transitTime.setText("停留" + bean.getTransInfos().get(0).getTransTime());//经停时间
        viewHolder1.transitPlace.setText(bean.getTransInfos().get(0).getTransCity());//经停城市

        // A warning is added when the first flight lands in a different city or terminal from
        // where the second departs. For example, arriving at T2 and leaving from T3 of the same
        // city adds one. Warnings are joined with no separator, and a null city or terminal throws
        // out to onCreate's catch.
        String arrCity0 = bean.getFlightVOs().get(0).getArrCity();
        String arrTer0 = bean.getFlightVOs().get(0).getArrTerminal();
        String depCity1 = bean.getFlightVOs().get(1).getDepCity();
        String DepTer1 = bean.getFlightVOs().get(1).getDepTerminal();
        if (requestCode == 0) {
            //去程
            if (!arrCity0.equals(depCity1) || !arrTer0.equals(DepTer1)) {
                 message += "【去程】您需要从“" + arrCity0 + arrTer0 + "”换乘至“" + depCity1 + DepTer1 + "”，请合理安排换乘工具和时间!";
            }
            viewHolder1.routeText.setText(R.string.flight_go);
        } else {
            //返程
            if (!arrCity0.equals(depCity1) || !arrTer0.equals(DepTer1)) {
                message += "【返程】您需要从“" + arrCity0 + arrTer0 + "”换乘至“" + depCity1 + DepTer1 + "”，请合理安排换乘工具和时间!";
            }
            viewHolder1.routeText.setText(R.string.flight_back);

        }

        // Adds the card below any card added earlier.
        ll_routes_view.addView(view);

    }

    /**
     * //不是中转的
     */
    private void bingTwoWay(DesFlightResponse.FirstSegmentBeanX.FlightsBean.SegmentsBean segmentsBean, int requestCode) {
        // Direct-leg card with one flight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_flight_routes, null);
        view.setLayoutParams(params);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.depCity.setText(AppUtil.replaceCity(segmentsBean.getDepCity()));//出发城市
        viewHolder.desCity.setText(AppUtil.replaceCity(segmentsBean.getArrCity()));//到达城市
        // Uses the segment-level city and terminal, because a direct segment has a single flight.
        viewHolder.endNue.setText(AppUtil.replaceCity(segmentsBean.getArrCity()) + segmentsBean.getArrTerminal());//到达楼号
        viewHolder.startNue.setText(AppUtil.replaceCity(segmentsBean.getDepCity()) + segmentsBean.getDepTerminal());//起飞楼号
        viewHolder.startTime.setText(segmentsBean.getDepTime());//起飞时间
        viewHolder.endtime.setText(segmentsBean.getArrTime());//到达时间
        viewHolder.airlineName.setText(segmentsBean.getFlightVOs().get(0).getAirlineName() + " " +
                segmentsBean.getFlightVOs().get(0).getFlightNumber());//flight_info

        //飞行时间
        String flyTime = segmentsBean.getFlightVOs().get(0).getFlyTime();
        if (flyTime == null) {
            viewHolder.flyTime.setText("");
        } else {
            viewHolder.flyTime.setText("飞行" + flyTime + "分钟");
        }
        try {
            // Only ParseException is caught here. Other failures, such as a date shorter than five
            // characters, propagate out of initData.
            viewHolder.startDate.setText(segmentsBean.getDepDate().substring(5, segmentsBean.getDepDate().length()) + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getDepDate(), "yyyy-MM-dd")));
            viewHolder.endDate.setText(segmentsBean.getArrDate().substring(5, segmentsBean.getArrDate().length()) + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getArrDate(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String airlineCode = segmentsBean.getFlightVOs().get(0).getAirlineCode();
        if (airlineCode != null) {
            //航空公司图标
            try {
                int flightIcon = AppUtil.getFlightIcon(airlineCode);
                viewHolder.air_line_img.setImageResource(flightIcon);//航空公司图标
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewHolder.tvDinner.setText("1".equals(segmentsBean.getFlightVOs().get(0).getMeal()) ? "有餐食" : "无餐食");//餐食
        viewHolder.craf.setText(segmentsBean.getFlightVOs().get(0).getCraf());//机型
        // A fly time that is null, the text "null" or "0" shows a direct flight. Otherwise stopNum
        // "0" also shows direct, and any other stop count shows "经停" followed by the fly time
        // value in minutes.
        if (segmentsBean.getFlightVOs().get(0).getFlyTime() == null || segmentsBean.getFlightVOs().get(0).getFlyTime().equals("null") || segmentsBean.getFlightVOs().get(0).getFlyTime().equals("0")) {
            viewHolder.istTransit.setText("直飞");
        } else {
            //中转信息
            viewHolder.istTransit.setText(segmentsBean.getFlightVOs().get(0).getStopNum().equals("0") ? "直飞" : "经停" + segmentsBean.getFlightVOs().get(0).getFlyTime() + "分钟");
        }
        // Only the label differs between go and return, since a direct leg cannot create a
        // transfer warning.
        if (requestCode == 0) {
            //去程
            viewHolder.routeText.setText(R.string.flight_go);
        } else {
            //返程
            viewHolder.routeText.setText(R.string.flight_back);
        }
        ll_routes_view.addView(view);
    }

    /**
     * //处理数据
     */
    private void addRoutesView(DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean segmentsBean) {

        // The same test as the round-trip overload, applied to the one-way bean's first segment.
        if ("0".equals(segmentsBean.getFirstSegment().getTransMark())) {
            //不是中转
            bingOneWay(segmentsBean);
        } else {
            //中转
            bingOneWayTrans(segmentsBean);
        }

    }

    /**
     * 中转的
     */
    private void bingOneWayTrans(DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean segmentsBean) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_transit_flight_routes, null);
        view.setLayoutParams(params);
        ViewHolder1 viewHolder1 = new ViewHolder1(view);

        // As in the round-trip card, the top rows describe the first flight up to the transfer
        // airport.
        viewHolder1.depCity.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getDepCity()));//出发城市
        viewHolder1.desCity.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getArrCity()));//到达城市
        viewHolder1.endNue.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getFlightVOs().get(0).getArrCity()) + segmentsBean.getFirstSegment().getFlightVOs().get(0).getArrTerminal());//到达楼号
        viewHolder1.startNue.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getFlightVOs().get(0).getDepCity()) + segmentsBean.getFirstSegment().getFlightVOs().get(0).getDepTerminal());//起飞楼号
        viewHolder1.startTime.setText(segmentsBean.getFirstSegment().getFlightVOs().get(0).getDepTime());//起飞时间
        viewHolder1.endtime.setText(segmentsBean.getFirstSegment().getFlightVOs().get(0).getArrTime());//到达时间

        //第一段信息
        viewHolder1.airlineName.setText(segmentsBean.getFirstSegment().getFlightVOs().get(0).getAirlineName() + " " + segmentsBean.getFirstSegment().getFlightVOs().get(0).getFlightNumber());//flight_info
        try {
            String depDate = segmentsBean.getFirstSegment().getFlightVOs().get(0).getDepDate();
            viewHolder1.startDate.setText(depDate.substring(5, depDate.length()) + " " + DateUtil.getWeek2(DateUtil.stringToDate(depDate, "yyyy-MM-dd")));
            String arrDate = segmentsBean.getFirstSegment().getFlightVOs().get(0).getArrDate();
            viewHolder1.endDate.setText(arrDate.substring(5, arrDate.length()) + " " + DateUtil.getWeek2(DateUtil.stringToDate(arrDate, "yyyy-MM-dd")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String flyTime0 = segmentsBean.getFirstSegment().getFlightVOs().get(0).getFlyTime();
        if (flyTime0 == null) {
            viewHolder1.flyTime.setText("");
        } else {
            viewHolder1.flyTime.setText("飞行" + flyTime0 + "分钟");
        }

        //第二段信息
        String flyTime1 = segmentsBean.getFirstSegment().getFlightVOs().get(1).getFlyTime();
        if (flyTime1 == null) {
            viewHolder1.flyTime2.setText("");
        } else {
            viewHolder1.flyTime2.setText("飞行" + flyTime1 + "分钟");
        }



        viewHolder1.tvDinner.setText("1".equals(segmentsBean.getFirstSegment().getFlightVOs().get(0).getMeal()) ? "有餐食" : "无餐食");//餐食
        viewHolder1.craf.setText(segmentsBean.getFirstSegment().getFlightVOs().get(0).getCraf());//机型
        viewHolder1.istTransit.setText("中转");

        viewHolder1.secondStartNue.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getFlightVOs().get(1).getDepCity())
                + " " + segmentsBean.getFirstSegment().getFlightVOs().get(1).getDepTerminal());//起飞楼号
        viewHolder1.secondEndNue.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getFlightVOs().get(1).getArrCity())
                + " " + segmentsBean.getFirstSegment().getFlightVOs().get(1).getArrTerminal());//到达楼号
        viewHolder1.secondStartTime.setText(segmentsBean.getFirstSegment().getFlightVOs().get(1).getDepTime());//起飞时间
        viewHolder1.secondEndtime.setText(segmentsBean.getFirstSegment().getFlightVOs().get(1).getArrTime());//到达时间

        //第二段信息
        viewHolder1.secondAirlineName.setText(segmentsBean.getFirstSegment().getFlightVOs().get(1).getAirlineName() + " " + segmentsBean.getFirstSegment().getFlightVOs().get(1).getFlightNumber());//flight_info
        try {
            viewHolder1.secondStartDate.setText(segmentsBean.getFirstSegment().getFlightVOs().get(1).getDepDate().substring(5, segmentsBean.getFirstSegment().getDepDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getFirstSegment().getFlightVOs().get(1).getDepDate(), "yyyy-MM-dd")));
            viewHolder1.secondeEndDate.setText(segmentsBean.getFirstSegment().getFlightVOs().get(1).getArrDate().substring(5, segmentsBean.getFirstSegment().getArrDate().length())
                    + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getFirstSegment().getFlightVOs().get(1).getArrDate(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //虚拟第一段航班
        String airlineCode0 = segmentsBean.getFirstSegment().getFlightVOs().get(0).getAirlineCode();
        //虚拟第二段航班
        String airlineCode1 = segmentsBean.getFirstSegment().getFlightVOs().get(1).getAirlineCode();

        if (airlineCode0 != null) {
            //航空公司图标
            try {
                int flightIcon0 = AppUtil.getFlightIcon(airlineCode0);
                int flightIcon1 = AppUtil.getFlightIcon(airlineCode1);
                viewHolder1.air_line_img.setImageResource(flightIcon0);
                viewHolder1.secondAirLineImg.setImageResource(flightIcon1);//航空公司图标

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        viewHolder1.tvSecondDinner.setText("1".equals(segmentsBean.getFirstSegment().getFlightVOs().get(1).getMeal()) ? "有餐食" : "无餐食");//餐食
        viewHolder1.secondCraf.setText(segmentsBean.getFirstSegment().getFlightVOs().get(1).getCraf());//机型
        // Uses the first transfer entry of the segment.
        viewHolder1.transitTime.setText("停留" + segmentsBean.getFirstSegment().getTransInfos().get(0).getTransTime());//经停时间
        viewHolder1.transitPlace.setText(segmentsBean.getFirstSegment().getTransInfos().get(0).getTransCity());//经停城市

        // A one-way card is always labelled as the go leg.
        viewHolder1.routeText.setText(R.string.flight_go);

        String arrCity0 = segmentsBean.getFirstSegment().getFlightVOs().get(0).getArrCity();
        String arrTer0 = segmentsBean.getFirstSegment().getFlightVOs().get(0).getArrTerminal();
        String depCity1 = segmentsBean.getFirstSegment().getFlightVOs().get(1).getDepCity();
        String DepTer1 = segmentsBean.getFirstSegment().getFlightVOs().get(1).getDepTerminal();
        // The same city-or-terminal comparison as the round-trip card, but the warning has no leg
        // prefix because there is only one leg.
        if (!arrCity0.equals(depCity1) || !arrTer0.equals(DepTer1)) {
            message += "您需要从“" + arrCity0 + arrTer0 + "”换乘至“" + depCity1 + DepTer1 + "”，请合理安排换乘工具和时间!";
        }

        ll_routes_view.addView(view);

    }

    /**
     * //不是中转的
     */
    private void bingOneWay(DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean segmentsBean) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_flight_routes, null);
        view.setLayoutParams(params);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.depCity.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getDepCity()));//出发城市
        viewHolder.desCity.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getArrCity()));//到达城市
        viewHolder.endNue.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getArrCity()) + segmentsBean.getFirstSegment().getArrTerminal());//到达楼号
        viewHolder.startNue.setText(AppUtil.replaceCity(segmentsBean.getFirstSegment().getDepCity()) + segmentsBean.getFirstSegment().getDepTerminal());//起飞楼号
        viewHolder.startTime.setText(segmentsBean.getFirstSegment().getDepTime());//起飞时间
        viewHolder.endtime.setText(segmentsBean.getFirstSegment().getArrTime());//到达时间

        String flyTime = segmentsBean.getFirstSegment().getFlightVOs().get(0).getFlyTime();
        if (flyTime == null) {
            viewHolder.flyTime.setText("");
        } else {
            viewHolder.flyTime.setText("飞行" + flyTime + "分钟");
        }

        viewHolder.airlineName.setText(segmentsBean.getFirstSegment().getFlightVOs().get(0).getAirlineName() + " " + segmentsBean.getFirstSegment().getFlightVOs().get(0).getFlightNumber());//flight_info
        try {
            viewHolder.startDate.setText(segmentsBean.getFirstSegment().getDepDate().substring(5, segmentsBean.getFirstSegment().getDepDate().length()) + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getFirstSegment().getDepDate(), "yyyy-MM-dd")));
            viewHolder.endDate.setText(segmentsBean.getFirstSegment().getArrDate().substring(5, segmentsBean.getFirstSegment().getArrDate().length()) + " " + DateUtil.getWeek2(DateUtil.stringToDate(segmentsBean.getFirstSegment().getArrDate(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        viewHolder.tvDinner.setText("1".equals(segmentsBean.getFirstSegment().getFlightVOs().get(0).getMeal()) ? "有餐食" : "无餐食");//餐食
        viewHolder.craf.setText(segmentsBean.getFirstSegment().getFlightVOs().get(0).getCraf());//机型
        // Unlike the round-trip card, a fly time of "0" is not tested here, so it falls through to
        // the stopNum check.
        if (segmentsBean.getFirstSegment().getFlightVOs().get(0).getFlyTime() == null || segmentsBean.getFirstSegment().getFlightVOs().get(0).getFlyTime().equals("null")) {
            viewHolder.istTransit.setText("直飞");
        } else {
            //中转信息
            viewHolder.istTransit.setText(segmentsBean.getFirstSegment().getFlightVOs().get(0).getStopNum().equals("0") ? "直飞" : "经停" + segmentsBean.getFirstSegment().getFlightVOs().get(0).getFlyTime() + "分钟");
        }

        viewHolder.routeText.setText(R.string.flight_go);

        String logoCode = segmentsBean.getFirstSegment().getFlightVOs().get(0).getAirlineCode();
        // The icon is skipped for a null airline code, and a lookup failure only prints.
        if (logoCode != null) {
            //航空公司图标
            try {
                int flightIcon = AppUtil.getFlightIcon(logoCode);
                viewHolder.air_line_img.setImageResource(flightIcon);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ll_routes_view.addView(view);
    }

    /**
     * 发起请求
     */
    private void retrieveFlightData() {
        // Loads all cabin prices for this flight, using the request built in onCreate.
        String url = GlobalConstants.SEARCHMORECABIN;
        // Missing tokens default to "", and the request is still sent with empty header values.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        // Serialises the same request object on each call, so repeated taps send identical bodies.
        String json = new Gson().toJson(request);
        Log.e("航班查询参数", json);
        // The URL is passed to the loading dialog and is also the request tag below, which links
        // the two.
        showCancelLoading(url);
        // Posts the JSON body with the device and access tokens as headers. The same long timeout
        // value is used for connect, read and write.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .connTimeOut(1000000)
                .readTimeOut(1000000)
                .writeTimeOut(1000000)
                .execute(new BeanCallBack<PostionResopnse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("OkHttpUtils", e.getMessage());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(PostionResopnse bean) {
                        dismissLoadingDialog();
                        // A non-null errorMessage is shown as a long toast, and no prices are
                        // applied.
                        if (bean.getErrorMessage() != null) {
                            ToastUtil.show(ChoosePositionsActivity.this, bean.getErrorMessage().toString(), Toast.LENGTH_LONG);
                        } else {
                            // With prices present, the more-cabins row and the ticket summary are
                            // hidden and the list shows the new prices instead.
                            if (bean.getIFlightsVO() != null) {
                                ll_show_more.setVisibility(View.GONE);
                                rl_tickts_info.setVisibility(View.GONE);
                                mAdapter.setSegType(segType);
                                // Replaces the list reference with the server's list and gives it
                                // to the adapter before refreshing.
                                mList = bean.getIFlightsVO().getPrices();
                                mAdapter.setmList(mList);
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                    }
                });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Looks up the views that are not bound by ButterKnife and wires the four clickable
        // controls to this activity's onClick.
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        mlv_airtickets = (NoScrollListView) findViewById(R.id.lv_airtickets_reserve);
        submit_lalyout = (LinearLayout) findViewById(R.id.submit_lalyout);
        rl_tickts_info = (RelativeLayout) findViewById(R.id.rl_tickts_info);
        txtv_more = (TextView) findViewById(R.id.txtv_more);
        ll_show_more = (LinearLayout) findViewById(R.id.ll_show_more);
        ll_routes_view = (LinearLayout) findViewById(R.id.ll_routes_view);
        ll_transitTipsView = (LinearLayout) findViewById(R.id.ll_transitTipsView);
        line_grey = (View) findViewById(R.id.line_grey);
        luggageTip = (TextView) findViewById(R.id.luggageTip);

        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        txtv_more.setOnClickListener((View.OnClickListener) this);
        ll_show_more.setOnClickListener((View.OnClickListener) this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four views registered in initView.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                //返回首页
                startActivity(new Intent(this, MainActivity.class));
                break;
            // The more-cabins row and text act alike: each shows the list and sends a new request
            // on every tap.
            case R.id.ll_show_more:
                //同上
                mlv_airtickets.setVisibility(View.VISIBLE);
                retrieveFlightData();
                break;
            case R.id.txtv_more:
                //更多舱位
                //发起请求
                mlv_airtickets.setVisibility(View.VISIBLE);
                retrieveFlightData();
                break;

        }
    }


    /**
     * Holds the views of a direct route card, bound to the inflated view by ButterKnife.
     */
    static class ViewHolder {
        @BindView(R.id.endNue) TextView endNue;//到达楼号
        @BindView(R.id.desCity) TextView desCity;//到达城市
        @BindView(R.id.endtime) TextView endtime;//到达时间
        @BindView(R.id.startTime) TextView startTime;//开始时间
        @BindView(R.id.startNue) TextView startNue;//起飞楼号
        @BindView(R.id.depCity) TextView depCity;//出发城市
        @BindView(R.id.air_line_img) ImageView air_line_img;//航空公司的图片logo
        @BindView(R.id.airlineName) TextView airlineName;//航空公司名称+编号
        @BindView(R.id.startDate) TextView startDate;//开始日期
        @BindView(R.id.endDate) TextView endDate;//结束日期
        @BindView(R.id.flyTime) TextView flyTime;//飞行时长
        @BindView(R.id.tv_dinner) TextView tvDinner;//餐食
        @BindView(R.id.craf) TextView craf;//机型
        @BindView(R.id.istTransit) TextView istTransit;//是否中转-+时长
        @BindView(R.id.route_text) TextView routeText;//“去程” or “返程”TextView

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds the views of a transit route card, which has a second set of fields for the flight
     * after the transfer and the stop details.
     */
    class ViewHolder1 {
        @BindView(R.id.endNue) TextView endNue;//到达楼号
        @BindView(R.id.desCity) TextView desCity;//到达城市
        @BindView(R.id.endtime) TextView endtime;//到达时间
        @BindView(R.id.startTime) TextView startTime;//开始时间
        @BindView(R.id.startNue) TextView startNue;//起飞楼号
        @BindView(R.id.depCity) TextView depCity;//出发城市
        @BindView(R.id.air_line_img) ImageView air_line_img;//航空公司的图片logo
        @BindView(R.id.second_air_line_img) ImageView secondAirLineImg;//第二程航空公司的图片logo
        @BindView(R.id.airlineName) TextView airlineName;//航空公司名称+编号
        @BindView(R.id.secondAirlineName) TextView secondAirlineName;//第二程航空公司名称+编号
        @BindView(R.id.startDate) TextView startDate;//开始日期
        @BindView(R.id.endDate) TextView endDate;//结束日期
        @BindView(R.id.secondStartDate) TextView secondStartDate;//第二程开始日期
        @BindView(R.id.secondeEndDate) TextView secondeEndDate;//第二程结束日期
        @BindView(R.id.flyTime) TextView flyTime;//飞行时长
        @BindView(R.id.flyTime2) TextView flyTime2;//第二程飞行时长
        @BindView(R.id.tv_dinner) TextView tvDinner;//去程餐食
        @BindView(R.id.tv_second_dinner) TextView tvSecondDinner;//第二程餐食
        @BindView(R.id.craf) TextView craf;//机型
        @BindView(R.id.secondCraf) TextView secondCraf;//第二程机型
        @BindView(R.id.istTransit) TextView istTransit;//是否中转-+时长
        @BindView(R.id.route_text) TextView routeText;//“去程” or “返程”TextView
        @BindView(R.id.transit_time) TextView transitTime;//中转时间
        @BindView(R.id.transit_place) TextView transitPlace;//中转机场
        @BindView(R.id.secondStartNue) TextView secondStartNue;//第二程起飞楼号
        @BindView(R.id.secondEndNue) TextView secondEndNue;//第二程到达楼号
        @BindView(R.id.secondStartTime) TextView secondStartTime;//第二程开始时间
        @BindView(R.id.secondEndtime) TextView secondEndtime;//第二程到达时间

        ViewHolder1(View view) {
            ButterKnife.bind(this, view);
        }

    }

    //点击预定后的操作
    @Override
    public void onPositionClick(PostionResopnse.IFlightsVOBean.PricesBean bean) {
        priceKey = bean.getPriceKey();
        submitPriceData();

    }

    /**
     * Submits the chosen price. priceKey must already be set by the caller.
     */
    private void submitPriceData() {
        String url = GlobalConstants.SELECTFLIGHT;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        // A new local request that hides the request field, carrying the flight key, the rebuilt
        // segment key and the price key.
        PriceRequest request = new PriceRequest();
        request.setFlightsKey(flightsKey);
        // Rebuilt the same way as in onCreate, so both requests send the same segment key as long
        // as the beans are unchanged.
        request.setFirstSegmentKey(firstSegmentKey + "~" + conditionStr + "~" + getFlightCode());
        request.setPriceKey(priceKey);
        String json = new Gson().toJson(request);
        Log.e("选定航班", json);
        // Shows the loading dialog under the URL, which is also this request's tag; both callbacks
        // close it.
        showCancelLoading(url);
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .connTimeOut(1000000)
                .readTimeOut(1000000)
                .writeTimeOut(1000000)
                .execute(new BeanCallBack<PriceResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("OkHttpUtils", e.getMessage());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(PriceResponse bean) {
                        dismissLoadingDialog();
                        // A reply without an error message opens the order screen. It passes the
                        // whole response, the condition string and the current title, which reads
                        // "往返 …" or "单程 …".
                        if (bean.getErrorMessage() == null) {
                            Intent intent = new Intent(ChoosePositionsActivity.this, TicketOrderActivity.class);
                            intent.putExtra("data", bean);
                            intent.putExtra("conditionStr", conditionStr);
                            intent.putExtra("title", mTxtvTitle.getText().toString());
                            startActivity(intent);
                        } else {
                            // A reply with an error message is shown as a long toast, and the user
                            // stays on this screen.
                            ToastUtil.show(ChoosePositionsActivity.this, bean.getErrorMessage().toString(), Toast.LENGTH_LONG);
                        }
                    }
                });
    }
}
