/*
 * Builds a themed two-button prompt dialog from its own layout, 80% of the screen wide, with an
 * optional image, a title that is hidden when empty, a message, and left and right buttons. Each
 * button's click handler is set once in the constructor and calls whichever listener is stored at
 * click time, so listeners can be set or replaced later, before or after show(). The five-argument
 * constructor first chains to the three-argument one, so the views exist before it caps the
 * message height and makes the message scroll.
 */
package zhx.application.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zhx.application.R;

/**
 * 提示对话框：图标（可选）、标题、内容，左（确定）右（取消）两个按钮
 */
public class CustomDialog extends Dialog {
    private TextView mTitleTv;
    private TextView mMessageTv;
    private ImageView mImageIv;
    private Button mLeftBtn;
    private Button mRightBtn;
    /**
     * Null until setLeftOnclickListener is called. A click with no listener does nothing, and the
     * click handler here never dismisses the dialog by itself.
     */
    private onLeftOnclickListener mLeftOnclickListener;
    private onRightOnclickListener mRightOnclickListener;

    public CustomDialog(Context context) {
        this(context, View.VISIBLE, View.VISIBLE);
    }

    /**
     * @param leftVisibility  左按钮的 View 可见性
     * @param rightVisibility 右按钮的 View 可见性
     */
    public CustomDialog(Context context, int leftVisibility, int rightVisibility) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_custom);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 80% of the screen in pixels, truncated; for example, 1080 px gives 864. The
        // height follows the content.
        getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleTv = (TextView) findViewById(R.id.custom_dialog_title);
        mMessageTv = (TextView) findViewById(R.id.custom_dialog_message);
        mImageIv = (ImageView) findViewById(R.id.custom_dialog_image);
        mLeftBtn = (Button) findViewById(R.id.custom_dialog_left);
        mRightBtn = (Button) findViewById(R.id.custom_dialog_right);
        // These take View.VISIBLE, INVISIBLE or GONE; the one-argument constructor passes VISIBLE
        // for both buttons.
        mLeftBtn.setVisibility(leftVisibility);
        mRightBtn.setVisibility(rightVisibility);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftOnclickListener != null) {
                    mLeftOnclickListener.onLeftClick();
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightOnclickListener != null) {
                    mRightOnclickListener.onRightClick();
                }
            }
        });
    }

    /**
     * @param messageMaxHeight 内容区最大高度（dp），内容更长时在其中滚动
     * @param messageGravity   内容的对齐方式（Gravity）
     */
    public CustomDialog(Context context, int leftVisibility, int rightVisibility, int messageMaxHeight, int messageGravity) {
        this(context, leftVisibility, rightVisibility);
        // Converts dp to pixels with the display density, so 200 dp at density 3 gives 600 px.
        // Text taller than this scrolls inside the view through the movement method.
        mMessageTv.setMaxHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                messageMaxHeight, context.getResources().getDisplayMetrics()));
        mMessageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mMessageTv.setGravity(messageGravity);
    }

    /**
     * 空标题不显示标题栏
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
        // Null counts as empty too, so a null title also hides the title view.
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    public void setImageId(int imageId) {
        mImageIv.setImageResource(imageId);
        // The image view stays as the layout defines it until this call; once made visible here,
        // this class never hides it again.
        mImageIv.setVisibility(View.VISIBLE);
    }

    public void setLeftOnclickListener(String text, onLeftOnclickListener listener) {
        // Null text keeps the label from the layout. The listener is replaced even when it is
        // null, which turns later clicks into no-ops.
        if (text != null) {
            mLeftBtn.setText(text);
        }
        mLeftOnclickListener = listener;
    }

    public void setRightOnclickListener(String text, onRightOnclickListener listener) {
        if (text != null) {
            mRightBtn.setText(text);
        }
        mRightOnclickListener = listener;
    }

    public interface onLeftOnclickListener {
        void onLeftClick();
    }

    public interface onRightOnclickListener {
        void onRightClick();
    }
}
