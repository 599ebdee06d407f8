/*
 * Feeds an adapter view with one row per flight entry, showing times, cities with terminals,
 * airline names and icons, the lowest price and its gap to a full-fare price. getView inflates a
 * row only when no recycled view is offered and keeps a ViewHolder in the row's tag. bingData then
 * blanks the row and picks one of two fill paths by the first segment's transfer mark: a
 * single-flight path, direct or with stops, or a transfer path that reads two flights. The list is
 * held by reference, and setmList swaps it without notifying the view.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.util.AppUtil;

public class FlightReservationAdapter extends BaseAdapter {
    /**
     * Must be non-null before the view asks for rows, since getCount calls size on it directly.
     */
    private List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean> mList;
    private LayoutInflater mInflater;
    private int type = 0;

    public FlightReservationAdapter(Context context, List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean> mList) {
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    public List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean> getmList() {
        return mList;
    }

    public void setmList(List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the flight when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root means the parent's layout params are not applied to the
            // row's top view.
            convertView = mInflater.inflate(R.layout.item_flights_reservation, null);
            holder = new ViewHolder(convertView);
            // Keeping the holder in the tag lets a recycled row skip all fifteen view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for fresh and recycled rows alike, so bingData has to undo whatever the previous
        // item put into a reused row.
        bingData(mList.get(position), holder);

        return convertView;
    }

    /**
     * Any exception here stops binding for this row. The row is cleared first, so views set
     * before the failure show the new item and the rest stay empty.
     */
    private void bingData(DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean firstSegmentsBean, ViewHolder holder) {
        // qizimu and rightLin are left out of this reset, and nothing below writes to either of
        // them.
        for (TextView text : new TextView[]{holder.depTime, holder.depCity, holder.zhuanzhuancity, holder.stopNum,
                holder.arrTime, holder.arrCity, holder.gpPrice, holder.Discount, holder.airlineName1, holder.airlineName2}) {
            text.setText("");
        }
        // The visibility of the second airline views is not reset here, so each fill path sets it
        // first.
        holder.tvMoreDays.setVisibility(View.GONE);
        holder.airLineImg1.setImageDrawable(null);
        holder.airLineImg2.setImageDrawable(null);
        try {
            // Only the exact string "0" selects the single-flight path; a null mark or any other
            // value, such as "1", goes to the transfer path, and a null first segment throws here
            // and leaves the whole row blank.
            if ("0".equals(firstSegmentsBean.getFirstSegment().getTransMark())) {
                dataForNoTransMark(firstSegmentsBean, holder);
            } else {
                dataHaveTransMark(firstSegmentsBean, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs at least one transfer entry and two flight entries; with fewer, the exception reaches
     * bingData's catch after the departure fields and day marker are set, leaving arrival, price
     * and airlines blank.
     */
    private void dataHaveTransMark(DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean bean, ViewHolder holder) {
        holder.airLineImg2.setVisibility(View.VISIBLE);
        holder.airlineName2.setVisibility(View.VISIBLE);
        holder.depTime.setText(bean.getFirstSegment().getDepTime());
        String depCitys = bean.getFirstSegment().getDepCity();
        // String concatenation prints a null terminal as "null" after the city name.
        holder.depCity.setText(AppUtil.replaceCity(depCitys) + bean.getFirstSegment().getDepTerminal());
        if ("0".equals(bean.getFirstSegment().getAddDays())) {
            holder.tvMoreDays.setVisibility(View.GONE);
        } else {
            holder.tvMoreDays.setVisibility(View.VISIBLE);
            // An addDays of "1" shows "+1天"; a null value fails the "0" test and shows "+null天".
            holder.tvMoreDays.setText("+" + bean.getFirstSegment().getAddDays() + "天");
        }
        holder.zhuanzhuancity.setText(bean.getFirstSegment().getTransInfos().get(0).getTransCity());
        holder.arrTime.setText(bean.getFirstSegment().getArrTime());
        String arrCitys = bean.getFirstSegment().getArrCity();
        holder.arrCity.setText((AppUtil.replaceCity(arrCitys) + bean.getFirstSegment().getArrTerminal()));
        holder.gpPrice.setText("¥" + bean.getLowestPrice());
        holder.airlineName1.setText(bean.getFirstSegment().getFlightVOs().get(0).getAirlineName() + bean.getFirstSegment().getFlightVOs().get(0).getFlightNumber());
        holder.airlineName2.setText(bean.getFirstSegment().getFlightVOs().get(1).getAirlineName() + bean.getFirstSegment().getFlightVOs().get(1).getFlightNumber());
        String lowestFDPrice = bean.getLowestFDPrice();
        String lowestPrice = bean.getLowestPrice();
        String air_Line_Img1 = bean.getFirstSegment().getFlightVOs().get(0).getAirlineCode();
        String air_Line_Img2 = bean.getFirstSegment().getFlightVOs().get(1).getAirlineCode();
        holder.airLineImg1.setImageDrawable(null);
        holder.airLineImg2.setImageDrawable(null);
        holder.Discount.setText("");
        // Icons and discount share one try, so a failing icon lookup also skips the discount text,
        // which stays empty.
        try {
            if (air_Line_Img1 != null) {
                int flightIcon1 = AppUtil.getFlightIcon(air_Line_Img1);
                int flightIcon2 = AppUtil.getFlightIcon(air_Line_Img2);
                holder.airLineImg1.setImageResource(flightIcon1);
                holder.airLineImg2.setImageResource(flightIcon2);
            }
            // For lowestFDPrice "1000" and lowestPrice "680" this shows "已减320.0", since
            // Double.toString always keeps a decimal part; a null or non-numeric price throws and
            // the text stays empty.
            holder.Discount.setText("已减" + Double.toString(Double.parseDouble(lowestFDPrice) - Double.parseDouble(lowestPrice)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try, so the transfer label appears even when the icons or the discount
        // fail.
        holder.stopNum.setText("中转");
    }

    /**
     * Reads only flight entry 0; an empty flight list throws once the departure fields are set,
     * leaving every later view blank as bingData left it.
     */
    private void dataForNoTransMark(DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean bean, ViewHolder holder) {
        holder.airLineImg2.setVisibility(View.GONE);
        holder.airlineName2.setVisibility(View.GONE);
        holder.depTime.setText(bean.getFirstSegment().getDepTime());
        String depCitys = bean.getFirstSegment().getDepCity();
        holder.depCity.setText(AppUtil.replaceCity(depCitys) + bean.getFirstSegment().getDepTerminal());
        String stopNum = bean.getFirstSegment().getFlightVOs().get(0).getStopNum();
        String lowPrice = bean.getLowestPrice();
        String fdprice = bean.getLowestFDPrice();
        String air_Line_Img1 = bean.getFirstSegment().getFlightVOs().get(0).getAirlineCode();
        holder.zhuanzhuancity.setText("");
        holder.arrTime.setText(bean.getFirstSegment().getArrTime());
        String arrCitys = bean.getFirstSegment().getArrCity();
        holder.arrCity.setText((AppUtil.replaceCity(arrCitys) + bean.getFirstSegment().getArrTerminal()));
        holder.gpPrice.setText("¥" + lowPrice);
        holder.airlineName1.setText(bean.getFirstSegment().getFlightVOs().get(0).getAirlineName() + bean.getFirstSegment().getFlightVOs().get(0).getFlightNumber());
        try {
            if (air_Line_Img1 != null) {
                int flightIcon = AppUtil.getFlightIcon(air_Line_Img1);
                holder.airLineImg1.setImageResource(flightIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stop count of exactly "0" shows "直飞"; any other value, null included, shows "经停".
        if ("0".equals(stopNum)) {
            holder.stopNum.setText("直飞");
        } else {
            holder.stopNum.setText("经停");
        }
        // A price that fails to parse clears the discount text; the day marker below is still updated.
        try {
            // With fdprice "1200" and lowPrice "1000.5" this shows "已减199.5".
            holder.Discount.setText("已减" + Double.toString(Double.parseDouble(fdprice) - Double.parseDouble(lowPrice)));
        } catch (Exception e) {
            holder.Discount.setText("");
            e.printStackTrace();
        }
        if ("0".equals(bean.getFirstSegment().getAddDays())) {
            holder.tvMoreDays.setVisibility(View.GONE);
        } else {
            holder.tvMoreDays.setVisibility(View.VISIBLE);
            holder.tvMoreDays.setText("+" + bean.getFirstSegment().getAddDays() + "天");
        }
    }

    /**
     * Fields are not private because the binding class in this package assigns them directly, and
     * each annotation's id must exist in item_flights_reservation or binding fails.
     */
    static class ViewHolder {
        @BindView(R.id.depTime)
        TextView depTime;
        @BindView(R.id.depCity)
        TextView depCity;
        @BindView(R.id.zhuanzhuancity)
        TextView zhuanzhuancity;
        @BindView(R.id.stopNum)
        TextView stopNum;
        @BindView(R.id.tv_more_days)
        TextView tvMoreDays;
        @BindView(R.id.arrTime)
        TextView arrTime;
        @BindView(R.id.arrCity)
        TextView arrCity;
        @BindView(R.id.right_lin)
        LinearLayout rightLin;
        @BindView(R.id.gpPrice)
        TextView gpPrice;
        @BindView(R.id.qizimu)
        TextView qizimu;
        @BindView(R.id.Discount)
        TextView Discount;
        @BindView(R.id.air_line_img1)
        ImageView airLineImg1;
        @BindView(R.id.airlineName1)
        TextView airlineName1;
        @BindView(R.id.air_line_img2)
        ImageView airLineImg2;
        @BindView(R.id.airlineName2)
        TextView airlineName2;
        ViewHolder(View view) {
            // Assigns every annotated field through the matching binding class; the unbinder it
            // returns is not stored, so the holder keeps its views for as long as the row exists.
            ButterKnife.bind(this, view);
        }
    }
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
