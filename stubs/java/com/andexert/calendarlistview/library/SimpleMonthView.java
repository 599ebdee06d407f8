/* Stand-in for the SimpleMonthView of the calendarlistview library (not available here): draws one month as a grid of days, Sunday first, and hands a tapped day to its SimpleMonthAdapter. */
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

public class SimpleMonthView extends View {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.rgb(51, 51, 51);
    private static final int COLOR_WEEKEND = Color.rgb(238, 85, 85);
    private static final int COLOR_DISABLED = Color.rgb(204, 204, 204);
    private static final int COLOR_SELECTED = Color.rgb(33, 150, 243);
    private static final int COLOR_RANGE = Color.rgb(215, 234, 252);
    private static final int COLOR_HEADER_BG = Color.rgb(245, 245, 245);

    private final float mDensity;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private SimpleMonthAdapter mAdapter;
    private int mYear;
    private int mMonth;
    /** Column (0 = Sunday) of the 1st. */
    private int mFirstColumn;
    private int mDaysInMonth;

    public SimpleMonthView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the given month (0-based). */
    public void setMonth(int year, int month, SimpleMonthAdapter adapter) {
        mYear = year;
        mMonth = month;
        mAdapter = adapter;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        mFirstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        mDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        requestLayout();
        invalidate();
    }

    private float dp(float value) {
        return value * mDensity;
    }

    private float titleHeight() {
        return dp(44f);
    }

    private float weekHeight() {
        return dp(28f);
    }

    private float rowHeight() {
        return dp(52f);
    }

    private int rowCount() {
        return (mFirstColumn + mDaysInMonth + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (titleHeight() + weekHeight() + rowCount() * rowHeight());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        mFillPaint.setColor(COLOR_HEADER_BG);
        canvas.drawRect(0, 0, getWidth(), titleHeight(), mFillPaint);
        mTextPaint.setTextSize(dp(16f));
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setColor(COLOR_TEXT);
        canvas.drawText(mYear + "年" + (mMonth + 1) + "月", getWidth() / 2f, titleHeight() / 2f + dp(6f), mTextPaint);
        mTextPaint.setFakeBoldText(false);

        mTextPaint.setTextSize(dp(13f));
        for (int i = 0; i < 7; i++) {
            mTextPaint.setColor(i == 0 || i == 6 ? COLOR_WEEKEND : COLOR_TEXT);
            canvas.drawText(WEEK_DAYS[i], cellWidth * (i + 0.5f), titleHeight() + weekHeight() / 2f + dp(5f), mTextPaint);
        }

        SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selected = mAdapter.getSelectedDays();
        SimpleMonthAdapter.CalendarDay first = selected.getFirst();
        SimpleMonthAdapter.CalendarDay last = selected.getLast();
        if (first != null && last != null && first.compareTo(last) > 0) {
            SimpleMonthAdapter.CalendarDay swap = first;
            first = last;
            last = swap;
        }
        for (int d = 1; d <= mDaysInMonth; d++) {
            SimpleMonthAdapter.CalendarDay day = new SimpleMonthAdapter.CalendarDay(mYear, mMonth, d);
            int cell = mFirstColumn + d - 1;
            int column = cell % 7;
            float left = column * cellWidth;
            float top = titleHeight() + weekHeight() + (cell / 7) * rowHeight();
            float centerX = left + cellWidth / 2f;
            boolean isEnd = day.equals(first) || day.equals(last);
            boolean inRange = first != null && last != null && day.compareTo(first) > 0 && day.compareTo(last) < 0;
            if (inRange) {
                mFillPaint.setColor(COLOR_RANGE);
                canvas.drawRect(left, top + dp(4f), left + cellWidth, top + rowHeight() - dp(4f), mFillPaint);
            } else if (isEnd) {
                mFillPaint.setColor(COLOR_SELECTED);
                mRect.set(left + dp(3f), top + dp(4f), left + cellWidth - dp(3f), top + rowHeight() - dp(4f));
                canvas.drawRoundRect(mRect, dp(4f), dp(4f), mFillPaint);
            }
            int color;
            if (isEnd) {
                color = Color.WHITE;
            } else if (!mAdapter.isSelectable(day)) {
                color = COLOR_DISABLED;
            } else if (column == 0 || column == 6) {
                color = COLOR_WEEKEND;
            } else {
                color = COLOR_TEXT;
            }
            mTextPaint.setColor(color);
            mTextPaint.setTextSize(dp(15f));
            String text = day.equals(mAdapter.getToday()) ? "今天" : String.valueOf(d);
            canvas.drawText(text, centerX, top + rowHeight() / 2f + dp(5f), mTextPaint);
            if (isEnd && last != null && !first.equals(last)) {
                mTextPaint.setTextSize(dp(10f));
                canvas.drawText(day.equals(first) ? "去程" : "返程", centerX, top + rowHeight() - dp(8f), mTextPaint);
            }
        }
    }

    /** The day under (x, y), or null outside the day grid. */
    private SimpleMonthAdapter.CalendarDay dayAt(float x, float y) {
        float gridTop = titleHeight() + weekHeight();
        if (y < gridTop || x < 0 || x >= getWidth() || getWidth() == 0) {
            return null;
        }
        int cell = (int) ((y - gridTop) / rowHeight()) * 7 + (int) (x / (getWidth() / 7f));
        int d = cell - mFirstColumn + 1;
        return d >= 1 && d <= mDaysInMonth ? new SimpleMonthAdapter.CalendarDay(mYear, mMonth, d) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                SimpleMonthAdapter.CalendarDay day = dayAt(event.getX(), event.getY());
                performClick();
                if (day != null) {
                    mAdapter.onDayClick(day);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
