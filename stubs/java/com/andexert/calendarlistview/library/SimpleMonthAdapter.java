/* Stand-in for the SimpleMonthAdapter of the calendarlistview library, in the modified form the app was built with (not available here): one row per month for DayPickerView, holding the picked days and the range of days that can be picked. */
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder> {
    private final Context mContext;
    private final DatePickerController mController;
    private final boolean mSingleSelect;
    private final CalendarDay mToday;
    private final CalendarDay mMinDay;
    private final CalendarDay mMaxDay;
    private final SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller, boolean singleSelect, Time minDate) {
        mContext = context;
        mController = controller;
        mSingleSelect = singleSelect;
        Calendar now = Calendar.getInstance();
        mToday = new CalendarDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        CalendarDay min = minDate == null ? null : new CalendarDay(minDate.year, minDate.month, minDate.monthDay);
        mMinDay = min == null || min.compareTo(mToday) < 0 ? mToday : min;
        mMaxDay = new CalendarDay(controller.getMaxYear(), Calendar.DECEMBER, 31);
        if (singleSelect) {
            int[] date = controller.getSelectedDate();
            if (date != null && date.length >= 3) {
                mSelectedDays.setFirst(selectable(new CalendarDay(date[0], date[1] - 1, date[2])));
            }
        } else {
            int[] range = controller.getSelectedDateRange();
            if (range != null && range.length >= 6) {
                CalendarDay first = selectable(new CalendarDay(range[0], range[1] - 1, range[2]));
                CalendarDay last = selectable(new CalendarDay(range[3], range[4] - 1, range[5]));
                if (first != null && last != null) {
                    mSelectedDays.setFirst(first);
                    mSelectedDays.setLast(last);
                }
            }
        }
    }

    private CalendarDay selectable(CalendarDay day) {
        return isSelectable(day) ? day : null;
    }

    boolean isSelectable(CalendarDay day) {
        return day.compareTo(mMinDay) >= 0 && day.compareTo(mMaxDay) <= 0;
    }

    CalendarDay getToday() {
        return mToday;
    }

    SelectedDays<CalendarDay> getSelectedDays() {
        return mSelectedDays;
    }

    /** The month of the picked day, else of the first day that can be picked. */
    int getStartPosition() {
        CalendarDay day = mSelectedDays.getFirst() != null ? mSelectedDays.getFirst() : mMinDay;
        int position = (day.year - mToday.year) * 12 + day.month - mToday.month;
        return Math.max(0, Math.min(position, getItemCount() - 1));
    }

    @Override
    public int getItemCount() {
        return Math.max(0, (mMaxDay.year - mToday.year) * 12 + Calendar.DECEMBER - mToday.month + 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleMonthView view = new SimpleMonthView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int months = mToday.month + position;
        ((SimpleMonthView) holder.itemView).setMonth(mToday.year + months / 12, months % 12, this);
    }

    /** A tap on a day of a month row. */
    void onDayClick(CalendarDay day) {
        if (!isSelectable(day)) {
            return;
        }
        if (mSingleSelect) {
            mSelectedDays.setFirst(day);
            notifyDataSetChanged();
            mController.onDateSelected(day.year, day.month, day.day);
        } else if (mSelectedDays.getFirst() == null || mSelectedDays.getLast() != null) {
            mSelectedDays.setFirst(day);
            mSelectedDays.setLast(null);
            notifyDataSetChanged();
        } else {
            mSelectedDays.setLast(day);
            notifyDataSetChanged();
            mController.onDateRangeSelected(mSelectedDays);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(SimpleMonthView itemView) {
            super(itemView);
        }
    }

    public static class CalendarDay implements Comparable<CalendarDay> {
        final int year;
        /** 0-based. */
        final int month;
        final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /** "yyyy.MM.dd", month 1-based. */
        public String getDateString() {
            return String.format(Locale.US, "%04d.%02d.%02d", year, month + 1, day);
        }

        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        @Override
        public int compareTo(CalendarDay other) {
            return Integer.compare((year * 12 + month) * 32 + day, (other.year * 12 + other.month) * 32 + other.day);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            return (year * 12 + month) * 32 + day;
        }
    }

    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
