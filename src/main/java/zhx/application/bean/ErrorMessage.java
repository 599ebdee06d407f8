/*
 * Error body of a failed request, holding a code and a message string.
 */
package zhx.application.bean;

/**
 * 请求出错时服务器返回的内容 {code, message}
 */
public class ErrorMessage {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
