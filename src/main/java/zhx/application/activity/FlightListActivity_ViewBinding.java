/*
 * Binds FlightListActivity's views for ButterKnife: the constructor looks up each required view in
 * source by id, casts it to the field's type and assigns it to the target, and unbind sets every
 * one of those fields to null and drops the target. The target fields must be reachable from this
 * package, because the binder writes them directly. After one unbind, any further call throws
 * IllegalStateException, since the target reference is cleared.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arjinmc.libdatescroller.DateScroller;

import zhx.application.R;

public class FlightListActivity_ViewBinding<T extends FlightListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FlightListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if source has no view with that id or the view is of another
    // type; the quoted field name identifies the field in that failure message.
    target.dateScroller = Utils.findRequiredViewAsType(source, R.id.dateScroller, "field 'dateScroller'", DateScroller.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.im_title_back, "field 'mIvBack'", ImageView.class);
    target.mIvHome = Utils.findRequiredViewAsType(source, R.id.im_title_myHome, "field 'mIvHome'", ImageView.class);
    target.mTvFlightPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_flight_price_title, "field 'mTvFlightPriceTitle'", TextView.class);
    target.moreDateLayout = Utils.findRequiredViewAsType(source, R.id.more_date_layout, "field 'moreDateLayout'", LinearLayout.class);
    target.flightList = Utils.findRequiredViewAsType(source, R.id.flight_list, "field 'flightList'", ExpandableListView.class);
    target.sortTimeText = Utils.findRequiredViewAsType(source, R.id.sort_time_text, "field 'sortTimeText'", TextView.class);
    target.sortPriceText = Utils.findRequiredViewAsType(source, R.id.sort_price_text, "field 'sortPriceText'", TextView.class);
    target.filterText = Utils.findRequiredViewAsType(source, R.id.filter_text, "field 'filterText'", TextView.class);
    target.flightListLayout = Utils.findRequiredViewAsType(source, R.id.flight_list_layout, "field 'flightListLayout'", RelativeLayout.class);
    target.llOrderQueryError = Utils.findRequiredViewAsType(source, R.id.ll_order_query_error, "field 'llOrderQueryError'", LinearLayout.class);
    target.goFlightDate = Utils.findRequiredViewAsType(source, R.id.go_flight_date, "field 'goFlightDate'", TextView.class);
    target.backFlightDate = Utils.findRequiredViewAsType(source, R.id.back_flight_date, "field 'backFlightDate'", TextView.class);
    target.wfLayout = Utils.findRequiredViewAsType(source, R.id.wf_layout, "field 'wfLayout'", LinearLayout.class);
    target.chooseDateLayout = Utils.findRequiredViewAsType(source, R.id.choose_date_layout, "field 'chooseDateLayout'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.llFlightPrice = Utils.findRequiredViewAsType(source, R.id.ll_flight_price, "field 'llFlightPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes this guard reject a second unbind instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field releases the view references held by the activity; these fields must not
    // be used after this point.
    target.dateScroller = null;
    target.mIvBack = null;
    target.mIvHome = null;
    target.mTvFlightPriceTitle = null;
    target.moreDateLayout = null;
    target.flightList = null;
    target.sortTimeText = null;
    target.sortPriceText = null;
    target.filterText = null;
    target.flightListLayout = null;
    target.llOrderQueryError = null;
    target.goFlightDate = null;
    target.backFlightDate = null;
    target.wfLayout = null;
    target.chooseDateLayout = null;
    target.emptyText = null;
    target.bottomLayout = null;
    target.llFlightPrice = null;

    this.target = null;
  }
}
