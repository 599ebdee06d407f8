/*
 * Constructor-only request with no getters. A logged-in caller fills userName and a fast-login
 * caller fills phone. For example, three stars are sent as score "6".
 */
package zhx.application.bean.serviceproviders;

/**
 * 提交一条评价：score 为十分制（一星 2 分），tags 逗号分隔；登录用户送 userName，快速登录送 phone
 */
public class EvaluateRequest {
    private String gpCode;
    private String score;
    private String tags;
    private String content;
    private String userName;
    private String phone;

    public EvaluateRequest(String gpCode, String score, String tags, String content, String userName, String phone) {
        this.gpCode = gpCode;
        this.score = score;
        this.tags = tags;
        this.content = content;
        this.userName = userName;
        this.phone = phone;
    }
}
