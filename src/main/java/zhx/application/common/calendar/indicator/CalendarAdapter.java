/*
 * Binds each list item, an int array, to a DefaultMonthView from the item_calender layout. One
 * DefaultMonthHelpr instance is shared by every page, and item[0] and item[1] go to
 * setMonthWithDate, so each array needs at least two entries.
 */
package zhx.application.common.calendar.indicator;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zhx.application.R;

public class CalendarAdapter extends BaseQuickAdapter<int[], BaseViewHolder> {


    private final DefaultMonthHelpr calendarHelper;

    public CalendarAdapter(@Nullable List<int[]> data, DefaultMonthHelpr calendarHelper) {
        super(R.layout.item_calender, data);
        this.calendarHelper = calendarHelper;
    }

    @Override
    protected void convert(BaseViewHolder helper, int[] item) {
        DefaultMonthView itemCalender = helper.getView(R.id.calender_item);
        // The helper is bound before the month is set, and the same instance goes to every
        // recycled view.
        itemCalender.bindHelper(calendarHelper);
        itemCalender.setMonthWithDate(item[0], item[1]);
    }
}
