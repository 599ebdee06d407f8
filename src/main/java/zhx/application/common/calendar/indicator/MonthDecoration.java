/*
 * Supplies month headers for a list of {year, month} pairs: item[0] is the year and item[1] the
 * month.
 */
package zhx.application.common.calendar.indicator;

import android.content.Context;

import java.util.List;

/**
 * 月历列表每个月上方的“yyyy年M月”标题，滚动时标题吸顶
 */
public class MonthDecoration extends AirItemDecoration<int[]> {

    public MonthDecoration(Context context, List<int[]> months) {
        super(context, months);
    }

    @Override
    public String getShowItemData(int[] item) {
        return item[0] + "年" + item[1] + "月";
    }

    @Override
    public boolean needAddData(int[] current, int[] previous) {
        // A new header starts only where the year or month differs from the previous item, so
        // items of the same month share one header.
        return current[0] != previous[0] || current[1] != previous[1];
    }
}
