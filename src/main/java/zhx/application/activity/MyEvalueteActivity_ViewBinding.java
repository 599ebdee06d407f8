/*
 * Connects the evaluation screen's layout to its activity. The constructor looks up twelve views
 * by id in the given root and stores each in a field of the target. unbind later sets each of
 * those fields back to null. Construct it on the UI thread, and call unbind only once, because a
 * second call throws.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.swiperefreshandload.SwipeRefreshLayout;

public class MyEvalueteActivity_ViewBinding<T extends MyEvalueteActivity> implements Unbinder {
  /**
   * Holds the activity until unbind runs and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public MyEvalueteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type. A layout change that drops or retypes one of these ids therefore
    // breaks construction instead of leaving a field null.
    target.imTitleBack = Utils.findRequiredViewAsType(source, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    target.imTitleMyHome = Utils.findRequiredViewAsType(source, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    target.evaluateCountText = Utils.findRequiredViewAsType(source, R.id.evaluate_count_text, "field 'evaluateCountText'", TextView.class);
    target.checkeAll = Utils.findRequiredViewAsType(source, R.id.checke_all, "field 'checkeAll'", TextView.class);
    target.checkeStar1 = Utils.findRequiredViewAsType(source, R.id.checke_star1, "field 'checkeStar1'", TextView.class);
    target.checkeStar2 = Utils.findRequiredViewAsType(source, R.id.checke_star2, "field 'checkeStar2'", TextView.class);
    target.checkeStar3 = Utils.findRequiredViewAsType(source, R.id.checke_star3, "field 'checkeStar3'", TextView.class);
    target.checkeStar4 = Utils.findRequiredViewAsType(source, R.id.checke_star4, "field 'checkeStar4'", TextView.class);
    target.checkeStar5 = Utils.findRequiredViewAsType(source, R.id.checke_star5, "field 'checkeStar5'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.evaluateList = Utils.findRequiredViewAsType(source, R.id.evaluate_list, "field 'evaluateList'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run, so a second call stops here instead of
    // writing to the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.evaluateCountText = null;
    target.checkeAll = null;
    target.checkeStar1 = null;
    target.checkeStar2 = null;
    target.checkeStar3 = null;
    target.checkeStar4 = null;
    target.checkeStar5 = null;
    target.llNoData = null;
    target.evaluateList = null;
    target.refreshLayout = null;

    // Dropping the reference last lets the activity be collected even if this binder object is
    // still held.
    this.target = null;
  }
}
