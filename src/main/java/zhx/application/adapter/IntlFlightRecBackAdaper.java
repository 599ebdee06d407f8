/*
 * Binds a list of international flight options into a RecyclerView, using one of two row layouts
 * per item: a single-flight row when the segment's isDirect flag is nonzero, and a two-leg row
 * otherwise. getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the matching holder. The bind reads the segment's first flight and, for
 * two-leg rows, its second flight, and fills times, cities, stops, airline icon and name, price
 * and one action button. The segment's canOrder flag decides whether that button opens the
 * provider dialog or the booking dialog. Each dialog is built by a private helper that starts
 * another activity when the user confirms.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zhx.application.R;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.ServiceProvidersListActivity;
import zhx.application.bean.intlflight.FlightsEntity;
import zhx.application.bean.intlflight.SegmentEntity;
import zhx.application.bean.intlflight.TravelsEntity;
import zhx.application.util.AppUtil;
import zhx.application.util.DateUtil;
import zhx.application.util.StringUtil;
import zhx.application.view.IntlCustomDialog;

/**
 * Items come from mDatas and the context from mContext, both held by BaseRvAdapter; each item
 * carries one SegmentEntity whose flights list is read by index.
 */
public class IntlFlightRecBackAdaper extends BaseRvAdapter<TravelsEntity>{
    /**
     * Returned by getItemViewType for any nonzero isDirect value and paired with the
     * item_direct_rec_list layout.
     */
    private final int VIEW_TYPE_DIRECT = 1; //直达
    /**
     * Returned only when isDirect is exactly 0 and paired with the item_transit_rect_list layout.
     */
    private final int VIEW_TYPE_TRANSIT = 0;//中转
    public IntlFlightRecBackAdaper(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: isDirect 0 yields VIEW_TYPE_TRANSIT, while 1, 2 or any other value yields
        // VIEW_TYPE_DIRECT.
        return (mDatas.get(position).getSegments().getIsDirect()) == 0 ? VIEW_TYPE_TRANSIT :VIEW_TYPE_DIRECT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class created here is what onBindViewHolder tests with instanceof, so the
        // layouts and the two bind branches must stay paired.
        if(viewType == VIEW_TYPE_DIRECT){
            return new DirectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_direct_rec_list,parent,false));
        }else{
            return new TransitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_transit_rect_list,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All binding runs inside one try; any exception is printed and binding stops, so the
        // remaining views of a reused row keep whatever the previous item set.
        try {
            final TravelsEntity travelsEntity = mDatas.get(position);
            final SegmentEntity segmentEntity = travelsEntity.getSegments();
            if (holder instanceof DirectViewHolder) {
                DirectViewHolder directHolder = (DirectViewHolder) holder;
                // A direct row shows only the first flight; an empty flights list throws here and
                // ends the bind through the catch below.
                FlightsEntity flightsEntitymuch = segmentEntity.getFlights().get(0);
                directHolder.depTime.setText(flightsEntitymuch.getDepTime());
                directHolder.arrTime.setText(flightsEntitymuch
                        .getArrTime());
                directHolder.depCity.setText(flightsEntitymuch
                        .getDepCityName()
                        + StringUtil.dealNullStr(flightsEntitymuch.getDepTerminal()));
                directHolder.arrCity.setText(flightsEntitymuch
                        .getArrCityName()
                        + StringUtil.dealNullStr(flightsEntitymuch.getArrTerminal()));
                // The label appears only when the arrival date string differs from the departure
                // date string; equal strings, including both null, hide it.
                if (TextUtils.equals(flightsEntitymuch.getDepDate(), flightsEntitymuch.getArrDate())) {
                    directHolder.tvlab.setVisibility(View.GONE);
                } else {
                    directHolder.tvlab.setVisibility(View.VISIBLE);
                    directHolder.tvlab.setText(DateUtil.strToStr(flightsEntitymuch.getArrDate()));
                }
                // A stop count of 0 clears the label, and a nonzero count with a null or empty
                // airport list clears it too, so the text comes from the list rather than the
                // count.
                if (flightsEntitymuch.getStopNum() == 0) {
                    directHolder.stopNum.setText("");
                } else if (flightsEntitymuch.getIntermediateAirports() != null && flightsEntitymuch.getIntermediateAirports().size() > 0) {
                    // Example: airports X and Y build "经停 X,Y," from each airport's toString(),
                    // and the last comma is then removed to give "经停 X,Y".
                    StringBuilder sb = new StringBuilder();
                    sb.append("经停 ");
                    for (int j = 0; j < flightsEntitymuch.getIntermediateAirports().size(); j++) {
                        sb.append(flightsEntitymuch.getIntermediateAirports().get(j).toString());
                        sb.append(",");
                    }
                    // drop the trailing separator
                    sb.deleteCharAt(sb.length() - 1);
                    directHolder.stopNum.setText(sb.toString());
                } else {
                    directHolder.stopNum.setText("");
                }

                directHolder.flyTime.setText(DateUtil.getDurationTime1(String.valueOf(flightsEntitymuch.getFlyTime())));
                String flightNumber = flightsEntitymuch.getFlightNumber();
                String subFlightEntries = null;
                // Only the first two characters of the flight number are passed to
                // AppUtil.getFlightIcon, e.g. "AB123" gives "AB"; an empty or null number passes
                // null, and a one-character number throws and ends this bind.
                if (!TextUtils.isEmpty(flightNumber))
                    subFlightEntries = flightNumber.substring(0, 2);
                int rsID = AppUtil.getFlightIcon(subFlightEntries);
                // A resource id of 0 clears the image.
                if (rsID != 0)
                    directHolder.air_line_img.setImageResource(rsID);
                else
                    directHolder.air_line_img.setImageDrawable(null);

                String airlineName = flightsEntitymuch
                        .getAirlineName();
                // Name and number are joined with no separator; a null airline name prints as
                // "null" because plain string concatenation is used.
                directHolder.airlineName.setText(airlineName + flightNumber);

                // The flight_price string resource is used as a format pattern, with gpPrice as
                // its single argument.
                directHolder.tvTotalPrice.setText(String.format(mContext.getResources().getString(R.string.flight_price),
                        String.valueOf(travelsEntity.getPrices().getGpPrice())));
                // canOrder 0 shows only the provider button, and any other value shows only the
                // book button, so exactly one of the two is visible.
                if(segmentEntity.getCanOrder() == 0){
                    directHolder.tvSearchProvider.setVisibility(View.VISIBLE);
                    directHolder.tvBook.setVisibility(View.GONE);
                }else {
                    directHolder.tvSearchProvider.setVisibility(View.GONE);
                    directHolder.tvBook.setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every bind, replacing any listener left on a reused
                // holder by its previous item.
                directHolder.tvSearchProvider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmProviderDialog(mContext,segmentEntity,true);
                    }
                });
                directHolder.tvBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmBookDialog(mContext,segmentEntity,true);
                    }
                });
            }else {
                // The cast relies on onCreateViewHolder creating only DirectViewHolder or
                // TransitViewHolder.
                TransitViewHolder transitHolder = (TransitViewHolder) holder;
                FlightsEntity flightsEntitymuch = segmentEntity.getFlights().get(0);
                // The first flight's departure date is the reference day: it is compared below
                // with the first leg's arrival and with the second leg's departure and arrival.
                String depDate = flightsEntitymuch.getDepDate();
                String arrDate = flightsEntitymuch.getArrDate();
                transitHolder.depTime.setText(flightsEntitymuch.getDepTime());
                transitHolder.arrTime.setText(flightsEntitymuch
                        .getArrTime());
                transitHolder.depCity.setText(flightsEntitymuch
                        .getDepCityName()
                        + StringUtil.dealNullStr(flightsEntitymuch.getDepTerminal()));
                transitHolder.arrCity.setText(flightsEntitymuch
                        .getArrCityName()
                        + StringUtil.dealNullStr(flightsEntitymuch.getArrTerminal()));
                if (flightsEntitymuch.getStopNum() == 0) {
                    transitHolder.stopNum.setText("");
                } else if (flightsEntitymuch.getIntermediateAirports() != null && flightsEntitymuch.getIntermediateAirports().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("经停 ");
                    for (int j = 0; j < flightsEntitymuch.getIntermediateAirports().size(); j++) {
                        sb.append(flightsEntitymuch.getIntermediateAirports().get(j).toString());
                        sb.append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    transitHolder.stopNum.setText(sb.toString());
                } else {
                    transitHolder.stopNum.setText("");
                }
                if(TextUtils.equals(depDate,arrDate)){
                    transitHolder.tvlab1.setVisibility(View.GONE);
                }else{
                    transitHolder.tvlab1.setVisibility(View.VISIBLE);
                    transitHolder.tvlab1.setText(DateUtil.strToStr(flightsEntitymuch
                        .getArrDate()));
                }

                transitHolder.flyTime.setText(DateUtil.getDurationTime1(String.valueOf(flightsEntitymuch.getFlyTime())));
                String flightNumber = flightsEntitymuch.getFlightNumber();
                String subFlightEntries = null;
                if (!TextUtils.isEmpty(flightNumber))
                    subFlightEntries = flightNumber.substring(0, 2);
                int rsID = AppUtil.getFlightIcon(subFlightEntries);
                if (rsID != 0)
                    transitHolder.air_line_img.setImageResource(rsID);
                else
                    transitHolder.air_line_img.setImageDrawable(null);
                String airlineName = flightsEntitymuch
                        .getAirlineName();
                transitHolder.airlineName.setText(airlineName + flightNumber);
                // The second leg is filled only when the segment has at least two flights and is
                // cleared otherwise. Flights after index 1 are never shown.
                if (segmentEntity.getFlights().size() > 1) {
                    FlightsEntity flightsEntitymuch2 = segmentEntity.getFlights().get(1);
                    // Stay-time units are rewritten letter by letter, e.g. "2h30m" becomes
                    // "2小时30分"; a null stay time throws and ends the bind through the outer catch.
                    transitHolder.tvTransitPort.setText(flightsEntitymuch2.getDepCityName() + " 停留" + flightsEntitymuch2.getStayTime().replace("h", "小时").replace("m", "分").replace("d", "天"));
                    transitHolder.depTime2.setText(flightsEntitymuch2.getDepTime());
                    transitHolder.arrTime2.setText(flightsEntitymuch2
                            .getArrTime());
                    transitHolder.depCity2.setText(flightsEntitymuch2
                            .getDepCityName()
                            + StringUtil.dealNullStr(flightsEntitymuch2.getDepTerminal()));
                    transitHolder.arrCity2.setText(flightsEntitymuch2
                            .getArrCityName()
                            + StringUtil.dealNullStr(flightsEntitymuch2.getArrTerminal()));
                    if (flightsEntitymuch2.getStopNum() == 0) {
                        transitHolder.stopNum2.setText("");
                    } else if (flightsEntitymuch2.getIntermediateAirports() != null && flightsEntitymuch2.getIntermediateAirports().size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("经停 ");
                        for (int j = 0; j < flightsEntitymuch2.getIntermediateAirports().size(); j++) {
                            sb.append(flightsEntitymuch2.getIntermediateAirports().get(j).toString());
                            sb.append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        transitHolder.stopNum2.setText(sb.toString());
                    } else {
                        transitHolder.stopNum2.setText("");
                    }
                    // tvlab2 shows the second leg's departure date whenever it differs from the
                    // trip's first departure date, which flags a connection on a later day.
                    if(TextUtils.equals(depDate,flightsEntitymuch2.getDepDate())){
                        transitHolder.tvlab2.setVisibility(View.GONE);
                    }else{
                        transitHolder.tvlab2.setVisibility(View.VISIBLE);
                        transitHolder.tvlab2.setText(DateUtil.strToStr(flightsEntitymuch2
                                .getDepDate()));
                    }
                    // tvlab3 compares the second leg's arrival with the first leg's departure, not
                    // with its own departure, so the label counts days from the start of the trip.
                    if(TextUtils.equals(depDate,flightsEntitymuch2.getArrDate())){
                        transitHolder.tvlab3.setVisibility(View.GONE);
                    }else{
                        transitHolder.tvlab3.setVisibility(View.VISIBLE);
                        transitHolder.tvlab3.setText(DateUtil.strToStr(flightsEntitymuch2
                                .getArrDate()));
                    }
                    transitHolder.flyTime2.setText(DateUtil.getDurationTime1(String.valueOf(flightsEntitymuch2.getFlyTime())));
                    String flightNumber2 = flightsEntitymuch2.getFlightNumber();
                    String subFlightEntries2 = null;
                    if (!TextUtils.isEmpty(flightNumber2))
                        subFlightEntries2 = flightNumber2.substring(0, 2);
                    int rsID2 = AppUtil.getFlightIcon(subFlightEntries2);
                    if (rsID2 != 0)
                        transitHolder.air_line_img2.setImageResource(rsID2);
                    else
                        transitHolder.air_line_img2.setImageDrawable(null);

                    String airlineName2 = flightsEntitymuch2
                            .getAirlineName();
                    transitHolder.airlineName2.setText(airlineName2 + flightNumber2);
                } else {
                    // Every second-leg view is reset because holders are reused; without this, a
                    // one-flight transit item would show the previous row's second leg.
                    transitHolder.tvTransitPort.setText("");
                    transitHolder.depTime2.setText("");
                    transitHolder.arrTime2.setText("");
                    transitHolder.depCity2.setText("");
                    transitHolder.arrCity2.setText("");
                    transitHolder.stopNum2.setText("");
                    transitHolder.tvlab2.setVisibility(View.GONE);
                    transitHolder.tvlab3.setVisibility(View.GONE);
                    transitHolder.flyTime2.setText("");
                    transitHolder.air_line_img2.setImageDrawable(null);
                    transitHolder.airlineName2.setText("");
                }

                transitHolder.tvTotalPrice.setText(String.format(mContext.getResources().getString(R.string.flight_price),
                        String.valueOf(travelsEntity.getPrices().getGpPrice())));
                if(segmentEntity.getCanOrder() == 0){
                    transitHolder.tvSearchProvider.setVisibility(View.VISIBLE);
                    transitHolder.tvBook.setVisibility(View.GONE);
                }else {
                    transitHolder.tvSearchProvider.setVisibility(View.GONE);
                    transitHolder.tvBook.setVisibility(View.VISIBLE);
                }
                transitHolder.tvSearchProvider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Transit rows pass false as isDirect, while direct rows above pass true.
                        showConfirmProviderDialog(mContext,segmentEntity,false);
                    }
                });
                transitHolder.tvBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmBookDialog(mContext,segmentEntity,false);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The left button dismisses the dialog and opens FlightsTowardReservationAcitivity with extra
     * queryType "R", and the right button only dismisses it. The launch uses the adapter's
     * mContext while the dialog uses the context argument; the bind listeners pass mContext for
     * both.
     */
    private void showConfirmBookDialog(Context context, SegmentEntity segmentEntity, boolean isDirect) {
        final IntlCustomDialog customDialog = new IntlCustomDialog(context);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(context.getString(R.string.intl_dialog_notice));
        customDialog.setLeftOnclickListener("立即前往", new IntlCustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("queryType","R");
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
        customDialog.show();
    }

    /**
     * Shows the same title and message as showConfirmBookDialog, but confirming opens
     * ServiceProvidersListActivity with no extras. The context is final so that the left-button
     * listener can use it.
     */
    private void showConfirmProviderDialog(final Context context, SegmentEntity segmentEntity, boolean isDirect) {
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
        customDialog.show();
    }

}
