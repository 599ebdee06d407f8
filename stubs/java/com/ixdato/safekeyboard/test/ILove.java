package com.ixdato.safekeyboard.test;

import android.util.Log;

/**
 * Stand-in for the secure-keyboard SDK's ILove log helper (not available here): writes to
 * android.util.Log.
 */
public class ILove {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
