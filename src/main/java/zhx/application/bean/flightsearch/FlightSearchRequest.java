/*
 * Holds the conditions sent for a domestic flight query. Dates and city codes have getters and
 * setters, while airline, segtype and times are set-only. times carries the poll count as a
 * string, for example "0" then "1", so the caller converts its counter with String.valueOf before
 * setting it.
 */
package zhx.application.bean.flightsearch;

/**
 * 国内航班查询条件（SEARCH_FLIGHT、PRE_SEARCH_FLIGHT 的请求体）。
 * segtype：S 单程，R 往返；times：轮询的第几次，首次为 "0"；airline 为空表示全部航司。
 */
public class FlightSearchRequest {

    private String depDate;
    private String arrDate;
    private String airline;
    private String depCityCode;
    private String arrCityCode;
    private String segtype;
    private String times;

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getArrDate() {
        return arrDate;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getDepCityCode() {
        return depCityCode;
    }

    public void setDepCityCode(String depCityCode) {
        this.depCityCode = depCityCode;
    }

    public String getArrCityCode() {
        return arrCityCode;
    }

    public void setArrCityCode(String arrCityCode) {
        this.arrCityCode = arrCityCode;
    }

    public void setSegtype(String segtype) {
        this.segtype = segtype;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
