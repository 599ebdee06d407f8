/*
 * Binds the nine views of one cabin row of the flight result list into a ChildViewHolder and later
 * clears them. ButterKnife.bind in the holder's constructor finds this class by name and calls its
 * constructor with the row view. Each lookup fails with an exception naming the field if the
 * layout lacks that id or holds a different view type.
 */
package zhx.application.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class FlightResultListAdapter$ChildViewHolder_ViewBinding<T extends FlightResultListAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FlightResultListAdapter$ChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The description string is used only in the error message of a failed lookup, so it must
    // match the field it fills.
    target.cabinText = Utils.findRequiredViewAsType(source, R.id.cabin_text, "field 'cabinText'", TextView.class);
    target.ruleText = Utils.findRequiredViewAsType(source, R.id.rule_text, "field 'ruleText'", TextView.class);
    target.tv_tip_info = Utils.findRequiredViewAsType(source, R.id.tv_tip_info, "field 'tv_tip_info'", TextView.class);
    target.changeText = Utils.findRequiredViewAsType(source, R.id.change_text, "field 'changeText'", TextView.class);
    target.bookingButton = Utils.findRequiredViewAsType(source, R.id.booking_button, "field 'bookingButton'", Button.class);
    target.gpPrice = Utils.findRequiredViewAsType(source, R.id.gpPrice, "field 'gpPrice'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.storge = Utils.findRequiredViewAsType(source, R.id.storge, "field 'storge'", TextView.class);
    target.searchMoreText = Utils.findRequiredViewAsType(source, R.id.search_more_text, "field 'searchMoreText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cabinText = null;
    target.ruleText = null;
    target.tv_tip_info = null;
    target.changeText = null;
    target.bookingButton = null;
    target.gpPrice = null;
    target.discount = null;
    target.storge = null;
    target.searchMoreText = null;

    // Dropping the target last stops this binding from keeping the holder, and through it the
    // row's views, reachable.
    this.target = null;
  }
}
