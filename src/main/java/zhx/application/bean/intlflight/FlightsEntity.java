/*
 * One flight within an international segment, read through getters only. Dates and times are
 * strings, while stopNum and flyTime are ints, and intermediateAirports lists the stop airports as
 * plain strings.
 */
package zhx.application.bean.intlflight;

import java.util.List;

/**
 * 一段航班；stayTime 为到本段出发前的中转停留，如 "2h30m"
 */
public class FlightsEntity {
    private String depTime;
    private String arrTime;
    private String depCityName;
    private String arrCityName;
    private String depTerminal;
    private String arrTerminal;
    private String depDate;
    private String arrDate;
    /**
     * An int, so an unset value is 0; nothing here checks it against the size of
     * intermediateAirports.
     */
    private int stopNum;
    private List<String> intermediateAirports;
    /**
     * Whole minutes as an int. For example, 150 formats as 2h30m, since 150 / 60 = 2 and 150 % 60
     * = 30.
     */
    private int flyTime;//分钟
    private String flightNumber;
    private String airlineName;
    /**
     * Kept as preformatted text, so it cannot be added to flyTime without parsing.
     */
    private String stayTime;

    public String getDepTime() {
        return depTime;
    }

    public String getArrTime() {
        return arrTime;
    }

    public String getDepCityName() {
        return depCityName;
    }

    public String getArrCityName() {
        return arrCityName;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getArrDate() {
        return arrDate;
    }

    public int getStopNum() {
        return stopNum;
    }

    public List<String> getIntermediateAirports() {
        return intermediateAirports;
    }

    public int getFlyTime() {
        return flyTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getStayTime() {
        return stayTime;
    }
}
