/*
 * Names the fare to price-check: the flight set and first segment keys plus the chosen priceKey.
 * Values go in through setters only, with no getters.
 */
package zhx.application.bean.flight;

/**
 * 选定航班舱位（验价）请求
 */
public class PriceRequest {
    private String flightsKey;
    private String firstSegmentKey;
    private String priceKey;

    public void setFlightsKey(String flightsKey) {
        this.flightsKey = flightsKey;
    }

    public void setFirstSegmentKey(String firstSegmentKey) {
        this.firstSegmentKey = firstSegmentKey;
    }

    public void setPriceKey(String priceKey) {
        this.priceKey = priceKey;
    }
}
