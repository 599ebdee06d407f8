/*
 * result is a String; compare it with "1" rather than parsing it.
 */
package zhx.application.bean.sharemail;

/**
 * 发送结果，"1" 为已发送
 */
public class ShareMailResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
