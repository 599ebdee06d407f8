/*
 * Draws one month page of a single-date calendar and turns taps into a selection. onClick ignores
 * null days, unselectable days and days outside the page's month and year. Otherwise it stores the
 * day through the notifying setter and redraws. onDrawText chooses one abstract hook from the
 * day's selectability, holiday status, selection and weekend status. For selectable days it then
 * draws price text when price info exists.
 */
package zhx.application.common.calendar.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

import zhx.application.bean.calendar.CalendarModel;

/**
 * 单月页面
 */

public abstract class BaseSelectMonthView<T extends BaseSelectHelper> extends BaseAirCalendarView<T> {

	public BaseSelectMonthView(Context context) {
		super(context);
	}

	public BaseSelectMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseSelectMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onClick(View view) {
		CalendarModel calendar = getIndex();
		if (calendar == null) {
			return;
		}
		if (!helper.isCanSelectDate(calendar)) {
			return;
		}
		if (calendar.getMonth() == month && calendar.getYear() == year) {
			// The notifying setter is used, so the helper's listener fires on every accepted tap,
			// including a repeat tap on the already selected day.
			helper.setmSelectCalendar(calendar);
			invalidate();
		}
	}

	@Override
	protected void onDrawText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
		// Computed once and reused both by the non-holiday branch and by onDrawLowerText, so the
		// price colour can follow the selection.
		boolean selected = helper.getmSelectCalendar() != null && calendar.equals(helper.getmSelectCalendar());
		if (helper.isCanSelectDate(calendar)) { //可预定
			// Holiday is checked before weekend, so a holiday falling on a weekend is drawn with
			// the holiday hooks.
			if (helper.isHoliday(calendar)) {  //假日
				boolean isSelectDate = helper.getmSelectCalendar() != null && calendar.equals(helper.getmSelectCalendar());
				if (isSelectDate) {
					onDrawSelectHolidayText(canvas, calendar, x, y, cellLength);
				} else {
					onDrawNormalHolidayText(canvas, calendar, x, y, cellLength);
				}
			} else {
				if (selected) {
					onDrawSelectText(canvas, calendar, x, y, cellLength);
				} else {
					if (calendar.isWeekend()) {
						onDrawWeekEndText(canvas, calendar, x, y, cellLength);
					} else {
						onDrawNormalText(canvas, calendar, x, y, cellLength);
					}
				}
			}
			Map<String, Object> priceInfo = helper.getLowerPriceInfo();
			if (priceInfo != null) {
				onDrawLowerText(canvas, calendar, priceInfo, x, y, cellLength, selected);
			}
		} else { //不可预定
			// Unselectable days still keep holiday and non-holiday looks apart, but never get
			// price text.
			if (helper.isHoliday(calendar)) {
				onDrawUnSelectHolidayText(canvas, calendar, x, y, cellLength);
			} else {
				onDrawUnSelectText(canvas, calendar, x, y, cellLength);
			}
		}
	}

	protected abstract void onDrawLowerText(Canvas canvas, CalendarModel calendar, Map<String, Object> priceInfo, int x, int y, int cellLength, boolean selected);//显示价格

	protected abstract void onDrawWeekEndText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

	protected abstract void onDrawNormalText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

	protected abstract void onDrawSelectText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

	protected abstract void onDrawNormalHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

	protected abstract void onDrawSelectHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

	/*不可选日期*/
	protected abstract void onDrawUnSelectText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);

	/*不可选日期*/
	protected abstract void onDrawUnSelectHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength);


}
