/*
 * Frequent-flyer card attached to a passenger. ffpName is the only field with a setter, so it can
 * be filled after construction while the code, number and owner stay fixed.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;

/**
 * 乘机人的常客卡
 */
public class TravelerFfp implements Serializable {
    private int id;
    private String ffpCode;
    private String ffpName;
    private String ffpNumber;
    private Integer travelerId;

    public TravelerFfp(int id, String ffpCode, String ffpName, String ffpNumber, Integer travelerId) {
        this.id = id;
        this.ffpCode = ffpCode;
        this.ffpName = ffpName;
        this.ffpNumber = ffpNumber;
        this.travelerId = travelerId;
    }

    public String getFfpCode() {
        return ffpCode;
    }

    public String getFfpName() {
        return ffpName;
    }

    public void setFfpName(String ffpName) {
        this.ffpName = ffpName;
    }

    public String getFfpNumber() {
        return ffpNumber;
    }

    /**
     * Maps a null travelerId to 0 so callers get an int without a null unboxing. For example, a
     * card built with travelerId null reports 0.
     */
    public int getTravelerId() {
        return travelerId == null ? 0 : travelerId;
    }
}
