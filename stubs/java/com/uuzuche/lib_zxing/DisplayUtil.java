/*
 * Stand-in for the lib_zxing library's DisplayUtil (not available here): dp to pixels with the
 * context's display density.
 */
package com.uuzuche.lib_zxing;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
