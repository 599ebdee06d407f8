/* Stand-in for the DatePickerController of the calendarlistview library, in the modified form the app was built with (not available here): what DayPickerView asks of the screen and tells it. */
package com.andexert.calendarlistview.library;

public interface DatePickerController {

    /** The last year shown; the list runs through its December. */
    int getMaxYear();

    /** A day picked in single mode; month is 0-based. */
    void onDateSelected(int year, int month, int day);

    /** Both ends picked in range mode, in tap order. */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    /** {year, month (1-based), day} to show as picked in single mode, or null. */
    int[] getSelectedDate();

    /** {year, month, day, year, month, day} (months 1-based) to show as picked in range mode, or null. */
    int[] getSelectedDateRange();
}
