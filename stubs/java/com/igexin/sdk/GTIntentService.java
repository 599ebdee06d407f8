/*
 * Stand-in for the Getui push SDK's GTIntentService (not available here), the base of the app's
 * push intent service. Deliveries arrive as intents to the registered subclass: a client id
 * ({@link #ACTION_CLIENT_ID}, extra {@link #EXTRA_CLIENT_ID}; it becomes PushManager's client id),
 * a pass-through message ({@link #ACTION_MESSAGE_DATA}, extras {@link #EXTRA_MESSAGE_ID},
 * {@link #EXTRA_TASK_ID}, {@link #EXTRA_PAYLOAD} as bytes) or the online state
 * ({@link #ACTION_ONLINE_STATE}, extra {@link #EXTRA_ONLINE}). Subclasses override the callbacks
 * they need.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class GTIntentService extends IntentService {
    public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    public static final String ACTION_MESSAGE_DATA = "com.igexin.sdk.action.MESSAGE_DATA";
    public static final String ACTION_ONLINE_STATE = "com.igexin.sdk.action.ONLINE_STATE";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TASK_ID = "taskId";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_ONLINE = "online";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_CLIENT_ID:
                String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
                PushManager.getInstance().setClientid(clientId);
                onReceiveClientId(this, clientId);
                break;
            case ACTION_MESSAGE_DATA:
                onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_MESSAGE_ID),
                        intent.getStringExtra(EXTRA_TASK_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                break;
            case ACTION_ONLINE_STATE:
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
        }
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }
}
