/*
 * Lists a traveller's frequent-flyer cards, one row per card, showing the card type name and the
 * card number. Rows are recycled through a ViewHolder stored in the view tag.
 */
package zhx.application.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zhx.application.R;
import zhx.application.bean.passenger.TravelerFfp;

/**
 * 乘机人的常客卡列表：卡类型和卡号
 */
public class TravelerFfpsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<TravelerFfp> mylist;

    public TravelerFfpsAdapter(Activity activity, ArrayList<TravelerFfp> mylist) {
        this.mInflater = LayoutInflater.from(activity);
        this.mylist = mylist;
    }

    @Override
    public int getCount() {
        return mylist == null ? 0 : mylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is created only for new rows; recycled rows reuse the views cached in their
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_traveler_ffp, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_ffp_name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.tv_ffp_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TravelerFfp ffp = mylist.get(position);
        // Falls back to the card code only when the name is null; an empty name is shown as empty.
        viewHolder.name.setText(ffp.getFfpName() != null ? ffp.getFfpName() : ffp.getFfpCode());
        viewHolder.number.setText(ffp.getFfpNumber());
        return convertView;
    }

    /**
     * Holds the two text views of a row so they are looked up once per inflated row.
     */
    class ViewHolder {
        public TextView name;
        public TextView number;
    }
}
