/*
 * Converts dp and sp to pixels with the system display metrics, adding 0.5 before truncating so
 * positive values round to nearest; 10 dp at density 2.75 gives 28.
 */
package zhx.application.util;

import android.content.res.Resources;

/**
 * dp/sp 转像素，用系统 Resources（可在静态初始化中调用）。
 */
public class DisplayUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(int sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
