/*
 * Carries the query for return flights; every field is private and is set only through its own
 * setter, since nothing in this class reads it back.
 */
package zhx.application.bean.flight;

/**
 * 国际机票返程查询请求，firstSegmentKey 为 去程key~conditionStr~去程航司
 */
public class DesFlightRequest {
    private String dot;
    private String sort;
    private String timeSlot;
    /**
     * Same '~' shape the booking test builds for pricing: segment key, then condition string, then
     * the first two characters of the flight number.
     */
    private String firstSegmentKey;
    private String airportsDep;
    private String airportsArr;

    public void setDot(String dot) {
        this.dot = dot;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setFirstSegmentKey(String firstSegmentKey) {
        this.firstSegmentKey = firstSegmentKey;
    }

    public void setAirportsDep(String airportsDep) {
        this.airportsDep = airportsDep;
    }

    public void setAirportsArr(String airportsArr) {
        this.airportsArr = airportsArr;
    }
}
