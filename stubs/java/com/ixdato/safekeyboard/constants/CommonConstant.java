package com.ixdato.safekeyboard.constants;

import android.util.Log;

/**
 * Stand-in for the secure-keyboard SDK's CommonConstant (not available here): the error and
 * warning reports of the config parser, written to android.util.Log.
 */
public class CommonConstant {
    private static final String TAG = "NKeyBoard";

    public static void reportError(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    public static void reportError(String msg) {
        Log.e(TAG, msg);
    }

    public static void reportWarning(Throwable e, String msg) {
        Log.w(TAG, msg, e);
    }

    public static void reportWarning(String msg) {
        Log.w(TAG, msg);
    }
}
