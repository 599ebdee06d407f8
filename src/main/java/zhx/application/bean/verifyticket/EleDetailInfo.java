/*
 * Top-level ticket check result made of three parts, each exposed by a getter. Every nested type
 * is Serializable, so the whole object serializes together.
 */
package zhx.application.bean.verifyticket;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客票查验单：出票单位、客票信息和航段
 */
public class EleDetailInfo implements Serializable {
    private FacilitatorVO facilitatorVO;
    private PassengerTicketVO passengerTicketVO;
    private ArrayList<SegmentPrintVO> segmentPrintVOs;

    public FacilitatorVO getFacilitatorVO() {
        return facilitatorVO;
    }

    public PassengerTicketVO getPassengerTicketVO() {
        return passengerTicketVO;
    }

    public ArrayList<SegmentPrintVO> getSegmentPrintVOs() {
        return segmentPrintVOs;
    }
}
