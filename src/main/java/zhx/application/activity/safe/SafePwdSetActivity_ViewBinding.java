/*
 * Connects SafePwdSetActivity to its views. The constructor finds the password field and the next
 * button in the given root, stores the field on the activity and routes button clicks to its
 * onClick. unbind undoes both.
 */
package zhx.application.activity.safe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdato.safekeyboard.NKeyBoardTextField;

import zhx.application.R;

public class SafePwdSetActivity_ViewBinding<T extends SafePwdSetActivity> implements Unbinder {
    protected T target;

    private View btnNextView;

    @UiThread
    public SafePwdSetActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", NKeyBoardTextField.class);
        btnNextView = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        // The debouncing listener drops a click that comes too soon after another, so quick repeat
        // taps do not start two checks.
        btnNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_password = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        this.target = null;
    }
}
