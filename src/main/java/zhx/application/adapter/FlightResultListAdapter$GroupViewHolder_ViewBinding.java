/*
 * Binds the eleven views of one flight (group) row of the flight result list into a
 * GroupViewHolder and clears them on unbind. ButterKnife.bind in the holder's constructor locates
 * this class by name and passes it the inflated row. Every lookup is required: a missing id or a
 * view of another type raises an exception that names the field.
 */
package zhx.application.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class FlightResultListAdapter$GroupViewHolder_ViewBinding<T extends FlightResultListAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FlightResultListAdapter$GroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The order of lookups does not matter, since each one writes a separate field of the holder.
    target.depTime = Utils.findRequiredViewAsType(source, R.id.depTime, "field 'depTime'", TextView.class);
    target.depCity = Utils.findRequiredViewAsType(source, R.id.depCity, "field 'depCity'", TextView.class);
    target.stopNum = Utils.findRequiredViewAsType(source, R.id.stopNum, "field 'stopNum'", TextView.class);
    target.flyTime = Utils.findRequiredViewAsType(source, R.id.flyTime, "field 'flyTime'", TextView.class);
    target.arrTime = Utils.findRequiredViewAsType(source, R.id.arrTime, "field 'arrTime'", TextView.class);
    target.arrCity = Utils.findRequiredViewAsType(source, R.id.arrCity, "field 'arrCity'", TextView.class);
    target.tv_flight_info = Utils.findRequiredViewAsType(source, R.id.tv_flight_info, "field 'tv_flight_info'", TextView.class);
    target.gpPrice = Utils.findRequiredViewAsType(source, R.id.gpPrice, "field 'gpPrice'", TextView.class);
    // The type given here is the one the holder field is declared with, so changing a field's view
    // type means changing it here as well.
    target.cellStatueImage = Utils.findRequiredViewAsType(source, R.id.cell_statue_image, "field 'cellStatueImage'", ImageView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.depTime = null;
    target.depCity = null;
    target.stopNum = null;
    target.flyTime = null;
    target.arrTime = null;
    target.arrCity = null;
    target.tv_flight_info = null;
    target.gpPrice = null;
    target.cellStatueImage = null;
    target.discount = null;
    target.itemLayout = null;

    // Clearing the target last drops this binding's link to the holder after all its view fields
    // are nulled.
    this.target = null;
  }
}
