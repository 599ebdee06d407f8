/*
 * Connects DialogAlertFragment's three view fields to the views in its inflated layout and routes
 * taps on the confirm view to the fragment's onClick. Each lookup is required, so a missing id or
 * a wrong view type throws while the constructor runs. unbind undoes every step and works only
 * once.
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

public class DialogAlertFragment_ViewBinding<T extends DialogAlertFragment> implements Unbinder {
  protected T target;

  /**
   * unbind needs this reference to remove the listener from the same view it was set on.
   */
  private View confirmClickView;

  @UiThread
  public DialogAlertFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_info_title = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tv_info_title'", TextView.class);
    target.tv_msginfo = Utils.findRequiredViewAsType(source, R.id.tv_msginfo, "field 'tv_msginfo'", DialogTextView.class);
    // One lookup serves both the field and the click handler: the view is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    confirmClickView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main looper
    // re-enables it, so a fast double tap gives one onClick.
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
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_info_title = null;
    target.tv_msginfo = null;
    target.tv_confirm = null;

    confirmClickView.setOnClickListener(null);
    confirmClickView = null;

    this.target = null;
  }
}
