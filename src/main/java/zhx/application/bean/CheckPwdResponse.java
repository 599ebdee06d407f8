/*
 * Response holding one flag string that tells whether the password has expired.
 */
package zhx.application.bean;

/**
 * 密码是否过期
 */
public class CheckPwdResponse {
    private String result;// "0" 密码已过期，"1" 未过期

    public String getResult() {
        return result;
    }
}
