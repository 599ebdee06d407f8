/*
 * Adapts a list of Contact beans to list rows that show a name and phone number, with an edit icon
 * on each row. getView inflates item_relation once per recycled row and caches its views in a
 * ViewHolder stored as the row's tag. Tapping the icon opens EditContactActivity for that contact
 * through the hosting Activity's startActivityForResult, so the result comes back to that
 * Activity.
 */
package zhx.application.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import zhx.application.R;
import zhx.application.activity.EditContactActivity;
import zhx.application.bean.Contact;
import zhx.application.util.CommonUtil;

public class ContactAdapter extends BaseAdapter {
    private ArrayList<Contact> mylist;
    private LayoutInflater mInflater;
    /**
     * Request code passed to startActivityForResult; the hosting Activity sees it in
     * onActivityResult.
     */
    private static final int SUBACTIVITY1 = 1;
    private Activity context;
    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must trigger the
     * refresh.
     */
    public void setMylist(ArrayList<Contact> mylist) {
        this.mylist = mylist;
    }

    public ContactAdapter(Activity context, ArrayList<Contact> mylist) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        this.mylist = mylist;
    }

    @Override
    public int getCount() {
        return mylist.size();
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
    public View getView(final int myposition, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_relation, null);
            viewHolder.number = (TextView) view.findViewById(R.id.tv_item_number);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_item_name);
            viewHolder.edit = (ImageView) view.findViewById(R.id.im_message_go);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Names longer than 6 characters go through CommonUtil.subString with a limit of 20, and
        // "..." is appended. If that call throws, the name is set to null and the row shows no
        // name.
        String onestring = mylist.get(myposition).getName();
        //截取名字处理
        if (onestring.length() > 6) {
            try {
                onestring = CommonUtil.subString(onestring, 20) + "...";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                onestring = null;
            }
        }
        viewHolder.name.setText(onestring);
        viewHolder.number.setText(mylist.get(myposition).getTelePhone());
        //设置编辑监听事件
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditContactActivity.class);
                // The contact is read again from mylist at click time, using the position captured
                // when the row was bound. Every field the edit screen needs travels as a
                // string-keyed extra.
                intent.putExtra("id", mylist.get(myposition).getId());
                intent.putExtra("name", mylist.get(myposition).getName());
                intent.putExtra("telePhone", mylist.get(myposition).getTelePhone());
                intent.putExtra("email", mylist.get(myposition).getEmail());
                intent.putExtra("Phone_two", mylist.get(myposition).getPhone_two());
                intent.putExtra("lastUpdateTime", mylist.get(myposition).getUpdateTime());
                context.startActivityForResult(intent, SUBACTIVITY1);
            }
        });
        return view;
    }

    class ViewHolder {
        public TextView number;
        public TextView name;
        public ImageView edit;
        public String id;
    }

}
