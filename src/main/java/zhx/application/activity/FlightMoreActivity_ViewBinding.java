/*
 * Connects the activity's @BindView fields to views under a given root and later clears them. The
 * constructor looks up each id in source and assigns the view straight to the matching field.
 * ButterKnife's required-view helpers throw when an id is missing or has the wrong type, and the
 * message names the field. unbind may run once: it nulls every field and drops the target, and a
 * second call throws.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class FlightMoreActivity_ViewBinding<T extends FlightMoreActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * View lookups must happen on the UI thread, as the annotation marks.
   */
  @UiThread
  public FlightMoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imTitleBack = Utils.findRequiredViewAsType(source, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    target.imTitleMyHome = Utils.findRequiredViewAsType(source, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    target.airLineImg = Utils.findRequiredViewAsType(source, R.id.air_line_img, "field 'airLineImg'", ImageView.class);
    target.airlineName = Utils.findRequiredViewAsType(source, R.id.airlineName, "field 'airlineName'", TextView.class);
    target.flightType = Utils.findRequiredViewAsType(source, R.id.flight_type, "field 'flightType'", TextView.class);
    // These two are bound as plain View with no cast, matching their View type in the activity.
    target.isTxtvMeals = Utils.findRequiredView(source, R.id.is_txtv_meals, "field 'isTxtvMeals'");
    target.txtvMeals = Utils.findRequiredViewAsType(source, R.id.txtv_meals, "field 'txtvMeals'", TextView.class);
    target.isCodeShare = Utils.findRequiredView(source, R.id.is_code_share, "field 'isCodeShare'");
    target.codeShare = Utils.findRequiredViewAsType(source, R.id.code_share, "field 'codeShare'", TextView.class);
    target.depDate = Utils.findRequiredViewAsType(source, R.id.depDate, "field 'depDate'", TextView.class);
    target.depTime = Utils.findRequiredViewAsType(source, R.id.depTime, "field 'depTime'", TextView.class);
    target.depCity = Utils.findRequiredViewAsType(source, R.id.depCity, "field 'depCity'", TextView.class);
    target.stopNum = Utils.findRequiredViewAsType(source, R.id.stopNum, "field 'stopNum'", TextView.class);
    target.flyTime = Utils.findRequiredViewAsType(source, R.id.flyTime, "field 'flyTime'", TextView.class);
    target.arrDate = Utils.findRequiredViewAsType(source, R.id.arrDate, "field 'arrDate'", TextView.class);
    target.arrTime = Utils.findRequiredViewAsType(source, R.id.arrTime, "field 'arrTime'", TextView.class);
    target.arrCity = Utils.findRequiredViewAsType(source, R.id.arrCity, "field 'arrCity'", TextView.class);
    target.favorText = Utils.findRequiredViewAsType(source, R.id.favor_text, "field 'favorText'", TextView.class);
    target.firstText = Utils.findRequiredViewAsType(source, R.id.first_text, "field 'firstText'", TextView.class);
    target.cabinList = Utils.findRequiredViewAsType(source, R.id.cabin_list, "field 'cabinList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views, so they can be collected
    // with the layout.
    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.airLineImg = null;
    target.airlineName = null;
    target.flightType = null;
    target.isTxtvMeals = null;
    target.txtvMeals = null;
    target.isCodeShare = null;
    target.codeShare = null;
    target.depDate = null;
    target.depTime = null;
    target.depCity = null;
    target.stopNum = null;
    target.flyTime = null;
    target.arrDate = null;
    target.arrTime = null;
    target.arrCity = null;
    target.favorText = null;
    target.firstText = null;
    target.cabinList = null;

    // Clearing target makes any later unbind hit the check above and throw.
    this.target = null;
  }
}
