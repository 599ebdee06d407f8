/*
 * Fills a ChoosePositionsActivity.ViewHolder1 from a row view. The constructor finds each required
 * child of source by id, casts it and writes it into the holder's fields, and unbind writes null
 * back into the same fields. It binds every view the ViewHolder binding does, plus transit_place
 * and transit_time, a second group of views whose ids begin with second or tv_second, and
 * flyTime2. No listeners are set, so unbinding only releases the holder's references to the views.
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

public class ChoosePositionsActivity$ViewHolder1_ViewBinding<T extends ChoosePositionsActivity.ViewHolder1> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  protected T target;

  /**
   * Runs on the UI thread with source already inflated and stops at the first id it cannot bind.
   */
  @UiThread
  public ChoosePositionsActivity$ViewHolder1_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent under source or the view is not of the given class. The error therefore appears at
    // bind time, and fields assigned before the failing lookup keep their new values.
    target.air_line_img = Utils.findRequiredViewAsType(source, R.id.air_line_img, "field 'air_line_img'", ImageView.class);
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
    // Every lookup here is required, so the layout used with ViewHolder1 must contain all 28 ids,
    // including the ones the ViewHolder binding never touches.
    target.transitPlace = Utils.findRequiredViewAsType(source, R.id.transit_place, "field 'transitPlace'", TextView.class);
    target.transitTime = Utils.findRequiredViewAsType(source, R.id.transit_time, "field 'transitTime'", TextView.class);
    target.secondStartDate = Utils.findRequiredViewAsType(source, R.id.secondStartDate, "field 'secondStartDate'", TextView.class);
    target.secondStartTime = Utils.findRequiredViewAsType(source, R.id.secondStartTime, "field 'secondStartTime'", TextView.class);
    target.secondStartNue = Utils.findRequiredViewAsType(source, R.id.secondStartNue, "field 'secondStartNue'", TextView.class);
    // This lookup and secondCraf follow the same required-id rule as the first group; a type
    // mismatch between similar views in the two groups fails here.
    target.secondAirLineImg = Utils.findRequiredViewAsType(source, R.id.second_air_line_img, "field 'secondAirLineImg'", ImageView.class);
    target.secondAirlineName = Utils.findRequiredViewAsType(source, R.id.secondAirlineName, "field 'secondAirlineName'", TextView.class);
    target.secondCraf = Utils.findRequiredViewAsType(source, R.id.secondCraf, "field 'secondCraf'", TextView.class);
    target.tvSecondDinner = Utils.findRequiredViewAsType(source, R.id.tv_second_dinner, "field 'tvSecondDinner'", TextView.class);
    target.secondeEndDate = Utils.findRequiredViewAsType(source, R.id.secondeEndDate, "field 'secondeEndDate'", TextView.class);
    target.secondEndtime = Utils.findRequiredViewAsType(source, R.id.secondEndtime, "field 'secondEndtime'", TextView.class);
    target.secondEndNue = Utils.findRequiredViewAsType(source, R.id.secondEndNue, "field 'secondEndNue'", TextView.class);
    target.flyTime = Utils.findRequiredViewAsType(source, R.id.flyTime, "field 'flyTime'", TextView.class);
    target.flyTime2 = Utils.findRequiredViewAsType(source, R.id.flyTime2, "field 'flyTime2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped from this binding before the holder's fields are cleared, so the binding
    // holds nothing afterwards.
    this.target = null;

    // Only the holder's fields are nulled; the views themselves and their parent layout are left
    // untouched.
    target.air_line_img = null;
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
    target.transitPlace = null;
    target.transitTime = null;
    target.secondStartDate = null;
    target.secondStartTime = null;
    target.secondStartNue = null;
    target.secondAirLineImg = null;
    target.secondAirlineName = null;
    target.secondCraf = null;
    target.tvSecondDinner = null;
    target.secondeEndDate = null;
    target.secondEndtime = null;
    target.secondEndNue = null;
    target.flyTime = null;
    target.flyTime2 = null;
  }
}
