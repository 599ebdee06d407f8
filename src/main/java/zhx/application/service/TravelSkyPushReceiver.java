/*
 * Handles push messages delivered by the UM push SDK. When a message arrives, the receiver only
 * posts a MESSAGEEVENT on EventBus. When a notification is tapped, it reloads the message list
 * from QUERYMSGLIST, passes the reply to MessageDataManager, and then showMsgDetail opens a screen
 * chosen by the notification title. "客票服务" opens an order page in WebViewActivity, "服务公告" opens an
 * announcement page, and any other title opens FlightDetailActivityMine with flight data from the
 * "pm" payload. Each branch also tries to mark the stored ImeTripMessage with the same message ID
 * as read.
 */
package zhx.application.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apkfuns.logutils.LogUtils;
import com.umetrip.android.msky.push.UMPushMessage;
import com.umetrip.android.msky.push.UMPushMessageReceiver;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.activity.WebViewActivity;
import zhx.application.bean.ImeTripMessage;
import zhx.application.bean.MessageHttpBean;
import zhx.application.db.dao.ImeTripMessageDao;
import zhx.application.eventbus.EventCenter;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.umesdk.FlightDetailActivityMine;
import zhx.application.util.MessageDataManager;
import zhx.application.util.SharedPrefUtils;

public class TravelSkyPushReceiver extends UMPushMessageReceiver {



    /**
     * Keys of the Bundle passed to FlightDetailActivityMine; the screen that reads them must use
     * the same strings.
     */
    public static  final  String THIRD_USER_ID = "third_user_id";
    public static  final  String APP_ID = "app_id";
    public static  final  String AIRPORT_CODE = "airport_code";
    public static  final  String APP_KEY = "app_key";
    public static  final  String F_NUM = "flight_num";
    public static  final  String F_DATE = "flight_date";
    public static  final  String L_ZH = "l_zh"; //语言，0：中文，1：英文
    public static  final  String DEP_CODE = "dep_code"; //出发机场三字码
    public static  final  String DES_CODE = "des_code"; //到达机场三字码

    /**
     * 当消息到达应用侧时，在onMessageReceived()方法接收消息
     */
    @Override
    protected void onMessageReceived(Context context, UMPushMessage umPushMessage) {
        LogUtils.d("消息到达: " + umPushMessage.getExtraParams().toString());

        // Nothing is stored here; subscribers listening for MESSAGEEVENT decide what to refresh.
        EventBus.getDefault().post(new EventCenter<>(GlobalConstants.MESSAGEEVENT, this));
    }

    /**
     * 当用户点击消息时，在onNotificationClicked()方法接收回调。
     */
    @Override
    protected void onNotificationClicked(Context context, UMPushMessage umPushMessage) {
        LogUtils.d("消息点击: " + umPushMessage.getExtraParams().toString());
        // The detail screen opens only if the message list request succeeds.
        queryHttp(context,umPushMessage);
    }

    //公用查询请求数据

    public  void queryHttp(final Context context ,final UMPushMessage umPushMessage){
        // Unlike RequestUtils, the token is not checked here: a null or short value goes into the
        // header unchanged.
        String deviceToken=SharedPrefUtils.getString(context, "DeviceToken", null);
        String  url=GlobalConstants.QUERYMSGLIST;
        OkHttpUtils.get()
                .url(url)
                .addHeader("DeviceToken",deviceToken)
                .build()
                .execute(new BeanCallBack<MessageHttpBean>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The result of getMessage is discarded, so a failed request opens nothing
                        // and shows nothing.
                        e.getMessage();
                    }

                    @Override
                    public void onResponse(MessageHttpBean response) {
                        //处理返回的消息数据
                        MessageDataManager.createMessageHttpBean(context,response);
                        //点击推送进入应用信息
                        showMsgDetail(context,umPushMessage);

                    }
                });

    }

    /**
     * Null becomes "", so a missing token is sent as an empty parameter. Example: "A B&C" encodes
     * to "A+B%26C". If UTF-8 were unsupported, the raw value is returned.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void showMsgDetail(Context context, UMPushMessage umPushMessage){
        String pm=null;
        // 从extra参数里获取pm里的携带的数据
        JSONObject msgJson = null;
        try {
            // If the extras are not valid JSON, msgJson stays null; the getString call in each
            // branch then throws NullPointerException, which that branch catches, so nothing
            // opens.
            msgJson = new JSONObject(umPushMessage.getExtraParams().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The branch is chosen by exact title text; every title not matched here goes to the
        // flight branch.
        if (umPushMessage.getTitle().equals("客票服务")){
            try {
                pm=msgJson.getString("pm");
                //去掉字符串里面的所有反斜杠
                pm= pm.replaceAll("\\\\", "");
                JSONObject pmJson = new JSONObject(pm);
                String oderNo=pmJson.getString("orderNo");
                // If no stored message matches the ID, ime is null and marking as read is skipped;
                // the page still opens in that case.
                ImeTripMessage ime=ImeTripMessageDao.getInstance(context).queryByMsgId(umPushMessage.getMsgId());
                //更新数据库消息为已读取
                if (ime != null) {
                    ime.setIsRead(1);
                    ImeTripMessageDao.getInstance(context).getImeTripMessageDao().update(ime);
                }
                String deviceToken=SharedPrefUtils.getString(context, "DeviceToken", null);
                String  accessToken=SharedPrefUtils.getString(context, "AccessToken", null);
                // Values are URL encoded, and a missing token is sent as an empty value.
                String str="deviceToken="+encodeParam(deviceToken)+"&accessToken="+encodeParam(accessToken)+"&serviceType=orderDetail&arg0="+encodeParam(oderNo);
                String httpUrl=GlobalConstants.H5_Login;
                httpUrl=httpUrl+"?"+str;
                //进入H5
                Intent intent = new Intent(context, WebViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the context comes from a receiver,
                // not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url",httpUrl);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            }

        }else if (umPushMessage.getTitle().equals("服务公告")){
            try {
                pm=msgJson.getString("pm");
                //去掉字符串里面的所有反斜杠
                pm= pm.replaceAll("\\\\", "");
                JSONObject pmJson = new JSONObject(pm);
                // A payload without "announcementId" throws JSONException, which is caught, and
                // nothing opens.
                String announcementId=pmJson.getString("announcementId");
                //更新数据库消息为已读取
                ImeTripMessage ime=ImeTripMessageDao.getInstance(context).queryByMsgId(umPushMessage.getMsgId());
                // Unlike the order branch, a missing stored message throws NullPointerException
                // here, which is caught before the page opens.
                ime.setIsRead(1);
                ImeTripMessageDao.getInstance(context).getImeTripMessageDao().update(ime);
                String deviceToken=SharedPrefUtils.getString(context, "DeviceToken", null);
                // The ID is appended without URL encoding; for example "12" gives
                // HELP_CENTER_DETAIL + "?announcementId=12".
                String str="announcementId="+announcementId;
                String httpUrl=GlobalConstants.HELP_CENTER_DETAIL;
                httpUrl=httpUrl+"?"+str;
                //进入H5
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url",httpUrl);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            }

        }else{
            try {
                pm = msgJson.getString("pm");
                //去掉字符串里面的所有反斜杠
                pm= pm.replaceAll("\\\\", "");
                JSONObject pmJson = new JSONObject(pm);
                String flightNum=pmJson.getString("flightNo");
                String flightDate=pmJson.getString("flightDate");
                String deptCode=pmJson.getString("deptCode");
                // All four keys must be present; a missing one throws JSONException before any
                // screen opens.
                String destCode=pmJson.getString("destCode");

                Intent i = new Intent();
                Bundle bundle=new Bundle();
                i.setClass(context, FlightDetailActivityMine.class);

                //enduserid
                String  enduserid=SharedPrefUtils.getString(context, "DeviceToken", null);
                bundle.putString(APP_ID, "YOUR_UME_APP_ID");
                bundle.putString(APP_KEY, "YOUR_UME_APP_KEY");
                // The stored DeviceToken is also used as the third-party user ID.
                bundle.putString(THIRD_USER_ID,enduserid);
                bundle.putString(F_DATE,flightDate);
                bundle.putString(F_NUM,flightNum);
                bundle.putString(DEP_CODE,deptCode);
                bundle.putString(DES_CODE,destCode);
                bundle.putInt(L_ZH,0);

                i.putExtras(bundle);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The screen opens before the message is marked read, so a message that is missing
                // from the database still opens the page and only the update is skipped.
                context.startActivity(i);

                //更新数据库消息为已读取
                ImeTripMessage ime=ImeTripMessageDao.getInstance(context).queryByMsgId(umPushMessage.getMsgId());
                ime.setIsRead(1);
                ImeTripMessageDao.getInstance(context).getImeTripMessageDao().update(ime);
            } catch (JSONException e) {
                // SQLException is caught here because the ImeTripMessageDao calls in the try block
                // declare it.
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }


    }

}
