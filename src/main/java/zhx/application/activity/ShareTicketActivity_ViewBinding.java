/*
 * Implements the ButterKnife binding for ShareTicketActivity. The constructor looks up each
 * annotated view by id under a root view and stores it in the activity's field. unbind sets those
 * fields back to null and then drops the target.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class ShareTicketActivity_ViewBinding<T extends ShareTicketActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareTicketActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // error message names the field.
    target.imTitleBack = Utils.findRequiredViewAsType(source, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    target.imTitleMyHome = Utils.findRequiredViewAsType(source, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    target.txtvTitle = Utils.findRequiredViewAsType(source, R.id.txtv_title, "field 'txtvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.etInputEmail = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'etInputEmail'", EditText.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", Button.class);
    target.tvShareExplain = Utils.findRequiredViewAsType(source, R.id.tv_share_explain, "field 'tvShareExplain'", TextView.class);
    target.llEtEmail = Utils.findRequiredViewAsType(source, R.id.ll_et_email, "field 'llEtEmail'", LinearLayout.class);
    target.llShowResult = Utils.findRequiredViewAsType(source, R.id.ll_show_result, "field 'llShowResult'", LinearLayout.class);
    target.tvShareResult = Utils.findRequiredViewAsType(source, R.id.tv_share_result, "field 'tvShareResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.txtvTitle = null;
    target.rlTitle = null;
    target.etInputEmail = null;
    target.btnShare = null;
    target.tvShareExplain = null;
    target.llEtEmail = null;
    target.llShowResult = null;
    target.tvShareResult = null;

    // Clearing the reference is what lets a repeated unbind be detected above.
    this.target = null;
  }
}
