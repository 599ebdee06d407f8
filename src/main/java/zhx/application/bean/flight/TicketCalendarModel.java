/*
 * A calendar header cell: one date string and its selection state, set by the constructor but left
 * as public, mutable fields.
 */
package zhx.application.bean.flight;

import java.io.Serializable;

/**
 * 往返低价日历表头的一天。isSelect："1" 与选中格同行或同列（高亮），"4" 不可选（置灰），其他为普通。
 */
public class TicketCalendarModel implements Serializable {

    public String date;
    public String isSelect;

    public TicketCalendarModel(String date, String isSelect) {
        this.date = date;
        this.isSelect = isSelect;
    }
}
