/*
 * Connects a MineCenterNewActivity to the views under a given root view. The constructor looks up
 * each required view by resource id and stores the typed ones in the activity's fields. It also
 * gives fifteen views a debouncing click listener that forwards every click to the activity's
 * single onClick. The private View fields keep those same fifteen view objects so that unbind can
 * remove the listeners later. unbind is meant to run once after construction: it nulls the
 * thirteen activity fields, detaches every listener and then clears target, and a second call
 * throws IllegalStateException.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

/**
 * The type parameter T lets this binding hold any subclass of MineCenterNewActivity while still
 * writing that activity's view fields directly.
 */
public class MineCenterNewActivity_ViewBinding<T extends MineCenterNewActivity> implements Unbinder {
  /**
   * Set once in the constructor and set to null by unbind, so a null value here marks the bindings
   * as already cleared.
   */
  protected T target;

  /**
   * Each of these View fields holds one clicked view found in the constructor and is kept only so
   * that unbind can call setOnClickListener(null) on that same object.
   */
  private View view2131297619;

  private View view2131297131;

  private View view2131297129;

  private View view2131297128;

  private View view2131297133;

  private View view2131297132;

  private View view2131297130;

  private View view2131297127;

  private View view2131297125;

  private View view2131297124;

  private View view2131297126;

  private View view2131297030;

  private View view2131297166;

  private View view2131297165;

  private View view2131297164;

  @UiThread
  public MineCenterNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The local view is reused for every lookup, so each result is copied into its own field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_message_new, "field 'imMessage' and method 'onClick'");
    // castView checks that the found view really is an ImageView, so a layout that uses another
    // widget type for this id fails here rather than at a later use.
    target.imMessage = Utils.castView(view, R.id.tv_message_new, "field 'imMessage'", ImageView.class);
    view2131297619 = view;
    // DebouncingOnClickListener drops a repeated click that arrives before it re-enables itself,
    // so a quick double tap reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor forwards to the same target.onClick(View), which has
        // to tell the views apart by their id.
        target.onClick(p0);
      }
    });
    // tvPhoneText gets no click listener, so it has no View field of its own and unbind only
    // clears the activity's field for it.
    target.tvPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone_text, "field 'tvPhoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_person_info, "field 'lyPersonInfo' and method 'onClick'");
    target.lyPersonInfo = Utils.castView(view, R.id.mine_person_info, "field 'lyPersonInfo'", LinearLayout.class);
    view2131297131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_order_info, "field 'lyOrderInfo' and method 'onClick'");
    target.lyOrderInfo = Utils.castView(view, R.id.mine_order_info, "field 'lyOrderInfo'", LinearLayout.class);
    view2131297129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_my_eval, "field 'lyMyEval' and method 'onClick'");
    target.lyMyEval = Utils.castView(view, R.id.mine_my_eval, "field 'lyMyEval'", LinearLayout.class);
    view2131297128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_upset, "field 'lyUpset' and method 'onClick'");
    target.lyUpset = Utils.castView(view, R.id.mine_upset, "field 'lyUpset'", LinearLayout.class);
    view2131297133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_supplier, "field 'lySupplier' and method 'onClick'");
    target.lySupplier = Utils.castView(view, R.id.mine_supplier, "field 'lySupplier'", LinearLayout.class);
    view2131297132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_person, "field 'lyPerson' and method 'onClick'");
    target.lyPerson = Utils.castView(view, R.id.mine_person, "field 'lyPerson'", LinearLayout.class);
    view2131297130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_linkman, "field 'lyLinkman' and method 'onClick'");
    target.lyLinkman = Utils.castView(view, R.id.mine_linkman, "field 'lyLinkman'", LinearLayout.class);
    view2131297127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_address, "field 'lyAddress' and method 'onClick'");
    target.lyAddress = Utils.castView(view, R.id.mine_address, "field 'lyAddress'", LinearLayout.class);
    view2131297125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about, "field 'lyAbout' and method 'onClick'");
    target.lyAbout = Utils.castView(view, R.id.mine_about, "field 'lyAbout'", LinearLayout.class);
    view2131297124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_exit, "field 'lyExit' and method 'onClick'");
    target.lyExit = Utils.castView(view, R.id.mine_exit, "field 'lyExit'", LinearLayout.class);
    view2131297126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_safe_layout, "field 'll_safe_layout' and method 'onClick'");
    target.ll_safe_layout = Utils.castView(view, R.id.ll_safe_layout, "field 'll_safe_layout'", LinearLayout.class);
    view2131297030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three order layouts are bound only for their clicks; the activity has no field for
    // them, so the View fields here hold the only references this binding keeps.
    view = Utils.findRequiredView(source, R.id.order_to_pay_layout, "method 'onClick'");
    view2131297166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_processing_layout, "method 'onClick'");
    view2131297165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_no_fly_layout, "method 'onClick'");
    view2131297164 = view;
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
    // Reads target into a local first so that the null check and every clearing step below use one
    // reference. Once this method has run, target is null and any further call throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imMessage = null;
    target.tvPhoneText = null;
    target.lyPersonInfo = null;
    target.lyOrderInfo = null;
    target.lyMyEval = null;
    target.lyUpset = null;
    target.lySupplier = null;
    target.lyPerson = null;
    target.lyLinkman = null;
    target.lyAddress = null;
    target.lyAbout = null;
    target.lyExit = null;
    target.ll_safe_layout = null;

    // The listeners are removed from the stored view objects so those views no longer reach the
    // activity through the anonymous listeners that captured target.
    view2131297619.setOnClickListener(null);
    view2131297619 = null;
    view2131297131.setOnClickListener(null);
    view2131297131 = null;
    view2131297129.setOnClickListener(null);
    view2131297129 = null;
    view2131297128.setOnClickListener(null);
    view2131297128 = null;
    view2131297133.setOnClickListener(null);
    view2131297133 = null;
    view2131297132.setOnClickListener(null);
    view2131297132 = null;
    view2131297130.setOnClickListener(null);
    view2131297130 = null;
    view2131297127.setOnClickListener(null);
    view2131297127 = null;
    view2131297125.setOnClickListener(null);
    view2131297125 = null;
    view2131297124.setOnClickListener(null);
    view2131297124 = null;
    view2131297126.setOnClickListener(null);
    view2131297126 = null;
    view2131297030.setOnClickListener(null);
    view2131297030 = null;
    view2131297166.setOnClickListener(null);
    view2131297166 = null;
    view2131297165.setOnClickListener(null);
    view2131297165 = null;
    view2131297164.setOnClickListener(null);
    view2131297164 = null;

    // Clearing target last leaves this binding unusable, and it is exactly what the check at the
    // top of unbind detects.
    this.target = null;
  }
}
