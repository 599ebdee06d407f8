/*
 * One read-only segment of a checked ticket, listed in EleDetailInfo.segmentPrintVOs. All fields
 * are Strings, and segStatus holds display text, so compare it with the exact status strings.
 */
package zhx.application.bean.verifyticket;

import java.io.Serializable;

/**
 * 客票的一个航段。segStatus 为航段状态（如 "未使用"、"已使用"、"已退票"）
 */
public class SegmentPrintVO implements Serializable {
    /**
     * The segment number, the same kind of number that refdSegIdx lists.
     */
    private String segIdx;
    private String flightNo;
    private String depCity;
    private String arrCity;
    private String depDate;
    private String depTime;
    private String cabin;
    private String segStatus;

    public String getSegIdx() {
        return segIdx;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getDepCity() {
        return depCity;
    }

    public String getArrCity() {
        return arrCity;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getDepTime() {
        return depTime;
    }

    public String getCabin() {
        return cabin;
    }

    public String getSegStatus() {
        return segStatus;
    }
}
