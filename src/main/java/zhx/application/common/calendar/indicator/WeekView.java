/*
 * Draws one row of weekday labels from R.array.array_calender_weeks, each centred in a seventh of
 * the width, with the first and last columns in the weekend red.
 */
package zhx.application.common.calendar.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import zhx.application.R;
import zhx.application.util.DisplayUtil;

/**
 * 月历上方的星期行，从周日到周六，周末为红色
 */
public class WeekView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mWeeks;

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWeeks = context.getResources().getStringArray(R.array.array_calender_weeks);
        mPaint.setTextSize(DisplayUtil.sp2px(14));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from the spec only when it is EXACTLY; wrap_content or unspecified gets
        // 36dp. Width is always the spec size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : DisplayUtil.dp2px(36);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Baseline that centres the text vertically: with ascent -40 and descent 10 it is height/2
        // + 15.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        // Stops at 7 labels or the array length, whichever is smaller, so extra entries are not
        // drawn.
        for (int i = 0; i < mWeeks.length && i < 7; i++) {
            boolean weekend = i == 0 || i == 6;
            mPaint.setColor(weekend ? ContextCompat.getColor(getContext(), R.color.color_week_red) : Color.BLACK);
            canvas.drawText(mWeeks[i], cellWidth * i + cellWidth / 2, baseline, mPaint);
        }
    }
}
