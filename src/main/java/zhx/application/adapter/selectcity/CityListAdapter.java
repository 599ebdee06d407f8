/*
 * Backs a city-picker ListView whose first rows are special blocks (the located city, a grid of
 * history or common cities and a grid of hot cities), followed by one row per city. addCities puts
 * marker entries for these blocks at the front of the list and indexes each first pinyin letter of
 * getInfo2 at its first position, and getLetterPosition reads that index for letter jumps. The
 * located city name starts out from shared preferences, and updateLocateState can replace it;
 * either way its City record is looked up through DBManager. Every row type reports a tap to one
 * OnCityClickListener as a name plus getInfo4 and getInfo7 values, or calls onLocateClick when the
 * located name has no record.
 */
package zhx.application.adapter.selectcity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhx.application.R;
import zhx.application.bean.selectcity.City;
import zhx.application.bean.selectcity.CityData;
import zhx.application.db.DBManager;
import zhx.application.util.PinyinUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.selectcity.WrapHeightGridView;

public class CityListAdapter extends BaseAdapter {

    //当前城市
    private static final int CURRENT_CITY = 0;
    //常用城市
    private static final int COMMON_USER_CITY = 1;
    //热门城市
    private static final int HOT_CITY = 2;
    //城市列表
    private static final int LIST_CITY = 3;
    //返回的ItemViewType总数
    private static final int VIEW_TYPE_COUNT = 4;
    private static final String PACKAGE_URL_SCHEME = "package:";
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Maps a first letter to the first position in mCities with that letter; stays null until a
     * non-empty list has been indexed.
     */
    private HashMap<String, Integer> mLetterIndexes;
    /**
     * An entry is set only at a position where the first letter changes from the row above; every
     * other entry stays null.
     */
    private String[] mSections;
    /**
     * Read once when the adapter is created. The empty default means no city has been located yet.
     */
    private String mLocatedCity = SharedPrefUtils.getString("locationCityName", "");
    private OnCityClickListener onCityClickListener;
    private CityData mCityData;
    private List<City> mCities;
    /**
     * Record for mLocatedCity. When it is null, tapping the current-city text asks for a location
     * instead of choosing a city.
     */
    private City currentCity = null;
    private TextView current_city_text;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param list    城市数据
     */
    public CityListAdapter(Context context, CityData list) {
        // Unlike addCities, the constructor adds no marker rows, so the list is shown as given.
        mContext = context;
        this.mCityData = list;
        if (list != null) {
            mCities = mCityData.getCityList();
        }
        mInflater = LayoutInflater.from(context);
        // The database is queried only when the preferences held a located name.
        if (!TextUtils.isEmpty(mLocatedCity)) {
            getCurrentBean();
        }
        // Example: if the first letters of getInfo2 run A, A, B, the map becomes {A: 0, B: 2} and
        // only sections 0 and 2 are set.
        if (mCities != null && mCities.size() > 0) {
            int length = mCities.size();
            mLetterIndexes = new HashMap<>();
            mSections = new String[length];
            for (int index = 0; index < length; index++) {
                String currentStr = PinyinUtil.getFirstLetter(mCities.get(index).getInfo2());
                String previewStr = index >= 1 ? PinyinUtil
                        .getFirstLetter(mCities.get(index - 1).getInfo2()) : "";
                if (!TextUtils.equals(currentStr, previewStr)) {
                    mLetterIndexes.put(currentStr, index);
                    mSections[index] = currentStr;
                }
            }
        }
    }

    /**
     * Returns -1 when nothing is indexed or the letter has no row, so callers must check for -1
     * before scrolling.
     */
    public int getLetterPosition(String letter) {
        if (mLetterIndexes == null) {
            return -1;
        }
        Integer pos = mLetterIndexes.get(letter);
        return pos != null ? pos : -1;
    }

    /**
     * The row type depends only on the name matching one of the three marker labels that addCities
     * inserts. Any other name is drawn as an ordinary city row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mCities.get(position).getName().equals("当前城市")) {
            return CURRENT_CITY;
        } else if (mCities.get(position).getName().equals("历史/常用城市")) {
            return COMMON_USER_CITY;
        } else if (mCities.get(position).getName().equals("热门")) {
            return HOT_CITY;
        } else {
            return LIST_CITY;
        }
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
     * Must cover the four type values 0 to 3 that getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * The three block types inflate a new view on every call and ignore convertView. Only ordinary
     * city rows reuse recycled views through ViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        switch (type) {
            case CURRENT_CITY:
                convertView = mInflater.inflate(R.layout.item_list_city_current, parent, false);
                // This tests the first entry, not this position. An empty name hides the block's
                // root, and the break skips the binding below.
                if (TextUtils.isEmpty(mCities.get(0).getName())) {
                    convertView.findViewById(R.id.ll_root).setVisibility(View.GONE);
                    break;
                }
                current_city_text = (TextView) convertView.findViewById(R.id.current_city_text);
                if (!TextUtils.isEmpty(mLocatedCity)) {
                    current_city_text.setText(mLocatedCity);
                } else {
                    current_city_text.setText("获取当前城市");
                }
                current_city_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When a record exists, the located name is reported with that record's
                        // getInfo4 and getInfo7. Otherwise the listener is asked to start
                        // locating.
                        if (currentCity != null) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(mLocatedCity, currentCity.getInfo4(), currentCity.getInfo7());
                            }
                        } else {
                            if (onCityClickListener != null) {
                                onCityClickListener.onLocateClick();
                            }
                        }
                    }
                });
                convertView.findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
                break;
            case COMMON_USER_CITY:
                convertView = mInflater.inflate(R.layout.item_list_city_hot, parent, false);
                TextView txtv_lable = (TextView) convertView.findViewById(R.id.txtv_lable);
                final TextView common_empty_text = (TextView) convertView.findViewById(R.id.common_empty_text);
                txtv_lable.setText(convertView.getResources().getString(R.string.city_label_history_common));
                WrapHeightGridView gridview_hot_city = (WrapHeightGridView) convertView.findViewById(R.id.gridview_hot_city);
                final List<City> commonCity = new ArrayList<City>();
                // A null or empty list shows the empty-text view and leaves the grid without an
                // adapter.
                List<City> cityList = mCityData.getShowCommonCity();
                if (cityList != null && cityList.size() > 0) {
                    common_empty_text.setVisibility(View.GONE);
                    // Copies every field into new City objects, so the grid adapter gets its own
                    // instances rather than those held by mCityData.
                    for (City cc : cityList) {
                        City bean = new City();
                        bean.setName(cc.getName());
                        bean.setInfo1(cc.getInfo1());
                        bean.setInfo2(cc.getInfo2());
                        bean.setInfo3(cc.getInfo3());
                        bean.setInfo4(cc.getInfo4());
                        bean.setInfo5(cc.getInfo5());
                        bean.setInfo6(cc.getInfo6());
                        bean.setInfo7(cc.getInfo7());
                        bean.setInfo8(cc.getInfo8());
                        bean.setCity_type(cc.getCity_type());
                        commonCity.add(bean);
                    }
                    final HotCityGridAdapter commonCityGridAdapter = new HotCityGridAdapter(mContext, commonCity);
                    gridview_hot_city.setAdapter(commonCityGridAdapter);
                    gridview_hot_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (onCityClickListener != null) {
                                // The grid position is turned into its City through the grid's own
                                // adapter, not through mCities.
                                onCityClickListener.onCityClick(commonCityGridAdapter.getItem(position).getName(), commonCityGridAdapter.getItem(position).getInfo4(), commonCityGridAdapter.getItem(position).getInfo7());
                            }
                        }
                    });
                } else {
                    common_empty_text.setVisibility(View.VISIBLE);
                }
                break;
            case HOT_CITY:
                convertView = mInflater.inflate(R.layout.item_list_city_hot, parent, false);
                WrapHeightGridView gridview = (WrapHeightGridView) convertView.findViewById(R.id.gridview_hot_city);
                // The hot-city list is passed on as is, without a copy.
                final HotCityGridAdapter hotCityGridAdapter = new HotCityGridAdapter(mContext, mCityData.getHotCityList());
                gridview.setAdapter(hotCityGridAdapter);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onCityClickListener != null) {
                            onCityClickListener.onCityClick(hotCityGridAdapter.getItem(position).getName(), hotCityGridAdapter.getItem(position).getInfo4(), hotCityGridAdapter.getItem(position).getInfo7());
                        }
                    }
                });
                break;
            case LIST_CITY:
                // ListView hands back only a convertView of the same view type, so a recycled view
                // here always carries a ViewHolder tag.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_list_city_normal, parent, false);
                    holder = new ViewHolder();
                    holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Position 0 is left unbound. After addCities has run, position 0 always holds a
                // marker row, never a city.
                if (position >= 1) {
                    //获取数据
                    final String name = mCities.get(position).getName();
                    final String code = mCities.get(position).getInfo4();
                    final String con = mCities.get(position).getInfo7();
                    //城市名
                    holder.name.setText(name);
                    // Applies the same rule as the index: a letter header appears only where the
                    // first letter differs from the row above. For example, B after B stays
                    // hidden.
                    String currentStr = PinyinUtil.getFirstLetter(mCities.get(position).getInfo2());
                    String previewStr = position >= 1 ? PinyinUtil
                            .getFirstLetter(mCities.get(position - 1).getInfo2()) : "";
                    if (!TextUtils.equals(currentStr, previewStr)) {
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentStr);
                    } else {
                        holder.letter.setVisibility(View.GONE);
                    }
                    // The listener is set again on each bind, so a recycled row reports its
                    // current city and not the one it showed before.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(name, code, con);
                            }
                        }
                    });
                }
                break;

        }
        return convertView;
    }

    /**
     * Replaces the located name, looks its record up again and redraws, so the current-city row
     * shows the new text and click behaviour.
     */
    public void updateLocateState(String city) {
        mLocatedCity = city;
        getCurrentBean();
        this.notifyDataSetChanged();
    }

    /**
     * Changes the list returned by getCityList in place. The inserts run in reverse, so the order
     * becomes the current-city marker (only with hasLocation), then history/common, then hot, then
     * the cities. Each call inserts the markers again.
     */
    public void addCities(CityData list, boolean hasLocation) {
        mCityData = list;
        mCities = mCityData.getCityList();
        mCities.add(0, new City("热门", "1"));
        mCities.add(0, new City("历史/常用城市", "0"));
        if (hasLocation) {
            mCities.add(0, new City("当前城市", "-1"));
        }
        // The marker rows are indexed too, so city positions are shifted by the number of markers.
        // With a location, for example, the first city sits at position 3.
        int length = mCities.size();
        mLetterIndexes = new HashMap<>();
        mSections = new String[length];
        for (int index = 0; index < length; index++) {
            String currentStr = PinyinUtil.getFirstLetter(mCities.get(index).getInfo2());
            String previewStr = index >= 1 ? PinyinUtil
                    .getFirstLetter(mCities.get(index - 1).getInfo2()) : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                mLetterIndexes.put(currentStr, index);
                mSections[index] = currentStr;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(
            OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    public static class ViewHolder {
        TextView letter;
        TextView name;
    }

    public interface OnCityClickListener {
        /**
         * name is the display name, and code and con carry the city's getInfo4 and getInfo7
         * values.
         */
        void onCityClick(String name, String code, String con);

        void onLocateClick();
    }

    /**
     * Overwrites currentCity with the result of looking up the current mLocatedCity.
     */
    public void getCurrentBean() {
        currentCity = DBManager.getInstance().getCityByName(mLocatedCity);
    }
}
