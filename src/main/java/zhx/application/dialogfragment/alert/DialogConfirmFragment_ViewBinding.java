/*
 * Binds DialogConfirmFragment's four view fields to its layout and forwards taps on both the
 * confirm view and the cancel view to its single onClick, which tells them apart by id. Every
 * lookup is required, so a missing id or a wrong type throws during construction. unbind clears
 * the fields and listeners and may be called only once.
 */
package zhx.application.dialogfragment.alert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.dialog.DialogTextView;

public class DialogConfirmFragment_ViewBinding<T extends DialogConfirmFragment> implements Unbinder {
  protected T target;

  /**
   * Both click views are kept so that unbind detaches the listeners from exactly the views they
   * were set on.
   */
  private View confirmClickView;

  private View cancelClickView;

  @UiThread
  public DialogConfirmFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_info_title = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tv_info_title'", TextView.class);
    target.tv_msginfo = Utils.findRequiredViewAsType(source, R.id.tv_msginfo, "field 'tv_msginfo'", DialogTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The local view variable is reused for the cancel button once the confirm listener has been
    // set.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle' and method 'onClick'");
    target.tv_cancle = Utils.castView(view, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
    cancelClickView = view;
    // Each button gets its own debouncing listener, and both forward to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_info_title = null;
    target.tv_msginfo = null;
    target.tv_confirm = null;
    target.tv_cancle = null;

    // Removing the listeners drops their reference to the fragment captured by the anonymous
    // classes.
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;

    cancelClickView.setOnClickListener(null);
    cancelClickView = null;

    this.target = null;
  }
}
