/*
 * TextView that, whenever its text or width changes, shrinks the font one pixel at a time until
 * the text fits on one line or reaches half the size it was inflated with.
 */
package zhx.application.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 单行放不下时缩小字号（最小为原字号的一半）的 TextView
 */
public class AutoFitTextView extends AppCompatTextView {
    private float mMaxTextSize;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size at construction is the upper bound for every refit, so a refit can grow the
        // text back after it had shrunk.
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(w);
        }
    }

    private void refitText(int width) {
        // The size check also covers onTextChanged calls made while the superclass constructor
        // runs, before mMaxTextSize is assigned; a width of 0 before layout is caught here too.
        if (width <= 0 || mMaxTextSize <= 0) {
            return;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        float size = mMaxTextSize;
        float min = mMaxTextSize / 2;
        getPaint().setTextSize(size);
        while (size > min && getPaint().measureText(text) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        // The loop can stop up to one pixel below half: from 41 px the minimum is 20.5, and it
        // stops at 20. The final size is applied in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
