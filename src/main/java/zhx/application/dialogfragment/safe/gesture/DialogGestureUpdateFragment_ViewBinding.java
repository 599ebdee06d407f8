/*
 * Connects a DialogGestureUpdateFragment to the views in its layout and later releases them. The
 * constructor looks up the title text, the gesture lock view and the login link, stores them in
 * the fragment's fields, and gives the link a debounced click listener that forwards to the
 * fragment's onClick. unbind clears those fields and the listener, and works only once.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.gesture.GestureLockViewGroup;

public class DialogGestureUpdateFragment_ViewBinding<T extends DialogGestureUpdateFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the clickable login link so that unbind can remove its listener without looking the view
   * up again.
   */
  private View view2131297742;

  @UiThread
  public DialogGestureUpdateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_gesture_title = Utils.findRequiredViewAsType(source, R.id.tv_gesture_title, "field 'tv_gesture_title'", TextView.class);
    target.gesture_view = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'gesture_view'", GestureLockViewGroup.class);
    // The required lookups fail at once if the id is missing from the layout, so a layout change
    // shows up when the fragment binds rather than later.
    view = Utils.findRequiredView(source, R.id.tv_valid_login, "field 'tv_valid_login' and method 'onClick'");
    target.tv_valid_login = Utils.castView(view, R.id.tv_valid_login, "field 'tv_valid_login'", TextView.class);
    view2131297742 = view;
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
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_gesture_title = null;
    target.gesture_view = null;
    target.tv_valid_login = null;

    view2131297742.setOnClickListener(null);
    view2131297742 = null;

    this.target = null;
  }
}
