/*
 * Describes a transfer tip for display. The three-argument constructor fills only the outbound
 * station and time; the five-argument one also fills the return pair. Only the return fields have
 * setters, so a tip built without them can gain return data later, while type and the outbound
 * pair stay as constructed.
 */
package zhx.application.bean;

/**
 * 中转提示：type "0" 单程中转，"1" 去程中转，"2" 返程中转，"3" 去返都中转
 */
public class TransitTipsBean {
    private String transitStation;
    private String transitTime;
    private String returnTransitStation;
    private String returnTransitTime;
    private String type;

    /**
     * With this constructor the return station and time stay null until their setters run.
     */
    public TransitTipsBean(String station, String time, String type) {
        this.transitStation = station;
        this.transitTime = time;
        this.type = type;
    }

    /**
     * Sets all five fields; the return pair can still be replaced through the setters afterwards.
     */
    public TransitTipsBean(String goStation, String goTime, String backStation, String backTime, String type) {
        this.transitStation = goStation;
        this.transitTime = goTime;
        this.returnTransitStation = backStation;
        this.returnTransitTime = backTime;
        this.type = type;
    }

    public String getTransitStation() {
        return transitStation;
    }

    public String getTransitTime() {
        return transitTime;
    }

    public String getReturnTransitStation() {
        return returnTransitStation;
    }

    public void setReturnTransitStation(String returnTransitStation) {
        this.returnTransitStation = returnTransitStation;
    }

    public String getReturnTransitTime() {
        return returnTransitTime;
    }

    public void setReturnTransitTime(String returnTransitTime) {
        this.returnTransitTime = returnTransitTime;
    }

    public String getType() {
        return type;
    }
}
