/*
 * Shows a list of passengers, each with ID number and name, plus a delete icon per row. The
 * adapter keeps the caller's list object rather than a copy, so deleting a row removes the
 * passenger from that same list. The deletion is then announced through the default EventBus, and
 * the list is redrawn.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhx.application.R;
import zhx.application.bean.passenger.Passenger;

public class EditPassengerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Passenger> mList;
    private Context mContext;

    public EditPassengerAdapter(Context context, List<Passenger> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are inflated once and reused through the tag, so only the text and the click
        // listener change on each bind.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_edit_passenger, null);
            viewHolder.number = (TextView) convertView.findViewById(R.id.item_tv_passenger_num);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_tv_passenger_name);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete_passenger);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Passenger passenger = mList.get(position);
        viewHolder.number.setText(passenger.getIdNumber());
        // The displayed name joins the surname and the given name with no separator.
        String name = passenger.getSurnameZh() + passenger.getGivennameZh();
        viewHolder.name.setText(name);

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mList.remove(position);
                // An empty Passenger is posted only as a signal that the list changed; subscribers
                // must not read its fields.
                EventBus.getDefault().post(new Passenger());
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        public TextView number;
        public TextView name;
        public ImageView delete;
    }

}
