/*
 * One refund tier, read through getters only. applyrefund must be compared as a string; for
 * example, "Y".equals(getApplyrefund()) also returns false when it is null.
 */
package zhx.application.bean.flightsearch;

import java.io.Serializable;

/**
 * 退票规则的一档：applyrefund 为 "Y" 时可退，refundfixedcharge 为手续费，refundflightdateblock 为时间段说明。
 */
public class RefundsBean implements Serializable {

    private String applyrefund;
    private String refundfixedcharge;
    private String refundflightdateblock;

    public String getApplyrefund() {
        return applyrefund;
    }

    public String getRefundfixedcharge() {
        return refundfixedcharge;
    }

    public String getRefundflightdateblock() {
        return refundflightdateblock;
    }
}
