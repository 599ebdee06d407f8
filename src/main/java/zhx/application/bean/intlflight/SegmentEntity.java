/*
 * One segment made of two flags and a flight list; isDirect and canOrder are primitive ints, so an
 * unset value reads as 0.
 */
package zhx.application.bean.intlflight;

import java.util.List;

/**
 * 一程：isDirect 1 直达，0 中转；canOrder 0 不可在线预订
 */
public class SegmentEntity {
    private int isDirect;
    private int canOrder;
    private List<FlightsEntity> flights;

    public int getIsDirect() {
        return isDirect;
    }

    public int getCanOrder() {
        return canOrder;
    }

    public List<FlightsEntity> getFlights() {
        return flights;
    }
}
