/*
 * Describes one flight from a domestic search: its times, airports, terminals, aircraft, stops,
 * code-share data, taxes and bookable cabins, plus five filter flags. Search data is exposed
 * through getters only. The fit flags have both getters and setters so filtering code can mark
 * each flight locally. Dates, times, taxes and stop counts are all strings, so numeric or time
 * comparisons need parsing first.
 */
package zhx.application.bean.flightsearch;

import java.io.Serializable;
import java.util.List;

/**
 * 查询结果中的一个航班。日期为 yyyy-MM-dd，时间为 HH:mm；depport/arrport 为机场三字码，flightNo 前两位为航司二字码；
 * stopnumber 为空或 "0" 是直飞；codeShare 为 "Y" 时 codeShareInfo 是实际承运航班号；cabins 第一项价格最低。
 */
public class FlightInfoBean implements Serializable {

    private String depDate;
    private String deptime;
    private String arriDate;
    private String arrtime;
    private String depport;
    private String arrport;
    private String depPortZhName;
    private String arrPortZhName;
    private String deptTerm;
    private String arriTerm;
    private String flightNo;
    private String planezhname;
    /**
     * A string, so a direct-flight test must cover null, empty and "0"; a check like stopnumber ==
     * null || stopnumber.isEmpty() || "0".equals(stopnumber) handles all three.
     */
    private String stopnumber;
    private String flyTime;
    private String meal;
    private String codeShare;
    private String codeShareInfo;
    /**
     * Tax amounts are strings; parse them before adding them to a fare.
     */
    private String airporttax;
    private String adultfueltax;
    /**
     * Read element 0 for a lowest-price display, but the list is null until assigned and may be
     * empty, so check it before calling get(0).
     */
    private List<ClassInfoBean> cabins;

    /**
     * 筛选时在本机设置的匹配标记，不随请求收发
     */
    private transient boolean fitTime;
    private transient boolean fitCode;
    private transient boolean fitClassType;
    private transient boolean fitAirport;
    private transient boolean fitPlaneType;

    public String getDepDate() {
        return depDate;
    }

    public String getDeptime() {
        return deptime;
    }

    public String getArriDate() {
        return arriDate;
    }

    public String getArrtime() {
        return arrtime;
    }

    public String getDepport() {
        return depport;
    }

    public String getArrport() {
        return arrport;
    }

    public String getDepPortZhName() {
        return depPortZhName;
    }

    public String getArrPortZhName() {
        return arrPortZhName;
    }

    public String getDeptTerm() {
        return deptTerm;
    }

    public String getArriTerm() {
        return arriTerm;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getPlanezhname() {
        return planezhname;
    }

    public String getStopnumber() {
        return stopnumber;
    }

    public String getFlyTime() {
        return flyTime;
    }

    public String getMeal() {
        return meal;
    }

    public String getCodeShare() {
        return codeShare;
    }

    public String getCodeShareInfo() {
        return codeShareInfo;
    }

    public String getAirporttax() {
        return airporttax;
    }

    public String getAdultfueltax() {
        return adultfueltax;
    }

    public List<ClassInfoBean> getCabins() {
        return cabins;
    }

    public boolean isFitTime() {
        return fitTime;
    }

    public void setFitTime(boolean fitTime) {
        this.fitTime = fitTime;
    }

    public boolean isFitCode() {
        return fitCode;
    }

    public void setFitCode(boolean fitCode) {
        this.fitCode = fitCode;
    }

    public boolean isFitClassType() {
        return fitClassType;
    }

    public void setFitClassType(boolean fitClassType) {
        this.fitClassType = fitClassType;
    }

    public boolean isFitAirport() {
        return fitAirport;
    }

    public void setFitAirport(boolean fitAirport) {
        this.fitAirport = fitAirport;
    }

    public boolean isFitPlaneType() {
        return fitPlaneType;
    }

    public void setFitPlaneType(boolean fitPlaneType) {
        this.fitPlaneType = fitPlaneType;
    }
}
