/*
 * Device-token result with public fields for the token and the guest key.
 */
package zhx.application.bean.devicetoken;

/**
 * 获取DeviceToken的返回
 */
public class AppInfoResponse {
    public String deviceToken;// 32位
    public String ykKey;// 游客key
}
