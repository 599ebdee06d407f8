/*
 * Fills each view field of the nested ViewHolder from a row view by resource id and expected
 * class, and clears those fields again on unbind. The constructor does every lookup at once, so a
 * row layout that lacks one of the fifteen ids, or holds a view of another class under it, fails
 * during construction rather than at first use. A binding can be unbound only once, because unbind
 * drops its target reference and a second call then throws.
 */
package zhx.application.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

// The class name matches the one ButterKnife looks up at runtime for the nested ViewHolder.
public class FlightReservationAdapter$ViewHolder_ViewBinding<T extends FlightReservationAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the holder so unbind can reach its fields; it is null once unbind has run, which is how
   * a repeated unbind is detected.
   */
  protected T target;

  /**
   * Must run on the main thread because it reads views from the row hierarchy.
   */
  @UiThread
  public FlightReservationAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when source has no view with that
    // id or the view is of a different class.
    target.depTime = Utils.findRequiredViewAsType(source, R.id.depTime, "field 'depTime'", TextView.class);
    target.depCity = Utils.findRequiredViewAsType(source, R.id.depCity, "field 'depCity'", TextView.class);
    target.zhuanzhuancity = Utils.findRequiredViewAsType(source, R.id.zhuanzhuancity, "field 'zhuanzhuancity'", TextView.class);
    target.stopNum = Utils.findRequiredViewAsType(source, R.id.stopNum, "field 'stopNum'", TextView.class);
    target.tvMoreDays = Utils.findRequiredViewAsType(source, R.id.tv_more_days, "field 'tvMoreDays'", TextView.class);
    target.arrTime = Utils.findRequiredViewAsType(source, R.id.arrTime, "field 'arrTime'", TextView.class);
    target.arrCity = Utils.findRequiredViewAsType(source, R.id.arrCity, "field 'arrCity'", TextView.class);
    target.rightLin = Utils.findRequiredViewAsType(source, R.id.right_lin, "field 'rightLin'", LinearLayout.class);
    target.gpPrice = Utils.findRequiredViewAsType(source, R.id.gpPrice, "field 'gpPrice'", TextView.class);
    target.qizimu = Utils.findRequiredViewAsType(source, R.id.qizimu, "field 'qizimu'", TextView.class);
    target.Discount = Utils.findRequiredViewAsType(source, R.id.Discount, "field 'Discount'", TextView.class);
    target.airLineImg1 = Utils.findRequiredViewAsType(source, R.id.air_line_img1, "field 'airLineImg1'", ImageView.class);
    target.airlineName1 = Utils.findRequiredViewAsType(source, R.id.airlineName1, "field 'airlineName1'", TextView.class);
    target.airLineImg2 = Utils.findRequiredViewAsType(source, R.id.air_line_img2, "field 'airLineImg2'", ImageView.class);
    target.airlineName2 = Utils.findRequiredViewAsType(source, R.id.airlineName2, "field 'airlineName2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and all the field clears below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.depTime = null;
    target.depCity = null;
    target.zhuanzhuancity = null;
    target.stopNum = null;
    target.tvMoreDays = null;
    target.arrTime = null;
    target.arrCity = null;
    target.rightLin = null;
    target.gpPrice = null;
    target.qizimu = null;
    target.Discount = null;
    target.airLineImg1 = null;
    target.airlineName1 = null;
    target.airLineImg2 = null;
    target.airlineName2 = null;

    // Cleared last, so any second call to unbind stops at the check above.
    this.target = null;
  }
}
