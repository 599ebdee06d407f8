/*
 * Backs an expandable flight-search list for one trip of a search result: each group row is a
 * flight, and its children are at most two cabins picked from that flight's cabins. Group rows
 * show times, ports, carrier, aircraft, meal and a code-share marker, plus the first cabin's
 * price. Child rows show a cabin's price, rules and booking controls. Booking a cabin on a trip
 * before the last stores the choice in the application singleton and opens the list for the next
 * trip. On the last trip it checks the connection gap and opens the price screen, with the whole
 * search result passed to other screens through DataHolder.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.FlightMoreActivity;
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
import zhx.application.util.SpanUtils;
import zhx.application.util.StringUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomDialog;

public class FlightResultListAdapter extends BaseExpandableListAdapter {

    /**
     * Flights of the shown trip, one per group. It stays null until a non-null search result
     * arrives, which makes the list empty, and updateList can replace it without touching the
     * search result.
     */
    private List<FlightInfoBean> mFlightInfoBeanList;
    /**
     * Full search result with all trips; it is handed to the next screens through DataHolder.
     */
    private FlightSearchResultBean mFlightSearchResultBean;
    private int mTripIndex;
    /**
     * True when mTripIndex is the last trip index; it decides whether booking goes to pricing or
     * on to the next trip's list.
     */
    private boolean mIsLastTrip;


    /**
     * tripIndex must be a valid index into getTrips(), or get throws. Example: with two trips,
     * index 1 sets mIsLastTrip true and index 0 sets it false.
     */
    public FlightResultListAdapter(FlightSearchResultBean flightSearchResultBean, int tripIndex) {
        mFlightSearchResultBean = flightSearchResultBean;
        mTripIndex = tripIndex;
        if (mFlightSearchResultBean != null) {
            mFlightInfoBeanList = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
            mIsLastTrip = mFlightSearchResultBean.getTrips().size() - 1 == mTripIndex;
        }
    }

    @Override
    public int getGroupCount() {
        return mFlightInfoBeanList == null ? 0 : mFlightInfoBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the filtered cabins, so a group has zero, one or two children however many cabins
        // the flight has.
        return getChildClassInfoList(groupPosition).size();
    }

    @Override
    public FlightInfoBean getGroup(int groupPosition) {
        return mFlightInfoBeanList.get(groupPosition);
    }

    @Override
    public ClassInfoBean getChild(int groupPosition, int childPosition) {
        return getChildClassInfoList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so rows cannot be tracked across
        // data changes by id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Rows are recycled: a row is inflated only when no old view is offered, and its holder is
        // kept in the view tag for reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_flight_result, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final FlightInfoBean item = mFlightInfoBeanList.get(groupPosition);

        // The arrow icon and background are set for both states, because a recycled view may carry
        // the other state.
        if (isExpanded) {
            holder.cellStatueImage.setImageResource(R.drawable.icon_cell_up);
            holder.itemLayout.setBackgroundResource(R.drawable.item_flight_result_bg_expend);
        } else {
            holder.cellStatueImage.setImageResource(R.drawable.icon_cell_down);
            holder.itemLayout.setBackgroundResource(R.drawable.item_flight_result_bg);
        }

        holder.depTime.setText(item.getDeptime());
        holder.arrTime.setText(item.getArrtime());
        holder.depCity.setText(item.getDepPortZhName() + StringUtil.dealNullStr(item.getDeptTerm()));
        holder.arrCity.setText(item.getArrPortZhName() + StringUtil.dealNullStr(item.getArriTerm()));
        String stopNumber = item.getStopnumber();

        // An empty or "0" stop count shows the direct-flight text; any other value, including
        // non-numeric text, shows the stopover text.
        if (TextUtils.isEmpty(stopNumber) || "0".equals(stopNumber)) {
            holder.stopNum.setText(convertView.getContext().getString(R.string.flight_to));
        } else {
            holder.stopNum.setText(convertView.getContext().getString(R.string.flight_stop));
        }
        holder.flyTime.setText(DateUtil.getDurationTime(item.getFlyTime()));

        String flightInfoString = item.getFlightNo();
        SpanUtils.Builder flightSpanBuilder = SpanUtils.getBuilder("");
        // The first two characters of the flight number choose the carrier icon and name, e.g.
        // "AB1234" gives "AB". A null or empty number passes null.
        String codePrefix = (flightInfoString == null || TextUtils.isEmpty(flightInfoString))
                ? null
                : flightInfoString.substring(0, 2);

        int flightIconDrawable = AppUtil.getFlightIcon(codePrefix);
        // A zero resource id means there is no icon, so the drawable span is added only for a
        // known one.
        if (flightIconDrawable != 0) {
            flightSpanBuilder.append("drawable").setResourceId(flightIconDrawable);
        }
        flightSpanBuilder.append(AppUtil.getFlightName(codePrefix) + flightInfoString);
        flightSpanBuilder.append(" | ");
        flightSpanBuilder.append(String.format(convertView.getContext().getString(R.string.flight_type), item.getPlanezhname()));
        String meal = AppUtil.getMeal(item.getMeal());
        if (!TextUtils.isEmpty(meal)) {
            flightSpanBuilder.append(" | " + meal);
        }
        boolean isCodeShare = false;
        // The code-share flag counts as set for "Y" or "true" in any letter case.
        if ("Y".equalsIgnoreCase(item.getCodeShare()) || "true".equalsIgnoreCase(item.getCodeShare())) {
            isCodeShare = true;
        }
        if (isCodeShare) {
            flightSpanBuilder.append(" | ");
            flightSpanBuilder.append("共享").setForegroundColor(ContextCompat.getColor(convertView.getContext(), R.color.flight_reservation_color));
        }
        holder.tv_flight_info.setText(flightSpanBuilder.create());
        String codeShareInfo = item.getCodeShareInfo();
        if (isCodeShare) {
            // The actual carrier's icon comes from the first two characters of the code-share info
            // when it has at least two.
            final int actlicondwable = AppUtil.getFlightIcon(codeShareInfo != null && codeShareInfo.length() >= 2 ? codeShareInfo.substring(0, 2) : null);
            final boolean finalIsCodeShare = isCodeShare;
            holder.tv_flight_info.setOnClickListener(v -> {
                if (finalIsCodeShare) {
                    showCodeShareDialog(v.getContext(), item.getCodeShareInfo(), actlicondwable);
                }
            });
        } else {
            // A no-op listener replaces any code-share listener left on a recycled view, so
            // tapping a non-shared flight does nothing.
            holder.tv_flight_info.setOnClickListener(v -> {

            });
        }


        // The header price comes from the first cabin of the full list, not from the filtered
        // children. Any failure here, such as no cabins or an unparsable price, is swallowed, and
        // any price field not yet set stays empty.
        holder.gpPrice.setText("");
        holder.discount.setText("");
        try {
            ClassInfoBean firstClassInfoBean = item.getCabins().get(0);
            holder.gpPrice.setText(String.format(convertView.getContext().getString(R.string.flight_price), firstClassInfoBean.getAdultprice()));
            // The discount is the reference price truncated to int minus the adult price, e.g.
            // "1200.5" and "850" give 1200 - 850 = 350.
            int discount = (int) Double.valueOf(firstClassInfoBean.getGbAdultPrice()).doubleValue() - Integer.valueOf(firstClassInfoBean.getAdultprice()).intValue();
            holder.discount.setText(String.format(convertView.getContext().getString(R.string.flight_discount), discount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_flight_child_result, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final FlightInfoBean flightInfoBean = mFlightInfoBeanList.get(groupPosition);
        // Children index the filtered list from getChildClassInfoList, not the raw cabins, so
        // childPosition 1 may be the flight's last economy cabin.
        final ClassInfoBean classInfoBean = getChildClassInfoList(groupPosition).get(childPosition);

        holder.cabinText.setText(String.format(convertView.getContext().getString(R.string.flight_cabin), classInfoBean.getLabel(), classInfoBean.getName()));

        // The checks run in this order: a cabin named "Y" gets the easy-refund tag, a business or
        // first-class label gets the comfort tag, and any other cabin gets no tag.
        if ("Y".equalsIgnoreCase(classInfoBean.getName())) {
            String info = convertView.getContext().getString(R.string.string_flight_rule, "退改便捷");
            holder.changeText.setText(Html.fromHtml(info));
        } else if (classInfoBean.getLabel().contains("公务") || classInfoBean.getLabel().contains("头等")) {
            String info = convertView.getContext().getString(R.string.string_flight_rule, "舒适体验");
            holder.changeText.setText(Html.fromHtml(info));
        } else {
            holder.changeText.setText("");
        }

        // A non-empty cabin advantage wins over the tag above: the tag is cleared and the
        // advantage shows in the tip line instead.
        if (!TextUtils.isEmpty(classInfoBean.getCabinAdv())) {
            holder.changeText.setText("");
            String info = convertView.getContext().getString(R.string.string_flight_rule, classInfoBean.getCabinAdv());
            holder.tv_tip_info.setText(Html.fromHtml(info));
        } else {
            holder.tv_tip_info.setText("");
        }

        holder.gpPrice.setText(String.format(convertView.getContext().getString(R.string.flight_price), classInfoBean.getAdultprice()));
        int discount = 0;
        // The discount is computed only when both prices are present, and otherwise shows as 0.
        if (!TextUtils.isEmpty(classInfoBean.getGbAdultPrice()) && !TextUtils.isEmpty(classInfoBean.getAdultprice())) {
            discount = (int) Double.valueOf(classInfoBean.getGbAdultPrice()).doubleValue() - Integer.valueOf(classInfoBean.getAdultprice()).intValue();
        }
        holder.discount.setText(String.format(convertView.getContext().getString(R.string.flight_discount), discount));

        if (!TextUtils.isEmpty(classInfoBean.getInfo())) {
            holder.storge.setText(String.format(convertView.getContext().getString(R.string.flight_storge), classInfoBean.getInfo()));
            holder.storge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the stock line's space, so the row keeps its layout
            // without stock info.
            holder.storge.setVisibility(View.INVISIBLE);
        }
        // The more-cabins link shows only on the last child, and only when the flight has more
        // than two cabins in total. Example: five cabins filtered to two children show it on child
        // 1, while a flight with two cabins never shows it.
        if (mFlightInfoBeanList.get(groupPosition).getCabins().size() > 2 && childPosition == getChildrenCount(groupPosition) - 1) {
            holder.searchMoreText.setVisibility(View.VISIBLE);
        } else {
            holder.searchMoreText.setVisibility(View.GONE);
        }

        holder.searchMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), FlightMoreActivity.class);
                intent.putExtra("flight_info", flightInfoBean);
                // The full search result goes through DataHolder rather than the intent; the
                // flight and trip index travel as extras.
                DataHolder.getInstance().setData("flight_result", mFlightSearchResultBean);
                intent.putExtra("trip_index", mTripIndex);
                v.getContext().startActivity(intent);
            }
        });

        String ruleMsg;
        // The rule text with baggage is used only when the cabin has refund or reissue rules and
        // its baggage has some content.
        if ((ListUtils.listHaveData(classInfoBean.getRefunds()) || ListUtils.listHaveData(classInfoBean.getReissues())) && isHavaExtrapack(classInfoBean.getBaggage())) {
            ruleMsg = convertView.getContext().getString(R.string.string_flight_rule_pack);
        } else {
            ruleMsg = convertView.getContext().getString(R.string.flight_rule_pack);
        }
        holder.ruleText.setText(ruleMsg);
        holder.ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Port names are copied onto the cabin bean itself before it is handed to the
                // rules screen.
                classInfoBean.setDepPortZhName(flightInfoBean.getDepPortZhName());
                classInfoBean.setArrPortZhName(flightInfoBean.getArrPortZhName());
                ProductRulesActivity.startProductRules(v.getContext(), classInfoBean);
            }
        });

        holder.bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enable flag lives on the cabin bean and is cleared for 500 ms, so repeated
                // taps in that window are ignored. The reset is posted through a Handler on the
                // tapping thread's looper.
                if (!classInfoBean.isEnable()) {
                    return;
                }
                classInfoBean.setEnable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        classInfoBean.setEnable(true);
                    }
                }, 500);
                // On the last trip the cabin is booked; on earlier trips the choice is stored and
                // the next trip's list opens.
                if (mIsLastTrip) {
                    try {
                        // For a later trip, the gap from the stored earlier flight's arrival to
                        // this departure must be at least 120 minutes. Example: arrival 10:30 and
                        // departure 12:00 give 90, so a toast shows and booking stops. Any
                        // exception in the check is caught and booking goes ahead.
                        if (mTripIndex != 0) {
                            FlightInfoBean flightInfo = MyApplication.getInstance().getmPreSelectedFlight();
                            String startTime = flightInfo.getArriDate() + " " + flightInfo.getArrtime();
                            String endTime = flightInfoBean.getDepDate() + " " + flightInfoBean.getDeptime();
                            long betweenMinute = DateUtil.getBetweenMinute(startTime, endTime);
                            if (betweenMinute < 120) {
                                ToastUtil.showLong(v.getContext(), v.getContext().getString(R.string.selected_date_limit));
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ticketBooking(parent.getContext(), flightInfoBean, classInfoBean);
                } else {
                    // The stored flight and cabin are read back by ticketBooking and by the
                    // connection check when the next trip is booked.
                    MyApplication.getInstance().setmPreSelectedFlight(flightInfoBean);
                    MyApplication.getInstance().setmPreSelectedClass(classInfoBean);
                    Intent intent = new Intent(parent.getContext(), FlightListActivity.class);
                    DataHolder.getInstance().setData("flight_result", mFlightSearchResultBean);
                    intent.putExtra("trip_index", mTripIndex + 1);
                    intent.putExtra("isOneWay", false);
                    // Passes the arrival port, then the departure port, joined by "&&".
                    intent.putExtra("last_start_end_par", flightInfoBean.getArrport() + "&&" + flightInfoBean.getDepport());
                    parent.getContext().startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; all their actions go through their own button and text
        // listeners.
        return false;
    }

    /**
     * 判断行李额信息中是否有内容
     */
    private boolean isHavaExtrapack(BaggageBean baggage) {
        // True only for non-null baggage with at least one of shipment, hand or remark non-empty.
        if (baggage != null) {
            if (TextUtils.isEmpty(baggage.getShipment()) && TextUtils.isEmpty(baggage.getHand()) && TextUtils.isEmpty(baggage.getBaggageRemark())) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Replaces only the group list. The search result and last-trip flag stay as they were, so
     * screens opened later still receive the old result.
     */
    public void updateList(List<FlightInfoBean> flightInfoBeanList) {
        this.mFlightInfoBeanList = flightInfoBeanList;
        notifyDataSetChanged();
    }

    public void updateSearchResult(FlightSearchResultBean flightSearchResultBean) {
        mFlightSearchResultBean = flightSearchResultBean;
        // A null result keeps the previous list and flag but still refreshes the views.
        if (mFlightSearchResultBean != null) {
            mFlightInfoBeanList = mFlightSearchResultBean.getTrips().get(mTripIndex).getFlights();
            mIsLastTrip = mFlightSearchResultBean.getTrips().size() - 1 == mTripIndex;
        }
        notifyDataSetChanged();
    }

    private void ticketBooking(Context context, FlightInfoBean flightInfoBean, ClassInfoBean classInfoBean) {
        // Booking only reaches here on the last trip, so index 0 means a single-trip search, which
        // is treated as one-way.
        boolean isOneWay = false;
        if (mTripIndex == 0) {
            isOneWay = true;
        }
        // Departure and destination names come from shared preferences, with null when unset.
        String departureSite = SharedPrefUtils.getString(context, "departureSite", null);
        String destination = SharedPrefUtils.getString(context, "destination", null);
        Intent intent = new Intent();
        intent.setClass(context, FlightPriceActivity.class);
        intent.putExtra("isOneWay", isOneWay);
        intent.putExtra("departureSite", departureSite);
        intent.putExtra("destination", destination);

        intent.putExtra("depCityCode", flightInfoBean.getDepport());
        intent.putExtra("arrCityCode", flightInfoBean.getArrport());

        if (isOneWay) {
            intent.putExtra("depDate", flightInfoBean.getDepDate());
            intent.putExtra("flightNo", flightInfoBean.getFlightNo());
            intent.putExtra("cabin", classInfoBean.getName());
            // The one-way total is the adult fare plus airport and fuel tax, e.g. 800 + 50 + 20 =
            // 870, sent as a string.
            int totalPrice = Integer.valueOf(classInfoBean.getAdultprice()) + AppUtil.stringToInt(flightInfoBean.getAirporttax()) + AppUtil.stringToInt(flightInfoBean.getAdultfueltax());
            intent.putExtra("totalPrice", String.valueOf(totalPrice));
        } else {
            // For the return leg, the outbound flight and cabin come from the application
            // singleton, set when the first trip was chosen. The outbound fills the main extras
            // and this flight fills the Back ones.
            FlightInfoBean backPreFlightInfoBean = MyApplication.getInstance().getmPreSelectedFlight();
            ClassInfoBean backPreClassInfoBean = MyApplication.getInstance().getmPreSelectedClass();
            intent.putExtra("depDate", backPreFlightInfoBean.getDepDate());
            intent.putExtra("flightNo", backPreFlightInfoBean.getFlightNo());
            intent.putExtra("cabin", backPreClassInfoBean.getName());
            intent.putExtra("depDateBack", flightInfoBean.getDepDate());
            intent.putExtra("flightNoBack", flightInfoBean.getFlightNo());
            intent.putExtra("cabinBack", classInfoBean.getName());
            // The round-trip total adds both adult fares and both legs' airport and fuel taxes.
            int totalPrice = Integer.valueOf(backPreClassInfoBean.getAdultprice()) + Integer.valueOf(classInfoBean.getAdultprice())
                    + AppUtil.stringToInt(backPreFlightInfoBean.getAirporttax()) + AppUtil.stringToInt(backPreFlightInfoBean.getAdultfueltax())
                    + AppUtil.stringToInt(flightInfoBean.getAirporttax()) + AppUtil.stringToInt(flightInfoBean.getAdultfueltax());
            intent.putExtra("totalPrice", String.valueOf(totalPrice));
        }
        context.startActivity(intent);
    }

    // 只保留经济、公务、头等舱；多于一个时取第一个，再从后往前取一个经济舱（没有则取最后一个）
    private List<ClassInfoBean> getChildClassInfoList(int groupPosition) {
        // Example: labels first, economy A, economy B and one matching none of the three words
        // give a filtered list of first, A, B and a result of first, B. The backward search stops
        // before index 0, so economy then business gives economy, business. The list is rebuilt on
        // every call, including each getChildrenCount and getChildView.
        FlightInfoBean flightInfoBean = mFlightInfoBeanList.get(groupPosition);
        List<ClassInfoBean> result = new ArrayList<>();
        List<ClassInfoBean> allClassInfo = flightInfoBean.getCabins();
        List<ClassInfoBean> classInfoBeen = new ArrayList<>();
        if (allClassInfo != null && allClassInfo.size() > 0) {
            int allSize = allClassInfo.size();
            for (int i = 0; i < allSize; i++) {
                if (allClassInfo.get(i).getLabel().contains("经济") || allClassInfo.get(i).getLabel().contains("公务") || allClassInfo.get(i).getLabel().contains("头等")) {
                    classInfoBeen.add(allClassInfo.get(i));
                }
            }
        }

        if (classInfoBeen.size() == 1) {
            result.addAll(classInfoBeen);
        } else if (classInfoBeen.size() > 1) {
            result.add(classInfoBeen.get(0));
            ClassInfoBean classInfoBean = classInfoBeen.get(classInfoBeen.size() - 1);
            for (int i = classInfoBeen.size() - 1; i > 0; i--) {
                if (classInfoBeen.get(i).getLabel().contains("经济")) {
                    classInfoBean = classInfoBeen.get(i);
                    break;
                }
            }
            result.add(classInfoBean);
        }

        return result;
    }

    /**
     * Holds one group row's views, filled once per inflated row by ButterKnife.bind.
     */
    static class GroupViewHolder {
        @BindView(R.id.depTime)
        TextView depTime;
        @BindView(R.id.depCity)
        TextView depCity;
        @BindView(R.id.stopNum)
        TextView stopNum;
        @BindView(R.id.flyTime)
        TextView flyTime;
        @BindView(R.id.arrTime)
        TextView arrTime;
        @BindView(R.id.arrCity)
        TextView arrCity;
        @BindView(R.id.tv_flight_info)
        TextView tv_flight_info;
        @BindView(R.id.gpPrice)
        TextView gpPrice;
        @BindView(R.id.cell_statue_image)
        ImageView cellStatueImage;
        @BindView(R.id.discount)
        TextView discount;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one cabin row's views, filled the same way as the group holder.
     */
    static class ChildViewHolder {
        @BindView(R.id.cabin_text)
        TextView cabinText;
        @BindView(R.id.rule_text)
        TextView ruleText;
        @BindView(R.id.tv_tip_info)
        TextView tv_tip_info;
        @BindView(R.id.change_text)
        TextView changeText;
        @BindView(R.id.booking_button)
        Button bookingButton;
        @BindView(R.id.gpPrice)
        TextView gpPrice;
        @BindView(R.id.discount)
        TextView discount;
        @BindView(R.id.storge)
        TextView storge;
        @BindView(R.id.search_more_text)
        TextView searchMoreText;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void showCodeShareDialog(Context context, String codeShareInfo, int icon) {
        // Empty code-share info shows no dialog. Otherwise the message is the carrier name from
        // the info's first two characters, followed by the full text.
        if (TextUtils.isEmpty(codeShareInfo)) {
            return;
        }
        final CustomDialog customDialog = new CustomDialog(context, 0, 8);
        customDialog.setTitle(context.getString(R.string.actual_carrier));
        customDialog.setMessage(AppUtil.getFlightName(codeShareInfo.substring(0, 2)) + codeShareInfo);
        customDialog.setImageId(icon);
        // The dialog's single button only dismisses it.
        customDialog.setLeftOnclickListener(context.getString(R.string.i_know), new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

}
