/*
 * Wires the fields of a ProviderAdapter.ViewHolder to the child views of one inflated row, and
 * later clears them. The constructor looks up each view by id and casts it with
 * Utils.findRequiredViewAsType, which throws if a required view is missing; the quoted field name
 * is used in that error message. unbind sets every field to null and then drops its own target
 * reference.
 */
package zhx.application.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.StarRatingView;

public class ProviderAdapter$ViewHolder_ViewBinding<T extends ProviderAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Runs on the UI thread; source is the row's root view, and every listed id must exist in it
   * with the stated type.
   */
  @UiThread
  public ProviderAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tv_place_name, "field 'tvPlaceName'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarRatingView.class);
    target.hour24Text = Utils.findRequiredViewAsType(source, R.id.hour_24_text, "field 'hour24Text'", TextView.class);
    target.pointText = Utils.findRequiredViewAsType(source, R.id.point_text, "field 'pointText'", TextView.class);
    target.flightInterText = Utils.findRequiredViewAsType(source, R.id.flight_inter_text, "field 'flightInterText'", TextView.class);
    target.flightInternationalText = Utils.findRequiredViewAsType(source, R.id.flight_international_text, "field 'flightInternationalText'", TextView.class);
    target.agentText = Utils.findRequiredViewAsType(source, R.id.agent_text, "field 'agentText'", TextView.class);
    target.sellingText = Utils.findRequiredViewAsType(source, R.id.selling_text, "field 'sellingText'", TextView.class);
    target.serviceInfoLayout = Utils.findRequiredViewAsType(source, R.id.service_info_layout, "field 'serviceInfoLayout'", RelativeLayout.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
    target.evaluateText = Utils.findRequiredViewAsType(source, R.id.evaluate_text, "field 'evaluateText'", TextView.class);
    target.wenhaoImage = Utils.findRequiredViewAsType(source, R.id.wenhao_image, "field 'wenhaoImage'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version; calling it a second time throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPlaceName = null;
    target.starBar = null;
    target.hour24Text = null;
    target.pointText = null;
    target.flightInterText = null;
    target.flightInternationalText = null;
    target.agentText = null;
    target.sellingText = null;
    target.serviceInfoLayout = null;
    target.locationText = null;
    target.phoneText = null;
    target.evaluateText = null;
    target.wenhaoImage = null;

    this.target = null;
  }
}
