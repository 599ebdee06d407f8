/*
 * Handles a pass-through push: decodes the payload as UTF-8 JSON into a PushBean, posts it on the
 * default EventBus under MESSAGEEVENT, then passes it to CommonRequestUtils.queryHttp with the
 * application context. A null payload, JSON that Gson rejects with JsonSyntaxException, or a null
 * result returns before either step.
 */
package zhx.application.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;

import zhx.application.bean.PushBean;
import zhx.application.eventbus.EventCenter;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.CommonRequestUtils;

/**
 * 个推消息处理：透传消息（PushBean 的 JSON）到达时刷新消息并在当前页面弹窗
 */
public class OwnIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        final PushBean pushBean;
        try {
            pushBean = new Gson().fromJson(new String(payload, StandardCharsets.UTF_8), PushBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        // Gson returns null rather than throwing for empty input, so this check is still needed
        // after the try.
        if (pushBean == null) {
            return;
        }
        EventBus.getDefault().post(new EventCenter<>(GlobalConstants.MESSAGEEVENT, pushBean));
        CommonRequestUtils.queryHttp(getApplicationContext(), pushBean);
    }
}
