package zhx.application.util;

import android.content.Context;
import android.content.SharedPreferences;

import zhx.application.global.MyApplication;

/**
 * 本地配置存储。所有方法读写同一个 SharedPreferences 文件；不带 Context 的方法使用
 * MyApplication.getInstance()。
 */
public class SharedPrefUtils {

    private static final String FILE_NAME = "config";

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        return getSp(MyApplication.getInstance());
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so reads in the
        // same process see the change right away.
        getSp(context).edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        // Reading a key stored with another type throws ClassCastException, for example getInt on
        // a key written by putString.
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static void removeString(Context context, String key) {
        // Removes the key whatever type its value has.
        getSp(context).edit().remove(key).apply();
    }

    public static void removeByKey(String key) {
        getSp().edit().remove(key).apply();
    }
}
