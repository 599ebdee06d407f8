/*
 * Holds an application context for permission checks.
 */
package zhx.application.util;

import android.content.Context;

/**
 * 运行时权限检查（调用方目前只创建实例）
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeping the application context, not the one passed in, avoids holding on to an
        // activity.
        mContext = context.getApplicationContext();
    }
}
