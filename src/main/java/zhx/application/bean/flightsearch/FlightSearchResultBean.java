/*
 * Both polling values are strings. For example, time "3000" must be parsed to 3000 ms before
 * scheduling, and trips may hold one or two entries.
 */
package zhx.application.bean.flightsearch;

import java.util.List;

/**
 * 国内航班查询结果。time 为轮询间隔（毫秒），count 为轮询次数；trips 每程一项，往返时第二项为返程。
 */
public class FlightSearchResultBean {

    private String time;
    private String count;
    private List<TripsBean> trips;

    public String getTime() {
        return time;
    }

    public String getCount() {
        return count;
    }

    public List<TripsBean> getTrips() {
        return trips;
    }
}
