/*
 * Setter-only request bean: callers fill id, password and personalToken one by one before sending
 * it, and it has no getters.
 */
package zhx.application.bean.register;

/**
 * 修改手机号、邮箱前校验登录密码
 */
public class CheckPasswordRequest {
    private String id;
    private String password;
    private String personalToken;

    public void setId(String id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPersonalToken(String personalToken) {
        this.personalToken = personalToken;
    }
}
