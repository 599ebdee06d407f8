/*
 * Read-only ticket fields nested in EleDetailInfo, each one a String with only a getter. Status
 * and amounts arrive as text, so callers compare isEleValidate against "0", "1" or "2" and parse
 * prices themselves.
 */
package zhx.application.bean.verifyticket;

import java.io.Serializable;

/**
 * 客票信息。isEleValidate "0" 无效、"1" 有效、"2" 部分有效；refdSegIdx 为已退票航段序号（逗号分隔）；
 * 金额为元
 */
public class PassengerTicketVO implements Serializable {
    private String eleTicketSeq;
    private String eleTicketCreateDate;
    private String orgTktNo;
    private String isEleValidate;
    /**
     * Split on commas before matching. For example, "1,2" marks the segments numbered 1 and 2 as
     * refunded.
     */
    private String refdSegIdx;
    private String psgName;
    private String certNo;
    private String verifyType;
    private String ticketNo;
    /**
     * These and the fee fields below are yuan amounts held as text; parse them before doing
     * arithmetic.
     */
    private String totalPrice;
    private String ticketPrice;
    private String delFoud;
    private String fuelSurcharge;
    private String otherTax;

    public String getEleTicketSeq() {
        return eleTicketSeq;
    }

    public String getEleTicketCreateDate() {
        return eleTicketCreateDate;
    }

    public String getOrgTktNo() {
        return orgTktNo;
    }

    public String getIsEleValidate() {
        return isEleValidate;
    }

    public String getRefdSegIdx() {
        return refdSegIdx;
    }

    public String getPsgName() {
        return psgName;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public String getDelFoud() {
        return delFoud;
    }

    public String getFuelSurcharge() {
        return fuelSurcharge;
    }

    public String getOtherTax() {
        return otherTax;
    }
}
