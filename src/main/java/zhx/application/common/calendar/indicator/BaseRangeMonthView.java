/*
 * Draws one month page of a calendar whose helper tracks a start date and an end date, and turns
 * taps on days into range updates. A tap goes through onClick, which takes the day from getIndex,
 * checks it against the helper's selectability and this page's month and year, then passes it to
 * helper.setRangeCalendar and redraws. onDrawText picks exactly one abstract draw hook from four
 * things: whether the day is selectable, whether it is a holiday, whether it is in the range, and
 * whether it equals the start or the end. It then adds price text. Subclasses do all the actual
 * painting.
 */
package zhx.application.common.calendar.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

import zhx.application.bean.calendar.CalendarModel;

/**
 * 单月页面
 */

public abstract class BaseRangeMonthView<T extends BaseRangeHelper> extends BaseAirCalendarView<T> {

    public BaseRangeMonthView(Context context) {
        super(context);
    }

    public BaseRangeMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRangeMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // getIndex can yield null, and such taps are ignored before the helper is touched.
        CalendarModel calendar = getIndex();
        if (calendar == null) {
            return;
        }
        if (!helper.isCanSelectDate(calendar)) {
            return;
        }
        // A day whose month or year differs from the page's is ignored, so only this page's own
        // days update the range.
        if (calendar.getMonth() == month && calendar.getYear() == year) {
            helper.setRangeCalendar(calendar);
            invalidate();
        }
    }


    @Override
    protected void onDrawText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        if (helper.isCanSelectDate(calendar)) {
            if (helper.isHoliday(calendar)) {
                // In this branch getRangeStartCalendar and getRangeEndCalendar are dereferenced
                // without null checks, so the code relies on isRangeDate returning true only when
                // both ends are set.
                if (helper.isRangeDate(calendar)) {
                    if (helper.getRangeStartCalendar().equals(calendar)) {
                        if (helper.getRangeEndCalendar().equals(calendar)) {
                            // Start and end are the same day, so one cell shows both the go and
                            // back marks.
                            onDrawGoAndBackHolidayText(canvas, calendar, x, y, cellLength);
                        } else {
                            onDrawGoHolidayText(canvas, calendar, x, y, cellLength);
                        }
                    } else {
                        if (helper.getRangeEndCalendar().equals(calendar)) {
                            onDrawBackHolidayText(canvas, calendar, x, y, cellLength);
                        } else {
                            onDrawRangeHolidayDate(canvas, calendar, x, y, cellLength);
                        }
                    }
                } else {
                    // Outside the range only a start may exist, so it is null-checked. A lone
                    // start still gets the go style.
                    if (helper.getRangeStartCalendar() != null && helper.getRangeStartCalendar().equals(calendar)) {
                        onDrawGoHolidayText(canvas, calendar, x, y, cellLength);
                    } else {
                        onDrawNormalHolidayText(canvas, calendar, x, y, cellLength);
                    }
                }
            } else {
                if (helper.isRangeDate(calendar)) {
                    if (helper.getRangeStartCalendar().equals(calendar)) {
                        if (helper.getRangeEndCalendar().equals(calendar)) {
                            onDrawGoAndBackText(canvas, calendar, x, y, cellLength);
                        } else {
                            onDrawGoText(canvas, calendar, x, y, cellLength);
                        }
                    } else {
                        if (helper.getRangeEndCalendar().equals(calendar)) {
                            onDrawBackText(canvas, calendar, x, y, cellLength);
                        } else {
                            // Holiday status is tested first, so a holiday on a weekend uses the
                            // holiday range style. Only non-holiday weekend days reach this
                            // weekend style.
                            if (calendar.isWeekend()) {
                                onDrawRangeWeekEndDate(canvas, calendar, x, y, cellLength);
                            } else {
                                onDrawRangeDate(canvas, calendar, x, y, cellLength);
                            }

                        }
                    }
                } else {
                    if (helper.getRangeStartCalendar() != null && helper.getRangeStartCalendar().equals(calendar)) {
                        onDrawGoText(canvas, calendar, x, y, cellLength);
                    } else {
                        if (calendar.isWeekend()) {
                            onDrawWeekEndText(canvas, calendar, x, y, cellLength);
                        } else {
                            onDrawNormalText(canvas, calendar, x, y, cellLength);
                        }
                    }
                }
            }
            // Either end may still be unset, so both are null-checked. A day equal to the start or
            // the end gets white price text, and any other selectable day gets black.
            boolean isSelectStartEndDate = (helper.getRangeStartCalendar() != null && calendar.equals(helper.getRangeStartCalendar())) || (helper.getRangeEndCalendar() != null && calendar.equals(helper.getRangeEndCalendar()));
            int color = isSelectStartEndDate ? Color.WHITE : Color.BLACK;
            // Price text is drawn only when the helper supplies a price map; a null map skips it.
            // Unselectable days never get price text.
            Map<String, Object> priceInfo = helper.getLowerPriceInfo();
            if (priceInfo != null) {
                onDrawLowerText(color, canvas, calendar, priceInfo, x, y, cellLength);
            }
        } else {
            // Unselectable days use this single hook whatever their holiday or range status.
            onDrawUnSelectText(canvas, calendar, x, y, cellLength);
        }
    }

    /**
     * color is the white-or-black value chosen in onDrawText from whether the day is the start or
     * the end.
     */
    protected abstract void onDrawLowerText(int color, Canvas canvas, CalendarModel calendar, Map<String, Object> priceInfo, int x, int y, int cellLength);

    protected abstract void onDrawNormalText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

    protected abstract void onDrawNormalHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

    /*不可选日期*/
    protected abstract void onDrawUnSelectText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

    protected abstract void onDrawWeekEndText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

    /*去程和返回日期相同*/
    protected abstract void onDrawGoAndBackText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

    protected abstract void onDrawRangeWeekEndDate(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

    /*去程和返回日期相同   节日*/
    protected abstract void onDrawGoAndBackHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

    protected abstract void onDrawRangeHolidayDate(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

    /*去程*/
    protected abstract void onDrawGoText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

    protected abstract void onDrawGoHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);


    /*范围选择日期*/
    protected abstract void onDrawRangeDate(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);


    /*返回*/
    protected abstract void onDrawBackText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);


    protected abstract void onDrawBackHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);


}
