/*
 * Write-only request for an international outbound or one-way search. Every field has only a
 * setter and every field is a string, numeric ones included. Any field not set stays null in the
 * request.
 */
package zhx.application.bean.flight;

/**
 * 国际机票去程（或单程）查询请求
 */
public class DepartureFlightRequest {
    /**
     * depDate and rtnDate are plain strings; nothing here checks their format or their order.
     */
    private String depDate;
    private String rtnDate;
    private String depCity;
    private String arrCity;
    private String dot;//"0" 直飞 "1" 中转/经停 "2" 不限
    private String sort;//"1" 起飞早到晚 "2" 晚到早 "3" 价格高到低 "4" 低到高
    private String airlines;//"all" 或 "CZ,MU"
    private String timeSlot;//"all" 或 "MORNING,NOON,AFTER,EVENING,DAYBREAK"
    private String queryType;//"Q" 首次查询 "S" 筛选/排序后查询
    private String airportsDep;
    private String airportsArr;
    /**
     * The poll counter is a string, like time and count in the response, so a number must be
     * converted before it is set.
     */
    private String times;//第几次轮询

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public void setRtnDate(String rtnDate) {
        this.rtnDate = rtnDate;
    }

    public void setDepCity(String depCity) {
        this.depCity = depCity;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public void setDot(String dot) {
        this.dot = dot;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setAirlines(String airlines) {
        this.airlines = airlines;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setAirportsDep(String airportsDep) {
        this.airportsDep = airportsDep;
    }

    public void setAirportsArr(String airportsArr) {
        this.airportsArr = airportsArr;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
