/*
 * Builds the international recommendation query. tripConditions can be read back through its
 * getter, so a caller can add to the list after setting it. flightType and limitKey are set-only.
 */
package zhx.application.bean.intlflight;

import java.util.List;

/**
 * 国际机票推荐查询：flightType "OW" 单程一个条件，"RT" 往返两个条件（第二个为回程）
 */
public class FlightRecRequest {
    private String flightType;
    private List<TripCondition> tripConditions;
    private String limitKey;

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    public List<TripCondition> getTripConditions() {
        return tripConditions;
    }

    public void setTripConditions(List<TripCondition> tripConditions) {
        this.tripConditions = tripConditions;
    }

    public void setLimitKey(String limitKey) {
        this.limitKey = limitKey;
    }
}
