/*
 * Represents a single calendar day as a 1-based year, month and day plus display flags, and
 * converts it to and from java.util.Calendar and several string and integer forms. The two
 * getInstance factories parse a date string through DateUtil and copy the fields out of a
 * Calendar, and callers set the remaining flags afterwards. Ordering, hashing and equality all
 * rest on the year-month-day triple, through the zero-padded toString and the packed toInt number.
 */
package zhx.application.bean.calendar;

import java.io.Serializable;
import java.util.Calendar;

import zhx.application.R;
import zhx.application.common.calendar.indicator.CalendarUtils;
import zhx.application.global.MyApplication;
import zhx.application.util.DateUtil;

public class CalendarModel implements Serializable, Comparable<CalendarModel> {

    private static final long serialVersionUID = 141315161718191143L;

    /**
     * Parses dateString with DateUtil.strToDate and copies year, month and day; Calendar.MONTH is
     * zero-based, so 1 is added to keep month 1-based, which every other method here expects.
     */
    public static CalendarModel getInstance(String dateString) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.strToDate(dateString));
        CalendarModel bean = new CalendarModel();
        bean.setYear(c.get(Calendar.YEAR));
        bean.setMonth(c.get(Calendar.MONTH) + 1);
        bean.setDay(c.get(Calendar.DAY_OF_MONTH));
        return bean;
    }

    /**
     * Works like the one-argument factory but shifts the parsed date by offset days before
     * copying. Setting DATE past the month's end relies on Calendar's default lenient mode to roll
     * over: day 30 plus offset 3 in a 31-day month becomes day 2 of the next month, with the year
     * rolling too in December, and negative offsets roll backwards.
     */
    public static CalendarModel getInstance(String dateString, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.strToDate(dateString));
        c.set(Calendar.DATE, c.get(Calendar.DATE) + offset);
        CalendarModel bean = new CalendarModel();
        bean.setYear(c.get(Calendar.YEAR));
        bean.setMonth(c.get(Calendar.MONTH) + 1);
        bean.setDay(c.get(Calendar.DAY_OF_MONTH));

        return bean;
    }


    private int year, month, day;
    private boolean isCurrentMonth;
    private boolean isCurrentDay;
    private boolean isWeekend;
    private int week;
    private int leapMonth;
    private boolean isLeapYear;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCurrentMonth(boolean isCurrentMonth) {
        this.isCurrentMonth = isCurrentMonth;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean isCurrentDay) {
        this.isCurrentDay = isCurrentDay;
    }

    /**
     * Returns the localized today string when isCurrentDay is set, otherwise the day number
     * without padding.
     */
    public String getDayString() {
        return isCurrentDay ? MyApplication.getInstance().getString(R.string.string_today) : String.valueOf(day);
    }

    public boolean isWeekend() {
        return isWeekend;
    }

    public void setWeekend(boolean isWeekend) {
        this.isWeekend = isWeekend;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(int leapMonth) {
        this.leapMonth = leapMonth;
    }

    public boolean isLeapYear() {
        return isLeapYear;
    }

    public void setLeapYear(boolean isLeapYear) {
        this.isLeapYear = isLeapYear;
    }

    public boolean isSameMonth(CalendarModel model) {
        return year == model.getYear() && month == model.getMonth();
    }

    @Override
    public int compareTo(CalendarModel another) {
        if (another == null) {
            return 1;
        }

        return toString().compareTo(another.toString());
    }

    public final int differ(CalendarModel other) {
        return CalendarUtils.differ(this, other);
    }

    /**
     * Checks each field against its own range only, so any day from 1 to 31 passes with any month
     * from 1 to 12, and years outside 1900 to 2099 are rejected.
     */
    public boolean isAvailable() {
        return (year > 0 && month > 0 && day > 0) && (day <= 31 && month <= 12) && (year >= 1900 && year <= 2099);
    }

    /**
     * Starts from Calendar.getInstance(), so the hour, minute, second and millisecond of the
     * current moment are kept, and two calls on the same model give different values.
     */
    public long getTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTimeInMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CalendarModel) {
            CalendarModel cal = (CalendarModel) o;
            if (cal.getYear() == year && cal.getMonth() == month && cal.getDay() == day) {
                return true;
            }
        }
        return super.equals(o);

    }

    @Override
    public int hashCode() {
        // Uses toInt, which gives the same number whenever equals matches on the triple.
        return toInt();
    }

    @Override
    public String toString() {
        // Pads month and day to two digits, so month 3 and day 7 give the year followed by 0307;
        // compareTo depends on this fixed width.
        return year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
    }

    /**
     * Builds dash-separated yyyy-MM-dd text; toHoliday builds the same text.
     */
    public String toPrice() {
        return year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
    }

    public String toHoliday() {
        return String.valueOf(year) + "-"
                + String.valueOf(month < 10 ? "0" + month : month) + "-"
                + String.valueOf(day < 10 ? "0" + day : day);
    }

    public String toTalkBack() {
        return this.month + "月" + this.day + "日";
    }

    public int toInt() {
        // Packs the date into one number, year times 10000 plus month times 100 plus day, so month
        // 3 and day 7 add 307 to year times 10000.
        return year * 10000 + month * 100 + day;
    }

    /**
     * As in getTimeInMillis, the time of day comes from the current moment and only the date
     * fields are replaced.
     */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return calendar;
    }

}
