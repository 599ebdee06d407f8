/*
 * Connects ServiceProviderDetailsActivity's view fields to the inflated layout: the constructor
 * looks up each id in the source view, checks its type and stores it in the matching target field,
 * and unbind clears those same fields again. The target reference is the only state, set on
 * construction and cleared on unbind, so the calls must come in that order and unbind may run only
 * once.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.StarRatingView;

public class ServiceProviderDetailsActivity_ViewBinding<T extends ServiceProviderDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceProviderDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the given
    // class; the quoted string names the field in that error.
    target.imTitleBack = Utils.findRequiredViewAsType(source, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    target.imTitleMyHome = Utils.findRequiredViewAsType(source, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tv_place_name, "field 'tvPlaceName'", TextView.class);
    target.agentText = Utils.findRequiredViewAsType(source, R.id.agent_text, "field 'agentText'", TextView.class);
    target.sellingText = Utils.findRequiredViewAsType(source, R.id.selling_text, "field 'sellingText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarRatingView.class);
    target.pointText = Utils.findRequiredViewAsType(source, R.id.point_text, "field 'pointText'", TextView.class);
    target.yearLevelImage = Utils.findRequiredViewAsType(source, R.id.year_level_image, "field 'yearLevelImage'", ImageView.class);
    target.yearLevelText = Utils.findRequiredViewAsType(source, R.id.year_level_text, "field 'yearLevelText'", TextView.class);
    target.saleLevelImage = Utils.findRequiredViewAsType(source, R.id.sale_level_image, "field 'saleLevelImage'", ImageView.class);
    target.saleLevelText = Utils.findRequiredViewAsType(source, R.id.sale_level_text, "field 'saleLevelText'", TextView.class);
    target.evaluateButton = Utils.findRequiredViewAsType(source, R.id.evaluate_button, "field 'evaluateButton'", Button.class);
    target.serviceContentLayout = Utils.findRequiredViewAsType(source, R.id.service_content_layout, "field 'serviceContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping every view reference lets the views be collected while the activity object may
    // still be alive.
    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.tvPlaceName = null;
    target.agentText = null;
    target.sellingText = null;
    target.locationText = null;
    target.phoneText = null;
    target.starBar = null;
    target.pointText = null;
    target.yearLevelImage = null;
    target.yearLevelText = null;
    target.saleLevelImage = null;
    target.saleLevelText = null;
    target.evaluateButton = null;
    target.serviceContentLayout = null;

    // Clearing target is what makes any later unbind call throw.
    this.target = null;
  }
}
