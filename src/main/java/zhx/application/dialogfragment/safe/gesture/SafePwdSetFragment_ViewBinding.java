/*
 * Connects a SafePwdSetFragment to its layout. The constructor stores the secure-keyboard password
 * field and gives the next button a debounced listener that calls the fragment's onClick. unbind
 * clears the field and the listener, and can run only once.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdato.safekeyboard.NKeyBoardTextField;

import zhx.application.R;

public class SafePwdSetFragment_ViewBinding<T extends SafePwdSetFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the next button so that unbind can remove its listener.
   */
  private View view2131296411;

  @UiThread
  public SafePwdSetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", NKeyBoardTextField.class);
    // The button only gets a listener and is not stored in a fragment field.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view2131296411 = view;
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
    // After the first unbind, target is null and this line throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_password = null;

    view2131296411.setOnClickListener(null);
    view2131296411 = null;

    this.target = null;
  }
}
