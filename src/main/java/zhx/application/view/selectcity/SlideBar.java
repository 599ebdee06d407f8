/*
 * Draws a vertical column of index labels in equal-height slots and maps the touch Y position to a
 * slot. Pressing or dragging into a new slot records it, shows that label in the optional overlay
 * TextView, notifies the listener and redraws with that slot highlighted. Lifting or cancelling
 * clears the highlight and hides the overlay. Subclasses change the labels by overriding
 * letters().
 */
package zhx.application.view.selectcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import zhx.application.R;

/**
 * 城市列表右侧的字母索引条：常用、热门与 A-Z。按住或滑过时把字母告诉监听者，并在浮层上显示
 */
public class SlideBar extends View {

    private String[] mLetters;
    /**
     * -1 means nothing is highlighted. Because no slot index equals -1, the first touch on a valid
     * slot always fires.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mOverlay;
    private OnLetterChangedListener mListener;

    public SlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // letters() runs during construction, before any subclass fields are initialised.
        mLetters = letters();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    protected String[] letters() {
        // 28 slots: the history label from resources, the hot label, then A–Z at indexes 2 to 27.
        String[] letters = new String[28];
        letters[0] = getContext().getString(R.string.city_silder_history_common);
        letters[1] = "热门";
        for (int i = 0; i < 26; i++) {
            letters[i + 2] = String.valueOf((char) ('A' + i));
        }
        return letters;
    }

    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 560 px with 28 labels gives 20 px per slot.
        float itemHeight = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#157FEC") : Color.parseColor("#666666"));
            // The text baseline sits at the slot centre plus a third of the text size, which
            // places each glyph roughly at the middle of its slot.
            canvas.drawText(mLetters[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 130 on a 560 px bar with 28 labels gives 6.5, truncated to 6, which is "E".
        // The cast truncates toward zero, so y just above the top still gives 0. Larger negative
        // values fail the range check below.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Callbacks fire only when the touch enters a different slot, so moving within one
                // slot does not repeat them.
                if (index >= 0 && index < mLetters.length && index != mChoose) {
                    mChoose = index;
                    if (mOverlay != null) {
                        mOverlay.setText(mLetters[index]);
                        mOverlay.setVisibility(VISIBLE);
                    }
                    if (mListener != null) {
                        mListener.onLetterChanged(mLetters[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                // Every event is consumed so the view keeps receiving the rest of the gesture.
                return true;
        }
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
