/*
 * Contract for single-date selection, with one getter and two setters; implementations decide how
 * the two setters differ.
 */
package zhx.application.common.calendar.indicator;

import zhx.application.bean.calendar.CalendarModel;

/**
 * 单选月历的选择状态
 */
public interface BaseSelectInteface {

    CalendarModel getmSelectCalendar();

    void setmSelectCalendar(CalendarModel mSelectCalendar);

    void setSelectCalendar(CalendarModel mSelectCalendar);
}
