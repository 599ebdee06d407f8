/*
 * Single-field reply exposing identityToken through a getter only.
 */
package zhx.application.bean.register.identity;

/**
 * 实名认证通过后的凭证，注册第二步（邮箱）时带上
 */
public class IdentityInfoResponse {
    private String identityToken;

    public String getIdentityToken() {
        return identityToken;
    }
}
