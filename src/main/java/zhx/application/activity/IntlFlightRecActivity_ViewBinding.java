/*
 * Binds an IntlFlightRecActivity's views and click handlers through ButterKnife. The constructor
 * finds each required view under the given source view, stores six of them in the target's fields,
 * and attaches debouncing click listeners that call the target's methods. Each clickable view is
 * also kept in its own field so that unbind can detach its listener later. The constructor must
 * run before unbind, and unbind may run only once: a second call throws, because target is cleared
 * at the end.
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
import zhx.application.view.ClearEditTextView;

public class IntlFlightRecActivity_ViewBinding<T extends IntlFlightRecActivity> implements Unbinder {
  /**
   * Set in the constructor and set to null in unbind, so a null value marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Clickable views are held here, apart from the target's fields, because four of them (rlSearch,
   * the title back and home views, btnSearch) are never stored on the target and could not
   * otherwise be reached in unbind.
   */
  private View ivDownClick;

  private View etDstClick;

  private View etOrgClick;

  private View txtOrgDateClick;

  private View txtDstDateClick;

  private View rlSearchClick;

  private View imTitleBackClick;

  private View imTitleMyHomeClick;

  private View btnSearchClick;

  @UiThread
  public IntlFlightRecActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivDown, "field 'ivDown' and method 'switchShowSearch'");
    target.ivDown = Utils.castView(view, R.id.ivDown, "field 'ivDown'", ImageView.class);
    ivDownClick = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so rapid taps do
    // not call switchShowSearch several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShowSearch();
      }
    });
    // llSearch only gets a found-and-typed lookup and no click handler.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.etDst, "field 'etDst' and method 'chooseDst'");
    target.etDst = Utils.castView(view, R.id.etDst, "field 'etDst'", TextView.class);
    etDstClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDst();
      }
    });
    view = Utils.findRequiredView(source, R.id.etOrg, "field 'etOrg' and method 'chooseOrg'");
    target.etOrg = Utils.castView(view, R.id.etOrg, "field 'etOrg'", TextView.class);
    etOrgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseOrg();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtOrgDate, "field 'txtOrgDate' and method 'chooseOrgDate'");
    target.txtOrgDate = Utils.castView(view, R.id.txtOrgDate, "field 'txtOrgDate'", TextView.class);
    txtOrgDateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseOrgDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDstDate, "field 'txtDstDate' and method 'chooseDstDate'");
    // txtDstDate is cast to ClearEditTextView rather than TextView, so the cast fails if the
    // layout holds a different view type under this id.
    target.txtDstDate = Utils.castView(view, R.id.txtDstDate, "field 'txtDstDate'", ClearEditTextView.class);
    txtDstDateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDstDate();
      }
    });
    // Both ivDown and rlSearch call switchShowSearch, so tapping either one runs the same method.
    view = Utils.findRequiredView(source, R.id.rlSearch, "method 'switchShowSearch'");
    rlSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShowSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_back, "method 'back'");
    imTitleBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "method 'home'");
    imTitleMyHomeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'goSearch'");
    btnSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so that the null check and the field clears use one reference.
    T target = this.target;
    // Rejects a second unbind call after the bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDown = null;
    target.llSearch = null;
    target.etDst = null;
    target.etOrg = null;
    target.txtOrgDate = null;
    target.txtDstDate = null;

    // Removing each listener drops the anonymous listener's reference to target, so the views no
    // longer keep the activity reachable.
    ivDownClick.setOnClickListener(null);
    ivDownClick = null;
    etDstClick.setOnClickListener(null);
    etDstClick = null;
    etOrgClick.setOnClickListener(null);
    etOrgClick = null;
    txtOrgDateClick.setOnClickListener(null);
    txtOrgDateClick = null;
    txtDstDateClick.setOnClickListener(null);
    txtDstDateClick = null;
    rlSearchClick.setOnClickListener(null);
    rlSearchClick = null;
    imTitleBackClick.setOnClickListener(null);
    imTitleBackClick = null;
    imTitleMyHomeClick.setOnClickListener(null);
    imTitleMyHomeClick = null;
    btnSearchClick.setOnClickListener(null);
    btnSearchClick = null;

    // Cleared last, so any later call to unbind fails the check above.
    this.target = null;
  }
}
