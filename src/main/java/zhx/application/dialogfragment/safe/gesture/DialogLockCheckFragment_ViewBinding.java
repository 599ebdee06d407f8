/*
 * Connects a DialogLockCheckFragment to its layout and releases it again. The constructor fills
 * the toolbar, gesture view, message text and fingerprint link fields. It gives the fingerprint
 * link, skip button and other-login button debounced listeners that all call the fragment's
 * onClick, which tells them apart by view id. unbind clears the fields, removes all three
 * listeners and marks the binding as released.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.gesture.GestureLockViewGroup;

public class DialogLockCheckFragment_ViewBinding<T extends DialogLockCheckFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these three holds a clicked view, so that unbind can remove its listener.
   */
  private View view2131297575;

  private View view2131297704;

  private View view2131297635;

  @UiThread
  public DialogLockCheckFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gesture_view = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'gesture_view'", GestureLockViewGroup.class);
    target.tv_gesture_message = Utils.findRequiredViewAsType(source, R.id.tv_gesture_message, "field 'tv_gesture_message'", TextView.class);
    // The fingerprint link is both stored in a field and given a click listener, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_finger_alert, "field 'tv_finger_alert' and method 'onClick'");
    target.tv_finger_alert = Utils.castView(view, R.id.tv_finger_alert, "field 'tv_finger_alert'", TextView.class);
    view2131297575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The skip and other-login buttons only get listeners; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
    view2131297704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_login, "method 'onClick'");
    view2131297635 = view;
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
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.gesture_view = null;
    target.tv_gesture_message = null;
    target.tv_finger_alert = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    view2131297575.setOnClickListener(null);
    view2131297575 = null;
    view2131297704.setOnClickListener(null);
    view2131297704 = null;
    view2131297635.setOnClickListener(null);
    view2131297635 = null;

    this.target = null;
  }
}
