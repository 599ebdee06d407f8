/*
 * Shows each string of an array as one grid cell of text. Cell views are reused through a holder
 * kept in the view tag, and a null array yields an empty grid.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zhx.application.R;

public class GridEvaluateItemAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] mEvaluateTags;

    public GridEvaluateItemAdapter(Context context, String[] mDatas) {
        mInflater = LayoutInflater.from(context);
        mEvaluateTags = mDatas;
    }

    @Override
    public int getCount() {
        // A null array gives zero cells, so getView is never asked to index it.
        return mEvaluateTags == null ? 0 : mEvaluateTags.length;
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed through the adapter. getItem returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        if (null == view) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_grid_evaluate, null);
            mViewHolder.textView = (TextView) view.findViewById(R.id.item_text);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Set on every call so that a recycled cell shows the entry for its new position.
        mViewHolder.textView.setText(mEvaluateTags[i]);
        return view;
    }

    class ViewHolder {
        TextView textView;
    }
}
