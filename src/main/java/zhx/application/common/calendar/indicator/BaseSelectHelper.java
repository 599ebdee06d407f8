/*
 * Holds the single selected date for a one-date calendar, on top of the state built by BaseHelpr
 * from the two initial range dates. setmSelectCalendar stores the date and notifies the registered
 * listener, while setSelectCalendar stores it without notifying.
 */
package zhx.application.common.calendar.indicator;

import android.app.Activity;

import zhx.application.bean.calendar.CalendarModel;

public class BaseSelectHelper extends BaseHelpr implements BaseSelectInteface {

	protected CalendarModel mSelectCalendar;
	private SelectDateChangedListeners selectDateChangedListeners;

	public BaseSelectHelper(Activity context, CalendarModel initRangeStart, CalendarModel initRangeEnd) {
		super(context, initRangeStart, initRangeEnd);
	}

	@Override
	public CalendarModel getmSelectCalendar() {
		return mSelectCalendar;
	}

	@Override
	public void setmSelectCalendar(CalendarModel mSelectCalendar) {
		this.mSelectCalendar = mSelectCalendar;
		if (selectDateChangedListeners != null) {
			selectDateChangedListeners.onSelectDateChanged(mSelectCalendar);
		}
	}

	@Override
	public void setSelectCalendar(CalendarModel mSelectCalendar) {
		this.mSelectCalendar = mSelectCalendar;
	}


	/**
	 * Only one listener is kept. A new call replaces the previous one, and passing null stops
	 * notifications.
	 */
	public void setOnSelectDateChangedListeners(SelectDateChangedListeners selectDateChangedListeners){
	    this.selectDateChangedListeners=selectDateChangedListeners;
	}
}
