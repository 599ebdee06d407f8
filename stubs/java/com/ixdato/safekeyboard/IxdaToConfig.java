package com.ixdato.safekeyboard;

/**
 * Stand-in for the secure-keyboard SDK's IxdaToConfig (not available here): the SDK switches and
 * the licence status shown in error reports. The licence key is never checked, so the status
 * always says so.
 */
public class IxdaToConfig {
    /** 配置必须先解密再解析 */
    public static final boolean MUST_D_J = false;
    /** 调试日志与调试检查 */
    public static final boolean DEBUG = false;

    public static int getStatusCode() {
        return 0;
    }

    public static String getStatusInfo() {
        return "(授权码未校验)";
    }
}
