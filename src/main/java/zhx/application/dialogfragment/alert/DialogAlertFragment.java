/*
 * Shows a one-button alert dialog whose title, message, button label and title gravity come from a
 * DialogInfoModel. newAlertFragment packs the model and its dismiss flags into the arguments
 * bundle, stores the optional listener and shows the fragment. initEventAndData later reads the
 * model back from that bundle and fills the bound views. Tapping the confirm view calls the
 * listener, if one is set, and then dismisses.
 */
package zhx.application.dialogfragment.alert;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.R;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.view.dialog.DialogTextView;

public class DialogAlertFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    /**
     * getArgumentBundle and initEventAndData both use this key, so the model written to the bundle
     * is the one read back.
     */
    public static final String KEY_DIALOG_SHOW_INFO = "dialogInfoModel";

    @BindView(R.id.tv_info_title)
    TextView tv_info_title;
    @BindView(R.id.tv_msginfo)
    DialogTextView tv_msginfo;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    private DialogAlertInterface mDialogAlertInterface;

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    protected void initEventAndData() {
        // dialogRatio is inherited; this alert uses 0.8, while the confirm dialog uses 0.75.
        dialogRatio = (double)0.8;
        DialogInfoModel dialogInfoModel = (DialogInfoModel) getArguments().getSerializable(KEY_DIALOG_SHOW_INFO);
        boolean isShowHtml = dialogInfoModel.isShowHtml;
        String title = dialogInfoModel.title;
        String confirmString = dialogInfoModel.confirmString;
        int gravity = dialogInfoModel.gravity;
        // Zero is Gravity.NO_GRAVITY, so a model that sets no gravity leaves the layout's gravity
        // on the title.
        if (gravity!=0){
            tv_info_title.setGravity(gravity);
        }
        // The title view is made visible only for a non-empty title; otherwise it keeps the
        // visibility its layout declares.
        if(!TextUtils.isEmpty(title)){
            tv_info_title.setText(title);
            tv_info_title.setVisibility(View.VISIBLE);
        }

        // With isShowHtml set, the content is parsed as HTML so that tags become styled text;
        // otherwise it is shown literally.
        if(isShowHtml){
            tv_msginfo.setText(Html.fromHtml(dialogInfoModel.content));
        }else{
            tv_msginfo.setText(dialogInfoModel.content);
        }
        // An empty confirmString keeps the layout's default button label.
        if (!TextUtils.isEmpty(confirmString)){
            tv_confirm.setText(confirmString);
        }
    }

    @OnClick({R.id.tv_confirm})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_confirm:
                // The listener runs before dismiss(); with no listener the button only closes the
                // dialog.
                if (mDialogAlertInterface != null) {
                    mDialogAlertInterface.confirm();
                }
                dismiss();
                break;
        }
    }

    public interface DialogAlertInterface{
        void confirm();
    }

    public void setDialogAlertInterface(DialogAlertInterface dialogAlertInterface) {
        mDialogAlertInterface = dialogAlertInterface;
    }

    public static void newAlertFragment(AppCompatActivity activity,
                                        DialogInfoModel dialogInfoModel,
                                        DialogAlertInterface dialogAlertInterface){
       DialogAlertFragment dialogForgetFragment = new DialogAlertFragment();
        dialogForgetFragment.setArguments(dialogForgetFragment.getArgumentBundle(dialogInfoModel));
        // A null listener leaves mDialogAlertInterface unset, and onClick already guards against
        // that.
        if (dialogAlertInterface!=null){
            dialogForgetFragment.setDialogAlertInterface(dialogAlertInterface);
        }
        dialogForgetFragment.showFragment(activity,DialogAlertFragment.class.getSimpleName());
    }

    private Bundle getArgumentBundle(DialogInfoModel dialogInfoModel) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DIALOG_SHOW_INFO, dialogInfoModel);
        args.putString("style", "alertDialog");
        // These entries are not read in this file; they carry the model's outside-touch and cancel
        // flags next to a fixed style name.
        args.putBoolean("touch_outside", dialogInfoModel.isTouchSide);
        args.putBoolean("cancelable", dialogInfoModel.isCancel);
        return args;
    }
}
