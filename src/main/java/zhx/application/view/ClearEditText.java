/*
 * Shows a clear icon in the right compound-drawable slot and clears the text when that icon is
 * tapped. updateClearIcon recomputes visibility after every text change and every focus change.
 * Whether to show the icon and what a tap does are overridable hooks, which ClearEditTextView
 * replaces. onTouchEvent decides whether an ACTION_UP fell on the icon by comparing its x with the
 * right padding area.
 */
package zhx.application.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import zhx.application.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点图标清空内容
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear_text);
        // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // uses them as given.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility depends only on length, which is already updated when onTextChanged
                // runs.
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Initial pass for text set from XML before the watcher existed.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /**
     * 是否显示清除图标
     */
    protected boolean showClearIcon() {
        return hasFocus() && length() > 0;
    }

    /**
     * 点了清除图标
     */
    protected void onClearClick() {
        setText("");
    }

    protected void updateClearIcon() {
        // Guards against calls made before init has loaded the drawable.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], showClearIcon() ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, so a press that starts elsewhere and ends on the icon still
        // clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // getTotalPaddingRight includes the drawable width plus padding, so the tap zone runs
            // from the icon's left edge to the inner edge of the right padding.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                onClearClick();
                // Returning true skips the base touch handling for this tap, such as placing the
                // cursor.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
