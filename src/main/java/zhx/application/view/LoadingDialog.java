/*
 * Loading dialog from its own layout that the back key and outside taps cannot cancel, so the
 * caller must dismiss it.
 */
package zhx.application.view;

import android.app.Dialog;
import android.content.Context;

import zhx.application.R;

/**
 * 加载框：转圈和“加载中”，不可取消，由调用方关闭
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
