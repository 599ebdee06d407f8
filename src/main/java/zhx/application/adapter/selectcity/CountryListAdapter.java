/*
 * Backs a ListView of nationality entries. Each row shows a name, an optional letter header and a
 * check mark on the row whose nationality code equals the stored selected code. Tapping a row
 * stores that row's code as the new selection, redraws the list and reports the name, code, full
 * spelling and sort letter to the listener. buildLetterIndexes maps sort letters to rows for
 * letter jumps, and runs both on construction and on changeData.
 */
package zhx.application.adapter.selectcity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import zhx.application.R;
import zhx.application.bean.country.CountryVo;

public class CountryListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private HashMap<String, Integer> mLetterIndexes;
    private String[] mSections;
    private List<CountryVo> mCountrys;
    private OnCountryClickListener onCountryClickListener;
    private int selectPosition = -1;
    /**
     * Compared with equals against each row's code in getView, so it must not be null.
     */
    private String mNationalityType;

    /**
     * 构造函数
     *
     * @param context         上下文
     * @param list            国家列表
     * @param nationalityType 当前选中的国籍代码
     */
    public CountryListAdapter(Context context, List<CountryVo> list,String nationalityType) {
        mCountrys = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mNationalityType=nationalityType;
        // The index is built at once, so getLetterPosition works before any data change.
        buildLetterIndexes();
    }


    @Override
    public int getCount() {
        return mCountrys == null ? 0 : mCountrys.size();
    }

    @Override
    public CountryVo getItem(int position) {
        return mCountrys == null ? null : mCountrys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ResultViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_country_normal, parent, false);
            viewHolder = new ResultViewHolder();
            viewHolder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_listview_name);
            viewHolder.select_item= (LinearLayout) convertView.findViewById(R.id.select_item);
            viewHolder.selectCountry= (ImageView) convertView.findViewById(R.id.select_country);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResultViewHolder) convertView.getTag();
        }
        final ResultViewHolder holder=viewHolder;
        // The mark's visibility is set on every bind, because a recycled row keeps whatever
        // visibility it had for its previous position.
        if(mNationalityType.equals(mCountrys.get(position).getNationalityType())){
            holder.selectCountry.setVisibility(View.VISIBLE);
        }else{
            holder.selectCountry.setVisibility(View.GONE);
        }

        if (position >= 0) {
            final String countryName = mCountrys.get(position).getNationalityName();
            final String countryCode = mCountrys.get(position).getNationalityType();
            final String countryCon = mCountrys.get(position).getFullSpelling();
            //国家名
            holder.name.setText(countryName);
            final String currentLetter=mCountrys.get(position).getSortAsc();
            String currentStr = mCountrys.get(position).getSortAsc();
            String previewStr = position >= 1 ? mCountrys.get(position - 1).getSortAsc()
                    : "";
            // A header shows only where the sort letter differs from the row above and getIfVaild
            // is "0". A row with the same letter, or any other flag, hides it.
            if (!TextUtils.equals(currentStr, previewStr)&&mCountrys.get(position).getIfVaild().equals("0")) {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(currentStr);
            } else {
                holder.letter.setVisibility(View.GONE);
            }
            // A tap shows this row's mark and records the new code, then every visible row is
            // bound again so only the selected row keeps its mark.
            holder.select_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shows the mark at once, before notifyDataSetChanged binds every visible row
                    // again against the new code.
                    holder.selectCountry.setVisibility(View.VISIBLE);
                    selectPosition=position;
                    // countryCode was captured when this row was bound, so the tap selects the
                    // entry that was shown, even after the view is recycled.
                    mNationalityType=countryCode;
                    notifyDataSetChanged();

                    if(onCountryClickListener!=null){
                        onCountryClickListener.onCountryClick(countryName,countryCode,countryCon,currentLetter);
                    }
                }
            });

        }
        return convertView;
    }

    private class ResultViewHolder {
        TextView letter;
        TextView name;
        ImageView selectCountry;
        LinearLayout select_item;
    }

    /**
     * Returns -1 when the list is empty or the letter is absent. An empty string also finds a row,
     * because buildLetterIndexes stores one under that key.
     */
    public int getLetterPosition(String letter) {
        if (mLetterIndexes == null) {
            return -1;
        }
        Integer pos = mLetterIndexes.get(letter);
        return pos != null ? pos : -1;
    }

    public void setOnCountryClickListener(OnCountryClickListener onCountryClickListener) {
        this.onCountryClickListener = onCountryClickListener;
    }

    public interface OnCountryClickListener {
        void onCountryClick(String name, String code,String con,String currentLetter);
    }

    /**
     * If a list already exists, it is cleared and refilled in place, so the caller's original list
     * changes too. The letter index is rebuilt from the new list.
     */
    public void changeData(List<CountryVo> countryVoList) {
        if (mCountrys == null) {
            mCountrys = countryVoList;
        } else {
            mCountrys.clear();
            mCountrys.addAll(countryVoList);
        }
        buildLetterIndexes();
        notifyDataSetChanged();
    }

    /**
     * Resetting to null first means an empty or null list leaves no stale index, and lookups then
     * return -1.
     */
    private void buildLetterIndexes() {
        mLetterIndexes = null;
        mSections = null;
        if (mCountrys != null && mCountrys.size() > 0) {
            int length = mCountrys.size();
            mLetterIndexes = new HashMap<>();
            mSections = new String[length];
            for (int index = 0; index < length; index++) {
                String currentStr = mCountrys.get(index).getSortAsc();
                String previewStr = index >= 1 ? mCountrys.get(index - 1).getSortAsc()
                        : "";
                // A key always ends up at the last qualifying position that wrote it, since later
                // puts overwrite earlier ones.
                if (!TextUtils.equals(currentStr, previewStr)&&mCountrys.get(index).getIfVaild().equals("0")) {
                    mLetterIndexes.put(currentStr, index);
                    mSections[index] = currentStr;
                } else {
                    // Rows that start no section all write to the empty key, so it keeps the last
                    // such row. Example: sort letters A, A, B, all with flag "0", give {A: 0, "":
                    // 1, B: 2}.
                    mLetterIndexes.put("", index);
                    mSections[index] = "";
                }
            }
        }
    }

}
