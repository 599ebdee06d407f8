package com.ixdato.safekeyboard.kit;

/**
 * Stand-in for the secure-keyboard SDK's KeyTypeUtil (not available here): the key types of a
 * keyboard config. 0 普通文本键, 1 字母键, 2 数字键, 3 固定文本键 (a page that reuses another
 * keeps its text); every type above 3 is a function key (delete, shift, page switch, done ...).
 */
public class KeyTypeUtil {
    private static final int TYPE_FIXED_TEXT = 3;

    public static boolean isTextKey(int type) {
        return type >= 0 && type <= TYPE_FIXED_TEXT;
    }

    public static boolean isFixedTextKey(int type) {
        return type == TYPE_FIXED_TEXT;
    }

    public static boolean isFunctionKey(int type) {
        return type > TYPE_FIXED_TEXT;
    }
}
