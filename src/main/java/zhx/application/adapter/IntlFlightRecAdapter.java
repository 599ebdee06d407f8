/*
 * Shows international flight recommendations in a RecyclerView, using a direct or a transit row
 * layout depending on each item's first segment. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in times, cities,
 * stops, airline icon, lowest fare and which action button is visible. The isOneWay flag is shared
 * state: it is read when rows are bound and again when the booking dialog's confirm button is
 * clicked. Row buttons open a confirmation dialog that leads to the reservation or provider
 * screen, or call jumpToTrip, which stores the chosen item in DataHolder and reopens the list
 * activity for the return leg.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import zhx.application.R;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.IntlFlightRecListActivity;
import zhx.application.activity.ServiceProvidersListActivity;
import zhx.application.bean.intlflight.FirstSegmentsEntity;
import zhx.application.bean.intlflight.FlightsEntity;
import zhx.application.bean.intlflight.SegmentEntity;
import zhx.application.bean.intlflight.TravelsEntity;
import zhx.application.util.AppUtil;
import zhx.application.util.DataHolder;
import zhx.application.util.DateUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.StringUtil;
import zhx.application.view.IntlCustomDialog;

/**
 * 国际机票推荐列表适配器
 */
public class IntlFlightRecAdapter extends BaseRvAdapter<FirstSegmentsEntity> {

    /**
     * The direct value 1 matches the isDirect value tested in getItemViewType; every other
     * isDirect value gives the transit type.
     */
    private final int VIEW_TYPE_DIRECT = 1;
    private final int VIEW_TYPE_TRANSIT = 0;

    /**
     * Defaults to one-way until setOneWay is called. Because the booking dialog reads it at click
     * time, the value current when the button is clicked decides queryType, not the value at bind
     * time.
     */
    private boolean isOneWay = true;

    /**
     * mContext and mDatas, used throughout, are inherited from BaseRvAdapter, which receives this
     * context.
     */
    public IntlFlightRecAdapter(Context context) {
        super(context);
    }

    public boolean isOneWay() {
        return isOneWay;
    }

    public void setOneWay(boolean oneWay) {
        isOneWay = oneWay;
    }

    /**
     * Only isDirect == 1 counts as direct, so values such as 0 or 2 all give transit rows. Each
     * item needs a non-null first segment, and unlike binding this call is not wrapped in a try
     * block.
     */
    @Override public int getItemViewType(int position) {
        SegmentEntity firstSegmentsEntity = mDatas.get(position).getFirstSegment();
        if (firstSegmentsEntity.getIsDirect() == 1) {
            return VIEW_TYPE_DIRECT;
        } else {
            return VIEW_TYPE_TRANSIT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than VIEW_TYPE_DIRECT falls through to the transit layout and holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_DIRECT) {
            View view =
                    LayoutInflater.from(mContext).inflate(R.layout.item_direct_rec_list, parent, false);
            holder = new DirectViewHolder(view);

        } else {// 中转
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_transit_rect_list, parent, false);
            holder = new TransitViewHolder(view);
        }
        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The whole bind runs inside one try block. Any exception, such as an empty flights list
        // or a null field, is logged at debug level and stops binding partway, leaving the rest of
        // the row as it was.
        try{
            final FirstSegmentsEntity firstSegmentsEntity = mDatas.get(position);
            final SegmentEntity segmentEntity = firstSegmentsEntity.getFirstSegment();
            // The branch is chosen by the holder's class, which matches the choice made in
            // onCreateViewHolder for the same position.
            if (holder instanceof DirectViewHolder) {
                DirectViewHolder directViewHolder = (DirectViewHolder) holder;
                // Direct rows show only the first flight of the segment, so the flights list must
                // be non-empty.
                FlightsEntity flightsEntity = segmentEntity.getFlights().get(0);
                directViewHolder.depTime.setText(flightsEntity.getDepTime());
                directViewHolder.arrTime.setText(flightsEntity.getArrTime());
                // The terminal text goes through StringUtil.dealNullStr and is appended straight
                // after the city name with no separator.
                directViewHolder.depCity.setText(
                        flightsEntity.getDepCityName() + StringUtil.dealNullStr(flightsEntity.getDepTerminal()));
                directViewHolder.arrCity.setText(
                        flightsEntity.getArrCityName() + StringUtil.dealNullStr(flightsEntity.getArrTerminal()));
                // TextUtils.equals also treats two null dates as equal. INVISIBLE, rather than
                // GONE, keeps the label's space so the row layout does not shift. Otherwise the
                // arrival date, formatted by DateUtil.strToStr, marks an arrival on a different
                // day.
                if (TextUtils.equals(flightsEntity.getDepDate(), flightsEntity.getArrDate())) {
                    directViewHolder.tvlab.setVisibility(View.INVISIBLE);
                } else {
                    directViewHolder.tvlab.setVisibility(View.VISIBLE);
                    directViewHolder.tvlab.setText(DateUtil.strToStr(flightsEntity.getArrDate()));// 到达日期
                }
                if (flightsEntity.getStopNum() == 0) {
                    // Text is set in every case because recycled holders would otherwise keep the
                    // previous item's stop text.
                    directViewHolder.stopNum.setText("");
                } else{
                    // Direct rows show only the first intermediate airport. If stopNum is non-zero
                    // but the list is null or empty, the text is cleared.
                    if ((flightsEntity.getIntermediateAirports() != null) && flightsEntity.getIntermediateAirports().size()>0)
                        directViewHolder.stopNum.setText("经停 " + flightsEntity.getIntermediateAirports().get(0).toString());
                    else
                        directViewHolder.stopNum.setText("");
                }
                // The numeric flight time is turned into a string before DateUtil.getDurationTime1
                // formats it.
                directViewHolder.flyTime.setText(DateUtil.getDurationTime1(String.valueOf(flightsEntity.getFlyTime())));

                String flightNumber = flightsEntity.getFlightNumber();
                String airCode = null;
                if (!TextUtils.isEmpty(flightNumber)){
                    // The airline code is the first two characters, for example "XY123" gives
                    // "XY". A null or empty flight number leaves the code null for the icon
                    // lookup, and a one-character number throws here, which ends the bind in the
                    // catch.
                    airCode = flightNumber.substring(0, 2);
                }
                int flightIcon = AppUtil.getFlightIcon(airCode);
                // A lookup result of 0 means no icon. The view's image is then cleared.
                if (flightIcon != 0) {
                    directViewHolder.air_line_img.setImageResource(flightIcon);
                } else {
                    directViewHolder.air_line_img.setImageDrawable(null);
                }
                String airlineName = flightsEntity.getAirlineName();
                // The airline name and flight number are joined with no space between them.
                directViewHolder.airlineName.setText(airlineName + flightNumber);

                // The fare shown is the lowest gpPrice across all of the item's travels, found by
                // getLowPrice.
                int lowPrice = getLowPrice(firstSegmentsEntity.getTravels());

                directViewHolder.tvTotalPrice.setText(String.format(
                        mContext.getResources().getString(R.string.flight_price), String.valueOf(lowPrice)));
                // A non-orderable direct flight shows only the provider button, whether the trip
                // is one-way or not. This differs from the transit branch, where a non-orderable
                // round-trip shows the return-leg button instead.
                if (segmentEntity.getCanOrder() == 0) {// 不可以预定
                    directViewHolder.tvSearchProvider.setVisibility(View.VISIBLE);
                    directViewHolder.tvBook.setVisibility(View.GONE);
                    directViewHolder.tvLookBack.setVisibility(View.GONE);
                } else {
                    directViewHolder.tvSearchProvider.setVisibility(View.GONE);
                    if (isOneWay) {
                        directViewHolder.tvBook.setVisibility(View.VISIBLE);
                        directViewHolder.tvLookBack.setVisibility(View.GONE);
                    } else {
                        directViewHolder.tvBook.setVisibility(View.GONE);
                        directViewHolder.tvLookBack.setVisibility(View.VISIBLE);
                    }
                }

                // 按钮点击事件
                directViewHolder.tvSearchProvider.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showConfirmProviderDialog(mContext, segmentEntity, true);
                    }
                });
                directViewHolder.tvBook.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showConfirmBookDialog(mContext, segmentEntity, true);
                    }
                });
                directViewHolder.tvLookBack.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        jumpToTrip(firstSegmentsEntity);

                    }
                });

            } else {// 中转
                TransitViewHolder transitViewHolder = (TransitViewHolder) holder;
                // The first flight's departure date is kept as the reference date for all three
                // date labels in the transit row.
                FlightsEntity flightsEntity = segmentEntity.getFlights().get(0);
                String depDate = flightsEntity.getDepDate();
                transitViewHolder.depTime.setText(flightsEntity.getDepTime());
                transitViewHolder.arrTime.setText(flightsEntity.getArrTime());
                transitViewHolder.depCity.setText(
                        flightsEntity.getDepCityName() + StringUtil.dealNullStr(flightsEntity.getDepTerminal()));
                transitViewHolder.arrCity.setText(
                        flightsEntity.getArrCityName() + StringUtil.dealNullStr(flightsEntity.getArrTerminal()));
                if (flightsEntity.getStopNum() == 0) {
                    transitViewHolder.stopNum.setText("");
                } else {
                    if ((flightsEntity.getIntermediateAirports() != null) && flightsEntity.getIntermediateAirports().size()>0) {
                        // Every intermediate airport is listed, each followed by a comma. The last
                        // comma is then removed, so airports A and B give "经停 A,B". The size check
                        // above ensures at least one comma exists to delete.
                        StringBuilder sb = new StringBuilder();
                        sb.append("经停 ");
                        for (int i = 0; i < flightsEntity.getIntermediateAirports().size(); i++) {
                            sb.append((flightsEntity.getIntermediateAirports()).get(i).toString() + ",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        transitViewHolder.stopNum.setText(sb.toString());
                    } else {
                        transitViewHolder.stopNum.setText("");
                    }
                }
                if (TextUtils.equals(depDate, flightsEntity.getArrDate())) {
                    transitViewHolder.tvlab1.setVisibility(View.INVISIBLE);
                } else {
                    transitViewHolder.tvlab1.setVisibility(View.VISIBLE);
                    transitViewHolder.tvlab1.setText(DateUtil.strToStr(flightsEntity.getArrDate()));
                }

                transitViewHolder.flyTime.setText(DateUtil.getDurationTime1(String.valueOf(flightsEntity.getFlyTime())));

                String flightNumber =flightsEntity.getFlightNumber();
                String airCode = null;
                if (!TextUtils.isEmpty(flightNumber)){
                    airCode = flightNumber.substring(0, 2);
                }
                int flightIcon = AppUtil.getFlightIcon(airCode);
                if (flightIcon != 0) {
                    transitViewHolder.air_line_img.setImageResource(flightIcon);
                } else {
                    transitViewHolder.air_line_img.setImageDrawable(null);
                }
                String airlineName = flightsEntity.getAirlineName();
                transitViewHolder.airlineName.setText(airlineName + flightNumber);


                // 航段2
                if (segmentEntity.getFlights().size() > 1) {
                    FlightsEntity flightsEntity1 = segmentEntity.getFlights().get(1);
                    // The stay time's unit letters become Chinese units, for example "1d2h30m"
                    // becomes "1天2小时30分". A null stay time throws and ends the bind in the catch.
                    transitViewHolder.tvTransitPort.setText(flightsEntity1.getDepCityName() + " 停留" + flightsEntity1
                            .getStayTime()
                            .replace("h", "小时")
                            .replace("m", "分")
                            .replace("d", "天"));
                    transitViewHolder.depTime2.setText(flightsEntity1.getDepTime());
                    transitViewHolder.arrTime2.setText(flightsEntity1.getArrTime());
                    transitViewHolder.depCity2.setText(
                            flightsEntity1.getDepCityName() + StringUtil.dealNullStr(flightsEntity1.getDepTerminal()));
                    transitViewHolder.arrCity2.setText(
                            flightsEntity1.getArrCityName() + StringUtil.dealNullStr(flightsEntity1.getArrTerminal()));
                    if (flightsEntity1.getStopNum() == 0) {
                        transitViewHolder.stopNum2.setText("");
                    } else{
                        if ((flightsEntity1.getIntermediateAirports()) != null && flightsEntity1.getIntermediateAirports().size()>0) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("经停 ");
                            for (int i = 0; i < flightsEntity1.getIntermediateAirports().size(); i++) {
                                sb.append((flightsEntity1.getIntermediateAirports()).get(i).toString() + ",");
                            }
                            sb.deleteCharAt(sb.length() - 1);
                            transitViewHolder.stopNum2.setText(sb.toString());
                        } else {
                            transitViewHolder.stopNum2.setText("");
                        }
                    }

                    // Both second-leg labels are compared with the first flight's departure date,
                    // not with the second flight's own dates. A label therefore appears whenever
                    // that leg departs or arrives on a day other than the trip's start day.
                    if (TextUtils.equals(depDate, flightsEntity1.getDepDate())) {
                        transitViewHolder.tvlab2.setVisibility(View.INVISIBLE);
                    }else{
                        transitViewHolder.tvlab2.setVisibility(View.VISIBLE);
                        transitViewHolder.tvlab2.setText(DateUtil.strToStr(flightsEntity1.getDepDate()));
                    }
                    if (TextUtils.equals(depDate, flightsEntity1.getArrDate())) {
                        transitViewHolder.tvlab3.setVisibility(View.INVISIBLE);
                    } else {
                        transitViewHolder.tvlab3.setVisibility(View.VISIBLE);
                        transitViewHolder.tvlab3.setText(DateUtil.strToStr(flightsEntity1.getArrDate()));
                    }
                    transitViewHolder.flyTime2.setText(DateUtil.getDurationTime1(String.valueOf(flightsEntity1.getFlyTime())));
                    String flightNumber1 =flightsEntity1.getFlightNumber();
                    String airCode1 = null;
                    if (!TextUtils.isEmpty(flightNumber1)){
                        airCode1 = flightNumber1.substring(0,2);
                    }
                    int flightIcon1 = AppUtil.getFlightIcon(airCode1);
                    if (flightIcon1 != 0) {
                        transitViewHolder.air_line_img2.setImageResource(flightIcon1);
                    } else {
                        transitViewHolder.air_line_img2.setImageDrawable(null);
                    }
                    String airlineName1 = flightsEntity1.getAirlineName();
                    transitViewHolder.airlineName2.setText(airlineName1 + flightNumber1);
                }

                // For transit rows the book button shows only when the flight is orderable and
                // one-way. Round-trips always show the return-leg button, and non-orderable
                // one-way trips show the provider button.
                if (segmentEntity.getCanOrder() == 0) {
                    transitViewHolder.tvBook.setVisibility(View.GONE);
                    if (isOneWay) {
                        transitViewHolder.tvSearchProvider.setVisibility(View.VISIBLE);
                        transitViewHolder.tvLookBack.setVisibility(View.GONE);
                    } else {
                        transitViewHolder.tvSearchProvider.setVisibility(View.GONE);
                        transitViewHolder.tvLookBack.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isOneWay) {
                        transitViewHolder.tvSearchProvider.setVisibility(View.GONE);
                        transitViewHolder.tvLookBack.setVisibility(View.GONE);
                        transitViewHolder.tvBook.setVisibility(View.VISIBLE);
                    } else {
                        transitViewHolder.tvSearchProvider.setVisibility(View.GONE);
                        transitViewHolder.tvBook.setVisibility(View.GONE);
                        transitViewHolder.tvLookBack.setVisibility(View.VISIBLE);
                    }
                }
                int lowPrice = getLowPrice(firstSegmentsEntity.getTravels());

                transitViewHolder.tvTotalPrice.setText(String.format(
                        mContext.getResources().getString(R.string.flight_price), String.valueOf(lowPrice)));

                transitViewHolder.tvSearchProvider.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The false argument marks a transit row, as the true argument does for a
                        // direct row in the other branch.
                        showConfirmProviderDialog(mContext, segmentEntity, false);
                    }
                });
                transitViewHolder.tvBook.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showConfirmBookDialog(mContext, segmentEntity, false);
                    }
                });
                transitViewHolder.tvLookBack.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        jumpToTrip(firstSegmentsEntity);
                    }
                });


            }
        }catch (Exception e) {
            // The tag is a generic "TAG", and only the exception message is logged, not the stack
            // trace.
            Log.d("TAG", e.getMessage());

        }
    }

    /**
     * The first travel's price seeds the minimum, and later prices replace it only when lower, so
     * [1200, 980, 1500] gives 980. An empty list returns 0, which is then shown as the fare. A
     * null list or null prices throws into the caller's catch.
     */
    private int getLowPrice(List<TravelsEntity> list){
        int lowPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            int gpPrice = list.get(i).getPrices().getGpPrice();
            if (i == 0) {
                lowPrice = gpPrice;
            } else {
                if (lowPrice > gpPrice) {
                    lowPrice = gpPrice;
                }
            }
        }
        return lowPrice;
    }

    /**
     * Opens the recommendation list again in round-trip mode for the second trip (trip_index 1).
     * The search parameters come from SharedPreferences, with "" as the default when missing. Some
     * keys are renamed on the way: departureSiteCode becomes depCityCode, destinationCode becomes
     * arrCityCode, departureDate becomes depDate and returnDate becomes arrDate.
     */
    private void jumpToTrip(FirstSegmentsEntity firstSegmentsEntity) {
        Intent intent = new Intent();
        intent.setClass(mContext, IntlFlightRecListActivity.class);
        intent.putExtra("isOneWay", false);
        intent.putExtra("departureSite", SharedPrefUtils.getString(mContext, "departureSite", ""));// 出发地点
        intent.putExtra("destination", SharedPrefUtils.getString(mContext, "destination", ""));// 回程地点
        intent.putExtra("depCityCode", SharedPrefUtils.getString(mContext, "departureSiteCode", ""));// 出发地点
        intent.putExtra("arrCityCode", SharedPrefUtils.getString(mContext, "destinationCode", ""));// 回程地点
        intent.putExtra("depDate", SharedPrefUtils.getString(mContext, "departureDate", ""));// 出发日期
        intent.putExtra("arrDate", SharedPrefUtils.getString(mContext, "returnDate", ""));// 回程日期
        intent.putExtra("trip_index", 1);
        // The chosen outbound item is passed through DataHolder under "intl_rec_list" rather than
        // as an intent extra, and it is stored before the activity is started.
        DataHolder.getInstance().setData("intl_rec_list", firstSegmentsEntity);
        mContext.startActivity(intent);
    }

    /**
     * The left button dismisses the dialog and opens the reservation screen with queryType "S" for
     * one-way or "R" otherwise. The right button only dismisses. The activity is started from
     * mContext, not from the context argument.
     */
    private void showConfirmBookDialog(final Context context, final SegmentEntity segmentEntity, boolean isdirectFlight) {
        final IntlCustomDialog customDialog = new IntlCustomDialog(context);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(context.getString(R.string.intl_dialog_notice));
        customDialog.setLeftOnclickListener("立即前往", new IntlCustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
                Intent intent = new Intent();
                if (isOneWay) {
                    intent.putExtra("queryType", "S");
                } else {
                    intent.putExtra("queryType", "R");
                }
                intent.setClass(mContext, FlightsTowardReservationAcitivity.class);
                mContext.startActivity(intent);
            }
        });
        customDialog.setRightOnclickListener("再看看", new IntlCustomDialog.onRightOnclickListener() {
            @Override
            public void onRightClick() {
                customDialog.dismiss();
            }
        });
        // Both buttons are configured before the dialog is shown.
        customDialog.show();
    }

    /**
     * 显示供应商对话框
     */
    private void showConfirmProviderDialog(final Context context, SegmentEntity segmentEntity, boolean isdirectFlight) {
        final IntlCustomDialog customDialog = new IntlCustomDialog(context);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(context.getString(R.string.intl_dialog_notice));
        customDialog.setLeftOnclickListener("立即前往", new IntlCustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
                context.startActivity(new Intent(context, ServiceProvidersListActivity.class));
            }
        });
        customDialog.setRightOnclickListener("再看看", new IntlCustomDialog.onRightOnclickListener() {
            @Override
            public void onRightClick() {
                customDialog.dismiss();
            }
        });
        // The dialog is shown after both buttons are configured. Each button dismisses it before
        // acting.
        customDialog.show();
    }

}
