/*
 * Binds a ChoosePositionsActivity.ViewHolder to a row. The constructor finds fifteen required
 * views under source by id, casts each to TextView or ImageView and stores it in the holder, and
 * unbind nulls the same fields. No click listeners are set.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class ChoosePositionsActivity$ViewHolder_ViewBinding<T extends ChoosePositionsActivity.ViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to reject a second call.
   */
  protected T target;

  @UiThread
  public ChoosePositionsActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing or the
    // view has another type, so a layout change shows up as an error here.
    target.routeText = Utils.findRequiredViewAsType(source, R.id.route_text, "field 'routeText'", TextView.class);
    target.depCity = Utils.findRequiredViewAsType(source, R.id.depCity, "field 'depCity'", TextView.class);
    target.desCity = Utils.findRequiredViewAsType(source, R.id.desCity, "field 'desCity'", TextView.class);
    target.istTransit = Utils.findRequiredViewAsType(source, R.id.istTransit, "field 'istTransit'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.startNue = Utils.findRequiredViewAsType(source, R.id.startNue, "field 'startNue'", TextView.class);
    target.airlineName = Utils.findRequiredViewAsType(source, R.id.airlineName, "field 'airlineName'", TextView.class);
    target.craf = Utils.findRequiredViewAsType(source, R.id.craf, "field 'craf'", TextView.class);
    target.tvDinner = Utils.findRequiredViewAsType(source, R.id.tv_dinner, "field 'tvDinner'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'endDate'", TextView.class);
    target.endtime = Utils.findRequiredViewAsType(source, R.id.endtime, "field 'endtime'", TextView.class);
    target.endNue = Utils.findRequiredViewAsType(source, R.id.endNue, "field 'endNue'", TextView.class);
    // air_line_img is looked up after the text views here, unlike in ViewHolder1's binding; the
    // order only decides which missing view is reported first.
    target.air_line_img = Utils.findRequiredViewAsType(source, R.id.air_line_img, "field 'air_line_img'", ImageView.class);
    target.flyTime = Utils.findRequiredViewAsType(source, R.id.flyTime, "field 'flyTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops referring to the holder while its fields are nulled.
    this.target = null;

    target.routeText = null;
    target.depCity = null;
    target.desCity = null;
    target.istTransit = null;
    target.startDate = null;
    target.startTime = null;
    target.startNue = null;
    target.airlineName = null;
    target.craf = null;
    target.tvDinner = null;
    target.endDate = null;
    target.endtime = null;
    target.endNue = null;
    target.air_line_img = null;
    target.flyTime = null;
  }
}
