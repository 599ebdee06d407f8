/*
 * Adds two-tap date range selection to the calendar helper. setRangeCalendar moves between a
 * start-only state and a start-plus-end state and notifies the registered listener after each tap.
 * isRangeDate lets drawing code test whether a cell lies inside the chosen range.
 */
package zhx.application.common.calendar.indicator;

import android.app.Activity;

import zhx.application.bean.calendar.CalendarModel;

public class BaseRangeHelper extends BaseHelpr implements BaseRangeInteface {
    protected CalendarModel rangeStartCalendar, rangeEndCalendar;
    protected RangeDateChangedListeners rangeDateChangedListeners;
    private boolean showRange;//是否使用范围选择


    public BaseRangeHelper(Activity context, CalendarModel maxDate, CalendarModel minDate) {
        super(context, maxDate, minDate);
    }

    public BaseRangeHelper(Activity context, CalendarModel maxDate, CalendarModel minDate, boolean showRange) {
        super(context, maxDate, minDate);
        this.showRange = showRange;
    }

    /******************************** 判断是否是可以范围显示的日历 **************************************/
    @Override
    public boolean isRangeDate(CalendarModel date) {
        if (rangeStartCalendar == null) {
            return false;
        }
        if (rangeEndCalendar == null) {
            return false;
        }
        int temp = date.toInt();
        return rangeStartCalendar.toInt() <= temp && temp <= rangeEndCalendar.toInt();
    }


    public boolean isShowRange() {
        return showRange;
    }

    public void setShowRange(boolean showRange) {
        this.showRange = showRange;
    }

    public void setOnRangeDateChangedListeners(RangeDateChangedListeners rangeDateChangedListeners) {
        this.rangeDateChangedListeners = rangeDateChangedListeners;
    }

    @Override
    public CalendarModel getRangeStartCalendar() {
        return rangeStartCalendar;
    }

    @Override
    public CalendarModel getRangeEndCalendar() {
        return rangeEndCalendar;
    }

    /**
     * Example taps: 10 sets the start to 10; 8 is earlier, so it restarts at 8; 15 sets the end to
     * 15; 20 lands while the range is complete, so it restarts at 20 with no end. Tapping the
     * start day again makes start and end the same day.
     */
    @Override
    public void setRangeCalendar(CalendarModel date) {
        if (rangeStartCalendar == null) {
            rangeStartCalendar = date;
            rangeEndCalendar = null;
            if (rangeDateChangedListeners != null) {
                rangeDateChangedListeners.onRangeDateChanged(rangeStartCalendar, rangeEndCalendar);
            }
        } else if (date.toInt() < rangeStartCalendar.toInt()) {
            //如果新的数据首小于开始的日期
            rangeStartCalendar = date;
            rangeEndCalendar = null;
            if (rangeDateChangedListeners != null) {
                rangeDateChangedListeners.onRangeDateChanged(rangeStartCalendar, rangeEndCalendar);
            }
        } else if (rangeEndCalendar != null) {
            rangeStartCalendar = date;
            rangeEndCalendar = null;
            if (rangeDateChangedListeners != null) {
                rangeDateChangedListeners.onRangeDateChanged(rangeStartCalendar, rangeEndCalendar);
            }
        } else {
            rangeEndCalendar = date;
            if (rangeDateChangedListeners != null) {
                rangeDateChangedListeners.onRangeDateChanged(rangeStartCalendar, rangeEndCalendar);
            }
        }
    }


    /**
     * Unlike setRangeCalendar, these setters don't notify the listener.
     */
    public void setRangeStartCalendar(CalendarModel rangeStartCalendar) {
        this.rangeStartCalendar = rangeStartCalendar;
    }


    public void setRangeEndCalendar(CalendarModel rangeEndCalendar) {
        this.rangeEndCalendar = rangeEndCalendar;
    }
}
