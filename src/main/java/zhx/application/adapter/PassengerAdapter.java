/*
 * Binds a list of Passenger records to list rows, reusing each inflated row through a ViewHolder
 * kept in the row's tag. getView masks the contact number, and the ID number for type "sfz". It
 * shortens long names with CommonUtil.subString and prefixes the ID with a Chinese label for its
 * type. The list is shared by reference with the caller, and setMylist only swaps the reference,
 * so the caller must call notifyDataSetChanged afterwards.
 */
package zhx.application.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import zhx.application.R;
import zhx.application.bean.passenger.Passenger;
import zhx.application.util.CommonUtil;

public class PassengerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Read by position on every getView call; getCount dereferences it directly, so it must not be
	 * null.
	 */
	private ArrayList<Passenger> mylist;


	public PassengerAdapter(Activity activity, ArrayList<Passenger> mylist) {
		this.mInflater = LayoutInflater.from(activity);
		this.mylist = mylist;
	}

	public void setMylist(ArrayList<Passenger> mylist) {
		this.mylist = mylist;
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Only a fresh row is inflated and searched with findViewById; a recycled row hands back
		// its ViewHolder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_passenger, null);
			viewHolder.number = (TextView) convertView.findViewById(R.id.tv_item_number);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
			viewHolder.ID = (TextView) convertView.findViewById(R.id.tv_item_ID);
			viewHolder.edit = (ImageView) convertView.findViewById(R.id.im_message_go);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// ID stays null unless the type is "sfz" (masked below) or "hz", which shows the number
		// unmasked.
		String ID = null;
		/*如果是身份证显示****/
		if ("sfz".equals(mylist.get(position).getIdType())) {
			// The first six and last four characters are kept around eight asterisks, so an
			// 18-character number stays 6 + 8 + 4 = 18 long; a value shorter than six characters
			// makes substring throw.
			ID = mylist.get(position).getIdNumber();
			if (ID != null){
			String head = ID.substring(0, 6);
			String tail = ID.substring(ID.length() - 4, ID.length());
			ID = head
					+ "********"
					+ tail;}else {
				ID = "";
			}
		}else if("hz".equals(mylist.get(position).getIdType())) {ID =mylist.get(position).getIdNumber();}
		String number = mylist.get(position).getContact();
		// An 11-digit contact keeps 3 + 4 characters around four asterisks, e.g. "12345678901"
		// becomes "123****8901"; shorter non-null values are shown unchanged.
		if (number != null && number.length() >= 4) {
			String numberHead = number.substring(0, 3);
			String numberTail = number.substring(number.length() - 4, number.length());
			number = numberHead + "****" + numberTail;
		} else if (number == null) {
			number = "";
		}
		// A joined name longer than six characters is cut by CommonUtil.subString with limit 20
		// and gets "..." appended; on an encoding failure the name becomes null.
		String name = mylist.get(position).getSurnameZh()+mylist.get(position).getGivennameZh();
		if (name.length() > 6) {
			try {
				name = CommonUtil.subString(name,20)+"...";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				name = null;
			}
		}
		viewHolder.name.setText(name);
		viewHolder.number.setText(number);
		String ID_zh = "";
		if("sfz".equals(mylist.get(position).getIdType())) {ID_zh ="身份证";}
		else if("hz".equals(mylist.get(position).getIdType())){ID_zh = "护照";}
		// The label is followed by a space and the ID; unknown types get an empty label.
		viewHolder.ID.setText(ID_zh +" "+ ID);


		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row skips the lookups.
	 */
	class ViewHolder {
		public TextView number;
		public TextView name;
		public TextView ID;
		public String id;
		public ImageView edit;
	}
}
