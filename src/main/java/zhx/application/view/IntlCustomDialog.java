/*
 * The same dialog as CustomDialog with both buttons visible; it adds no behavior of its own.
 */
package zhx.application.view;

import android.content.Context;

/**
 * 国际机票的提示对话框，与 CustomDialog 相同（标题、内容、左右两个按钮）
 */
public class IntlCustomDialog extends CustomDialog {

    public IntlCustomDialog(Context context) {
        super(context);
    }
}
