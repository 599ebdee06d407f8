/*
 * Request filled entirely by its constructor, with no getters. Argument order matters: all seven
 * parameters are Strings, so swapping two of them still compiles and sends wrong values.
 */
package zhx.application.bean.register.identity;

/**
 * 注册第一步实名认证：姓、名、证件号、证件类型（sfz 身份证 / hz 护照）、发卡行 cardbin、银行卡号和点选验证的 token
 */
public class IdentityInfoRequest {
    private String name;
    private String name2;
    private String certNum;
    private String certType;
    private String bankCode;
    private String cardNo;
    private String token;

    public IdentityInfoRequest(String name, String name2, String certNum, String certType, String bankCode,
                               String cardNo, String token) {
        this.name = name;
        this.name2 = name2;
        this.certNum = certNum;
        this.certType = certType;
        this.bankCode = bankCode;
        this.cardNo = cardNo;
        this.token = token;
    }
}
