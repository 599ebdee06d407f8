/*
 * Connects each view field of MyEvaluateAdapter.ViewHolder to its view in an inflated row, and
 * clears those fields again on unbind. The constructor looks up every field by resource id with
 * Utils.findRequiredViewAsType, which throws when a view is missing or of another type and names
 * the quoted field in the error. unbind nulls the same fields and then the target.
 */
package zhx.application.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.StarRatingView;
import zhx.application.view.selectcity.WrapHeightGridView;

public class MyEvaluateAdapter$ViewHolder_ViewBinding<T extends MyEvaluateAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyEvaluateAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Field names and ids here must match the @BindView annotations in
    // MyEvaluateAdapter.ViewHolder, whose constructor calls ButterKnife.bind to create this class.
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'userNameText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tv_place_name, "field 'tvPlaceName'", TextView.class);
    target.agentText = Utils.findRequiredViewAsType(source, R.id.agent_text, "field 'agentText'", TextView.class);
    target.sellingText = Utils.findRequiredViewAsType(source, R.id.selling_text, "field 'sellingText'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarRatingView.class);
    target.gridviewTag = Utils.findRequiredViewAsType(source, R.id.gridview_tag, "field 'gridviewTag'", WrapHeightGridView.class);
    target.eveluateCountText = Utils.findRequiredViewAsType(source, R.id.eveluate_count_text, "field 'eveluateCountText'", TextView.class);
    target.eveluateAgainText = Utils.findRequiredViewAsType(source, R.id.eveluate_again_text, "field 'eveluateAgainText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userNameText = null;
    target.timeText = null;
    target.tvPlaceName = null;
    target.agentText = null;
    target.sellingText = null;
    target.starBar = null;
    target.gridviewTag = null;
    target.eveluateCountText = null;
    target.eveluateAgainText = null;

    this.target = null;
  }
}
