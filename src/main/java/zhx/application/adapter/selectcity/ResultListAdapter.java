/*
 * Shows city search results in a ListView as one line of text per city, using only its name. Rows
 * reuse recycled views through a holder tag, and changeData swaps in new results and redraws.
 */
package zhx.application.adapter.selectcity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.selectcity.City;

public class ResultListAdapter extends BaseAdapter {

    private Context mContext;
    private List<City> mCities;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param list    城市列表（查询结果）
     */
    public ResultListAdapter(Context context, List<City> list) {
        mCities = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view already carries its holder, so only the text is set again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_city_result, parent, false);
            viewHolder = new ResultViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResultViewHolder) convertView.getTag();
        }

        //城市名
        viewHolder.name.setText(mCities.get(position).getName());

        return convertView;
    }

    private class ResultViewHolder {
        TextView name;
    }

    /**
     * The first non-null list passed in is kept and later cleared and refilled in place, so that
     * caller's list changes too. A null argument throws once a list is held.
     */
    public void changeData(List<City> cities) {
        if (mCities == null) {
            mCities = cities;
        } else {
            mCities.clear();
            mCities.addAll(cities);
        }
        notifyDataSetChanged();
    }
}
