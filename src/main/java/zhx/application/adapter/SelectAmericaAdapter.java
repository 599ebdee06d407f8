/*
 * Lists states, one text row each, showing the name and then the code.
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
import zhx.application.bean.AmericaBean;

/**
 * 美国州列表
 */
public class SelectAmericaAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<AmericaBean> mList;

    public SelectAmericaAdapter(Context context, List<AmericaBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // There is no null guard here, unlike the other adapters, so the list passed in must be
        // non-null.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; the text view is looked up again on every bind.
            convertView = mInflater.inflate(R.layout.item_select_america, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_state_name);
        AmericaBean bean = mList.get(position);
        // Name and code are separated by one space; a null field is printed as "null" by string
        // concatenation.
        name.setText(bean.getName() + " " + bean.getCode());
        return convertView;
    }
}
