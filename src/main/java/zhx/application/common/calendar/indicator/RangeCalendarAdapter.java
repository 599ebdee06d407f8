/*
 * Fills a list with one month view per int pair. convert gives each recycled month view the shared
 * range helper first, then sets its month from the pair, so every item uses the same helper.
 */
package zhx.application.common.calendar.indicator;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zhx.application.R;

public class RangeCalendarAdapter extends BaseQuickAdapter<int[], BaseViewHolder> {

    private final BaseRangeHelper calendarHelper;

    public RangeCalendarAdapter(@Nullable List<int[]> data, BaseRangeHelper helper) {
        super(R.layout.item_range_calender, data);
        this.calendarHelper = helper;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, int[] index) {
        DefaultRangeMonthView monthView = baseViewHolder.getView(R.id.calender_item);
        monthView.bindHelper(calendarHelper);
        // The first two array elements are passed in order, so each data entry must hold at least
        // two values or this throws.
        monthView.setMonthWithDate(index[0], index[1]);
    }


}
