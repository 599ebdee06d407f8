/*
 * Low-price calendar query built once from departure and arrival city codes plus outbound and
 * return dates.
 */
package zhx.application.bean.airtickets;

import java.io.Serializable;

/**
 * 低价日历的查询条件：出发、到达城市三字码与去程、返程日期（yyyy-MM-dd，单程时返程为 ""）。
 */
public class TicketCalendarBModel implements Serializable {

    /**
     * All four fields are set only by the constructor; no setters exist.
     */
    private String departCityCode;
    private String arriveCityCode;
    private String goDate;
    private String backDate;

    /**
     * Arguments are stored as given, with no check of date format, of empty values or of the order
     * of the two dates.
     */
    public TicketCalendarBModel(String departCityCode, String arriveCityCode, String goDate, String backDate) {
        this.departCityCode = departCityCode;
        this.arriveCityCode = arriveCityCode;
        this.goDate = goDate;
        this.backDate = backDate;
    }

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public String getGoDate() {
        return goDate;
    }

    public String getBackDate() {
        return backDate;
    }
}
