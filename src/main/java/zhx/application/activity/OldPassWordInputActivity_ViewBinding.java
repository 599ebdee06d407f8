/*
 * Connects the old-password screen's layout to its activity. The constructor looks up eleven views
 * by id into the target's fields and gives four of them (back, home, delete and next) click
 * listeners that forward to the activity's onClick. It keeps those four views so that unbind,
 * after nulling every field, can detach their listeners. Construct it on the UI thread and call
 * unbind only once; a second call throws.
 */
package zhx.application.activity;

import android.inputmethodservice.KeyboardView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdato.safekeyboard.NKeyBoardTextField;

import zhx.application.R;

public class OldPassWordInputActivity_ViewBinding<T extends OldPassWordInputActivity> implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; the three view fields below serve the
   * same purpose.
   */
  private View imTitleBackView;

  private View imTitleMyHomeView;

  private View ivDeleteView;

  private View btNextView;

  @UiThread
  public OldPassWordInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are first found untyped so the same instance receives both the typed field
    // and the listener. The description names the field and the method in any missing-view error.
    view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
    target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    imTitleBackView = view;
    // DebouncingOnClickListener ignores a click that comes right after another bound click, so a
    // fast double tap on next reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "field 'imTitleMyHome' and method 'onClick'");
    target.imTitleMyHome = Utils.castView(view, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    imTitleMyHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPasswordOld = Utils.findRequiredViewAsType(source, R.id.tv_password_old, "field 'tvPasswordOld'", TextView.class);
    // The activity's password field must stay an NKeyBoardTextField, or this cast fails at bind
    // time.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", NKeyBoardTextField.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivErrorinfo = Utils.findRequiredViewAsType(source, R.id.iv_errorinfo, "field 'ivErrorinfo'", ImageView.class);
    target.tvEditpawError = Utils.findRequiredViewAsType(source, R.id.tv_editpaw_error, "field 'tvEditpawError'", TextView.class);
    target.slCenter = Utils.findRequiredViewAsType(source, R.id.sl_center, "field 'slCenter'", ScrollView.class);
    target.keyboardview1 = Utils.findRequiredViewAsType(source, R.id.keyboardview1, "field 'keyboardview1'", KeyboardView.class);
    target.llEditpassword = Utils.findRequiredViewAsType(source, R.id.ll_editpassword, "field 'llEditpassword'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Stops a second unbind before it touches the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.tvPasswordOld = null;
    target.password = null;
    target.ivDelete = null;
    target.btNext = null;
    target.ivErrorinfo = null;
    target.tvEditpawError = null;
    target.slCenter = null;
    target.keyboardview1 = null;
    target.llEditpassword = null;

    // Listeners are detached through the kept views rather than the target's fields, which are
    // already null at this point.
    imTitleBackView.setOnClickListener(null);
    imTitleBackView = null;
    imTitleMyHomeView.setOnClickListener(null);
    imTitleMyHomeView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;

    // The target reference is dropped last, releasing the activity from this object.
    this.target = null;
  }
}
