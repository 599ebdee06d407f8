/*
 * A ClearEditText variant whose clear icon depends only on having text, not on focus, and whose
 * clear action can be handed to a listener.
 */
package zhx.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带清除按钮的文本框（可不获得焦点，如点选的日期）：有内容就显示清除图标，点图标交给 ClearTextListener 处理
 */
public class ClearEditTextView extends ClearEditText {
    private ClearTextListener mClearTextListener;

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearTextListener(ClearTextListener listener) {
        mClearTextListener = listener;
    }

    @Override
    protected boolean showClearIcon() {
        // Focus is ignored, so the icon also shows on views that never take focus.
        return length() > 0;
    }

    @Override
    protected void onClearClick() {
        if (mClearTextListener != null) {
            // With a listener set, the text is not cleared here; the listener decides what to
            // reset.
            mClearTextListener.clearText(this);
        } else {
            setText("");
        }
    }

    public interface ClearTextListener {
        void clearText(View v);
    }
}
