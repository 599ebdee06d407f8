/*
 * Stand-in for the Umetrip SDK's Resp (not available here): where the answer of a Req goes. The
 * handler gets what=1 with the Bundle {requestid, data (an instance of s2cClassName)} on success,
 * what=2 with {requestid, message} when nothing was found or the call failed.
 */
package com.umetrip.umesdk.busz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

public class Resp {
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    final int requestId;
    final String failMessage;
    final String s2cClassName;
    final Handler handler;

    public Resp(int requestId, String failMessage, String s2cClassName, Handler handler) {
        this.requestId = requestId;
        this.failMessage = failMessage;
        this.s2cClassName = s2cClassName;
        this.handler = handler;
    }

    void deliver(Serializable data) {
        Message msg = handler.obtainMessage(SUCCESS);
        Bundle b = new Bundle();
        b.putInt("requestid", requestId);
        b.putSerializable("data", data);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    void fail(String message) {
        Message msg = handler.obtainMessage(FAILED);
        Bundle b = new Bundle();
        b.putInt("requestid", requestId);
        b.putString("message", failMessage == null || failMessage.isEmpty() ? message : failMessage);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
