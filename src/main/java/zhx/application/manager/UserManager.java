/*
 * Reads and clears login state kept in shared preferences: login is judged from two stored
 * strings, logout removes three keys, and the lock reset removes per-user keys built from the
 * stored user key.
 */
package zhx.application.manager;

import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;

/**
 * 当前用户的登录状态（保存在 SharedPrefUtils 中）
 */
public class UserManager {

    /**
     * 用户标识（prefs user_key），没有时为 ""；手势密码、指纹开关按它分用户保存
     */
    public static String getUserKey() {
        String userKey = SharedPrefUtils.getString("user_key", "");
        // Turns a null stored value into an empty string, so callers can concatenate the key
        // without a null check.
        return userKey == null ? "" : userKey;
    }

    /**
     * 已登录：保存着用户名和 AccessToken
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SharedPrefUtils.getString("username", ""))
                && !TextUtils.isEmpty(SharedPrefUtils.getString("AccessToken", ""));
    }

    /**
     * 注销：清除用户名、AccessToken 和查询用的 limit_key
     */
    public static void loginOut() {
        SharedPrefUtils.removeByKey("username");
        SharedPrefUtils.removeByKey("AccessToken");
        // user_key is not removed here, so the per-user lock settings keyed by it survive logout.
        SharedPrefUtils.removeByKey("limit_key");
    }

    /**
     * 解锁失败次数过多：清除当前用户的手势密码和指纹解锁设置
     */
    public static void lockFailClearInfo() {
        String userKey = getUserKey();
        // The user key comes before lock_answer_number but after lock_finger_print; for example,
        // key u1 gives u1lock_answer_number and lock_finger_printu1.
        SharedPrefUtils.removeByKey(userKey + "lock_answer_number");
        SharedPrefUtils.removeByKey("lock_finger_print" + userKey);
    }
}
