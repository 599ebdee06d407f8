/*
 * Connects DeleteAccountActivity's annotated fields to views found in a given source view, and
 * routes clicks on the back, home, send and verify views to the activity's onClick. Each required
 * view is looked up by id and cast to its field's type, with the field name passed along for error
 * messages. The four clickable views are kept in view-number fields so unbind can detach their
 * listeners. unbind then nulls every bound field and the target, so a second call throws
 * IllegalStateException.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.ClearEditText;

public class DeleteAccountActivity_ViewBinding<T extends DeleteAccountActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that null marks bindings
   * that are already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the three
   * view-number fields below.
   */
  private View view2131296798;

  private View view2131296799;

  private View view2131296371;

  private View view2131296372;

  @UiThread
  public DeleteAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the message names both the field
    // and the method bound to that view.
    view = Utils.findRequiredView(source, R.id.im_title_back, "field 'imTitleBack' and method 'onClick'");
    target.imTitleBack = Utils.castView(view, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
    view2131296798 = view;
    // DebouncingOnClickListener ignores clicks repeated in quick succession, so a double tap does
    // not, for example, post two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title_myHome, "field 'imTitleMyHome' and method 'onClick'");
    target.imTitleMyHome = Utils.castView(view, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers use findRequiredViewAsType, which looks up and casts in one
    // call.
    target.tvSendemailName = Utils.findRequiredViewAsType(source, R.id.tv_send_email_name, "field 'tvSendemailName'", TextView.class);
    target.etSendemailName = Utils.findRequiredViewAsType(source, R.id.et_send_email_name, "field 'etSendemailName'", TextView.class);
    target.tvemailCode = Utils.findRequiredViewAsType(source, R.id.tv_email_code, "field 'tvemailCode'", TextView.class);
    // The cast requires the layout to use ClearEditText for this id, or binding fails.
    target.etemailAuthCode = Utils.findRequiredViewAsType(source, R.id.et_email_auth_code, "field 'etemailAuthCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_email_send, "field 'btemailSend' and method 'onClick'");
    target.btemailSend = Utils.castView(view, R.id.bt_email_send, "field 'btemailSend'", Button.class);
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_email_verify, "field 'btemailVerify' and method 'onClick'");
    target.btemailVerify = Utils.castView(view, R.id.bt_email_verify, "field 'btemailVerify'", Button.class);
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivErrorinfo = Utils.findRequiredViewAsType(source, R.id.iv_errorinfo, "field 'ivErrorinfo'", ImageView.class);
    target.tvSendemailCodeErr = Utils.findRequiredViewAsType(source, R.id.tv_send_email_code_err, "field 'tvSendemailCodeErr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views once they are unbound.
    target.imTitleBack = null;
    target.imTitleMyHome = null;
    target.tvSendemailName = null;
    target.etSendemailName = null;
    target.tvemailCode = null;
    target.etemailAuthCode = null;
    target.btemailSend = null;
    target.btemailVerify = null;
    target.ivErrorinfo = null;
    target.tvSendemailCodeErr = null;

    // Each listener holds target, so listeners are detached before the view references are
    // dropped.
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;

    // Cleared last, so the guard at the top trips on any later call.
    this.target = null;
  }
}
