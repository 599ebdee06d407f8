/*
 * Read-only login result: status code, user key, access token, email, mobile and a mobile-binding
 * flag, with no setters.
 */
package zhx.application.bean.accesstoken;

/**
 * 登录结果。code 为 "500050" 时密码已过期；bindMobile 为 "1" 时须先绑定手机号
 */
public class LoginResponse {
    /**
     * code and bindMobile are strings, so compare them with equals, for example
     * "500050".equals(code), which also handles null without throwing.
     */
    private String code;
    private String userKey;
    private String bindMobile;
    private String email;
    private String mobile;
    private String accessToken;

    public String getCode() {
        return code;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
