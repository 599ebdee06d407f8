/*
 * Binds the title text view and the switch from a source view into the target's fields, and clears
 * them again on unbind. findRequiredViewAsType throws when an id is missing or has the wrong type.
 * unbind may run once; a second call throws IllegalStateException because target was nulled.
 */
package zhx.application.view.finger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class AirFingerButton_ViewBinding<T extends AirFingerButton> implements Unbinder {
  protected T target;

  @UiThread
  public AirFingerButton_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.switch_button = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switch_button'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.switch_button = null;

    this.target = null;
  }
}
