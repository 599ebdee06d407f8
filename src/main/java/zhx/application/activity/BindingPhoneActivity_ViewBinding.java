/*
 * Wires the phone-binding screen's views onto its activity. The constructor looks up each required
 * view under the given root and stores it in the activity's fields. Clicks on the back image, home
 * image, send button and verify button all go to the activity's single onClick. Those four views
 * are also kept here so that unbind can detach their listeners. The constructor runs on the UI
 * thread once the activity's layout exists, and unbind may be called at most once, after which the
 * activity's view fields are null.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.ClearEditText;

public class BindingPhoneActivity_ViewBinding<T extends BindingPhoneActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener; the same holds for the three view
   * fields below.
   */
  private View view2131296798;

  private View view2131296799;

  private View view2131296387;

  private View view2131296388;

  @UiThread
  public BindingPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if no view with this id exists under source;
    // the description string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so changing the widget type in the
    // layout fails here at bind time rather than at first use.
    target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    view2131296798 = view;
    // The debouncing listener ignores further clicks until a runnable it posts to the clicked view
    // runs, so a quick double tap calls onClick once; the clicked view is forwarded so the
    // activity can tell the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "field 'imTitleMyHome' and method 'onClick'");
    target.imTitleMyHome = Utils.castView(view, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call, with the same failure on a
    // missing id or wrong type.
    target.tvSendPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_send_phone_name, "field 'tvSendPhoneName'", TextView.class);
    target.etSendPhoneName = Utils.findRequiredViewAsType(source, R.id.et_send_phone_name, "field 'etSendPhoneName'", ClearEditText.class);
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    target.etPhoneAuthCode = Utils.findRequiredViewAsType(source, R.id.et_phone_auth_code, "field 'etPhoneAuthCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_phone_send, "field 'btPhoneSend' and method 'onClick'");
    target.btPhoneSend = Utils.castView(view, R.id.bt_phone_send, "field 'btPhoneSend'", Button.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_phone_verify, "field 'btPhoneVerify' and method 'onClick'");
    target.btPhoneVerify = Utils.castView(view, R.id.bt_phone_verify, "field 'btPhoneVerify'", Button.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llRigisterEmaill = Utils.findRequiredViewAsType(source, R.id.ll_rigister_emaill, "field 'llRigisterEmaill'", LinearLayout.class);
    target.ivErrorinfo = Utils.findRequiredViewAsType(source, R.id.iv_errorinfo, "field 'ivErrorinfo'", ImageView.class);
    target.tvSendPhoneCodeErr = Utils.findRequiredViewAsType(source, R.id.tv_send_phone_code_err, "field 'tvSendPhoneCodeErr'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.slCenter = Utils.findRequiredViewAsType(source, R.id.sl_center, "field 'slCenter'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer refers to the activity.
    this.target = null;

    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.tvSendPhoneName = null;
    target.etSendPhoneName = null;
    target.tvPhoneCode = null;
    target.etPhoneAuthCode = null;
    target.btPhoneSend = null;
    target.btPhoneVerify = null;
    target.llRigisterEmaill = null;
    target.ivErrorinfo = null;
    target.tvSendPhoneCodeErr = null;
    target.tvTitle = null;
    target.slCenter = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable through their click listeners.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
