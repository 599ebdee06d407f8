/*
 * Generated ButterKnife binding that fills each of the activity's @BindView fields from a root
 * view and later clears them. The constructor looks up every id under source and stores the typed
 * view in the matching field. unbind sets those same fields and its own target reference to null,
 * and it may be called only once.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.NoScrollListView;

public class TicketCheckInActivity_ViewBinding<T extends TicketCheckInActivity> implements Unbinder {
  /**
   * Held from construction until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public TicketCheckInActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not of
    // the given class, so a layout that drops one of these ids fails as soon as binding runs.
    target.imTitleBack = Utils.findRequiredViewAsType(source, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    target.imTitleMyHome = Utils.findRequiredViewAsType(source, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    target.txtvSupplierTitle = Utils.findRequiredViewAsType(source, R.id.txtv_supplier_title, "field 'txtvSupplierTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvRules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tvRules'", TextView.class);
    target.ivFlight = Utils.findRequiredViewAsType(source, R.id.iv_flight, "field 'ivFlight'", ImageView.class);
    target.tvNoMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_message, "field 'tvNoMessage'", TextView.class);
    target.tvNoFlight = Utils.findRequiredViewAsType(source, R.id.tv_no_flight, "field 'tvNoFlight'", TextView.class);
    target.tvCheckinRecord2 = Utils.findRequiredViewAsType(source, R.id.tv_checkin_record2, "field 'tvCheckinRecord2'", TextView.class);
    target.tvOtherFlight2 = Utils.findRequiredViewAsType(source, R.id.tv_other_flight2, "field 'tvOtherFlight2'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.lvCheckinList = Utils.findRequiredViewAsType(source, R.id.lv_checkin_list, "field 'lvCheckinList'", NoScrollListView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvCheckinRecord = Utils.findRequiredViewAsType(source, R.id.tv_checkin_record, "field 'tvCheckinRecord'", TextView.class);
    target.tvOtherFlight = Utils.findRequiredViewAsType(source, R.id.tv_other_flight, "field 'tvOtherFlight'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llTicketCheckin = Utils.findRequiredViewAsType(source, R.id.ll_ticket_checkin, "field 'llTicketCheckin'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each view field drops the activity's references to the views of its layout.
    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.txtvSupplierTitle = null;
    target.rlTitle = null;
    target.tvRules = null;
    target.ivFlight = null;
    target.tvNoMessage = null;
    target.tvNoFlight = null;
    target.tvCheckinRecord2 = null;
    target.tvOtherFlight2 = null;
    target.llNoData = null;
    target.lvCheckinList = null;
    target.llTop = null;
    target.tvCheckinRecord = null;
    target.tvOtherFlight = null;
    target.llBottom = null;
    target.llTicketCheckin = null;

    // Cleared last, after the fields, so the guard above trips on any later call.
    this.target = null;
  }
}
