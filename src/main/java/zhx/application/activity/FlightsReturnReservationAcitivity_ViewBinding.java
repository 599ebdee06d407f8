/*
 * Binds the views of FlightsReturnReservationAcitivity into its fields and wires the title home
 * icon to the target's onViewClicked method, and unbind undoes each of these steps. The
 * constructor must run on the UI thread, and ButterKnife's findRequired helpers throw if a listed
 * id is missing from the layout.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class FlightsReturnReservationAcitivity_ViewBinding<T extends FlightsReturnReservationAcitivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View view2131296799;

  @UiThread
  public FlightsReturnReservationAcitivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.airDate = Utils.findRequiredViewAsType(source, R.id.airDate, "field 'airDate'", TextView.class);
    target.airTime = Utils.findRequiredViewAsType(source, R.id.airTime, "field 'airTime'", TextView.class);
    target.airPlace = Utils.findRequiredViewAsType(source, R.id.airPlace, "field 'airPlace'", TextView.class);
    target.airReturn = Utils.findRequiredViewAsType(source, R.id.airReturn, "field 'airReturn'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.rlAirtickets = Utils.findRequiredViewAsType(source, R.id.rl_airtickets, "field 'rlAirtickets'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "method 'onViewClicked'");
    view2131296799 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.airDate = null;
    target.airTime = null;
    target.airPlace = null;
    target.airReturn = null;
    target.llBottom = null;
    target.emptyText = null;
    target.rlAirtickets = null;

    // Clearing the listener drops the anonymous listener's hold on target, which the lines above
    // do for the view fields.
    view2131296799.setOnClickListener(null);
    view2131296799 = null;

    this.target = null;
  }
}
