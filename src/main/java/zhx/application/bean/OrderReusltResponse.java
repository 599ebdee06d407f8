/*
 * Result of submitting an order: a success flag, plus the local order number or an error message.
 */
package zhx.application.bean;

/**
 * 提交订单结果：成功时带订单号，失败时带原因
 */
public class OrderReusltResponse {
    private boolean success;
    private String orderNoLocal;
    private String errorMessage;

    public boolean getSuccess() {
        return success;
    }

    public String getOrderNoLocal() {
        return orderNoLocal;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
