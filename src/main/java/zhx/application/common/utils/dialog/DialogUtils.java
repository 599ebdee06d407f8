/*
 * Static helpers that show an alert or confirm dialog fragment for an activity. Each does nothing
 * when the activity is null, and otherwise passes the model and an optional callback to the
 * fragment's factory method.
 */
package zhx.application.common.utils.dialog;

import android.support.v7.app.AppCompatActivity;

import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.dialogfragment.alert.DialogAlertFragment;
import zhx.application.dialogfragment.alert.DialogConfirmFragment;

public class DialogUtils {

    public static void showDialogAlert(AppCompatActivity activity, DialogInfoModel dataModel, DialogAlertFragment.DialogAlertInterface inter) {
        if (activity != null)
            DialogAlertFragment.newAlertFragment(activity, dataModel, inter);

    }

    /**
     * This is the alert variant with no callback, so the listener is passed as null.
     */
    public static void showDialogAlert(AppCompatActivity activity, DialogInfoModel dataModel) {
        if (activity != null)
            DialogAlertFragment.newAlertFragment(activity, dataModel, null);

    }

    public static void showDialogConfirm(AppCompatActivity activity, DialogInfoModel dataModel, DialogConfirmFragment.DialogConfirmInterface inter) {
        if (activity != null)
            DialogConfirmFragment.newConfirmFragment(activity, dataModel, inter);
    }

}
