/*
 * Lists the cabin classes of one flight for one leg (trip index) of a flight search and handles
 * the booking choice for each class. Before a booking tap, setmFlightSearchResultBean and
 * setmFlightInfoBean must both have been called: the first decides whether this leg is the last
 * one, and the second supplies the flight being booked. On a non-final leg, booking stores the
 * chosen flight and class in MyApplication and opens the flight list for the next leg. On the
 * final leg, booking opens the price screen, and for a round trip it combines the stored first-leg
 * choice with this one.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import zhx.application.R;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.FlightPriceActivity;
import zhx.application.activity.ProductRulesActivity;
import zhx.application.bean.flightsearch.BaggageBean;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;
import zhx.application.bean.flightsearch.FlightSearchResultBean;
import zhx.application.global.MyApplication;
import zhx.application.util.AppUtil;
import zhx.application.util.DataHolder;
import zhx.application.util.DateUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

public class FlightMoreAdapter extends BaseAdapter {
    private List<ClassInfoBean> mClassBeanList;
    private int mTripIndex;
    /**
     * Stays false until setmFlightSearchResultBean runs, so without that call every booking tap is
     * treated as a non-final leg.
     */
    private boolean mIsLastTrip;
    private FlightSearchResultBean mFlightSearchResultBean;
    private FlightInfoBean mFlightInfoBean;

    public FlightMoreAdapter(List<ClassInfoBean> classInfoList, int tripIndex) {
        this.mClassBeanList = classInfoList;
        this.mTripIndex = tripIndex;
    }

    public void updateList(List<ClassInfoBean> classInfoList) {
        this.mClassBeanList = classInfoList;
        notifyDataSetChanged();
    }

    public void setmFlightSearchResultBean(FlightSearchResultBean mFlightSearchResultBean) {
        this.mFlightSearchResultBean = mFlightSearchResultBean;
        // This leg is the last one when its index equals the trip count minus one. For example,
        // with 2 trips, index 1 is last and index 0 is not.
        if (mFlightSearchResultBean.getTrips().size() - 1 == mTripIndex) {
            mIsLastTrip = true;
        } else {
            mIsLastTrip = false;
        }
    }

    public void setmFlightInfoBean(FlightInfoBean flightInfo) {
        this.mFlightInfoBean = flightInfo;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, but getItem and getView assume the list is set.
        return mClassBeanList == null ? 0 : mClassBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mClassBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_more_flight_result, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The dashed separator is hidden only on the first row, so it appears between rows and
        // never above the first one.
        if (position == 0) {
            childViewHolder.dashed.setVisibility(View.GONE);
        } else {
            childViewHolder.dashed.setVisibility(View.VISIBLE);
        }

        final ClassInfoBean classInfoBean = mClassBeanList.get(position);
        // The name "Y", ignoring case, takes the first rule text. Otherwise, a label containing
        // either of the two class keywords takes the second one. The checks run in that order, and
        // only the first match applies.
        if ("Y".equalsIgnoreCase(classInfoBean.getName())) {
            String tmp = convertView.getContext().getString(R.string.string_flight_rule, "退改便捷");
            childViewHolder.changeText.setText(Html.fromHtml(tmp));
        } else if (classInfoBean.getLabel().contains("公务") || classInfoBean.getLabel().contains("头等")) {
            String tmp = convertView.getContext().getString(R.string.string_flight_rule, "舒适体验");
            childViewHolder.changeText.setText(Html.fromHtml(tmp));
        } else {
            childViewHolder.changeText.setText("");
        }

        // This check runs after the one above, so a non-empty cabin advantage always wins: it
        // clears changeText and shows its text in tv_tip_info instead.
        if (!TextUtils.isEmpty(classInfoBean.getCabinAdv())) {
            String tmp = convertView.getContext().getString(R.string.string_flight_rule, classInfoBean.getCabinAdv());
            childViewHolder.changeText.setText("");
            childViewHolder.tv_tip_info.setText(Html.fromHtml(tmp));
        } else {
            childViewHolder.tv_tip_info.setText("");
        }

        String tmp = String.format(convertView.getContext().getString(R.string.flight_cabin), classInfoBean.getLabel(),
                classInfoBean.getName());
        childViewHolder.cabinText.setText(tmp);

        tmp = String.format(convertView.getContext().getString(R.string.flight_price), classInfoBean.getAdultprice());
        childViewHolder.gpPrice.setText(tmp);

        int discount = 0;

        // The discount is the reference price minus the adult price, and it stays 0 unless both
        // are present. The reference price is parsed as a double and truncated, while the adult
        // price must be integer text. For example, "1280.5" and "980" give 1280 - 980 = 300.
        if (!TextUtils.isEmpty(classInfoBean.getGbAdultPrice()) &&
                !TextUtils.isEmpty(classInfoBean.getAdultprice())) {
            discount = Double.valueOf(classInfoBean.getGbAdultPrice()).intValue() -
                    Integer.valueOf(classInfoBean.getAdultprice()).intValue();
        }
        tmp = String.format(convertView.getContext().getString(R.string.flight_discount), discount);
        childViewHolder.discount.setText(tmp);

        if (!TextUtils.isEmpty(classInfoBean.getInfo())) {
            tmp = String.format(convertView.getContext().getString(R.string.flight_storge), classInfoBean.getInfo());
            childViewHolder.storge.setText(tmp);

            childViewHolder.storge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the info
            // text is shown.
            childViewHolder.storge.setVisibility(View.INVISIBLE);
        }

        // The richer rule label is used only when there are refund or reissue rules and the
        // baggage bean carries at least one baggage detail.
        if ((ListUtils.listHaveData(classInfoBean.getRefunds()) || ListUtils.listHaveData(classInfoBean.getReissues())) &&
                isHavaExtrapack(classInfoBean.getBaggage())) {
            tmp = convertView.getContext().getString(R.string.string_flight_rule_pack);
        } else {
            tmp = convertView.getContext().getString(R.string.flight_rule_pack);
        }
        childViewHolder.ruleText.setText(tmp);

        childViewHolder.ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The port names are copied onto the class bean because the rules screen receives
                // only that bean.
                if (mFlightInfoBean != null) {
                    classInfoBean.setDepPortZhName(mFlightInfoBean.getDepPortZhName());
                    classInfoBean.setArrPortZhName(mFlightInfoBean.getArrPortZhName());
                }
                ProductRulesActivity.startProductRules(v.getContext(), classInfoBean);
            }
        });

        childViewHolder.bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsLastTrip) {
                    try {
                        // On a later final leg, the stored earlier flight's arrival and this
                        // flight's departure are joined as date plus space plus time and compared
                        // in minutes. A gap under 120 minutes shows a warning and stops the
                        // booking; for example, landing at 10:00 and leaving at 11:30 gives 90 and
                        // is rejected.
                        if (mTripIndex != 0) {
                            FlightInfoBean mPreSelectedFlight = MyApplication.getInstance().getmPreSelectedFlight();
                            long diff = DateUtil.getBetweenMinute(mPreSelectedFlight.getArriDate() + " " + mPreSelectedFlight.getArrtime(),
                                    mFlightInfoBean.getDepDate() + " " + mFlightInfoBean.getDeptime());
                            if (diff < 120) {
                                ToastUtil.showLong(v.getContext(), v.getContext().getString(R.string.selected_date_limit));
                                return;
                            }
                        }
                    } catch (Exception e) {
                    }

                    ticketBooking(v.getContext(), mFlightInfoBean, classInfoBean);
                } else {
                    // The current choice is stored in the application object so that, on the next
                    // leg, the connection check and ticketBooking can read it back.
                    MyApplication.getInstance().setmPreSelectedFlight(mFlightInfoBean);
                    MyApplication.getInstance().setmPreSelectedClass(classInfoBean);
                    Intent intent = new Intent(v.getContext(), FlightListActivity.class);
                    // The search result is too large for the intent, so it is passed through
                    // DataHolder under "flight_result".
                    DataHolder.getInstance().setData("flight_result", mFlightSearchResultBean);
                    intent.putExtra("trip_index", mTripIndex + 1);
                    intent.putExtra("isOneWay", false);
                    // Holds this flight's arrival port first and its departure port second, joined
                    // by "&&", for the next leg's list.
                    intent.putExtra("last_start_end_par", mFlightInfoBean.getArrport() + "&&" + mFlightInfoBean.getDepport());
                    v.getContext().startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns true when the bean exists and any one of shipment, hand or baggage remark is
     * non-empty; a null bean gives false.
     */
    private boolean isHavaExtrapack(BaggageBean baggageBean) {
        if (baggageBean == null) {
            return false;
        }
        return !TextUtils.isEmpty(baggageBean.getShipment()) ||
                !TextUtils.isEmpty(baggageBean.getHand()) ||
                !TextUtils.isEmpty(baggageBean.getBaggageRemark());
    }

    private void ticketBooking(Context context, FlightInfoBean flightInfoBean, ClassInfoBean classInfoBean) {
        // ticketBooking is reached only on the final leg, so index 0 means a single-leg trip and
        // any other index means the stored flight is the first leg.
        boolean isOneWay = mTripIndex == 0 ? true : false;

        // Both site names come from shared preferences and are null when absent.
        String departureSite = SharedPrefUtils.getString(context, "departureSite", null);
        String destination = SharedPrefUtils.getString(context, "destination", null);

        Intent intent = new Intent();
        intent.setClass(context, FlightPriceActivity.class);
        intent.putExtra("isOneWay", isOneWay);
        intent.putExtra("departureSite", departureSite);//出发地
        intent.putExtra("destination", destination);//目的地
        intent.putExtra("depCityCode", flightInfoBean.getDepport());
        intent.putExtra("arrCityCode", flightInfoBean.getArrport());

        if (isOneWay) {
            intent.putExtra("depDate", flightInfoBean.getDepDate());
            intent.putExtra("flightNo", flightInfoBean.getFlightNo());
            intent.putExtra("cabin", classInfoBean.getName());
            // The one-way total is the adult price plus airport tax plus fuel tax of this flight.
            // For example, 980 + 50 + 20 gives "1050".
            int totalPrice = Integer.valueOf(classInfoBean.getAdultprice()) +
                    AppUtil.stringToInt(flightInfoBean.getAirporttax()) +
                    AppUtil.stringToInt(flightInfoBean.getAdultfueltax());
            intent.putExtra("totalPrice", String.valueOf(totalPrice));
        } else {
            // For two legs, the stored first-leg flight fills the outbound extras and the current
            // flight fills the "Back" extras.
            FlightInfoBean mPreSelectedFlight = MyApplication.getInstance().getmPreSelectedFlight();
            ClassInfoBean mPreSelectedClass = MyApplication.getInstance().getmPreSelectedClass();
            intent.putExtra("depDate", mPreSelectedFlight.getDepDate());
            intent.putExtra("flightNo", mPreSelectedFlight.getFlightNo());
            intent.putExtra("cabin", mPreSelectedClass.getName());

            intent.putExtra("depDateBack", flightInfoBean.getDepDate());
            intent.putExtra("flightNoBack", flightInfoBean.getFlightNo());
            intent.putExtra("cabinBack", classInfoBean.getName());

            // The round-trip total adds both adult prices and both legs' taxes. Both adult prices
            // must be integer text, or Integer.valueOf throws.
            int totalPrice = Integer.valueOf(mPreSelectedClass.getAdultprice()) +
                    Integer.valueOf(classInfoBean.getAdultprice()) +
                    AppUtil.stringToInt(mPreSelectedFlight.getAirporttax()) +
                    AppUtil.stringToInt(mPreSelectedFlight.getAdultfueltax()) +
                    AppUtil.stringToInt(flightInfoBean.getAirporttax()) +
                    AppUtil.stringToInt(flightInfoBean.getAdultfueltax());
            intent.putExtra("totalPrice", String.valueOf(totalPrice));
        }
        context.startActivity(intent);
    }

    static class ChildViewHolder {
        @BindView(R.id.cabin_text)
        TextView cabinText;
        @BindView(R.id.rule_text)
        TextView ruleText;
        @BindView(R.id.booking_button)
        Button bookingButton;
        @BindView(R.id.gpPrice)
        TextView gpPrice;
        @BindView(R.id.tv_tip_info)
        TextView tv_tip_info;
        @BindView(R.id.change_text)
        TextView changeText;
        @BindView(R.id.discount)
        TextView discount;
        @BindView(R.id.storge)
        TextView storge;
        @BindView(R.id.dashed)
        ImageView dashed;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
