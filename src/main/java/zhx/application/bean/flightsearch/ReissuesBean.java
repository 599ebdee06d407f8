/*
 * One change tier, read through getters only. applyreissue must be compared as a string; for
 * example, "Y".equals(getApplyreissue()) also returns false when the value is null.
 */
package zhx.application.bean.flightsearch;

import java.io.Serializable;

/**
 * 变更规则的一档：applyreissue 为 "Y" 时可改，reissuefixedcharge 为手续费，reissueflightdateblock 为时间段说明。
 */
public class ReissuesBean implements Serializable {

    private String applyreissue;
    private String reissuefixedcharge;
    private String reissueflightdateblock;

    public String getApplyreissue() {
        return applyreissue;
    }

    public String getReissuefixedcharge() {
        return reissuefixedcharge;
    }

    public String getReissueflightdateblock() {
        return reissueflightdateblock;
    }
}
