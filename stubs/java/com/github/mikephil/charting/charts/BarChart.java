/*
 * Stand-in for MPAndroidChart's BarChart (the library is not available here), with the additions of
 * the fork the app was built with: a listener of the visible range, the dates under the bars, the top
 * of the tallest bar and the lowest-price label. It draws the bars of its BarData with their values,
 * axes, limit lines and legend on a Canvas, scrolls through them sideways and reports a tapped bar
 * through OnChartValueSelectedListener.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnVisibleListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BarChart extends View {
    /** Width of a bar in x units; the rest of each unit is the gap between bars. */
    private static final float BAR_WIDTH = 0.85f;
    private static final int Y_LABEL_COUNT = 5;
    private static final int TEXT_COLOR = Color.rgb(102, 102, 102);
    private static final int LINE_COLOR = Color.rgb(221, 221, 221);

    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private BarData mData;
    private boolean mDrawBarShadow;
    private boolean mScaleYEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mVisibleXRangeMinimum;
    private float mMinOffset = 15f;
    private Highlight mHighlight;
    private OnChartValueSelectedListener mSelectionListener;
    private OnVisibleListener mVisibleListener;
    private int mBarTicketTop;
    private List<String> mCalendarDates;
    private String mLowerPriceValue;

    /** x value at the left edge of the bar area. */
    private float mViewLeftX;
    private float mReportedLowestX = Float.NaN;
    private float mPhaseY = 1f;
    private ValueAnimator mAnimator;

    private final RectF mContent = new RectF();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final GestureDetector mGestureDetector;
    private final OverScroller mScroller;
    private final SimpleDateFormat mDateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private final SimpleDateFormat mWeekFormat = new SimpleDateFormat("E", Locale.CHINA);

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mDateParser.setLenient(false);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setViewLeftX(mViewLeftX + distanceX / pixelsPerX());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float ppx = pixelsPerX();
                int start = Math.round((mViewLeftX - axisMinX()) * ppx);
                int max = Math.round((axisMaxX() - axisMinX() - visibleXRange()) * ppx);
                mScroller.fling(start, 0, -Math.round(velocityX), 0, 0, Math.max(max, 0), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                selectAt(e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * The description is never drawn by this stub, unlike MPAndroidChart, which draws the
     * description text (default "Description Label") at the bottom right of an enabled
     * description.
     */
    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** The chart is never scaled by touch here; the flag is only kept. */
    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        mViewLeftX = axisMinX();
        mReportedLowestX = Float.NaN;
        notifyVisibleX();
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    /** Re-reads the ranges of the data after it has changed. */
    public void notifyDataSetChanged() {
        setViewLeftX(mViewLeftX);
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        setViewLeftX(mViewLeftX);
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        setViewLeftX(mViewLeftX);
    }

    /** Space around the drawing in dp. */
    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
        invalidate();
    }

    /** Puts the given x value at the left edge of the visible range. */
    public void moveViewToX(float xValue) {
        mScroller.forceFinished(true);
        setViewLeftX(xValue);
    }

    public void animateY(int durationMillis) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    /** Highlights the bar at x of the given data set; a bar that does not exist clears the highlight. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        IBarDataSet set = mData != null ? mData.getDataSetByIndex(dataSetIndex) : null;
        BarEntry entry = set != null ? set.getEntryForXValue(x) : null;
        if (entry == null || entry.getX() != x) {
            mHighlight = null;
            if (callListener && mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = new Highlight(x, dataSetIndex);
            if (callListener && mSelectionListener != null) {
                mSelectionListener.onValueSelected(entry, mHighlight);
            }
        }
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnVisibleListener(OnVisibleListener l) {
        mVisibleListener = l;
        mReportedLowestX = Float.NaN;
        notifyVisibleX();
    }

    /** Distance in px from the top of the chart to the top of the tallest bar. */
    public void setBarTicketTop(int px) {
        mBarTicketTop = px;
        invalidate();
    }

    /** The date ("yyyy-MM-dd") of each x index, drawn under its bar. */
    public void setCalendarDates(List<String> dates) {
        mCalendarDates = dates;
        invalidate();
    }

    /** The lowest price, drawn after the label of the limit lines. */
    public void setLowerPriceValue(String value) {
        mLowerPriceValue = value;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setViewLeftX(axisMinX() + mScroller.getCurrX() / pixelsPerX());
            postInvalidateOnAnimation();
        }
    }

    private void selectAt(float px, float py) {
        if (mData == null || !mContent.contains(px, py)) {
            return;
        }
        float x = mViewLeftX + (px - mContent.left) / pixelsPerX();
        BarEntry best = null;
        int bestSet = -1;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BarEntry e = mData.getDataSetByIndex(i).getEntryForXValue(x);
            if (e != null && Math.abs(e.getX() - x) <= 0.5f
                    && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                best = e;
                bestSet = i;
            }
        }
        // Tapping the bar that is already highlighted selects it again here and calls
        // onValueSelected once more, whereas MPAndroidChart's tap handling clears a repeated
        // highlight and calls onNothingSelected.
        if (best == null) {
            return;
        }
        mHighlight = new Highlight(best.getX(), bestSet);
        invalidate();
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(best, mHighlight);
        }
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    private float axisMinX() {
        return hasEntries() ? mData.getXMin() - 0.5f : 0f;
    }

    private float axisMaxX() {
        return hasEntries() ? mData.getXMax() + 0.5f : 1f;
    }

    private float visibleXRange() {
        float total = axisMaxX() - axisMinX();
        float range = Math.max(mVisibleXRangeMinimum, Math.min(total, mVisibleXRangeMaximum));
        return Math.min(range, total);
    }

    private float pixelsPerX() {
        float width = mContent.width() > 0 ? mContent.width() : Math.max(getWidth(), 1);
        return width / visibleXRange();
    }

    private void setViewLeftX(float x) {
        float max = axisMaxX() - visibleXRange();
        float left = Math.max(axisMinX(), Math.min(x, max));
        if (left != mViewLeftX) {
            mViewLeftX = left;
            invalidate();
        }
        notifyVisibleX();
    }

    private void notifyVisibleX() {
        if (mVisibleListener == null || !hasEntries()) {
            return;
        }
        float lowest = Math.max(mData.getXMin(), mViewLeftX);
        if (lowest != mReportedLowestX) {
            mReportedLowestX = lowest;
            mVisibleListener.onVisibleX(lowest);
        }
    }

    private float dp(float value) {
        return value * mDensity;
    }

    private String formatValue(ValueFormatter f, float value) {
        return f != null ? f.getFormattedValue(value) : String.valueOf(Math.round(value));
    }

    /** Top of the value axis: room of spaceTop percent above the tallest bar, and its top no higher than the bar top set by the caller. */
    private float axisMaxY() {
        float yMax = hasEntries() && mData.getYMax() > 0 ? mData.getYMax() : 1f;
        float max = yMax * (1f + mAxisLeft.getSpaceTop() / 100f);
        if (mBarTicketTop > 0 && mContent.height() > 0) {
            float barHeight = mContent.bottom - Math.max(mBarTicketTop, mContent.top);
            if (barHeight > 0) {
                max = Math.max(max, yMax * mContent.height() / barHeight);
            }
        }
        return max;
    }

    private float yToPixel(float y, float axisMaxY) {
        return mContent.bottom - y / axisMaxY * mContent.height();
    }

    private float xToPixel(float x) {
        return mContent.left + (x - mViewLeftX) * pixelsPerX();
    }

    private String yLabel(float value) {
        return String.valueOf(Math.round(value));
    }

    private void calculateContent(float axisMaxYForLabels) {
        float offset = dp(mMinOffset);
        float left = offset;
        float right = getWidth() - offset;
        float bottom = getHeight() - offset;
        mTextPaint.setTextSize(dp(10f));
        float labelWidth = mTextPaint.measureText(yLabel(axisMaxYForLabels)) + dp(4f);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += labelWidth;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right -= labelWidth;
        }
        if (mLegend.isEnabled() && hasEntries()) {
            bottom -= dp(20f);
        }
        if (mCalendarDates != null) {
            bottom -= dp(36f);
        } else if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            bottom -= dp(18f);
        }
        mContent.set(left, offset, Math.max(right, left + 1), Math.max(bottom, offset + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entries this stub draws nothing, while MPAndroidChart draws its no-data text
        // ("No chart data available." by default) when no data is set.
        if (!hasEntries()) {
            return;
        }
        // Content depends on the width of the y labels, which depends on the axis top.
        calculateContent(axisMaxY());
        float axisMaxY = axisMaxY();
        float firstX = mViewLeftX - 1f;
        float lastX = mViewLeftX + visibleXRange() + 1f;

        drawGridLines(canvas, axisMaxY, firstX, lastX);

        canvas.save();
        canvas.clipRect(mContent.left, 0, mContent.right, getHeight());
        // Every bar is BAR_WIDTH wide in x units, so a bar width set on the data has no effect
        // here; MPAndroidChart reads the width from BarData, whose default is also 0.85.
        float half = BAR_WIDTH / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getX() < firstX || e.getX() > lastX) continue;
                float left = xToPixel(e.getX() - half);
                float right = xToPixel(e.getX() + half);
                if (mDrawBarShadow) {
                    mBarPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mBarPaint);
                }
                float top = yToPixel(e.getY() * mPhaseY, axisMaxY);
                mBarPaint.setColor(set.getColor());
                canvas.drawRect(left, top, right, mContent.bottom, mBarPaint);
                boolean highlighted = mHighlight != null && mHighlight.getDataSetIndex() == s
                        && mHighlight.getX() == e.getX();
                if (highlighted) {
                    mBarPaint.setColor(set.getHighLightColor());
                    mBarPaint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(left, top, right, mContent.bottom, mBarPaint);
                    mBarPaint.setAlpha(255);
                }
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setColor(TEXT_COLOR);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(set.getValueFormatter(), e.getY()), (left + right) / 2f,
                            top - dp(4f), mTextPaint);
                }
                if (mCalendarDates != null) {
                    drawDate(canvas, (int) e.getX(), (left + right) / 2f,
                            highlighted ? set.getHighLightColor() : TEXT_COLOR);
                } else if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                    mTextPaint.setTextSize(dp(10f));
                    mTextPaint.setColor(TEXT_COLOR);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(Math.round(e.getX())), (left + right) / 2f,
                            mContent.bottom + dp(14f), mTextPaint);
                }
            }
        }
        canvas.restore();

        drawLimitLines(canvas, mAxisLeft, axisMaxY);
        drawLimitLines(canvas, mAxisRight, axisMaxY);
        drawAxes(canvas, axisMaxY);
        drawLegend(canvas);
    }

    /** The bar's date in two lines, "MM-dd" and the weekday. */
    private void drawDate(Canvas canvas, int index, float centerX, int color) {
        if (index < 0 || index >= mCalendarDates.size()) {
            return;
        }
        String text = mCalendarDates.get(index);
        String week = null;
        try {
            Date date = mDateParser.parse(text);
            text = mDayFormat.format(date);
            week = mWeekFormat.format(date);
        } catch (ParseException ignored) {
        }
        mTextPaint.setTextSize(dp(12f));
        mTextPaint.setColor(color);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, centerX, mContent.bottom + dp(15f), mTextPaint);
        if (week != null) {
            canvas.drawText(week, centerX, mContent.bottom + dp(31f), mTextPaint);
        }
    }

    private void drawGridLines(Canvas canvas, float axisMaxY, float firstX, float lastX) {
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(dp(1f));
        mLinePaint.setPathEffect(null);
        if ((mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled())
                || (mAxisRight.isEnabled() && mAxisRight.isDrawGridLinesEnabled())) {
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                float y = yToPixel(axisMaxY * i / (Y_LABEL_COUNT - 1), axisMaxY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            canvas.save();
            canvas.clipRect(mContent);
            for (float x = (float) Math.ceil(firstX); x <= lastX; x++) {
                float px = xToPixel(x);
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mLinePaint);
            }
            canvas.restore();
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis, float axisMaxY) {
        if (!axis.isEnabled()) {
            return;
        }
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled()) continue;
            float y = yToPixel(l.getLimit(), axisMaxY);
            mLinePaint.setColor(l.getLineColor());
            mLinePaint.setStrokeWidth(dp(l.getLineWidth()));
            mLinePaint.setPathEffect(l.getDashPathEffect());
            canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            mLinePaint.setPathEffect(null);
            String label = l.getLabel() == null ? "" : l.getLabel();
            if (mLowerPriceValue != null) {
                label = label.isEmpty() ? mLowerPriceValue : label + " " + mLowerPriceValue;
            }
            if (label.isEmpty()) continue;
            mTextPaint.setTextSize(dp(l.getTextSize()));
            mTextPaint.setColor(l.getTextColor());
            // The label position of the LimitLine is not read here, whereas MPAndroidChart places
            // the label by that position, which defaults to the top right.
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            // LEFT_BOTTOM: under the line at its left end.
            canvas.drawText(label, mContent.left + dp(4f), y + dp(l.getLineWidth()) + mTextPaint.getTextSize(),
                    mTextPaint);
        }
    }

    private void drawAxes(Canvas canvas, float axisMaxY) {
        mLinePaint.setColor(TEXT_COLOR);
        mLinePaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mLinePaint);
        }
        drawYAxis(canvas, mAxisLeft, mContent.left, Paint.Align.RIGHT, -dp(2f), axisMaxY);
        drawYAxis(canvas, mAxisRight, mContent.right, Paint.Align.LEFT, dp(2f), axisMaxY);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float labelShift, float axisMaxY) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(10f));
            mTextPaint.setColor(TEXT_COLOR);
            mTextPaint.setTextAlign(align);
            // Labels are a fixed five, evenly spaced from 0 to the axis top and rounded to whole
            // numbers, while MPAndroidChart takes the count from the axis (default 6), picks
            // rounded steps and formats labels through the axis's value formatter.
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                float value = axisMaxY * i / (Y_LABEL_COUNT - 1);
                canvas.drawText(yLabel(value), x + labelShift, yToPixel(value, axisMaxY) + dp(4f), mTextPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float x = mContent.left;
        float baseline = getHeight() - dp(mMinOffset) - dp(6f);
        mTextPaint.setTextSize(dp(11f));
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (IBarDataSet set : mData.getDataSets()) {
            mBarPaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - dp(8f), x + dp(8f), baseline, mBarPaint);
            x += dp(12f);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(12f);
        }
    }
}
