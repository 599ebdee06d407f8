/*
 * Binds the views of the OneLowerCalendarActivity layout to the activity's fields and forwards
 * clicks on the back view to the activity's onClick. The constructor looks up each required view
 * in the source view and assigns it to the matching field. unbind reverses this: it clears those
 * fields, detaches the listener and drops the target, so unbind can succeed only once per binding.
 */
package zhx.application.activity.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import zhx.application.R;
import zhx.application.common.calendar.indicator.WeekView;

public class OneLowerCalendarActivity_ViewBinding<T extends OneLowerCalendarActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back view so unbind can detach its listener, since the activity has no field for it.
   */
  private View view2131296838;

  @UiThread
  public OneLowerCalendarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.tv_week_view = Utils.findRequiredViewAsType(source, R.id.tv_week_view, "field 'tv_week_view'", WeekView.class);
    target.tv_date_current = Utils.findRequiredViewAsType(source, R.id.tv_date_current, "field 'tv_date_current'", TextView  .class);
    target.rg_lower_calendar = Utils.findRequiredViewAsType(source, R.id.rg_lower_calendar, "field 'rg_lower_calendar'", RadioGroup .class);
    target.rb_lower_calendar = Utils.findRequiredViewAsType(source, R.id.rb_lower_calendar, "field 'rb_lower_calendar'", RadioButton.class);
    target.rb_price_trend = Utils.findRequiredViewAsType(source, R.id.rb_price_trend, "field 'rb_price_trend'",     RadioButton.class);
    target.view_bar_chart = Utils.findRequiredViewAsType(source, R.id.view_bar_chart, "field 'view_bar_chart'",BarChart.class);
    target.recyler_view_calendar = Utils.findRequiredViewAsType(source, R.id.recyler_view_calendar, "field 'recyler_view_calendar'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296838 = view;
    // The debouncing listener drops clicks that come in rapid succession before calling doClick,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after unbinding, so it must not use
    // them afterwards.
    target.tv_week_view = null;
    target.tv_date_current = null;
    target.rg_lower_calendar = null;
    target.rb_lower_calendar = null;
    target.rb_price_trend = null;
    target.view_bar_chart = null;
    target.recyler_view_calendar = null;

    // The listener is removed before the reference is dropped, because afterwards nothing could
    // reach the view to detach it.
    view2131296838.setOnClickListener(null);
    view2131296838 = null;

    this.target = null;
  }
}
