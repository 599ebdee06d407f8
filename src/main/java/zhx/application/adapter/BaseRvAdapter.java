/*
 * Base RecyclerView adapter that holds the item list and context; subclasses supply holders and
 * binding, and setDatas swaps the list and redraws every item.
 */
package zhx.application.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表，setDatas 后刷新
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseRvAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mDatas == null ? 0 : mDatas.size();
    }
}
