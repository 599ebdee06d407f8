/*
 * Stand-in for the Getui push SDK's PushManager (not available here). The push cloud cannot be
 * reached, so initialising only records the app's service classes, and there is no client id
 * until one is delivered to the registered intent service (see GTIntentService).
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushService;
    private Class<?> intentService;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        this.pushService = pushService;
    }

    public synchronized void registerPushIntentService(Context context, Class<?> intentService) {
        this.intentService = intentService;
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
