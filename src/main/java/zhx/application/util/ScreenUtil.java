/*
 * Reads the screen size in pixels from a Context and converts dp, both from that Context's display
 * metrics.
 */
package zhx.application.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素），取自 Context 的 DisplayMetrics
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive values: 1.5 dp at density 3 gives 5.
        return (int) (dpValue * dm.density + 0.5f);
    }

    /**
     * 底部弹出列表（国家/签发地）的高度：屏幕高度的三分之二
     */
    public static int getPopupHeight(Context context) {
        // Multiplying before dividing keeps integer precision: a height of 1920 gives 1280.
        return getScreenHeight(context) * 2 / 3;
    }
}
