package zhx.application.bean.serviceproviders;

/**
 * 手机号快速登录：先只送 phone 取短信验证码，再送 phone 和 authCode 登录
 */
public class FastLoginRequest {
    private String phone;
    private String authCode;

    public FastLoginRequest(String phone, String authCode) {
        this.phone = phone;
        this.authCode = authCode;
    }
}
