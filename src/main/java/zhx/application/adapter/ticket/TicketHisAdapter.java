/*
 * Binds search-history rows to one text view. A delete-history entry shows a fixed label with a
 * delete icon. Any other entry shows departure, arrival and dates, with the dates reformatted from
 * yyyy-MM-dd to MM-dd.
 */
package zhx.application.adapter.ticket;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.flight.TicketHisModel;
import zhx.application.util.DateUtil;

public class TicketHisAdapter extends BaseQuickAdapter<TicketHisModel, BaseViewHolder> {

    public TicketHisAdapter(@Nullable List<TicketHisModel> data) {
        super(R.layout.item_ticket_his, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketHisModel item) {
        TextView tv_history = helper.getView(R.id.tv_history);
        if (item.isDeleteHis()){
            tv_history.setText("清除历史");
            tv_history.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_his_delete, 0, 0,0);
        }else{
            // The left icon is cleared explicitly because a recycled view may still carry it from
            // a delete-history row.
            tv_history.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
            String hisContent = item.getDept() + "-" + item.getArri()+" "+ DateUtil.formatStrigToString(item.getDeptDate(),"yyyy-MM-dd","MM-dd");
            // For a round trip, the outbound date gets a trailing marker character and the return
            // date is appended with its own marker.
            if (item.getGoBackLine()){
                hisContent = hisContent+"去 "+DateUtil.formatStrigToString(item.getRtnDate(),"yyyy-MM-dd","MM-dd")+"返";
            }
            tv_history.setText(hisContent);
        }
    }
}
