/*
 * A text view whose measured height is capped at a fraction of the window height, with scrolling
 * for text that runs past the cap. onMeasure replaces the parent's height spec with an AT_MOST
 * limit, so short text keeps its own height and long text stops at the cap. The fraction starts at
 * two thirds and is replaced by any nonzero float read from layout attributes in the two-argument
 * constructor.
 */
package zhx.application.view.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

import zhx.application.R;
import zhx.application.util.AppUtil;

public class DialogTextView extends AppCompatTextView {
    /**
     * Default fraction of the window height; on a 1920 px window this caps the view at 1280 px.
     */
    private float mMaxHeightRatio = 2.0f / 3;

    public DialogTextView(Context context) {
        super(context);
    }

    public DialogTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context, attrs);
    }

    public DialogTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = (int) (AppUtil.getWindowHeight(null) * mMaxHeightRatio);
        // The parent's height spec is dropped whatever its mode. Example: ratio 0.5 on a 1600 px
        // window gives AT_MOST 800, so 300 px of text measures 300 and 2000 px of text measures
        // 800.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initview(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AirEditText);
        float maxHeightRatio = typedArray.getFloat(1, 0);
        typedArray.recycle();
        // The attribute read defaults to 0, so 0 means no value and the default ratio is kept; a
        // ratio of exactly zero cannot be set this way.
        if (maxHeightRatio != 0) {
            mMaxHeightRatio = maxHeightRatio;
        }
        // Needed so the text cut off by the height cap can be scrolled.
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
