/*
 * Single-button variant of CustomDialog: the right button is GONE from construction, and an extra
 * line above the message is shown only when setMsgTop gets non-empty text.
 */
package zhx.application.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import zhx.application.R;

/**
 * 标题、内容上方一行说明、内容和一个按钮的提示对话框
 */
public class CustomTwoDialog extends CustomDialog {

    public CustomTwoDialog(Context context) {
        super(context, View.VISIBLE, View.GONE);
    }

    public void setMsgTop(String msgTop) {
        // Looks the view up on every call in the inherited dialog layout, which must contain this
        // id.
        TextView msgTopTv = (TextView) findViewById(R.id.custom_dialog_msg_top);
        msgTopTv.setText(msgTop);
        msgTopTv.setVisibility(TextUtils.isEmpty(msgTop) ? View.GONE : View.VISIBLE);
    }
}
