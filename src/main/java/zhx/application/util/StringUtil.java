/*
 * Replaces a null string with an empty one for callers that cannot take null.
 */
package zhx.application.util;

public class StringUtil {

    /**
     * null 转为空串
     */
    public static String dealNullStr(String str) {
        return str == null ? "" : str;
    }
}
