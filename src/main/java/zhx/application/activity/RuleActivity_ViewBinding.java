/*
 * Fills the seven @BindView fields of a RuleActivity from a source view and clears them again. The
 * constructor looks up each view by id and type and stores it in the target's field. unbind()
 * nulls those fields and drops the target. This means it can run only once per binding.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class RuleActivity_ViewBinding<T extends RuleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RuleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // field name is what the error message uses.
    target.imTitleBack = Utils.findRequiredViewAsType(source, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    target.imTitleMyHome = Utils.findRequiredViewAsType(source, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    target.classText = Utils.findRequiredViewAsType(source, R.id.class_text, "field 'classText'", TextView.class);
    target.changeText = Utils.findRequiredViewAsType(source, R.id.change_text, "field 'changeText'", TextView.class);
    target.refundText = Utils.findRequiredViewAsType(source, R.id.refund_text, "field 'refundText'", TextView.class);
    target.changeLabel = Utils.findRequiredViewAsType(source, R.id.change_label, "field 'changeLabel'", TextView.class);
    target.refundLabel = Utils.findRequiredViewAsType(source, R.id.refund_label, "field 'refundLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.classText = null;
    target.changeText = null;
    target.refundText = null;
    target.changeLabel = null;
    target.refundLabel = null;

    this.target = null;
  }
}
