/*
 * Read-only issuer details nested in EleDetailInfo and serialized with it. All three values are
 * Strings with only getters.
 */
package zhx.application.bean.verifyticket;

import java.io.Serializable;

/**
 * 出票单位：名称、结算代码和出票office
 */
public class FacilitatorVO implements Serializable {
    private String facDeptName;
    private String settlementCode;
    private String ticketOffice;

    public String getFacDeptName() {
        return facDeptName;
    }

    public String getSettlementCode() {
        return settlementCode;
    }

    public String getTicketOffice() {
        return ticketOffice;
    }
}
