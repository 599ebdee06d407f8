/*
 * Builds month grids and compares dates for the calendar views on top of java.util.Calendar.
 * firstDay returns a cleared Calendar at midnight on the 1st, and every grid and difference method
 * starts from it. initCalendarForMonthView adds the start padding, the day count and the end
 * padding to get a grid of whole weeks. It then walks that many days forward from the padded
 * start.
 */
package zhx.application.common.calendar.indicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zhx.application.bean.calendar.CalendarModel;
import zhx.application.util.DateUtil;

/**
 * 月历的日期计算。月份一律为 1-12；每周从周日开始，与 WeekView 一致。
 */
public class CalendarUtils {

    /**
     * 日期的某一部分，pattern 为 "yyyy"、"MM" 或 "dd"
     */
    public static int getDate(String pattern, Date date) {
        // SimpleDateFormat yields zero-padded text that parseInt reads as a number, so pattern
        // "MM" gives "03" and then 3.
        return Integer.parseInt(new SimpleDateFormat(pattern).format(date));
    }

    /**
     * yyyy-MM-dd 转为 CalendarModel；空或无效时为今天
     */
    public static CalendarModel getCalendarDate(String date) {
        // A null input skips parsing. If DateUtil returns null for the input, the method falls
        // back to today as well.
        Date d = date == null ? null : DateUtil.strToDate(DateUtil.formatDate(date));
        if (d == null) {
            d = new Date();
        }
        CalendarModel model = new CalendarModel();
        model.setYear(getDate("yyyy", d));
        model.setMonth(getDate("MM", d));
        model.setDay(getDate("dd", d));
        return model;
    }

    private static Calendar firstDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so every Calendar built here sits at midnight and day
        // differences come out whole.
        c.clear();
        // Calendar months are zero-based, so month 1 becomes 0 here.
        c.set(year, month - 1, 1);
        return c;
    }

    /**
     * 月初前补的格数（上月的日子）：1 号是周几（周日为 0）
     */
    public static int getMonthViewStartDiff(int year, int month) {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). A 1st that falls on a Wednesday (4)
        // gives 3 padding cells.
        return firstDay(year, month).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static int getMonthDaysCount(int year, int month) {
        // Follows the year, so month 2 gives 28 or 29.
        return firstDay(year, month).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 月末后补的格数（下月的日子），补到周六为止
     */
    public static int getMonthEndDiff(int year, int month) {
        Calendar c = firstDay(year, month);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        // A last day on Thursday (5) gives 2 cells, and a last day on Saturday gives 0.
        return Calendar.SATURDAY - c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 一个月的全部格子：前补、本月、后补，行数为总数除以 7
     */
    public static List<CalendarModel> initCalendarForMonthView(int year, int month, CalendarModel today) {
        int preDiff = getMonthViewStartDiff(year, month);
        // A 30-day month starting on Wednesday has 3 start cells and ends on Thursday, giving 2
        // end cells. That is 35 cells, or 5 rows.
        int total = preDiff + getMonthDaysCount(year, month) + getMonthEndDiff(year, month);
        Calendar c = firstDay(year, month);
        // Steps back to the Sunday that opens the first row, which may fall in the previous month
        // or year.
        c.add(Calendar.DAY_OF_MONTH, -preDiff);
        List<CalendarModel> items = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            CalendarModel model = new CalendarModel();
            model.setYear(c.get(Calendar.YEAR));
            model.setMonth(c.get(Calendar.MONTH) + 1);
            model.setDay(c.get(Calendar.DAY_OF_MONTH));
            int week = c.get(Calendar.DAY_OF_WEEK);
            // Stores the week as 0 to 6, Sunday first, matching the padding count.
            model.setWeek(week - Calendar.SUNDAY);
            model.setWeekend(week == Calendar.SATURDAY || week == Calendar.SUNDAY);
            // Padding cells from the neighbouring months get false here.
            model.setCurrentMonth(model.getYear() == year && model.getMonth() == month);
            // Compared through toInt(). When today is null, no cell is marked as today.
            model.setCurrentDay(today != null && model.toInt() == today.toInt());
            items.add(model);
            // add() rolls the month and year over, so padding cells carry their real dates.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    /**
     * a 比 b 晚的天数（a 早于 b 时为负）
     */
    public static int differ(CalendarModel a, CalendarModel b) {
        Calendar ca = firstDay(a.getYear(), a.getMonth());
        // The default lenient Calendar rolls an out-of-range day into the next month instead of
        // failing.
        ca.set(Calendar.DAY_OF_MONTH, a.getDay());
        Calendar cb = firstDay(b.getYear(), b.getMonth());
        cb.set(Calendar.DAY_OF_MONTH, b.getDay());
        // Rounding absorbs 23-hour and 25-hour days at daylight-saving changes. Day 3 against day
        // 1 of the same month gives 2, and the reverse gives -2.
        return (int) Math.round((ca.getTimeInMillis() - cb.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }
}
