/*
 * Connects HomeNewActivity's @BindView fields to its layout. The constructor looks up each of the
 * eight views by id in source and assigns it to the activity's package-visible field, which is why
 * this class shares the activity's package. unbind nulls the same eight fields and the target, and
 * may run only once.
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
import zhx.application.view.autoscrollviewpager.AutoScrollViewPager;
import zhx.application.view.autoscrollviewpager.CirclePageIndicatorB;
import zhx.application.view.ticket.TicketQryView;

public class HomeNewActivity_ViewBinding<T extends HomeNewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", AutoScrollViewPager.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.ivHomeRead = Utils.findRequiredViewAsType(source, R.id.iv_home_read, "field 'ivHomeRead'", ImageView.class);
    target.iv_home_unread = Utils.findRequiredViewAsType(source, R.id.iv_home_unread, "field 'iv_home_unread'", ImageView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicatorB.class);
    target.ivHomeScan = Utils.findRequiredViewAsType(source, R.id.iv_home_scan, "field 'ivHomeScan'", ImageView.class);
    target.layout_ticket_qry = Utils.findRequiredViewAsType(source, R.id.layout_ticket_qry, "field 'layout_ticket_qry'", TicketQryView.class);
    target.phone_txt = Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'phone_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.tvHome = null;
    target.ivHomeRead = null;
    target.iv_home_unread = null;
    target.mIndicator = null;
    target.ivHomeScan = null;
    target.layout_ticket_qry = null;
    target.phone_txt = null;

    // Dropping the target reference marks the bindings as cleared for the check above.
    this.target = null;
  }
}
