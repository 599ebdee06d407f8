/* Stand-in for the DateScroller of the libdatescroller library (not available here): a horizontal strip of days from today through December of next year, each cell showing weekday and date; a tapped day is highlighted and reported. */
package com.arjinmc.libdatescroller;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateScroller extends RecyclerView {
    private static final int VISIBLE_DAYS = 7;
    private static final int COLOR_TEXT = Color.rgb(51, 51, 51);
    private static final int COLOR_SELECTED = Color.rgb(33, 150, 243);

    public interface OnItemClickListener {
        void onItemClick(DateScrollerData data);
    }

    private final LinearLayoutManager mLayoutManager;
    private final DayAdapter mAdapter = new DayAdapter();
    /** Midnight of the first day. */
    private final Calendar mStart = Calendar.getInstance();
    private final int mDayCount;
    private int mSelectedPosition = NO_POSITION;
    private OnItemClickListener mOnItemClickListener;

    public DateScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStart.set(Calendar.HOUR_OF_DAY, 0);
        mStart.set(Calendar.MINUTE, 0);
        mStart.set(Calendar.SECOND, 0);
        mStart.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) mStart.clone();
        end.set(end.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
        mDayCount = daysBetween(mStart, end) + 1;
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Highlights the day "yyyy-MM-dd" and scrolls it to the middle of the strip; no click is reported. */
    public void setmPreSelectedDate(String date) {
        select(positionOf(date));
        if (mSelectedPosition != NO_POSITION) {
            post(() -> mLayoutManager.scrollToPositionWithOffset(mSelectedPosition,
                    (getWidth() - itemWidth()) / 2));
        }
    }

    /** Moves the highlight back to the day "yyyy-MM-dd", scrolling only if it is out of sight; no click is reported. */
    public void setmPreSelectedPosition(String date) {
        select(positionOf(date));
        if (mSelectedPosition != NO_POSITION) {
            scrollToPosition(mSelectedPosition);
        }
    }

    private void select(int position) {
        mSelectedPosition = position;
        mAdapter.notifyDataSetChanged();
    }

    private int positionOf(String date) {
        if (date == null) {
            return NO_POSITION;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(date));
            int position = daysBetween(mStart, day);
            return position >= 0 && position < mDayCount ? position : NO_POSITION;
        } catch (ParseException e) {
            return NO_POSITION;
        }
    }

    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = Calendar.getInstance();
        a.clear();
        a.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        Calendar b = Calendar.getInstance();
        b.clear();
        b.set(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        // Rounded so a daylight-saving hour does not shorten a day.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000d);
    }

    private Calendar dayAt(int position) {
        Calendar day = (Calendar) mStart.clone();
        day.add(Calendar.DAY_OF_MONTH, position);
        return day;
    }

    private int itemWidth() {
        int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getWidth();
        return width > 0 ? width / VISIBLE_DAYS : (int) (52 * getResources().getDisplayMetrics().density);
    }

    private class DayAdapter extends RecyclerView.Adapter<DayHolder> {
        private final SimpleDateFormat mWeekFormat = new SimpleDateFormat("E", Locale.CHINA);
        private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);

        @Override
        public int getItemCount() {
            return mDayCount;
        }

        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            float density = getResources().getDisplayMetrics().density;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int padding = (int) (6 * density);
            cell.setPadding(0, padding, 0, padding);
            cell.setLayoutParams(new RecyclerView.LayoutParams(itemWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            TextView week = new TextView(getContext());
            week.setTextSize(12);
            week.setGravity(Gravity.CENTER);
            TextView date = new TextView(getContext());
            date.setTextSize(14);
            date.setGravity(Gravity.CENTER);
            cell.addView(week);
            cell.addView(date);
            DayHolder holder = new DayHolder(cell, week, date);
            cell.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position == NO_POSITION) {
                    return;
                }
                select(position);
                if (mOnItemClickListener != null) {
                    Calendar day = dayAt(position);
                    mOnItemClickListener.onItemClick(new DateScrollerData(day.get(Calendar.YEAR),
                            day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(DayHolder holder, int position) {
            Date day = dayAt(position).getTime();
            holder.week.setText(position == 0 ? "今天" : mWeekFormat.format(day));
            holder.date.setText(mDateFormat.format(day));
            boolean selected = position == mSelectedPosition;
            holder.itemView.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
            holder.week.setTextColor(selected ? Color.WHITE : COLOR_TEXT);
            holder.date.setTextColor(selected ? Color.WHITE : COLOR_TEXT);
        }
    }

    private static class DayHolder extends RecyclerView.ViewHolder {
        final TextView week;
        final TextView date;

        DayHolder(LinearLayout itemView, TextView week, TextView date) {
            super(itemView);
            this.week = week;
            this.date = date;
        }
    }
}
