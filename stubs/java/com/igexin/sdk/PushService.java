/*
 * Stand-in for the Getui push SDK's PushService (not available here), the base of the app's push
 * service. With no push cloud to connect to, the service keeps no connection and offers no binding.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
