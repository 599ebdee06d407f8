/*
 * Fills a grid of city cells, such as hot or frequently used cities, with one name per cell.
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

/**
 * 热门城市、常用城市的网格，每格显示城市名
 */
public class HotCityGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<City> mCities;

    public HotCityGridAdapter(Context context, List<City> cities) {
        mContext = context;
        mCities = cities;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        // Returns null for a null list. getView has no such guard, but with a null list getCount
        // is 0, so no cell is ever bound.
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells are reused; the name view is looked up again each time.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city_grid, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
        name.setText(mCities.get(position).getName());
        return convertView;
    }
}
