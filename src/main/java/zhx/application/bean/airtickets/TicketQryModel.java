/*
 * Mutable holder of the departure and arrival city codes used when picking round-trip dates. Both
 * fields stay null until their setters run, and the class is Serializable so it can be written
 * with Java serialization.
 */
package zhx.application.bean.airtickets;

import java.io.Serializable;

/**
 * 往返日期选择用到的出发、到达城市三字码。
 */
public class TicketQryModel implements Serializable {

    private String departCityCode;
    private String arriveCityCode;

    public String getDepartCityCode() {
        return departCityCode;
    }

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        this.arriveCityCode = arriveCityCode;
    }
}
