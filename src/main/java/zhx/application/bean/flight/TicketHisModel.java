/*
 * Stores one flight search history entry: departure and arrival names and codes, dates, a flag,
 * the owner's login, the query time and region types. Several getters translate raw codes into
 * labels instead of returning them, so callers never read back the stored flag or type strings.
 * equals and hashCode use the same eight route and date fields and leave out loginId, queryTime,
 * id, deptType and arriType. Entries for the same search made at different times therefore compare
 * equal.
 */
package zhx.application.bean.flight;

import java.util.Objects;

import zhx.application.util.TextUtils;

public class TicketHisModel {

    private String arri;

    private String arriCodes;

    private String dept;

    private String deptCodes;

    private String deptDate;

    private String rtnDate;

    private String flag;

    private int loginId;

    private long queryTime;

    private String type;

    /**
     * Starts as -1, which isDeleteHis reports as true.
     */
    private String id = "-1";

    private String deptType;
    private String arriType;

    public String getArri() {
        return arri;
    }

    public void setArri(String arri) {
        this.arri = arri;
    }

    public String getArriCodes() {
        return arriCodes;
    }

    public void setArriCodes(String arriCodes) {
        this.arriCodes = arriCodes;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDeptCodes() {
        return deptCodes;
    }

    public void setDeptCodes(String deptCodes) {
        this.deptCodes = deptCodes;
    }

    public String getDeptDate() {
        return deptDate;
    }

    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }

    public void setRtnDate(String rtnDate) {
        this.rtnDate = rtnDate;
    }

    /**
     * True only when flag equals R, and false for every other value.
     */
    public boolean getGoBackLine() {
        return TextUtils.equals(flag, "R");
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    /**
     * Returns China when the stored type is 0 and Over for every other value.
     */
    public String getType() {
        return TextUtils.equals(type, "0") ? "China" : "Over";
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDeleteHis() {
        return TextUtils.equals(id, "-1");
    }

    public String getRtnDate() {
        return rtnDate;
    }

    /**
     * Requires exactly the same class and compares the eight strings with TextUtils.equals;
     * hashCode must stay on the same field list, or hashed collections will keep duplicate
     * searches apart.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TicketHisModel that = (TicketHisModel) o;
        return TextUtils.equals(arri, that.arri) &&
                TextUtils.equals(arriCodes, that.arriCodes) &&
                TextUtils.equals(dept, that.dept) &&
                TextUtils.equals(deptCodes, that.deptCodes) &&
                TextUtils.equals(deptDate, that.deptDate) &&
                TextUtils.equals(rtnDate, that.rtnDate) &&
                TextUtils.equals(flag, that.flag) &&
                TextUtils.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(arri, arriCodes, dept, deptCodes, deptDate, rtnDate, flag, type);
    }

    /**
     * Matches the literal DEMESTIC spelling, as getArriType does; any other stored value maps to
     * Over.
     */
    public String getDeptType() {
        return TextUtils.equals(deptType, "DEMESTIC") ? "China" : "Over";
    }

    public String getArriType() {
        return TextUtils.equals(arriType, "DEMESTIC") ? "China" : "Over";
    }
}
