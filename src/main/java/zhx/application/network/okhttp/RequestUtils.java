/*
 * Shared entry point for GET and POST calls. The public methods read the AccessToken on the
 * caller's thread, then start a new thread per call. That thread checks the DeviceToken, adds
 * DeviceToken, clientid and AccessToken headers, and sends through OkHttpUtils with the caller's
 * BeanCallBack. POST sends content as a JSON body; GET does not send content.
 */
package zhx.application.network.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.MediaType;

import zhx.application.global.BeanCallBack;
import zhx.application.global.MyApplication;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 网络请求
 */

public class RequestUtils {

    /**
     * These only select a branch in request: any type other than REQUEST_POST takes the GET path.
     */
    private static final String REQUEST_POST = "post";
    private static final String REQUEST_GET = "get";

    public static <T> void requestPost(String url, String content, BeanCallBack<T> callback){
        request(REQUEST_POST,url, content, callback);
    }

    /**
     * content is accepted but not sent on the GET path, so query parameters have to be part of
     * url.
     */
    public static <T> void requestGet(String url, String content, BeanCallBack<T> callback){
        request(REQUEST_GET,url, content, callback);
    }

    private static <T> void request(final String requestType,final String url, final String content, final BeanCallBack<T> callback){
        // Read before the thread starts; with the "" default, the AccessToken header is added with
        // an empty value when no token is stored.
        final String accessToken= SharedPrefUtils.getString("AccessToken", "");
        // One new thread per request, so OkHttpUtils' execute is called off the main thread.
        new Thread(() -> request(requestType,url, content,accessToken, callback)).start();

    }

    private static <T> void request(final String requestType,final String url, final String content, String accessToken,final BeanCallBack<T> callback){
        String deviceToken=SharedPrefUtils.getString(MyApplication.getInstance(), "DeviceToken", null);
        // A DeviceToken must be exactly 32 characters long. Otherwise nothing is sent: the toast
        // and the callback's onError run on the main thread, like the replies of sent requests.
        if(deviceToken==null||deviceToken.length()!=32){
            new Handler(Looper.getMainLooper()).post(() -> {
                ToastUtil.showShort(MyApplication.getInstance(),"获取设备信息失败，请重新启动应用。");
                callback.onError(null, new Exception("获取设备信息失败，请重新启动应用。"));
            });
            return;
        }

        // The client ID can be empty before the push SDK has registered; it becomes "" so that the
        // clientid header is still added.
        String clientId = PushManager.getInstance().getClientid(MyApplication.getInstance());
        if (TextUtils.isEmpty(clientId)){
            clientId = "";
        }

        // Exact match on "post" picks the POST branch.
        if(TextUtils.equals(requestType,REQUEST_POST)){
            PostStringBuilder sb= OkHttpUtils.postString()
                    .url(url)
                    .addHeader("DeviceToken",deviceToken);
            if (clientId != null){
                sb.addHeader("clientid",clientId);
            }
            if(accessToken != null){
                sb.addHeader("AccessToken",accessToken);
            }
            sb.mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content)
                    .tag(url)
                    .build()
                    .execute(callback);
        }else {
            GetBuilder sb = OkHttpUtils.get()
                    .url(url)
                    .addHeader("DeviceToken", deviceToken);
            if (clientId != null){
                sb.addHeader("clientid",clientId);
            }
            if(accessToken != null){
                sb.addHeader("AccessToken",accessToken);
            }
            // The GET request carries only the three headers; content is not attached.
            sb.build()
                    .execute(callback);
        }
    }

}
