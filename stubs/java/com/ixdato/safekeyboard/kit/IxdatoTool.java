package com.ixdato.safekeyboard.kit;

/**
 * Stand-in for the secure-keyboard SDK's IxdatoTool (not available here): shortens a config text
 * for an error report.
 */
public class IxdatoTool {
    private static final int MAX_LENGTH = 64;

    /**
     * @return 前64个字符及总长度, null时为"null"
     */
    public static String summarize(String text) {
        if (text == null) {
            return "null";
        }
        if (text.length() <= MAX_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_LENGTH) + "...(共" + text.length() + "个字符)";
    }
}
