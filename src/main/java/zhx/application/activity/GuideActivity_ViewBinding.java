/*
 * Binds a GuideActivity's views when built and releases them in unbind. The constructor finds the
 * required ViewPager and the skip view in the source view. Skip clicks are debounced and passed to
 * the activity's onClick. unbind clears the field and the listener, and a second call throws.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  private View view2131297704;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.splashViewpager = Utils.findRequiredViewAsType(source, R.id.splash_viewpager, "field 'splashViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
    // The skip view is kept so unbind can detach the listener from this same view.
    view2131297704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splashViewpager = null;

    view2131297704.setOnClickListener(null);
    view2131297704 = null;

    this.target = null;
  }
}
