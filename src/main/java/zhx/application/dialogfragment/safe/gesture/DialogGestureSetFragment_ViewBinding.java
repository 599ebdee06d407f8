/*
 * Binds views for DialogGestureSetFragment. It finds the title TextView and the
 * GestureLockViewGroup in the inflated layout and assigns them to the target fragment's fields.
 * unbind sets those fields and the target to null, and throws if called a second time.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.gesture.GestureLockViewGroup;

public class DialogGestureSetFragment_ViewBinding<T extends DialogGestureSetFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DialogGestureSetFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the layout lacks the view.
    target.tv_gesture_title = Utils.findRequiredViewAsType(source, R.id.tv_gesture_title, "field 'tv_gesture_title'", TextView.class);
    target.gesture_view = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'gesture_view'", GestureLockViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first call set target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_gesture_title = null;
    target.gesture_view = null;

    this.target = null;
  }
}
