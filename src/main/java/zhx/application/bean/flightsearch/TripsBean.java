/*
 * Wraps one trip's flight list; the getter returns the list itself, not a copy.
 */
package zhx.application.bean.flightsearch;

import java.util.List;

/**
 * 查询结果中的一程：当天这一航段的全部航班。
 */
public class TripsBean {

    private List<FlightInfoBean> flights;

    public List<FlightInfoBean> getFlights() {
        return flights;
    }
}
