/*
 * Renders a grid of fare cells from a flat list of TicketLowerCalendarModel. Each cell's
 * rowColSelect string drives its background and text colour, and a click highlights the tapped
 * cell's whole row and column. The list is read row-major with rowNumber cells per row, so a
 * position maps to row = position / rowNumber and column = position % rowNumber. onBindViewHolder
 * reads rowColSelect and sometimes writes it; onItemHolderClick rewrites it across the whole list
 * and notifies the changed items before reporting the cell to OnItemClickListener. reflushView
 * swaps in a new list and redraws everything.
 */
package zhx.application.adapter.ticket;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.activity.base.BaseToolBarActivity;
import zhx.application.bean.airtickets.TicketLowerCalendarModel;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.util.DateUtils;
import zhx.application.util.MapUtils;
import zhx.application.util.TextUtils;

public class CalendarPriceAdapter extends RecyclerView.Adapter<CalendarPriceAdapter.VerticalItemHolder> {
    /**
     * Stored by reference, so rowColSelect changes made by this adapter land on the caller's model
     * objects.
     */
    private List<TicketLowerCalendarModel> priceList = new ArrayList<TicketLowerCalendarModel>();
    private BaseToolBarActivity mContext;
    /**
     * Cells per row, set by the constructor; it must be positive because click handling divides by
     * it.
     */
    private int rowNumber = 31;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When false, cells whose price is empty or "--" show blank text and ignore clicks.
     */
    private boolean isCanClickEmpty = true;


    public CalendarPriceAdapter(BaseToolBarActivity mContext, List<TicketLowerCalendarModel> priceList, int rowNumber) {
        this.priceList = priceList;
        this.mContext = mContext;
        this.rowNumber = rowNumber;
        notifyDataSetChanged();
    }
    public void reflushView(List<TicketLowerCalendarModel> commonSteps) {
        this.priceList =  commonSteps;
        notifyDataSetChanged();
    }
    @Override
    public CalendarPriceAdapter.VerticalItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lower_calendar_content, parent, false);
        return new VerticalItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CalendarPriceAdapter.VerticalItemHolder holder, int position) {
        TicketLowerCalendarModel model = priceList.get(position);

        // Any cell for which DateUtils.compare_date returns 1 on its go and back values is forced
        // to "3" on every bind, overwriting whatever selection state it had.
        if (DateUtils.compare_date(MapUtils.getObject(model.go), MapUtils.getObject(model.back)) == 1) {
            model.rowColSelect = "3";
        }

        String rowColSelect = MapUtils.getObject(model.rowColSelect);
        String price = MapUtils.getObject(model.price);
        String type = MapUtils.getObject(model.type);

        // An empty or "--" price keeps its raw text only while empty cells are clickable, and is
        // blanked otherwise; any other price gets the currency string resource as a prefix.
        if (TextUtils.isEmpty(price) || "--".equals(price)) {
            price = isCanClickEmpty ? price : "";
            holder.text.setText(price);
        } else {
            holder.text.setText(mContext.getString(R.string.string_rmb) + price);
        }


        // "3" and "4" paint the text in the same colour as the background, so the price is
        // effectively hidden; "2" is the clicked cell, "1" its row and column, and anything else
        // is plain white.
        if ("3".equals(rowColSelect) || "4".equals(rowColSelect)) {
            holder.itemView.setBackgroundResource(R.color.under_line_color);
            holder.text.setTextColor(ContextCompat.getColor(mContext,R.color.under_line_color));
        }else if ("2".equals(rowColSelect)) {
            holder.itemView.setBackgroundResource(R.drawable.drawable_blue_radius3);
            holder.text.setTextColor(Color.WHITE);
        } else if ("1".equals(rowColSelect)) {
            holder.itemView.setBackgroundResource(R.color.color_blue_light);
            holder.text.setTextColor(ContextCompat.getColor(mContext,R.color.edit_text_after_drak));
        } else {
            holder.itemView.setBackgroundResource(R.color.white);
            holder.text.setTextColor(ContextCompat.getColor(mContext,R.color.edit_text_after_drak));
        }
        holder.iv_lower_flag.setVisibility("1".equals(type)?View.VISIBLE:View.GONE);
        // The click reads the holder's adapter position at click time rather than the bound
        // position, so it stays correct after items shift.
        holder.itemView.setOnClickListener(view -> onItemHolderClick(holder));
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }

    public static class VerticalItemHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView iv_lower_flag;

        public VerticalItemHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_price);
            iv_lower_flag = itemView.findViewById(R.id.iv_lower_flag);
        }

    }



    public interface OnItemClickListener {
        void onItemClick(int position, int row, int column);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Ignores the click when no listener is set, while the activity reports data loading, or when
     * the position is gone or past the end of the list.
     */
    private void onItemHolderClick(VerticalItemHolder itemHolder) {
        if (mOnItemClickListener != null) {
            if (mContext.isDataLoading()) {
                return;
            }
            int position = itemHolder.getAdapterPosition();

            if (position == RecyclerView.NO_POSITION || priceList.size() <= position) {
                return;
            }

            TicketLowerCalendarModel priceModel = priceList.get(position);
            String rowColSelect = MapUtils.getObject(priceModel.rowColSelect);

            // A "3" cell only shows an alert and is never selected; a "4" cell ignores the click
            // silently.
            if ("3".equals(rowColSelect)) {
                DialogUtils.showDialogAlert(mContext, new DialogInfoModel(mContext.getString(R.string.flight_not_last_back_date)));
                return;
            }
            if ("4".equals(rowColSelect)) {
                return;
            }
            if (!isCanClickEmpty && (TextUtils.isEmpty(priceModel.price) ||TextUtils.equals("--",priceModel.price)) ) {
                return;
            }
            // For example, with rowNumber 7 and position 16, row is 2 and column is 2.
            int row = position / rowNumber;   // 计算行
            int col = position % rowNumber;     // 计算列
            // Resets every selectable cell, then marks each one sharing the clicked row or column
            // as "1"; "3" and "4" cells keep their state, so greyed-out cells stay grey inside the
            // highlighted cross.
            for (int i = 0; i < priceList.size(); i++) {
                TicketLowerCalendarModel priceModel0 = priceList.get(i);
                String rowColSelect0 = MapUtils.getObject(priceModel0.rowColSelect);
                if ("3".equals(rowColSelect0) || "4".equals(rowColSelect0)) {
                    continue;
                }
                if (!"0".equals(rowColSelect0)) {
                    priceModel0.rowColSelect = "0";
                    notifyItemChanged(i);
                }
                if (row == (i / rowNumber) || col == (i % rowNumber)) {
                    priceModel0.rowColSelect = "1";
                    notifyItemChanged(i);
                } else {
                    priceModel0.rowColSelect = "0";
                }
            }
            // Runs after the loop so that the clicked cell ends as "2" instead of the "1" the loop
            // gave it.
            priceModel.rowColSelect = "2";
            notifyItemChanged(position);

            mOnItemClickListener.onItemClick(position, row, col);
        }
    }
    public void setCanClickEmpty(boolean isCanClickEmpty) {
        this.isCanClickEmpty = isCanClickEmpty;
    }
}
