/*
 * Query pair fixed in the constructor. Unlike ShareMailRequest it exposes getters, and it is
 * Serializable so it can be passed whole.
 */
package zhx.application.bean.verifyticket;

import java.io.Serializable;

/**
 * 客票查验：乘机人姓名和电子客票号
 */
public class VerifyTicketRequest implements Serializable {
    private String passengerName;
    private String eleTktNo;

    public VerifyTicketRequest(String passengerName, String eleTktNo) {
        this.passengerName = passengerName;
        this.eleTktNo = eleTktNo;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getEleTktNo() {
        return eleTktNo;
    }
}
