/*
 * Callback that receives the one day the calendar now has selected.
 */
package zhx.application.common.calendar.indicator;

import zhx.application.bean.calendar.CalendarModel;

/**
 * 选中的日期改变
 */
public interface SelectDateChangedListeners {

    void onSelectDateChanged(CalendarModel selected);
}
