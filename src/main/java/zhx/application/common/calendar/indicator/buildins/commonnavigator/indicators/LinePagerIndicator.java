/*
 * Draws a rounded bar along the bottom edge in the cell of the selected tab, where the width is
 * split into totalCount equal cells. onPageSelected stores the position and count and requests a
 * redraw.
 */
package zhx.application.common.calendar.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;
import java.util.List;

import zhx.application.common.calendar.indicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 标签下方的横线：mode 2 时为固定宽度 lineWidth，否则与标签等宽；画在选中标签所在的一格
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private float mRoundRadius;
    private List<Integer> mColors;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mPosition;
    private int mTotalCount = 1;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    @Override
    public void onPageSelected(int position, int totalCount) {
        mPosition = position;
        // Clamped to at least 1 so onDraw never divides the width by zero.
        mTotalCount = Math.max(totalCount, 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / mTotalCount;
        float left = cellWidth * mPosition;
        // Any mode other than MODE_EXACTLY uses the full cell width. Example: width 300,
        // totalCount 3 and position 1 give a cell of 100 starting at 100; with MODE_EXACTLY and
        // lineWidth 40 the bar is centred, from 130 to 170.
        float width = mMode == MODE_EXACTLY ? mLineWidth : cellWidth;
        left += (cellWidth - width) / 2;
        // The bar is mLineHeight tall, measured up from the bottom edge; with height 0 nothing
        // visible is drawn.
        mLineRect.set(left, getHeight() - mLineHeight, left + width, getHeight());
        if (mColors != null && !mColors.isEmpty()) {
            // Colours are cycled by position: with two colours, positions 0 and 2 share the first.
            // Without colours the paint keeps its last colour, black by default.
            mPaint.setColor(mColors.get(mPosition % mColors.size()));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
