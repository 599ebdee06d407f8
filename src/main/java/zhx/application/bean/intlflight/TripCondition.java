/*
 * Set-only query condition for one trip, with no getters. depDate is stored as given, so it must
 * already be in the stated format.
 */
package zhx.application.bean.intlflight;

/**
 * 一程的查询条件：出发、到达城市代码和出发日期（yyyy-MM-dd）
 */
public class TripCondition {
    private String depcity;
    private String arrcity;
    private String depDate;

    public void setDepcity(String depcity) {
        this.depcity = depcity;
    }

    public void setArrcity(String arrcity) {
        this.arrcity = arrcity;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }
}
