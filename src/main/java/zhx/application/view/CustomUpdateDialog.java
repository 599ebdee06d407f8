/*
 * Shows a version-update prompt from its own layout, 80% of the screen wide, with version text, a
 * description and two buttons. The buttons are wired once to forward clicks to listeners stored
 * later. Back-key and outside-touch cancel are both off, so the dialog stays up until code
 * dismisses it, such as a button listener. Hiding the right button through setRightVisible leaves
 * the left one as the only button.
 */
package zhx.application.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import zhx.application.R;

/**
 * 版本更新对话框：新版本号、更新说明，左（立即更新）右（取消）两个按钮。不可用返回键取消，
 * 只能点按钮关闭
 */
public class CustomUpdateDialog extends Dialog {
    private TextView mVersionTv;
    private TextView mDescTv;
    private Button mLeftBtn;
    private Button mRightBtn;
    private onLeftOnclickListener mLeftOnclickListener;
    private onRightOnclickListener mRightOnclickListener;

    public CustomUpdateDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_custom_update);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both calls are needed: setCancelable(false) blocks the back key, and cancelling on an
        // outside touch is switched off as well.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mVersionTv = (TextView) findViewById(R.id.update_dialog_version);
        mDescTv = (TextView) findViewById(R.id.update_dialog_desc);
        mLeftBtn = (Button) findViewById(R.id.update_dialog_left);
        mRightBtn = (Button) findViewById(R.id.update_dialog_right);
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

    public void setVersionStr(String version) {
        mVersionTv.setText(version);
    }

    public void setDescStr(String desc) {
        mDescTv.setText(desc);
    }

    /**
     * 强制更新时隐藏右边的“取消”
     */
    public void setRightVisible(int visibility) {
        // Takes View visibility constants: GONE removes the button from the row, while INVISIBLE
        // keeps its space.
        mRightBtn.setVisibility(visibility);
    }

    public void setLeftOnclickListener(String text, onLeftOnclickListener listener) {
        // Null text keeps the label from the layout, and the listener is replaced even when it is
        // null.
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
