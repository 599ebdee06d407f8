/*
 * Single-date picker helper that passes its bounds to BaseSelectHelper and chooses the filled
 * style for the selected cell.
 */
package zhx.application.common.calendar.indicator;

import android.app.Activity;

import zhx.application.bean.calendar.CalendarModel;

/**
 * 单选月历的选择状态；选中格画成实心背景、白字
 */
public class DefaultMonthHelpr extends BaseSelectHelper {

    public DefaultMonthHelpr(Activity context, CalendarModel maxDate, CalendarModel minDate) {
        super(context, maxDate, minDate);
    }

    /**
     * true 时选中格只画边框、黑字
     */
    public boolean isBackgroundStoke() {
        // Always false here, so this helper keeps the filled style.
        return false;
    }
}
