/*
 * Static helpers that read and write one boolean in shared preferences under a fixed key; reading
 * returns false when nothing has been stored yet.
 */
package zhx.application.bean.appupdate;

import zhx.application.util.SharedPrefUtils;

/**
 * 是否已同意隐私政策（已进入过首页），保存在本地
 */
public class appUpdateUtil {
    private static final String KEY_FIRST_PRIVACY_POLICY_START = "firstPrivacyPolicyStart";

    public static boolean isFirstPrivacyPolicyStart() {
        return SharedPrefUtils.getBoolean(KEY_FIRST_PRIVACY_POLICY_START, false);
    }

    /**
     * Overwrites any earlier value; storing false makes the getter read false, just as before any
     * write.
     */
    public static void setFirstPrivacyPolicyStart(boolean start) {
        SharedPrefUtils.putBoolean(KEY_FIRST_PRIVACY_POLICY_START, start);
    }
}
