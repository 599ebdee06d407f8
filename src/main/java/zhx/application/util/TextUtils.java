/*
 * Null-safe string checks and integer parsing written with plain Java only.
 */
package zhx.application.util;

/**
 * 字符串判断（本项目自己的，不是 android.text.TextUtils）
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // The same reference, including both null, counts as equal.
        if (a == b) {
            return true;
        }
        // A length mismatch rules out equality before any characters are compared.
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        // Two Strings use String.equals. Mixed types, such as a String and a StringBuilder, are
        // compared char by char, so the same text is equal across types.
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否含有数字
     */
    public static boolean hasDigit(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, such as full-width ones.
            if (Character.isDigit(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转为整数，空或不是整数时为 0
     */
    public static int parseInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // Trimmed first, so " 12 " gives 12; a value outside int range, such as 3000000000,
            // gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
