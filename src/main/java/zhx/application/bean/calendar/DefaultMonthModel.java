/*
 * Holds the months a calendar shows, the selectable range and the chosen dates. simpleMonth builds
 * one from a selected date, a start date, a day offset and a month count.
 */
package zhx.application.bean.calendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历页面的数据：month 为要显示的各月 {年, 月(1-12)}；min 为最早可选日（含），max 为最晚可选日的后一天（不含）；
 * selectDate、selectBackDate 为已选的去程、返程日期（yyyy-MM-dd）。
 */
public class DefaultMonthModel implements Serializable {

    public List<int[]> month = new ArrayList<>();
    public CalendarModel max;
    public CalendarModel min;
    public String selectDate;
    public String selectBackDate;

    /**
     * 从 startDate 后 offset 天起可选，共 monthCount 个月（从可选首日所在月起），选中 selectDate。
     * 例：("2024-05-20", "2024-05-10", 0, 12) 显示 2024 年 5 月到 2025 年 4 月，可选 2024-05-10 到 2025-04-30。
     */
    public static DefaultMonthModel simpleMonth(String selectDate, String startDate, int offset, int monthCount) {
        DefaultMonthModel model = new DefaultMonthModel();
        model.selectDate = selectDate;
        // min comes from CalendarModel.getInstance; its year and month then anchor the first shown
        // month.
        model.min = CalendarModel.getInstance(startDate, offset);
        Calendar c = Calendar.getInstance();
        // clear() drops the current time and other fields, so the next set() yields exactly the
        // first of min's month.
        c.clear();
        // Calendar months are 0-based, hence the minus one; the months stored in the model stay
        // 1-based.
        c.set(model.min.getYear(), model.min.getMonth() - 1, 1);
        // With monthCount 0 or below no month is added, and max becomes the first of min's month.
        for (int i = 0; i < monthCount; i++) {
            model.month.add(new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1});
            c.add(Calendar.MONTH, 1);
        }
        // After the loop c is on the first day of the month after the last shown one, for example
        // 2025-05-01 after 12 months from May 2024, and that date becomes the exclusive upper
        // bound.
        model.max = new CalendarModel();
        model.max.setYear(c.get(Calendar.YEAR));
        model.max.setMonth(c.get(Calendar.MONTH) + 1);
        model.max.setDay(1);
        return model;
    }
}
