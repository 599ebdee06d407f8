/*
 * Shows short or long toasts; one overload uses the application instance when no Context is at
 * hand.
 */
package zhx.application.util;

import android.content.Context;
import android.widget.Toast;

import zhx.application.global.MyApplication;

/**
 * Toast 提示。也会在已调用 Looper.prepare() 的工作线程中使用（RequestUtils）。
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        // The application context works for toasts and holds no activity.
        show(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String msg, int duration) {
        // Each call creates a new toast, so rapid calls queue one after another.
        Toast.makeText(context, msg, duration).show();
    }
}
