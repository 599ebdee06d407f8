/*
 * Binds a list of price options to list rows. Each row shows the cabins of every flight leg
 * covered by that price, the price, the remaining ticket count, and two tap targets: one opens a
 * refund-rules screen and one passes the price to a booking callback. Leg labels are rebuilt on
 * every getView from segType and the two transit flags, so those setters must run before the list
 * is drawn or redrawn. Cabins and labels are paired purely by index in the price's cabin list.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.activity.ShowRulesActivity;
import zhx.application.bean.flight.PostionResopnse;

/**
 * 更多舱位列表：每行一个价格，列出各段航班的舱位，可看退改签规则、预订
 */
public class AirTicketsReservationAdapter extends BaseAdapter {
    /**
     * Used to read the leg-name strings and to start the rules activity from a row.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PostionResopnse.IFlightsVOBean.PricesBean> mList;
    private boolean mIsGoTran;
    private boolean mIsBackTran;
    /**
     * "R" labels cabins as outbound legs then return legs; any other value, including the default
     * "S", labels cabins only when the outbound trip has a transit.
     */
    private String segType = "S";
    private PositionOnclick positionOnclick;

    /**
     * Receives the bean of the row whose book button was tapped; if none is set, tapping book does
     * nothing.
     */
    public interface PositionOnclick {
        void onPositionClick(PostionResopnse.IFlightsVOBean.PricesBean bean);
    }

    public AirTicketsReservationAdapter(Context context, List<PostionResopnse.IFlightsVOBean.PricesBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    public void setmIsGoTran(boolean mIsGoTran) {
        this.mIsGoTran = mIsGoTran;
    }

    public void setmIsBackTran(boolean mIsBackTran) {
        this.mIsBackTran = mIsBackTran;
    }

    public void setPositionOnclick(PositionOnclick positionOnclick) {
        this.positionOnclick = positionOnclick;
    }

    public void setSegType(String segType) {
        this.segType = segType;
    }

    /**
     * Only swaps the list reference, so the caller must call notifyDataSetChanged for the rows to
     * change.
     */
    public void setmList(List<PostionResopnse.IFlightsVOBean.PricesBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its views are cached in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_airtickets_reservation, parent, false);
            holder = new ViewHolder();
            holder.cabinInfo = (TextView) convertView.findViewById(R.id.tv_cabin_info);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.leftTicket = (TextView) convertView.findViewById(R.id.tv_left_ticket);
            holder.refundRule = (TextView) convertView.findViewById(R.id.tv_refund_rule);
            holder.book = (TextView) convertView.findViewById(R.id.tv_book);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PostionResopnse.IFlightsVOBean.PricesBean bean = mList.get(position);
        // Labels are matched to cabins by position; a cabin past the end of the labels gets an
        // empty label.
        List<String> labels = legLabels();
        StringBuilder cabins = new StringBuilder();
        final StringBuilder rules = new StringBuilder();
        List<PostionResopnse.IFlightsVOBean.PricesBean.CabinsBean> cabinList = bean.getCabins();
        // A null cabin list leaves both the cabin text and the rules text empty.
        for (int i = 0; cabinList != null && i < cabinList.size(); i++) {
            PostionResopnse.IFlightsVOBean.PricesBean.CabinsBean cabin = cabinList.get(i);
            String label = i < labels.size() ? labels.get(i) : "";
            // Separators go only between entries: a single newline in the cabin text and a blank
            // line in the rules text.
            if (cabins.length() > 0) {
                cabins.append("\n");
                rules.append("\n\n");
            }
            // Each cabin line is label, space, service level plus 舱, then seat code plus 舱; with
            // an empty label the leading space is dropped.
            cabins.append(label).append(label.isEmpty() ? "" : " ")
                    .append(cabin.getServiceLevel()).append("舱").append(cabin.getSeatCode()).append("舱");
            // A labelled entry gets a header line of label and flight number above its refund
            // info; an unlabelled one is the refund info alone.
            rules.append(label.isEmpty() ? "" : label + " " + cabin.getFlightNumber() + "\n").append(cabin.getRefundInfo());
        }
        holder.cabinInfo.setText(cabins.toString());
        holder.price.setText("¥" + bean.getGpPrice());
        // The value "A" hides the count; any other value is shown as 剩N张.
        if ("A".equals(bean.getLeftTicketNum())) {
            holder.leftTicket.setVisibility(View.GONE);
        } else {
            holder.leftTicket.setVisibility(View.VISIBLE);
            holder.leftTicket.setText("剩" + bean.getLeftTicketNum() + "张");
        }
        // Listeners are set on every bind so that a recycled row opens the rules and books the
        // price of its current position, not a previous one.
        holder.refundRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ShowRulesActivity.class)
                        .putExtra("title", "退改签规则").putExtra("message", rules.toString()));
            }
        });
        holder.book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionOnclick != null) {
                    positionOnclick.onPositionClick(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * 各段航班的名称，顺序与价格里的舱位一致：先去程后返程，中转时每程两段
     */
    private List<String> legLabels() {
        List<String> labels = new ArrayList<>();
        if ("R".equals(segType)) {
            addLabels(labels, mContext.getString(R.string.flight_go), mIsGoTran);
            addLabels(labels, mContext.getString(R.string.flight_back), mIsBackTran);
        } else if (mIsGoTran) {
            addLabels(labels, "", true);
        }
        return labels;
    }

    /**
     * A transit route adds two labels, 第1段 and 第2段 after the route name, and a direct route adds
     * the route name alone; for one-way transit the route is empty, giving just 第1段 and 第2段.
     */
    private void addLabels(List<String> labels, String route, boolean transit) {
        if (transit) {
            labels.add(route + "第1段");
            labels.add(route + "第2段");
        } else {
            labels.add(route);
        }
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView cabinInfo;
        TextView price;
        TextView leftTicket;
        TextView refundRule;
        TextView book;
    }
}
