/*
 * Stand-in for the Umetrip push SDK's UMPushMessage (not available here): one push message, its
 * title, id and extra parameters (a JSON object: its toString() is JSON text).
 */
package com.umetrip.android.msky.push;

import org.json.JSONObject;

public class UMPushMessage {
    private final String msgId;
    private final String title;
    private final JSONObject extraParams;

    public UMPushMessage(String msgId, String title, JSONObject extraParams) {
        this.msgId = msgId;
        this.title = title;
        this.extraParams = extraParams;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject getExtraParams() {
        return extraParams;
    }
}
