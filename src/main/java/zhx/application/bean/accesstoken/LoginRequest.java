/*
 * Login request body built once from user name, password and a token; it declares no getters or
 * setters, so its values are fixed at construction.
 */
package zhx.application.bean.accesstoken;

/**
 * 登录请求：用户名（邮箱、手机号或登录名）、密码和点选验证的 token
 */
public class LoginRequest {
    private String userName;
    private String password;
    private String token;

    /**
     * The third argument is stored in the field token, not under its parameter name deviceToken.
     */
    public LoginRequest(String userName, String password, String deviceToken) {
        this.userName = userName;
        this.password = password;
        this.token = deviceToken;
    }
}
