/*
 * Fetches the message list from QUERYMSGLIST with the stored DeviceToken after a push is opened,
 * hands the reply to MessageDataManager, then shows the push dialog. The dialog goes on the
 * activity MyApplication last recorded, not on the passed context. A failed request only shows the
 * exception message as a short toast.
 */
package zhx.application.network.okhttp;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import zhx.application.bean.MessageHttpBean;
import zhx.application.bean.PushBean;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.global.MyApplication;
import zhx.application.util.DialogCommonUtils;
import zhx.application.util.MessageDataManager;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * @Description 网络请求公共类
 */

public class CommonRequestUtils {
	//公用查询请求数据
	public static  void queryHttp(final Context context, final PushBean pushBean){
		// Empty when no DeviceToken is stored; it is passed to the header as is.
		String deviceToken= SharedPrefUtils.getString(context, "DeviceToken", "");
		String  url= GlobalConstants.QUERYMSGLIST;
		OkHttpUtils.get()
				.url(url)
				.addHeader("DeviceToken",deviceToken)
				.build()
				.execute(new BeanCallBack<MessageHttpBean>() {
					@Override
					public void onError(Call call, Exception e) {
						// On error no dialog is shown, and pushBean is dropped.
						ToastUtil.showShort(context,   e.getMessage());
					}

					@Override
					public void onResponse(MessageHttpBean response) {
						//处理返回的消息数据
						MessageDataManager.createMessageHttpBean(context,response);

						//点击推送进入应用信息
						DialogCommonUtils.showPushDialog(MyApplication.getInstance().getCurrentActivity(), pushBean);

					}
				});

	}

}
