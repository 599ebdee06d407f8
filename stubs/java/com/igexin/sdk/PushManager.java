/*
 * Stand-in for the Getui push SDK's PushManager (not available here). The push cloud cannot be
 * reached, so initialising and registering do nothing, and there is no client id
 * until one is delivered to the registered intent service (see GTIntentService).
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
    }

    /**
     * @return the client id delivered so far, or null when none has been
     */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    synchronized void setClientid(String clientId) {
        this.clientId = clientId;
    }
}
