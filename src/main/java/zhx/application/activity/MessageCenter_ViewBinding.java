/*
 * Binds the message center's back button, three clickable rows with their icons, and one more
 * layout onto the activity's fields. Clicks on the back button and on each row are sent to the
 * activity's single onClick, which tells the views apart by id. The clickable views are also kept
 * in this binding, so unbind can remove their listeners after clearing the activity's fields.
 * Every lookup is required, so a missing view or wrong type makes the constructor throw.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class MessageCenter_ViewBinding<T extends MessageCenter> implements Unbinder {
  protected T target;

  /**
   * These four fields exist only so unbind can reach the clickable views after the activity's own
   * fields have been set to null.
   */
  private View viewHangban;

  private View viewGonggao;

  private View viewImTitleBack;

  private View viewKepiao;

  @UiThread
  public MessageCenter_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View and then cast. That one reference serves both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
    target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    viewImTitleBack = view;
    // The debouncing listener drops a repeat click that arrives before an earlier one has been
    // handled. Each click calls target.onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.gonggaoImg = Utils.findRequiredViewAsType(source, R.id.gonggao_img, "field 'gonggaoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gonggao, "field 'gonggao' and method 'onClick'");
    target.gonggao = Utils.castView(view, R.id.gonggao, "field 'gonggao'", RelativeLayout.class);
    viewGonggao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.kepiaoImg = Utils.findRequiredViewAsType(source, R.id.kepiao_img, "field 'kepiaoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.kepiao, "field 'kepiao' and method 'onClick'");
    target.kepiao = Utils.castView(view, R.id.kepiao, "field 'kepiao'", RelativeLayout.class);
    viewKepiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.hangbanImg = Utils.findRequiredViewAsType(source, R.id.hangban_img, "field 'hangbanImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hangban, "field 'hangban' and method 'onClick'");
    target.hangban = Utils.castView(view, R.id.hangban, "field 'hangban'", RelativeLayout.class);
    viewHangban = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llEditpassword = Utils.findRequiredViewAsType(source, R.id.ll_editpassword, "field 'llEditpassword'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imTitleBack = null;
    target.gonggaoImg = null;
    target.gonggao = null;
    target.kepiaoImg = null;
    target.kepiao = null;
    target.hangbanImg = null;
    target.hangban = null;
    target.llEditpassword = null;

    // Removing the listeners breaks the link from the views back to the activity through the
    // anonymous listener classes. This must come after the null check above, since a second unbind
    // would otherwise hit null views.
    viewImTitleBack.setOnClickListener(null);
    viewImTitleBack = null;
    viewGonggao.setOnClickListener(null);
    viewGonggao = null;
    viewKepiao.setOnClickListener(null);
    viewKepiao = null;
    viewHangban.setOnClickListener(null);
    viewHangban = null;

    this.target = null;
  }
}
