/*
 * Stores a single boolean in its own preferences file, separate from the config file
 * SharedPrefUtils uses.
 */
package zhx.application.util;

import android.content.Context;

/**
 * 首次启动标记：隐私政策同意后置为 true，之后启动不再进入首次启动页面。
 */
public class SharedPrefUtil {

    private static final String FILE_NAME = "first_run";
    private static final String KEY_NOT_FIRST = "notFirst";

    public static boolean getNotFirst(Context context, boolean defValue) {
        // defValue is returned until setNotFirst has written the key.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NOT_FIRST, defValue);
    }

    public static void setNotFirst(Context context, boolean notFirst) {
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getNotFirst already sees the new value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_NOT_FIRST, notFirst).apply();
    }
}
