package zhx.application.bean.airtickets;

import java.io.Serializable;

/**
 * 往返低价日历的一格：去程 go、返程 back（yyyy-MM-dd）与往返最低价 price（"" 或 "--" 为无价格）；
 * type 为 "1" 时是整张表的最低价。rowColSelect 为格子的状态："0" 普通，"1" 与选中格同行或同列，
 * "2" 选中，"3" 去程晚于返程，"4" 不可选。
 */
public class TicketLowerCalendarModel implements Serializable {

    public String go;
    public String back;
    public String price;
    public String type;
    public String rowColSelect;
}
