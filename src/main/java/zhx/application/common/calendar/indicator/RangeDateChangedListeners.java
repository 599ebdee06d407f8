/*
 * Callback for a range pick: start is the outbound day, end the return.
 */
package zhx.application.common.calendar.indicator;

import zhx.application.bean.calendar.CalendarModel;

/**
 * 往返日期改变：只选了去程时 end 为 null
 */
public interface RangeDateChangedListeners {

    void onRangeDateChanged(CalendarModel start, CalendarModel end);
}
