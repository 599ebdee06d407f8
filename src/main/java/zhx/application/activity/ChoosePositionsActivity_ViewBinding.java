/*
 * Binds twenty views of the ChoosePositionsActivity layout to the activity's fields with Butter
 * Knife, and clears them again later. The constructor looks up each view by resource id under the
 * given root and stores it on the target. unbind then nulls the same fields and drops the target.
 * The constructor must run on the UI thread before the activity reads any of these fields, and
 * unbind may run only once.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

/**
 * The type parameter lets the same binding serve the activity and any subclass, since every access
 * goes through T's fields.
 */
public class ChoosePositionsActivity_ViewBinding<T extends ChoosePositionsActivity> implements Unbinder {
  /**
   * Held so unbind can reach the fields. It is null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Each lookup through Utils.findRequiredViewAsType throws if the id is absent under source or
   * the view is not of the requested class. The quoted field text goes into that error message. A
   * layout missing any of these ids therefore fails here, not later with a null field.
   */
  @UiThread
  public ChoosePositionsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in the order written, so if one throws, the fields set before it stay assigned.
    target.oneServiceLevel = Utils.findRequiredViewAsType(source, R.id.one_serviceLevel, "field 'oneServiceLevel'", TextView.class);
    target.oneRefundInfo = Utils.findRequiredViewAsType(source, R.id.one_refundInfo, "field 'oneRefundInfo'", TextView.class);
    target.oneWayLayout = Utils.findRequiredViewAsType(source, R.id.one_way_layout, "field 'oneWayLayout'", LinearLayout.class);
    target.serviceLevel = Utils.findRequiredViewAsType(source, R.id.serviceLevel, "field 'serviceLevel'", TextView.class);
    target.serviceLeve2 = Utils.findRequiredViewAsType(source, R.id.serviceLeve2, "field 'serviceLeve2'", TextView.class);
    target.twoLayout1 = Utils.findRequiredViewAsType(source, R.id.two_layout1, "field 'twoLayout1'", LinearLayout.class);
    target.refundInfo1 = Utils.findRequiredViewAsType(source, R.id.refundInfo1, "field 'refundInfo1'", TextView.class);
    target.refundInfo2 = Utils.findRequiredViewAsType(source, R.id.refundInfo2, "field 'refundInfo2'", TextView.class);
    target.twoLayout2 = Utils.findRequiredViewAsType(source, R.id.two_layout2, "field 'twoLayout2'", LinearLayout.class);
    target.gpPrice = Utils.findRequiredViewAsType(source, R.id.gpPrice, "field 'gpPrice'", TextView.class);
    target.youhui = Utils.findRequiredViewAsType(source, R.id.youhui, "field 'youhui'", TextView.class);
    target.leftTicketNum = Utils.findRequiredViewAsType(source, R.id.leftTicketNum, "field 'leftTicketNum'", TextView.class);
    target.serviceLevelt = Utils.findRequiredViewAsType(source, R.id.serviceLevelt, "field 'serviceLevelt'", TextView.class);
    target.refundInfo1t = Utils.findRequiredViewAsType(source, R.id.refundInfo1t, "field 'refundInfo1t'", TextView.class);
    target.twoLayout1t = Utils.findRequiredViewAsType(source, R.id.two_layout1t, "field 'twoLayout1t'", LinearLayout.class);
    target.serviceLeve2t = Utils.findRequiredViewAsType(source, R.id.serviceLeve2t, "field 'serviceLeve2t'", TextView.class);
    target.refundInfo2t = Utils.findRequiredViewAsType(source, R.id.refundInfo2t, "field 'refundInfo2t'", TextView.class);
    target.twoLayout2t = Utils.findRequiredViewAsType(source, R.id.two_layout2t, "field 'twoLayout2t'", LinearLayout.class);
    target.routeChooseGoText = Utils.findRequiredViewAsType(source, R.id.route_choose_go_text, "field 'routeChooseGoText'", TextView.class);
    target.routeChooseGoText2 = Utils.findRequiredViewAsType(source, R.id.route_choose_go_text2, "field 'routeChooseGoText2'", TextView.class);
  }

  /**
   * CallSuper makes any subclass that overrides unbind call this one. It nulls each field so the
   * activity no longer holds the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.oneServiceLevel = null;
    target.oneRefundInfo = null;
    target.oneWayLayout = null;
    target.serviceLevel = null;
    target.serviceLeve2 = null;
    target.twoLayout1 = null;
    target.refundInfo1 = null;
    target.refundInfo2 = null;
    target.twoLayout2 = null;
    target.gpPrice = null;
    target.youhui = null;
    target.leftTicketNum = null;
    target.serviceLevelt = null;
    target.refundInfo1t = null;
    target.twoLayout1t = null;
    target.serviceLeve2t = null;
    target.refundInfo2t = null;
    target.twoLayout2t = null;
    target.routeChooseGoText = null;
    target.routeChooseGoText2 = null;

    // Clearing the target both releases the activity and arms the check above.
    this.target = null;
  }
}
