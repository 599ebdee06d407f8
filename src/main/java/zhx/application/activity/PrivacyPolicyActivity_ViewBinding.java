/*
 * Fills the five view fields of PrivacyPolicyActivity from a root view and clears them again, in
 * the form ButterKnife's Unbinder expects. The constructor looks up each view by id and type;
 * unbind nulls the fields and the target, so a second unbind throws.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class PrivacyPolicyActivity_ViewBinding<T extends PrivacyPolicyActivity> implements Unbinder {
  protected T target;
  
  @UiThread
  public PrivacyPolicyActivity_ViewBinding(T target, View view) {
    this.target = target;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.privacy_layout = Utils.findRequiredViewAsType(view, R.id.privacy_layout, "field 'privacy_layout'", LinearLayout.class);
    target.tv_sure = Utils.findRequiredViewAsType(view, R.id.tv_sure, "field 'tv_sure'", Button.class);
    target.refuse = Utils.findRequiredViewAsType(view, R.id.refuse, "field 'refuse'", Button.class);
    target.privacy_policy_tv = Utils.findRequiredViewAsType(view, R.id.privacy_policy_tv, "field 'privacy_policy_tv'", TextView.class);
    target.privacyPolicyTips = Utils.findRequiredViewAsType(view, R.id.privacy_policy_des, "field 'privacyPolicyTips'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    // target becomes null after the first unbind, which is how a repeated call is detected.
    PrivacyPolicyActivity privacyPolicyActivity = this.target;
    if (privacyPolicyActivity != null) {
      privacyPolicyActivity.privacy_layout = null;
      privacyPolicyActivity.tv_sure = null;
      privacyPolicyActivity.refuse = null;
      privacyPolicyActivity.privacy_policy_tv = null;
      privacyPolicyActivity.privacyPolicyTips = null;
      this.target = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
