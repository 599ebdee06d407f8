/*
 * Fills the main screen's tab bar and TabHost fields from the inflated layout, finding each
 * required view by id and checking its type. A missing id or a wrong view class makes the
 * constructor throw, and the message string names the field. unbind drops every reference, so the
 * activity no longer holds these views.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The ids here must match the layout that MainActivity inflates before calling
    // ButterKnife.bind. android.R.id.tabhost is the id TabHost setup requires.
    target.tabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", ImageView.class);
    target.ivFlight = Utils.findRequiredViewAsType(source, R.id.iv_flight, "field 'ivFlight'", ImageView.class);
    target.tabFlight = Utils.findRequiredViewAsType(source, R.id.tab_flight, "field 'tabFlight'", LinearLayout.class);
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.tabHelp = Utils.findRequiredViewAsType(source, R.id.tab_help, "field 'tabHelp'", LinearLayout.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.tabMine = Utils.findRequiredViewAsType(source, R.id.tab_mine, "field 'tabMine'", LinearLayout.class);
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", TabHost.class);
    target.tvFlight = Utils.findRequiredViewAsType(source, R.id.tv_flight, "field 'tvFlight'", TextView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields. That is safe because the local copy is
    // used to null them, and a second unbind call still throws.
    this.target = null;

    target.tabHome = null;
    target.ivFlight = null;
    target.tabFlight = null;
    target.ivHelp = null;
    target.tabHelp = null;
    target.ivMine = null;
    target.tabMine = null;
    target.tabhost = null;
    target.tvFlight = null;
    target.tvHelp = null;
    target.tvMine = null;
  }
}
