/*
 * Binds views for DialogFingerSetFragment. It finds the title and gesture-link TextViews in the
 * inflated layout and stores them on the target. Clicks on the gesture link and the cancel button
 * go through DebouncingOnClickListener to target.onClick. unbind clears those fields and click
 * listeners and may run only once.
 */
package zhx.application.dialogfragment.safe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class DialogFingerSetFragment_ViewBinding<T extends DialogFingerSetFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the gesture link.
   */
  private View view2131297617;

  /**
   * Kept so unbind can remove the click listener from the cancel button.
   */
  private View view2131297495;

  @UiThread
  public DialogFingerSetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_info_title = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tv_info_title'", TextView.class);
    // The gesture link is both a bound field and a click source, so it is found once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.tv_lock_gesture, "field 'tv_lock_gesture' and method 'onClick'");
    target.tv_lock_gesture = Utils.castView(view, R.id.tv_lock_gesture, "field 'tv_lock_gesture'", TextView.class);
    view2131297617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131297495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_info_title = null;
    target.tv_lock_gesture = null;

    view2131297617.setOnClickListener(null);
    view2131297617 = null;
    view2131297495.setOnClickListener(null);
    view2131297495 = null;

    this.target = null;
  }
}
