/*
 * Binds the views of the TicketLowerCalendarActivity layout to its fields and forwards clicks on
 * the confirm view to the activity's onClick. unbind clears every bound field, removes that
 * listener and drops the target, so it works only once.
 */
package zhx.application.activity.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class TicketLowerCalendarActivity_ViewBinding<T extends TicketLowerCalendarActivity> implements Unbinder {
  protected T target;

  private View view2131297524;

  @UiThread
  public TicketLowerCalendarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rv_top = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'rv_top'", RecyclerView.class);
    target.rv_left = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rv_left'", RecyclerView.class);
    target.section_list = Utils.findRequiredViewAsType(source, R.id.section_list, "field 'section_list'", RecyclerView.class);
    target.tv_travel_date_week = Utils.findRequiredViewAsType(source, R.id.tv_travel_date_week, "field 'tv_travel_date_week'", TextView.class);
    target.tv_travel_price = Utils.findRequiredViewAsType(source, R.id.tv_travel_price, "field 'tv_travel_price'", TextView.class);

    // tv_confirm is both a field and a click target. The view is therefore looked up once, cast
    // for the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    // castView throws if the view found is not a TextView, naming the field in the message.
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    view2131297524 = view;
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
    // Throws on a second unbind, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_top = null;
    target.rv_left = null;
    target.section_list = null;
    target.tv_travel_date_week = null;
    target.tv_travel_price = null;
    target.tv_confirm = null;

    // The listener is cleared through the saved view, so this works even though tv_confirm was
    // nulled just above.
    view2131297524.setOnClickListener(null);
    view2131297524 = null;

    this.target = null;
  }
}
