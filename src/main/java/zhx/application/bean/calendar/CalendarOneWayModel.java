/*
 * Public-field holder for a one-way calendar's route codes and caller type; Serializable.
 */
package zhx.application.bean.calendar;

import java.io.Serializable;

/**
 * 单程日期选择的航线：org 出发、dst 到达城市三字码；fromType 为打开日历的业务（如 "ticketGroupBook"）。
 */
public class CalendarOneWayModel implements Serializable {

    public String org;
    public String dst;
    public String fromType;
}
