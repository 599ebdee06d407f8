/*
 * Shows the flight legs of an order as rows of three text lines: date, flight and cabin; departure
 * time and city; arrival time and city. Its static join helper, which drops blank parts, is also
 * used by other adapters in this package to build their row text.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.OrderRoutes;

/**
 * 订单详情的航段列表：日期和航班号、起降时间和城市、舱位
 */
public class OrderRouteAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<OrderRoutes> mList;

    public OrderRouteAdapter(Context context, List<OrderRoutes> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public OrderRoutes getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder here; views are looked up on every bind, and recycled rows are reused
        // as they are.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_route, parent, false);
        }
        OrderRoutes route = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_route_flight)).setText(
                join(route.getDepDate(), route.getFlightNo(), route.getCabin()));
        ((TextView) convertView.findViewById(R.id.tv_route_dep)).setText(
                join(route.getDepTime(), route.getDepCity()));
        ((TextView) convertView.findViewById(R.id.tv_route_arr)).setText(
                join(route.getArrTime(), route.getArrCity()));
        return convertView;
    }

    /**
     * Joins only the non-null, non-empty parts, separated by two spaces. For example,
     * join("08:00", null, "", "PEK") gives "08:00  PEK", and all-blank input gives an empty
     * string.
     */
    static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
