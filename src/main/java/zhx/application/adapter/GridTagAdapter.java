/*
 * Shows provider tags as grid cells that toggle when tapped. The check flag lives on each bean in
 * the shared list, not on the views. Binding reads that flag to choose text color and background,
 * and a tap flips it, then redraws the grid. updateList swaps in a new list and redraws in the
 * same way.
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
import zhx.application.bean.serviceproviders.ProviderTagResponse;

public class GridTagAdapter extends BaseAdapter {
    private List<ProviderTagResponse.PerfectBean> mProviderTagList;
    private LayoutInflater mInflater;

    public GridTagAdapter(Context context, List<ProviderTagResponse.PerfectBean> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mProviderTagList = mDatas;
    }

    /**
     * Replaces the list reference and redraws. A null list is allowed, because getCount then
     * reports zero cells.
     */
    public void updateList(List<ProviderTagResponse.PerfectBean> mDatas) {
        this.mProviderTagList = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProviderTagList == null ? 0 : mProviderTagList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        if (null == view) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_grid_tag, null);
            mViewHolder.textView = (TextView) view.findViewById(R.id.tag_item_text);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.textView.setText(mProviderTagList.get(i).getName());
        // Both branches set color and background, since a recycled cell may still show the other
        // state.
        if (mProviderTagList.get(i).isCheck()) {
            mViewHolder.textView.setTextColor(view.getResources().getColor(R.color.flight_reservation_color));
            mViewHolder.textView.setBackgroundResource(R.drawable.service_shape_filter_selected);
        }else {
            mViewHolder.textView.setTextColor(view.getResources().getColor(R.color.color_999999));
            mViewHolder.textView.setBackgroundResource(R.drawable.service_shape_filter_normal);
        }
        // A new listener replaces the old one on every bind, so the captured position always
        // matches the row the cell now shows.
        mViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the bean itself, then the redraw below recolors the cell from
                // that flag. Selection therefore survives scrolling and view reuse.
                if (mProviderTagList.get(i).isCheck()) {
                    mProviderTagList.get(i).setCheck(false);
                }else {
                    mProviderTagList.get(i).setCheck(true);
                }
                GridTagAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder {
        TextView textView;
    }
}
