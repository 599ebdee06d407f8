/*
 * Wires the views of an IntlFlightRecListActivity layout into the activity's fields and routes
 * their clicks to the activity's methods. The constructor looks up each view by resource id under
 * the given source view and stores it on the target. For views that also take clicks, it installs
 * a debounced listener that calls one of pre, current, next, reChoose, back or home. The clickable
 * views are also kept in this object's own fields so that unbind, called once after the
 * constructor, can detach every listener and then clear the target's fields.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arjinmc.libdatescroller.DateScroller;

import zhx.application.R;

/**
 * The type parameter lets a subclass of the activity be bound with the same field assignments.
 */
public class IntlFlightRecListActivity_ViewBinding<T extends IntlFlightRecListActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind, so a null value marks bindings that
   * are already cleared.
   */
  protected T target;

  /**
   * Each of these view fields holds a clicked view, kept only so unbind can remove its listener;
   * view2131297460 holds tvPre.
   */
  private View view2131297460;

  private View view2131297455;

  private View view2131297459;

  private View view2131297462;

  private View view2131297135;

  private View view2131296798;

  private View view2131296799;

  @UiThread
  public IntlFlightRecListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws an IllegalStateException naming the quoted field if the id is missing
    // from the layout or the view has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_flight_price_title, "field 'tvTitle'", TextView.class);
    // Views that need both a field and a click handler are found once untyped, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tvPre, "field 'tvPre' and method 'pre'");
    target.tvPre = Utils.castView(view, R.id.tvPre, "field 'tvPre'", TextView.class);
    view2131297460 = view;
    // The debouncing listener suppresses further clicks until the main thread re-enables them, so
    // a rapid double tap calls pre once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pre();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCurrent, "field 'tvCurrent' and method 'current'");
    target.tvCurrent = Utils.castView(view, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
    view2131297455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.current();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    view2131297459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // Views from here to dateScroller are only stored, with no click handling.
    target.ll_trip = Utils.findRequiredViewAsType(source, R.id.ll_trip, "field 'll_trip'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReChoose, "field 'tvReChoose' and method 'reChoose'");
    target.tvReChoose = Utils.castView(view, R.id.tvReChoose, "field 'tvReChoose'", TextView.class);
    view2131297462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reChoose();
      }
    });
    target.tvTripDetail = Utils.findRequiredViewAsType(source, R.id.tvTripDetail, "field 'tvTripDetail'", TextView.class);
    target.rvRecFlight = Utils.findRequiredViewAsType(source, R.id.rvRecFlight, "field 'rvRecFlight'", RecyclerView.class);
    target.ll_choose_date = Utils.findRequiredViewAsType(source, R.id.ll_choose_date, "field 'll_choose_date'", LinearLayout.class);
    target.ll_order_query_error = Utils.findRequiredViewAsType(source, R.id.ll_order_query_error, "field 'll_order_query_error'", LinearLayout.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.chooseDateLayout = Utils.findRequiredViewAsType(source, R.id.choose_date_layout, "field 'chooseDateLayout'", LinearLayout.class);
    target.dateScroller = Utils.findRequiredViewAsType(source, R.id.dateScroller, "field 'dateScroller'", DateScroller.class);
    // The more-dates layout calls current, the same handler as tvCurrent, so both taps run the
    // same action.
    view = Utils.findRequiredView(source, R.id.more_date_layout, "field 'moreDateLayout' and method 'current'");
    target.moreDateLayout = Utils.castView(view, R.id.more_date_layout, "field 'moreDateLayout'", LinearLayout.class);
    view2131297135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.current();
      }
    });
    // Back and home buttons get listeners but no field on the activity.
    view = Utils.findRequiredView(source, R.id.im_title_back, "method 'back'");
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "method 'home'");
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of dereferencing the null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field lets the activity drop its view references after unbinding.
    target.tvTitle = null;
    target.tvPre = null;
    target.tvCurrent = null;
    target.tvNext = null;
    target.ll_trip = null;
    target.tvTip = null;
    target.tvReChoose = null;
    target.tvTripDetail = null;
    target.rvRecFlight = null;
    target.ll_choose_date = null;
    target.ll_order_query_error = null;
    target.empty_text = null;
    target.ivNoData = null;
    target.chooseDateLayout = null;
    target.dateScroller = null;
    target.moreDateLayout = null;

    // Listeners are removed because each anonymous listener captures target and would otherwise
    // still call into it.
    view2131297460.setOnClickListener(null);
    view2131297460 = null;
    view2131297455.setOnClickListener(null);
    view2131297455 = null;
    view2131297459.setOnClickListener(null);
    view2131297459 = null;
    view2131297462.setOnClickListener(null);
    view2131297462 = null;
    view2131297135.setOnClickListener(null);
    view2131297135 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;

    // Cleared last, after every listener is detached, so a later unbind call hits the check above.
    this.target = null;
  }
}
