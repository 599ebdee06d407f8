/*
 * Fills list rows for flights, taking each row's data from segment index 1 and price index 0 of a
 * flight bean. getView reuses a recycled row or inflates a new one, keeps its ViewHolder in the
 * view tag, and hands both to bingData. bingData resets the row, then branches on the segment's
 * transMark. A transMark of "0" goes to the direct filler, which shows one airline. Any other
 * value goes to the transfer filler, which shows two airlines and a transfer city. Both fillers
 * show the discount as fdPrice minus gpPrice.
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
import zhx.application.bean.flight.DesFlightResponse;
import zhx.application.util.AppUtil;

public class FlightReturnAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference and read directly by getCount, getItem and getView. It must be non-null
     * before the list view queries the adapter. setmList only swaps the reference, so the list
     * view sees the change once the adapter is notified.
     */
    private List<DesFlightResponse.FirstSegmentBeanX.FlightsBean> mList;

    public List<DesFlightResponse.FirstSegmentBeanX.FlightsBean> getmList() {
        return mList;
    }

    public void setmList(List<DesFlightResponse.FirstSegmentBeanX.FlightsBean> mList) {
        this.mList = mList;
    }

    public FlightReturnAdapter(Context context, List<DesFlightResponse.FirstSegmentBeanX.FlightsBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it does not follow an item if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A new row gets its holder stored as the tag. A recycled row is assumed to come from
        // here, so the cast in the else branch holds.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_flights_reservation, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so every visible row is rewritten from the
        // current list entry.
        bingData(mList.get(position), mViewHolder);
        return convertView;
    }

    /**
     * The generated binding class assigns these package-private fields, one per listed id.
     */
    class ViewHolder {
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
            // Hands the holder and its row to ButterKnife, which fills the fields through the
            // generated binding.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A transMark of "0" selects the direct layout; any other value selects the transfer layout.
     * Any exception, such as a missing segment, a null transMark or a non-numeric price, is
     * printed and swallowed. The row is cleared first, so it then shows only what was set before
     * the failure and nothing of the flight a recycled view held.
     */
    private void bingData(DesFlightResponse.FirstSegmentBeanX.FlightsBean flightsBean, ViewHolder mViewHolder) {
        // qizimu and rightLin are not reset, and neither filler writes to them.
        for (TextView text : new TextView[]{mViewHolder.depTime, mViewHolder.depCity, mViewHolder.zhuanzhuancity, mViewHolder.stopNum,
                mViewHolder.arrTime, mViewHolder.arrCity, mViewHolder.gpPrice, mViewHolder.Discount, mViewHolder.airlineName1, mViewHolder.airlineName2}) {
            text.setText("");
        }
        // Hidden by default. Each filler shows it only when addDays is not "0".
        mViewHolder.tvMoreDays.setVisibility(View.GONE);
        mViewHolder.airLineImg1.setImageDrawable(null);
        mViewHolder.airLineImg2.setImageDrawable(null);
        try {
            // Reads segment index 1, so a flight with fewer than two segments throws here and
            // nothing beyond the reset is shown.
            final String transMark = flightsBean.getSegments().get(1).getTransMark();
            if (transMark.equals("0")) {
                //如果不是中转
                dataForNoTransMark(flightsBean, mViewHolder);
            } else {
                //如果是中转
                dataHaveTransMark(flightsBean, mViewHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dataHaveTransMark(DesFlightResponse.FirstSegmentBeanX.FlightsBean flightsBean, ViewHolder mViewHolder) {
        // Set back to visible because a recycled row may have been hidden by the direct filler.
        mViewHolder.airLineImg2.setVisibility(View.VISIBLE);
        mViewHolder.airlineName2.setVisibility(View.VISIBLE);
        int flightIcon1;
        int flightIcon2;
        String depTime = flightsBean.getSegments().get(1).getDepTime();
        mViewHolder.depTime.setText(depTime);
        String depCity = flightsBean.getSegments().get(1).getDepCity();
        depCity = AppUtil.replaceCity(depCity);
        depCity += flightsBean.getSegments().get(1).getDepTerminal();
        mViewHolder.depCity.setText(depCity);
        // Only the first transfer entry is shown. An empty transInfos list throws, leaving the
        // rest of the row blank.
        mViewHolder.zhuanzhuancity.setText(flightsBean.getSegments().get(1).getTransInfos().get(0).getTransCity());
        // For example, an addDays of "1" shows "+1天".
        if ("0".equals(flightsBean.getSegments().get(1).getAddDays())) {
            mViewHolder.tvMoreDays.setVisibility(View.GONE);
        } else {
            String addDays = flightsBean.getSegments().get(1).getAddDays();
            mViewHolder.tvMoreDays.setVisibility(View.VISIBLE);
            mViewHolder.tvMoreDays.setText("+" + addDays + "天");
        }

        String arrTime = flightsBean.getSegments().get(1).getArrTime();
        mViewHolder.arrTime.setText(arrTime);
        String arrCity = flightsBean.getSegments().get(1).getArrCity();
        arrCity = AppUtil.replaceCity(arrCity);
        arrCity += flightsBean.getSegments().get(1).getArrTerminal();
        mViewHolder.arrCity.setText(arrCity);

        // For example, a gpPrice of "680" shows "¥680".
        String gpPrice = flightsBean.getPrices().get(0).getGpPrice();
        mViewHolder.gpPrice.setText("¥" + gpPrice);

        // The airline name and flight number are joined with no separator.
        String flightNumber = flightsBean.getSegments().get(1).getFlightVOs().get(0).getAirlineName() + flightsBean.getSegments().get(1).getFlightVOs().get(0).getFlightNumber();
        mViewHolder.airlineName1.setText(flightNumber);

        // A transfer needs a second flight entry. With only one, the index 1 lookup throws and the
        // fields after this point stay empty.
        String flightNumber1 = flightsBean.getSegments().get(1).getFlightVOs().get(1).getAirlineName() + flightsBean.getSegments().get(1).getFlightVOs().get(1).getFlightNumber();
        mViewHolder.airlineName2.setText(flightNumber1);
        String gpPrice1 = flightsBean.getPrices().get(0).getGpPrice();
        String fdPrice = flightsBean.getPrices().get(0).getFdPrice();
        String airlineCode = flightsBean.getSegments().get(1).getFlightVOs().get(0).getAirlineCode();
        String airlineCode1 = flightsBean.getSegments().get(1).getFlightVOs().get(1).getAirlineCode();
        // Logos are set only when both codes are present. Otherwise the image views stay empty.
        if (airlineCode != null && airlineCode1 != null) {
            // An icon lookup failure is caught here, so the stop label and discount are still set.
            try {
                flightIcon1 = AppUtil.getFlightIcon(airlineCode);
                flightIcon2 = AppUtil.getFlightIcon(airlineCode1);
                mViewHolder.airLineImg1.setImageResource(flightIcon1);
                mViewHolder.airLineImg2.setImageResource(flightIcon2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mViewHolder.stopNum.setText("中转");
        // Worked example: an fdPrice of "1000" and a gpPrice of "680" give 320.0, shown as
        // "已减320.0", since Double.toString keeps the decimal. A non-numeric price throws, and
        // bingData catches it after every other field is filled.
        mViewHolder.Discount.setText("已减" + Double.toString(Double.parseDouble(fdPrice) - Double.parseDouble(gpPrice1)));
    }

    private void dataForNoTransMark(DesFlightResponse.FirstSegmentBeanX.FlightsBean flightsBean, ViewHolder mViewHolder) {
        // Hides the second airline, which a recycled transfer row may have left visible.
        mViewHolder.airLineImg2.setVisibility(View.GONE);
        mViewHolder.airlineName2.setVisibility(View.GONE);
        String depTime = flightsBean.getSegments().get(1).getDepTime();
        mViewHolder.depTime.setText(depTime);
        String depCity = flightsBean.getSegments().get(1).getDepCity();
        depCity = AppUtil.replaceCity(depCity);
        depCity += flightsBean.getSegments().get(1).getDepTerminal();
        mViewHolder.depCity.setText(depCity);
        String arrTime = flightsBean.getSegments().get(1).getArrTime();
        mViewHolder.arrTime.setText(arrTime);
        String arrCity = flightsBean.getSegments().get(1).getArrCity();
        arrCity = AppUtil.replaceCity(arrCity);
        arrCity += flightsBean.getSegments().get(1).getArrTerminal();
        mViewHolder.arrCity.setText(arrCity);
        String gpPrice = flightsBean.getPrices().get(0).getGpPrice();
        mViewHolder.gpPrice.setText("¥" + gpPrice);
        String flightNumber = flightsBean.getSegments().get(1).getFlightVOs().get(0).getAirlineName() + flightsBean.getSegments().get(1).getFlightVOs().get(0).getFlightNumber();
        mViewHolder.airlineName1.setText(flightNumber);
        // The stop count comes from the first flight entry. "0" selects the direct label and any
        // other value, null included, selects the stop-over label.
        String stopNum = flightsBean.getSegments().get(1).getFlightVOs().get(0).getStopNum();
        String gpPrice1 = flightsBean.getPrices().get(0).getGpPrice();
        String fdPrice = flightsBean.getPrices().get(0).getFdPrice();
        String airlineCode = flightsBean.getSegments().get(1).getFlightVOs().get(0).getAirlineCode();
        // Without an airline code the logo stays empty from the reset. A failed icon lookup is
        // caught so the remaining fields still fill.
        if (airlineCode != null) {
            try {
                int flightIcon = AppUtil.getFlightIcon(airlineCode);
                mViewHolder.airLineImg1.setImageResource(flightIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ("0".equals(stopNum)) {
            mViewHolder.stopNum.setText("直飞");
        } else {
            mViewHolder.stopNum.setText("经停");
        }
        // Computed before the extra-days badge. If a price fails to parse, the badge step is
        // skipped and stays hidden from the reset.
        mViewHolder.Discount.setText("已减" + Double.toString(Double.parseDouble(fdPrice) - Double.parseDouble(gpPrice1)));

        // Same extra-days rule as the transfer filler. For example, an addDays of "2" shows "+2天".
        if ("0".equals(flightsBean.getSegments().get(1).getAddDays())) {
            mViewHolder.tvMoreDays.setVisibility(View.GONE);
        } else {
            String addDays = flightsBean.getSegments().get(1).getAddDays();
            mViewHolder.tvMoreDays.setVisibility(View.VISIBLE);
            mViewHolder.tvMoreDays.setText("+" + addDays + "天");
        }
    }
}
