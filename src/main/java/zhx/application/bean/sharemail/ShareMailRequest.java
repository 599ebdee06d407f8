/*
 * Constructor-only request. Arguments are name, ticket number and email, all Strings, so swapping
 * them still compiles.
 */
package zhx.application.bean.sharemail;

/**
 * 把客票查验单发到邮箱：乘机人姓名、电子客票号、邮箱
 */
public class ShareMailRequest {
    private String passengerName;
    private String eleTktNo;
    private String email;

    public ShareMailRequest(String passengerName, String eleTktNo, String email) {
        this.passengerName = passengerName;
        this.eleTktNo = eleTktNo;
        this.email = email;
    }
}
