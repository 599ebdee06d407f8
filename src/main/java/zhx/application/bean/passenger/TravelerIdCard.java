/*
 * Identity card record held in Passenger.travelerIdCards. Every field is set once in the
 * constructor and read through getters, with no setters.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;

/**
 * 乘机人的证件（护照）
 */
public class TravelerIdCard implements Serializable {
    private int id;
    private String idCardType;// "hz"
    private String idCardNo;
    private String issue;// 签发国代码
    private String expiryDate;// yyyy-MM-dd
    private Integer travelerId;

    public TravelerIdCard(int id, String idCardType, String idCardNo, String issue, String expiryDate, Integer travelerId) {
        this.id = id;
        this.idCardType = idCardType;
        this.idCardNo = idCardNo;
        this.issue = issue;
        this.expiryDate = expiryDate;
        this.travelerId = travelerId;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIssue() {
        return issue;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * A null travelerId reads as 0 instead of failing on unboxing, matching
     * TravelerFfp.getTravelerId.
     */
    public int getTravelerId() {
        return travelerId == null ? 0 : travelerId;
    }
}
