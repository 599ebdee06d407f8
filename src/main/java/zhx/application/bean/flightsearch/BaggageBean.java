/*
 * Read-only view of a cabin's baggage allowance; all three values are free-form strings returned
 * unchanged, with no parsing into weights or counts.
 */
package zhx.application.bean.flightsearch;

import java.io.Serializable;

/**
 * 舱位的行李额：shipment 托运，hand 手提，baggageRemark 说明。
 */
public class BaggageBean implements Serializable {

    private String shipment;
    private String hand;
    private String baggageRemark;

    public String getShipment() {
        return shipment;
    }

    public String getHand() {
        return hand;
    }

    public String getBaggageRemark() {
        return baggageRemark;
    }
}
