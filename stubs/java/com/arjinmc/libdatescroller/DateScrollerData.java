/* Stand-in for the DateScrollerData of the libdatescroller library (not available here): the day of a DateScroller cell. */
package com.arjinmc.libdatescroller;

import java.util.Locale;

public class DateScrollerData {
    private final int year;
    /** 1-based. */
    private final int month;
    private final int dayOfMonth;

    public DateScrollerData(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    /** "MM". */
    public String getMonthString() {
        return String.format(Locale.US, "%02d", month);
    }

    /** "dd". */
    public String getDayOfMonthString() {
        return String.format(Locale.US, "%02d", dayOfMonth);
    }
}
