/*
 * Stand-in for the Umetrip SDK's UmetripSdk (not available here): the extra keys of the check-in
 * screens, the page the check-in login jumps to, and where the SDK's calls go: the stand-in server
 * at the app's one server setting (path umetrip/<service code>).
 */
package com.umetrip.umesdk.helper;

import zhx.application.global.GlobalConstants;

public class UmetripSdk {
    /**
     * After the check-in login, show the travel record
     */
    public static final int JUMP_TO_TRAVEL_RECORD = 1;
    public static final String MOBILE = "mobile";
    public static final String CERT_TYPE = "cert_type";
    public static final String CERT_NO = "cert_no";
    public static final String FLIGHT_NO = "flight_no";

    private static int jumpType;

    public static void setJumpType(int type) {
        jumpType = type;
    }

    public static int getJumpType() {
        return jumpType;
    }

    public static String serverUrl() {
        return GlobalConstants.SERVER_URL + "umetrip/";
    }
}
