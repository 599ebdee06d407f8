/*
 * Contract for round-trip selection. setRangeCalendar takes one date at a time, the getters report
 * the range ends, and isRangeDate tests a date.
 */
package zhx.application.common.calendar.indicator;

import zhx.application.bean.calendar.CalendarModel;

/**
 * 范围选择（往返）月历的选择状态
 */
public interface BaseRangeInteface {

    boolean isRangeDate(CalendarModel date);

    CalendarModel getRangeStartCalendar();

    CalendarModel getRangeEndCalendar();

    void setRangeCalendar(CalendarModel date);
}
