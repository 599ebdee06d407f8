/*
 * Lists postal addresses as rows showing name, phone and a shortened address. Each row's edit icon
 * starts EditPostAddressActivity for a result, passing the address both as a serialized object and
 * as separate extras. A confirmation-dialog flow sends an HTTP DELETE with a JSON body to the
 * post-address endpoint, using device and access tokens read from shared preferences. After the
 * request is sent, the flow removes the row from the local list at once, without waiting for the
 * reply. The list is shared with the caller by reference, and setMylist replaces it without
 * refreshing.
 */
package zhx.application.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import zhx.application.R;
import zhx.application.activity.EditPostAddressActivity;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.PostAddre;
import zhx.application.bean.postAddress.DeletePostAddressRequest;
import zhx.application.bean.postAddress.PostAddressResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

public class PostAddrAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<PostAddre> mylist;
	/**
	 * Request code for startActivityForResult, so the host activity's onActivityResult can
	 * recognise results from the edit screen.
	 */
	private static final int SUBACTIVITY1 = 2;
	/**
	 * Kept as an Activity rather than a Context because startActivityForResult is called on it.
	 */
	private Activity context;
	/**
	 * Holds the dialog built by show so the button listeners in showDialog can dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Body handed to deletedPostAddressHttp when the delete dialog's OK button is pressed.
	 */
	private DeletePostAddressRequest deletePostAddressRequest;

	public PostAddrAdapter(Activity context, ArrayList<PostAddre> mylist) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);

		this.mylist = mylist;
	}

	public void setMylist(ArrayList<PostAddre> mylist) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_site_new, null);
			viewHolder.number = (TextView) convertView.findViewById(R.id.tv_item_number);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
			viewHolder.postAddres = (TextView) convertView.findViewById(R.id.tv_item_address);
			viewHolder.edit = (ImageView) convertView.findViewById(R.id.im_message_go);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String postAddress = null;
		// With an area the text is city + area + address; without one it is province + city +
		// address.
		if (mylist.get(position).getArea() != null){
		postAddress = mylist.get(position).getCity()+mylist.get(position).getArea()+mylist.get(position).getAddress();
	    }
		else{ postAddress = mylist.get(position).getProvince()+mylist.get(position).getCity()+mylist.get(position).getAddress();}
		// Text over 15 characters is cut by CommonUtil.subString with limit 46 and gets "..."
		// appended; on an encoding failure it becomes null.
		if (postAddress != null){
			if (postAddress.length()>15){
				try {
					postAddress = CommonUtil.subString(postAddress,46)+"...";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					postAddress = null;
				}}}else {postAddress = "";}
		String name = mylist.get(position).getName();
		// The name must be non-null; over six characters it is cut with limit 20 plus "...".
		if (name.length()>6){
			try {
				name = CommonUtil.subString(name,20)+"...";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				name = null;
			}}
		String phone = mylist.get(position).getMobile();
		viewHolder.name.setText(name);
		viewHolder.number.setText(phone);
		viewHolder.postAddres.setText(postAddress);

		// A new listener is set on every bind, so a recycled row's icon opens the address at the
		// row's current position.
		viewHolder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditPostAddressActivity.class);
				intent.setClass(context, EditPostAddressActivity.class);
				Bundle mBundle = new Bundle();
				// The whole PostAddre travels as a Serializable, and its id, name, mobile,
				// address, post code and update time also travel as separate extras.
				mBundle.putSerializable("postAddre", mylist.get(position));
				intent.putExtras(mBundle);
				intent.putExtra("id", mylist.get(position).getId());
				intent.putExtra("name", mylist.get(position).getName());
				intent.putExtra("telePhone", mylist.get(position).getMobile());
				intent.putExtra("address", mylist.get(position).getAddress());
				intent.putExtra("postCode", mylist.get(position).getPostCode());
				intent.putExtra("lastUpdateTime", mylist.get(position).getUpdateTime());
				// The result comes back to the context activity's onActivityResult, tagged with
				// SUBACTIVITY1.
				context.startActivityForResult(intent, SUBACTIVITY1);
			}
		});
		return convertView;
	} //加载数据适配

	/*删除邮寄地址*/
	private void deletedPostAddressHttp(DeletePostAddressRequest deletePostAddressRequest) {
		// Both tokens default to null when absent from shared preferences and are sent as request
		// headers.
		String url = GlobalConstants.POST_ADDRESS;
		String deviceToken = SharedPrefUtils.getString(context, "DeviceToken", null);
		String accessToken = SharedPrefUtils.getString(context, "AccessToken", null);
		/*将请求体转化为Json*/
		Gson gson = new Gson();
		String json = gson.toJson(deletePostAddressRequest);
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		// The body carries the request object as UTF-8 JSON with an application/json content type.
		RequestBody body = RequestBody.create(JSON, json);
		// The request runs asynchronously, and both callbacks report only through toasts.
		OkHttpUtils
				.delete()
				.url(url)
				.addHeader("DeviceToken", deviceToken)
				.addHeader("AccessToken", accessToken)
				.requestBody(body)
				.build()
				.execute(new BeanCallBack<PostAddressResponse>() {

					// The error message is first parsed as an ErrorMessage JSON; a null parse
					// result shows the raw text, and a parse exception falls back to a generic
					// network-failure toast.
					@Override
					public void onError(Call call, Exception e) {
						try {
							String jsonError = e.getMessage();
							ErrorMessage errorMessage = new Gson().fromJson(jsonError, ErrorMessage.class);
							if (errorMessage != null) {
								ToastUtil.showLong(context, errorMessage.getMessage());
							} else {
								ToastUtil.showLong(context, "网络连接失败，" + jsonError);
							}

						} catch (Exception e1) {
							ToastUtil.showLong(context, "网络连接失败,，请连接网络！");
						}
					}

					@Override
					public void onResponse(PostAddressResponse response) {
						// Any non-null parsed response counts as a successful delete.
						if (response != null) {
							ToastUtil.showShort(context, "删除邮寄地址成功！");
						} else {
							ToastUtil.showShort(context, "未查到邮寄地址数据");
						}
					}
				});
	}

	/**
	 * Inflates the given layout, whose root must be a RelativeLayout, into a non-cancelable
	 * AlertDialog. Back presses and outside taps cannot close it; only the layout's own buttons
	 * can.
	 */
	private RelativeLayout show(int rl_id) {
		LayoutInflater dialogview = LayoutInflater.from(context);
		RelativeLayout linearlayout = (RelativeLayout) dialogview.inflate(rl_id, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(linearlayout);
		return linearlayout;
	}

	/**
	 * OK dismisses the dialog, sends the delete request, and then removes the row at position and
	 * refreshes at once. The row disappears even if the server call later fails, in which case
	 * only a toast reports it.
	 */
	private void showDialog(final int position) {
		RelativeLayout view = show(R.layout.dialog_delete);
		Button ok = (Button) view.findViewById(R.id.dialog_ok);
		Button cancle = (Button) view.findViewById(R.id.dialog_cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deletedPostAddressHttp(deletePostAddressRequest);
				mylist.remove(position);
				notifyDataSetChanged();
			}

		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
	}

	/**
	 * Caches a row's child views for reuse when the row is recycled.
	 */
	class ViewHolder {
		public TextView number;
		public TextView name;
		public TextView postAddres;
		public String id;
		public ImageView edit;
	}
}
