package zhx.application.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/sp 转像素。不带 Context 的方法用系统 Resources（可在静态初始化中调用）。
 */
public class DisplayUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(int sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
