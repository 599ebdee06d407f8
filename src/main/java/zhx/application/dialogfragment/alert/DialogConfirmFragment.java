/*
 * Shows a two-button dialog built from a DialogInfoModel: an optional title, a plain-text message,
 * and confirm and cancel buttons with optional labels and an optional confirm text color.
 * newConfirmFragment sets the cancel flag on the fragment itself, puts the model and the
 * outside-touch flag in the arguments, stores the listener and shows the fragment.
 * initEventAndData reads the model back and fills the views. Either button calls the matching
 * listener method, if a listener is set, and then dismisses.
 */
package zhx.application.dialogfragment.alert;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.R;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.view.dialog.DialogTextView;

public class DialogConfirmFragment extends BaseDialogFragment  {
    public static final String KEY_DIALOG_SHOW_INFO = "dialogInfoModel";

    @BindView(R.id.tv_info_title)
    TextView tv_info_title;
    @BindView(R.id.tv_msginfo)
    DialogTextView tv_msginfo;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;

    private DialogConfirmInterface mDialogConfirmInterface;

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }

    @Override
    protected void initEventAndData() {
        // dialogRatio is set to 0.75 here, against 0.8 in the alert dialog.
        dialogRatio = (double) 0.75;
        DialogInfoModel dialogInfoModel = (DialogInfoModel) getArguments().getSerializable(KEY_DIALOG_SHOW_INFO);
        String title = dialogInfoModel.title;
        String confirmString = dialogInfoModel.confirmString;
        String cancelString = dialogInfoModel.cancelString;
        int confirmColorId = dialogInfoModel.confirmColorId;
        if(!TextUtils.isEmpty(title)){
            tv_info_title.setText(title);
            tv_info_title.setVisibility(View.VISIBLE);
        }
        // isShowHtml is not consulted here, so the content is always set as plain text.
        tv_msginfo.setText(dialogInfoModel.content);
        if (!TextUtils.isEmpty(confirmString)){
            tv_confirm.setText(confirmString);
        }
        // Zero, the int default, means no custom color; a positive resource id is resolved against
        // mActivity through ContextCompat.getColor.
        if (confirmColorId>0){
            tv_confirm.setTextColor(ContextCompat.getColor(mActivity,confirmColorId));
        }
        // An empty cancelString keeps the layout's default cancel label.
        if (!TextUtils.isEmpty(cancelString)) {
            tv_cancle.setText(cancelString);
        }
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancle})
    public void onClick(View view){
        // Both buttons share this handler and the view id picks the branch; each branch notifies
        // the listener and then dismisses.
        switch (view.getId()){
            case R.id.tv_cancle:
                if (mDialogConfirmInterface != null) {
                    mDialogConfirmInterface.cancel();
                }
                dismiss();
                break;

            case R.id.tv_confirm:
                if (mDialogConfirmInterface != null) {
                    mDialogConfirmInterface.confirm();
                }
                dismiss();
                break;
        }
    }

    public interface DialogConfirmInterface{
        void confirm();
        void cancel();
    }

    public void setDialogConfirmInterface(DialogConfirmInterface dialogConfirmInterface) {
        mDialogConfirmInterface = dialogConfirmInterface;
    }

    public static void newConfirmFragment(AppCompatActivity activity,
                                          DialogInfoModel dialogInfoModel,
                                          DialogConfirmInterface dialogConfirmInterface){
        DialogConfirmFragment dialogConfirmFragment = new DialogConfirmFragment();
        // The cancel flag goes straight onto the fragment, whereas the alert dialog passes it
        // through the bundle under "cancelable".
        dialogConfirmFragment.setCancelable(dialogInfoModel.isCancel);
        dialogConfirmFragment.setArguments(dialogConfirmFragment.getArgumentBundle(dialogInfoModel));
        // The listener is stored even when null; onClick checks for null before each call.
        dialogConfirmFragment.setDialogConfirmInterface(dialogConfirmInterface);
        dialogConfirmFragment.showFragment(activity,DialogConfirmFragment.class.getSimpleName());
    }

    private Bundle getArgumentBundle(DialogInfoModel dialogInfoModel) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DIALOG_SHOW_INFO, dialogInfoModel);
        // No cancelable entry is written; only the style name and the outside-touch flag travel
        // with the model.
        args.putString("style", "alertDialog");
        args.putBoolean("touch_outside", dialogInfoModel.isTouchSide);
        return args;
    }

}
