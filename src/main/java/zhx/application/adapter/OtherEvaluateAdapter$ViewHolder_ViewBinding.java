/*
 * Links the four view fields of OtherEvaluateAdapter.ViewHolder to views in a row by resource id,
 * and clears them on unbind. A view that is missing or of another type fails with the quoted field
 * name. unbind sets the target to null, so a second call throws IllegalStateException.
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

public class OtherEvaluateAdapter$ViewHolder_ViewBinding<T extends OtherEvaluateAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OtherEvaluateAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userNameText = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'userNameText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarRatingView.class);
    target.gridviewTag = Utils.findRequiredViewAsType(source, R.id.gridview_tag, "field 'gridviewTag'", WrapHeightGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userNameText = null;
    target.timeText = null;
    target.starBar = null;
    target.gridviewTag = null;

    this.target = null;
  }
}
