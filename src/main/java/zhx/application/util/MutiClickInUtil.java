/*
 * Debounces taps with one process-wide timestamp shared by every caller.
 */
package zhx.application.util;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class MutiClickInUtil {

    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * -1 means no click yet, so the first tap is never fast.
     */
    private static long lastClickTime = -1;

    /**
     * 距上一次点击不到 1 秒时返回 true（这次点击应忽略）
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is unaffected by wall-clock changes. Every call, fast or not, becomes
        // the new reference, so steady taps 0.8 s apart all count as fast.
        boolean fast = lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
