/*
 * Request body describing the device, sent to obtain a device token. Every field is set once by
 * the constructor, and no accessors exist, so an instance cannot be changed after it is built.
 */
package zhx.application.bean.devicetoken;

/**
 * 上报设备信息的请求体（获取DeviceToken）
 */
public class AppInfoRequest {
    private String platform;// 平台 ANDROID
    private String deviceType;// phone / tablet
    private String osVersion;
    private String appVersion;
    private String deviceId;// 设备号的MD5
    private String channel;// 渠道代号
    private int screenWidth;
    private int screenHeight;
    private String model;
    private String brand;
    private String language;

    /**
     * Arguments are stored in the order given, with no checks. Nine parameters are strings and two
     * are ints, so swapped arguments, such as width and height, still compile but send wrong
     * values.
     */
    public AppInfoRequest(String platform, String deviceType, String osVersion, String appVersion, String deviceId,
                          String channel, int screenWidth, int screenHeight, String model, String brand, String language) {
        this.platform = platform;
        this.deviceType = deviceType;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.channel = channel;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.model = model;
        this.brand = brand;
        this.language = language;
    }
}
