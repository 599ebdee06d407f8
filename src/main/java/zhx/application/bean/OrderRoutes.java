/*
 * One leg of an order's route: date, flight number, cities, times and cabin, all as strings, read
 * by OrderRouteAdapter.
 */
package zhx.application.bean;

/**
 * 订单详情里的一个航段
 */
public class OrderRoutes {
    private String depDate;
    private String flightNo;
    private String depCity;
    private String arrCity;
    private String depTime;
    private String arrTime;
    private String cabin;

    public String getDepDate() {
        return depDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getDepCity() {
        return depCity;
    }

    public String getArrCity() {
        return arrCity;
    }

    public String getDepTime() {
        return depTime;
    }

    public String getArrTime() {
        return arrTime;
    }

    public String getCabin() {
        return cabin;
    }
}
