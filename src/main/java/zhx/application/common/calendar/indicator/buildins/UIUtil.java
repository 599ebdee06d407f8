/*
 * Converts dp to pixels, rounding half up for positive values: 10dp at density 2.75 gives 27.5 +
 * 0.5, truncated to 28.
 */
package zhx.application.common.calendar.indicator.buildins;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
