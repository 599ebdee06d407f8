/*
 * Stand-in for the Umetrip push SDK's UMPushMessageReceiver (not available here). A push arrives
 * as a broadcast: action {@link #ACTION_MESSAGE_RECEIVED} when it reaches the device,
 * {@link #ACTION_NOTIFICATION_CLICKED} when the user taps it. The extras {@link #EXTRA_MSG_ID} and
 * {@link #EXTRA_TITLE} are the message's own; every other extra becomes one of its extra
 * parameters (e.g. "pm", a JSON text).
 */
package com.umetrip.android.msky.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UMPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_RECEIVED = "com.umetrip.android.msky.push.action.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.umetrip.android.msky.push.action.NOTIFICATION_CLICKED";
    public static final String EXTRA_MSG_ID = "msgId";
    public static final String EXTRA_TITLE = "title";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!ACTION_MESSAGE_RECEIVED.equals(action) && !ACTION_NOTIFICATION_CLICKED.equals(action)) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        JSONObject extraParams = new JSONObject();
        for (String key : extras.keySet()) {
            if (EXTRA_MSG_ID.equals(key) || EXTRA_TITLE.equals(key)) {
                continue;
            }
            try {
                extraParams.put(key, JSONObject.wrap(extras.get(key)));
            } catch (JSONException e) {
                // A value JSON cannot hold (NaN) is left out.
            }
        }
        UMPushMessage message = new UMPushMessage(extras.getString(EXTRA_MSG_ID), extras.getString(EXTRA_TITLE),
                extraParams);
        if (ACTION_MESSAGE_RECEIVED.equals(action)) {
            onMessageReceived(context, message);
        } else {
            onNotificationClicked(context, message);
        }
    }

    protected abstract void onMessageReceived(Context context, UMPushMessage message);

    protected abstract void onNotificationClicked(Context context, UMPushMessage message);
}
