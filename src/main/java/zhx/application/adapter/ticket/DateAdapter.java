/*
 * Shows a strip of date header cells, one per TicketCalendarModel, each giving the trimmed date
 * above its weekday name as HTML text. The isSelect value picks the styling. "1" gives bold
 * coloured text on a light blue background. "4" gives a grey background. Weekend names are
 * otherwise drawn in a separate font colour. Taps go to OnItemClickListener with the position
 * captured at bind time, and reflushView swaps the list and redraws all cells.
 */
package zhx.application.adapter.ticket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.flight.TicketCalendarModel;
import zhx.application.util.DateUtils;
import zhx.application.util.MapUtils;
import zhx.application.util.TextUtils;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {

    /**
     * Public and replaceable through reflushView; getItemCount calls size() on it, so it must not
     * be null while the adapter is attached.
     */
    public List<TicketCalendarModel> datas = null;
    private Context context;
    /**
     * 点击Item的接口
     */
    private OnItemClickListener mOnItemClickListener;

    public DateAdapter(List<TicketCalendarModel> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void reflushView(List<TicketCalendarModel> commonSteps) {
        this.datas =  commonSteps;
        notifyDataSetChanged();
    }
    @Override
    public DateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lower_calendar_lefttop, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DateAdapter.ViewHolder holder, final int position) {
        TicketCalendarModel model = datas.get(position);
        String date = MapUtils.getObject(model.date);
        String isSelect = MapUtils.getObject(model.isSelect);

        // The weekday is worked out from the full date string, before it is trimmed below.
        String weekStr = DateUtils.getWhatDayWeek(date,context.getResources());

        // Drops the first five characters, so a value shaped like yyyy-MM-dd becomes MM-dd; null,
        // empty or shorter values are shown unchanged.
        date = TextUtils.isEmpty(date) || date.length() < 5 ? date : date.substring(5);
        // Weekends are found by comparing against the localized Saturday and Sunday string
        // resources, so this relies on DateUtils.getWhatDayWeek returning those same strings.
        boolean isWeekend = context.getString(R.string.w_saturday_string).equals(weekStr) || context.getString(R.string.w_sunday_string).equals(weekStr);
        // Selection wins over weekend colouring: a selected Saturday or Sunday is drawn exactly
        // like any other selected date.
        String text = !isWeekend && !"1".equals(isSelect)
                ? (date+"<br>"+weekStr)
                : ("1".equals(isSelect) ?("<b><font color='#3281EE'>"+date+"<br>"+weekStr+"</font></b>"): (date+"<br><font color='#DF3736'>"+weekStr+"</font>"));

        holder.mTextView.setText(Html.fromHtml(text));
        if ("4".equals(isSelect)) {
            holder.mTextView.setBackgroundResource(R.color.under_line_color);
        }else if("1".equals(isSelect)) {
            holder.mTextView.setBackgroundResource(R.color.color_blue_light);
        }else {
            holder.mTextView.setBackgroundResource(R.color.white);
        }

        // position is the value captured when this view was bound, and any exception thrown by the
        // listener is caught and dropped.
        holder.mTextView.setOnClickListener(v -> {
            try {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            } catch (Exception ex) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.tv_price);
        }
    }

    /**
     * 点击条目的回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
