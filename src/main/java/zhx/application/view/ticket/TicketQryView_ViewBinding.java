/*
 * Binds the child views of a source layout into the fields of a TicketQryView and sends clicks on
 * nine of them to the target's single onClick method. The constructor finds each view by resource
 * id, casts it to the field's type and assigns it to the target. For each clickable view it also
 * keeps its own reference, so unbind can remove that listener later. The binding must be built
 * before the target reads these fields, and unbind may run only once, because it nulls target and
 * a second call throws.
 */
package zhx.application.view.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class TicketQryView_ViewBinding<T extends TicketQryView> implements Unbinder {
  /**
   * Holds the bound object until unbind; a null value is what marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * This and the other eight View fields keep the uncast clickable views, so unbind can detach
   * their listeners after the target's typed fields have been nulled.
   */
  private View oneWayView;

  private View goAndBackView;

  private View exchangeView;

  private View departureSiteView;

  private View destinationView;

  private View departureDateView;

  private View returnDateView;

  private View airlineCompanyView;

  private View queryFlightView;

  @UiThread
  public TicketQryView_ViewBinding(final T target, View source) {
    this.target = target;

    target.rg_go_and_back = Utils.findRequiredViewAsType(source, R.id.rg_go_and_back, "field 'rg_go_and_back'", RadioGroup.class);
    View view;
    // The lookup and the cast are split so the same uncast view can be stored in oneWayView and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_one_way, "field 'btn_one_way' and method 'onClick'");
    target.btn_one_way = Utils.castView(view, R.id.btn_one_way, "field 'btn_one_way'", RadioButton.class);
    oneWayView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same onClick, so the target has to tell the views apart by
        // the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_and_back, "field 'btn_go_and_back' and method 'onClick'");
    target.btn_go_and_back = Utils.castView(view, R.id.btn_go_and_back, "field 'btn_go_and_back'", RadioButton.class);
    goAndBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_exchange, "field 'iv_exchange' and method 'onClick'");
    target.iv_exchange = Utils.castView(view, R.id.iv_exchange, "field 'iv_exchange'", ImageView.class);
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_departure_site, "field 'tv_departure_site' and method 'onClick'");
    target.tv_departure_site = Utils.castView(view, R.id.tv_departure_site, "field 'tv_departure_site'", TextView.class);
    departureSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_destination, "field 'tv_destination' and method 'onClick'");
    target.tv_destination = Utils.castView(view, R.id.tv_destination, "field 'tv_destination'", TextView.class);
    destinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_departure_date, "field 'tv_departure_date' and method 'onClick'");
    target.tv_departure_date = Utils.castView(view, R.id.tv_departure_date, "field 'tv_departure_date'", TextView.class);
    departureDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_date, "field 'tv_return_date' and method 'onClick'");
    target.tv_return_date = Utils.castView(view, R.id.tv_return_date, "field 'tv_return_date'", TextView.class);
    returnDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_airline_company, "field 'tv_airline_company' and method 'onClick'");
    target.tv_airline_company = Utils.castView(view, R.id.tv_airline_company, "field 'tv_airline_company'", TextView.class);
    airlineCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query_flight, "field 'btn_query_flight' and method 'onClick'");
    // This view is cast to TextView, so the target field must be a TextView or one of its
    // supertypes.
    target.btn_query_flight = Utils.castView(view, R.id.btn_query_flight, "field 'btn_query_flight'", TextView.class);
    queryFlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The RecyclerView gets no click listener, so unlike the views above it has no field of its
    // own here.
    target.recycleview_history = Utils.findRequiredViewAsType(source, R.id.recycleview_history, "field 'recycleview_history'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time lands here, because the last step below set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields means the target no longer refers to these views after teardown.
    target.rg_go_and_back = null;
    target.btn_one_way = null;
    target.btn_go_and_back = null;
    target.iv_exchange = null;
    target.tv_departure_site = null;
    target.tv_destination = null;
    target.tv_departure_date = null;
    target.tv_return_date = null;
    target.tv_airline_company = null;
    target.btn_query_flight = null;
    target.recycleview_history = null;

    // Removing each listener before dropping the reference breaks the view-to-listener-to-target
    // chain, since every listener captured target.
    oneWayView.setOnClickListener(null);
    oneWayView = null;
    goAndBackView.setOnClickListener(null);
    goAndBackView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    departureSiteView.setOnClickListener(null);
    departureSiteView = null;
    destinationView.setOnClickListener(null);
    destinationView = null;
    departureDateView.setOnClickListener(null);
    departureDateView = null;
    returnDateView.setOnClickListener(null);
    returnDateView = null;
    airlineCompanyView.setOnClickListener(null);
    airlineCompanyView = null;
    queryFlightView.setOnClickListener(null);
    queryFlightView = null;

    // This is cleared last, so the null check above only starts failing once every field and
    // listener has been reset.
    this.target = null;
  }
}
