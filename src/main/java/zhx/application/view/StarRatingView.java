/*
 * Display-only five-star bar: setRate clamps a score to 0..5 and redraws. Each star is first drawn
 * in the off color, then clipped horizontally and redrawn in the on color for its lit share of the
 * score. The star size is the measured height minus padding, with a quarter-star gap between
 * stars, and the star path is rebuilt from that size on every draw.
 */
package zhx.application.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五颗星的评分条（只显示）。setRate 取五星制的分数 0~5，不足一颗的部分按比例画亮
 */
public class StarRatingView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRate;

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnPaint.setColor(Color.parseColor("#FFBD00"));
        mOffPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setRate(float rate) {
        // Clamps out-of-range scores, so 7 becomes 5 and -1 becomes 0.
        mRate = Math.max(0f, Math.min(STAR_COUNT, rate));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default star height is 14 dp. The width is five stars plus four quarter-star gaps
        // using integer division, so a 42 px star gives 42*5 + 10*4 = 250 px, plus padding.
        int defaultHeight = (int) (14 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int star = height - getPaddingTop() - getPaddingBottom();
        int width = resolveSize(star * STAR_COUNT + star / 4 * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        if (size <= 0) {
            return;
        }
        float gap = size / 4;
        buildStar(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(mStar, mOffPaint);
            // The lit fraction of star i: a rate of 3.4 gives 1 for stars 0-2, 0.4 for star 3 and
            // 0 for star 4.
            float part = Math.max(0f, Math.min(1f, mRate - i));
            if (part > 0f) {
                // The clip stays inside save/restore, so it never carries over to the next star.
                canvas.clipRect(0, 0, size * part, size);
                canvas.drawPath(mStar, mOnPaint);
            }
            canvas.restore();
        }
    }

    /**
     * 边长为 size 的方框里的五角星
     */
    private void buildStar(float size) {
        mStar.reset();
        float c = size / 2;
        float outer = size / 2;
        // The inner radius is 40% of the outer one. Ten points alternate outer and inner, 36
        // degrees apart, starting straight up at -90 degrees.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (c + r * Math.cos(angle));
            float y = (float) (c + r * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
