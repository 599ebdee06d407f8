/*
 * Lists the flights available for check-in, one row per passenger segment. Each row shows airline,
 * flight and cabin; the date; departure time, airport and terminal; arrival time and airport; and
 * passenger and ticket number. Multi-part lines are built with OrderRouteAdapter.join, so missing
 * fields simply drop out.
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
import zhx.application.bean.MyCheckList;

/**
 * 可值机航班列表：航班、日期、起降机场和时间、乘机人和票号
 */
public class TicketCheckInAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MyCheckList.ResultBean> mList;

    public TicketCheckInAdapter(Context context, List<MyCheckList.ResultBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MyCheckList.ResultBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No holder is used, so every bind looks up its five text views again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ticket_checkin, parent, false);
        }
        MyCheckList.ResultBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_checkin_flight)).setText(
                OrderRouteAdapter.join(bean.getAirlineName(), bean.getFlightNo(), bean.getCabin()));
        ((TextView) convertView.findViewById(R.id.tv_checkin_date)).setText(bean.getDepDate());
        ((TextView) convertView.findViewById(R.id.tv_checkin_dep)).setText(
                OrderRouteAdapter.join(bean.getDepTime(), bean.getDepAirport(), bean.getDepTerminal()));
        ((TextView) convertView.findViewById(R.id.tv_checkin_arr)).setText(
                OrderRouteAdapter.join(bean.getArrTime(), bean.getArrAirport()));
        ((TextView) convertView.findViewById(R.id.tv_checkin_passenger)).setText(
                OrderRouteAdapter.join(bean.getPsgName(), bean.getTicketNo()));
        return convertView;
    }
}
