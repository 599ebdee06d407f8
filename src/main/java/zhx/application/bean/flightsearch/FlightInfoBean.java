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
    private String stopnumber;
    private String flyTime;
    private String meal;
    private String codeShare;
    private String codeShareInfo;
    private String airporttax;
    private String adultfueltax;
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

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getDeptime() {
        return deptime;
    }

    public void setDeptime(String deptime) {
        this.deptime = deptime;
    }

    public String getArriDate() {
        return arriDate;
    }

    public void setArriDate(String arriDate) {
        this.arriDate = arriDate;
    }

    public String getArrtime() {
        return arrtime;
    }

    public void setArrtime(String arrtime) {
        this.arrtime = arrtime;
    }

    public String getDepport() {
        return depport;
    }

    public void setDepport(String depport) {
        this.depport = depport;
    }

    public String getArrport() {
        return arrport;
    }

    public void setArrport(String arrport) {
        this.arrport = arrport;
    }

    public String getDepPortZhName() {
        return depPortZhName;
    }

    public void setDepPortZhName(String depPortZhName) {
        this.depPortZhName = depPortZhName;
    }

    public String getArrPortZhName() {
        return arrPortZhName;
    }

    public void setArrPortZhName(String arrPortZhName) {
        this.arrPortZhName = arrPortZhName;
    }

    public String getDeptTerm() {
        return deptTerm;
    }

    public void setDeptTerm(String deptTerm) {
        this.deptTerm = deptTerm;
    }

    public String getArriTerm() {
        return arriTerm;
    }

    public void setArriTerm(String arriTerm) {
        this.arriTerm = arriTerm;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getPlanezhname() {
        return planezhname;
    }

    public void setPlanezhname(String planezhname) {
        this.planezhname = planezhname;
    }

    public String getStopnumber() {
        return stopnumber;
    }

    public void setStopnumber(String stopnumber) {
        this.stopnumber = stopnumber;
    }

    public String getFlyTime() {
        return flyTime;
    }

    public void setFlyTime(String flyTime) {
        this.flyTime = flyTime;
    }

    public String getMeal() {
        return meal;
    }

    public void setMeal(String meal) {
        this.meal = meal;
    }

    public String getCodeShare() {
        return codeShare;
    }

    public void setCodeShare(String codeShare) {
        this.codeShare = codeShare;
    }

    public String getCodeShareInfo() {
        return codeShareInfo;
    }

    public void setCodeShareInfo(String codeShareInfo) {
        this.codeShareInfo = codeShareInfo;
    }

    public String getAirporttax() {
        return airporttax;
    }

    public void setAirporttax(String airporttax) {
        this.airporttax = airporttax;
    }

    public String getAdultfueltax() {
        return adultfueltax;
    }

    public void setAdultfueltax(String adultfueltax) {
        this.adultfueltax = adultfueltax;
    }

    public List<ClassInfoBean> getCabins() {
        return cabins;
    }

    public void setCabins(List<ClassInfoBean> cabins) {
        this.cabins = cabins;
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
