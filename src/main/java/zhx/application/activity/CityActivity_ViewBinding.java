/*
 * Binds CityActivity's two tab headers and their underline views, the city panels, a list with a
 * letter overlay and an empty-state layout. Clicks on the two tab layouts and the empty layout are
 * routed to the activity's onViewClicked methods. The constructor finds each view, stores it on
 * the target and keeps the three clickable views in private fields. unbind later nulls the
 * target's fields, removes those listeners and drops the target. Binding must happen on the UI
 * thread before the activity touches the fields.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class CityActivity_ViewBinding<T extends CityActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this view's click listener; the target's own field is nulled
   * separately.
   */
  private View tabLayoutDClickable;

  /**
   * Same role as the field above, for the second tab layout.
   */
  private View tabLayoutIClickable;

  /**
   * Same role for the empty-state layout, whose listener uses the no-argument handler.
   */
  private View emptyViewiClickable;

  @UiThread
  public CityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tabNameD = Utils.findRequiredViewAsType(source, R.id.tab_name_d, "field 'tabNameD'", TextView.class);
    // Bound as a plain View with no type check, since no class is given for the cast.
    target.tabLineD = Utils.findRequiredView(source, R.id.tab_line_d, "field 'tabLineD'");
    View view;
    // Found once as a View so the same instance can be cast for the field and also receive the
    // listener. The description names both the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.tab_layout_d, "field 'tabLayoutD' and method 'onViewClicked'");
    target.tabLayoutD = Utils.castView(view, R.id.tab_layout_d, "field 'tabLayoutD'", RelativeLayout.class);
    tabLayoutDClickable = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still pending
    // in the same frame, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabNameI = Utils.findRequiredViewAsType(source, R.id.tab_name_i, "field 'tabNameI'", TextView.class);
    target.tabLineI = Utils.findRequiredView(source, R.id.tab_line_i, "field 'tabLineI'");
    view = Utils.findRequiredView(source, R.id.tab_layout_i, "field 'tabLayoutI' and method 'onViewClicked'");
    target.tabLayoutI = Utils.castView(view, R.id.tab_layout_i, "field 'tabLayoutI'", RelativeLayout.class);
    tabLayoutIClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cityLayoutD = Utils.findRequiredViewAsType(source, R.id.city_layout_d, "field 'cityLayoutD'", RelativeLayout.class);
    target.listviewAllCityI = Utils.findRequiredViewAsType(source, R.id.listview_all_city_i, "field 'listviewAllCityI'", ListView.class);
    target.tvLetterOverlayI = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay_i, "field 'tvLetterOverlayI'", TextView.class);
    target.cityLayoutI = Utils.findRequiredViewAsType(source, R.id.city_layout_i, "field 'cityLayoutI'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_viewi, "field 'emptyViewi' and method 'onViewClicked'");
    target.emptyViewi = Utils.castView(view, R.id.empty_viewi, "field 'emptyViewi'", LinearLayout.class);
    emptyViewiClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload, unlike the two tab listeners.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tabNameD = null;
    target.tabLineD = null;
    target.tabLayoutD = null;
    target.tabNameI = null;
    target.tabLineI = null;
    target.tabLayoutI = null;
    target.cityLayoutD = null;
    target.listviewAllCityI = null;
    target.tvLetterOverlayI = null;
    target.cityLayoutI = null;
    target.emptyViewi = null;

    // Listeners are removed before the references are dropped, so the views no longer hold a
    // listener that refers to the activity.
    tabLayoutDClickable.setOnClickListener(null);
    tabLayoutDClickable = null;
    tabLayoutIClickable.setOnClickListener(null);
    tabLayoutIClickable = null;
    emptyViewiClickable.setOnClickListener(null);
    emptyViewiClickable = null;

    this.target = null;
  }
}
