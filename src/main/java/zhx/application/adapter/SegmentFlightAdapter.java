/*
 * Lists the segments of a ticket check sheet, one row per segment. Each row shows flight and
 * cabin, route, departure date and time, and status. The refunded segment numbers are parsed once,
 * in the constructor, from the passenger ticket's comma-separated refdSegIdx. Any segment whose
 * segIdx appears in that set is drawn in gray, and all others are drawn in the normal text color.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zhx.application.R;
import zhx.application.bean.verifyticket.PassengerTicketVO;
import zhx.application.bean.verifyticket.SegmentPrintVO;

/**
 * 查验单的航段列表：航班、航线、起飞时间、舱位和航段状态，已退票的航段（refdSegIdx 里的序号）灰显
 */
public class SegmentFlightAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<SegmentPrintVO> mList;
    private final List<String> mRefundedIdx;

    public SegmentFlightAdapter(Context context, ArrayList<SegmentPrintVO> list, PassengerTicketVO passengerTicketVO) {
        mContext = context;
        mList = list;
        // A null ticket, or a null or empty index string, yields an empty set, so no row is
        // grayed.
        String refdSegIdx = passengerTicketVO == null ? null : passengerTicketVO.getRefdSegIdx();
        // Splitting "1,3" gives "1" and "3"; matching is exact string equality, so a spaced value
        // like "1, 3" yields " 3", which does not match "3".
        mRefundedIdx = refdSegIdx == null || refdSegIdx.isEmpty()
                ? new ArrayList<String>() : Arrays.asList(refdSegIdx.split(","));
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SegmentPrintVO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_segment_flight, parent, false);
        }
        SegmentPrintVO seg = mList.get(position);
        TextView flight = (TextView) convertView.findViewById(R.id.tv_seg_flight);
        TextView route = (TextView) convertView.findViewById(R.id.tv_seg_route);
        TextView time = (TextView) convertView.findViewById(R.id.tv_seg_time);
        TextView status = (TextView) convertView.findViewById(R.id.tv_seg_status);
        flight.setText(OrderRouteAdapter.join(seg.getFlightNo(), seg.getCabin()));
        // The dash is passed as its own part, so it is always shown. For example, depCity "A" and
        // arrCity "B" give "A  -  B", and a missing arrival city gives "A  -".
        route.setText(OrderRouteAdapter.join(seg.getDepCity(), "-", seg.getArrCity()));
        time.setText(OrderRouteAdapter.join(seg.getDepDate(), seg.getDepTime()));
        status.setText(seg.getSegStatus());
        // The color is set on all four views on every bind so that a recycled row does not keep
        // the gray of a refunded segment.
        int color = mContext.getResources().getColor(mRefundedIdx.contains(seg.getSegIdx())
                ? R.color.colorGray2 : R.color.color_333333);
        flight.setTextColor(color);
        route.setTextColor(color);
        time.setTextColor(color);
        status.setTextColor(color);
        return convertView;
    }
}
