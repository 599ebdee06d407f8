/*
 * Write-only frequent-flyer card sent when a passenger is saved. Unlike TravelerFfp it has no name
 * field and no getters.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;

/**
 * 保存乘机人时提交的常客卡
 */
public class RequestTravelerFfp implements Serializable {
    private int id;
    private String ffpCode;
    private String ffpNumber;
    /**
     * Boxed, so it may be null.
     */
    private Integer travelerId;

    public RequestTravelerFfp(int id, String ffpCode, String ffpNumber, Integer travelerId) {
        this.id = id;
        this.ffpCode = ffpCode;
        this.ffpNumber = ffpNumber;
        this.travelerId = travelerId;
    }
}
