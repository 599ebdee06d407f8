/*
 * Shows a received push message in a two-button CustomDialog on the given activity. The left
 * button closes the dialog and opens MessageListActivity for the push's type; the right button
 * only closes it.
 */
package zhx.application.util;

import android.app.Activity;
import android.content.Intent;

import zhx.application.activity.MessageListActivity;
import zhx.application.bean.PushBean;
import zhx.application.view.CustomDialog;

/**
 * 应用在前台时收到推送：弹窗显示推送内容，“查看”打开该类消息的列表
 */
public class DialogCommonUtils {

    public static void showPushDialog(final Activity activity, final PushBean pushBean) {
        // Skipping a finishing activity avoids attaching a dialog to a window that is going away.
        if (activity == null || activity.isFinishing() || pushBean == null) {
            return;
        }
        final CustomDialog customDialog = new CustomDialog(activity);
        customDialog.setTitle(pushBean.getTitle());
        customDialog.setMessage(pushBean.getContent());
        customDialog.setLeftOnclickListener("查看", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
                Intent intent = new Intent(activity, MessageListActivity.class);
                // The type string becomes an int extra; an empty or non-numeric type is sent as 0.
                intent.putExtra("type", TextUtils.parseInt(pushBean.getType()));
                activity.startActivity(intent);
            }
        });
        customDialog.setRightOnclickListener("关闭", new CustomDialog.onRightOnclickListener() {
            @Override
            public void onRightClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }
}
