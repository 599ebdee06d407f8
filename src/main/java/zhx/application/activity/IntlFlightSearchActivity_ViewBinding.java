/*
 * Binds two views of the international flight search screen onto its activity's fields, looking
 * each one up by id under the given root view, and clears them again in unbind. A missing view or
 * a wrong view type makes the constructor throw.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class IntlFlightSearchActivity_ViewBinding<T extends IntlFlightSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IntlFlightSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.normalBookingImage = Utils.findRequiredViewAsType(source, R.id.normal_booking_image, "field 'normalBookingImage'", ImageView.class);
    target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The local copy of target lets the fields be cleared after the check. A second unbind call
    // finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalBookingImage = null;
    target.noticeLayout = null;

    this.target = null;
  }
}
