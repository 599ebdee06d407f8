/*
 * Carries the two keys that pick the flight whose extra cabin options are wanted; it has setters
 * only, so nothing here reads them back.
 */
package zhx.application.bean.flight;

/**
 * 更多舱位查询请求
 */
public class PostionRequest {
    private String firstSegmentKey;
    private String flightsKey;

    public void setFirstSegmentKey(String firstSegmentKey) {
        this.firstSegmentKey = firstSegmentKey;
    }

    public void setFlightsKey(String flightsKey) {
        this.flightsKey = flightsKey;
    }
}
