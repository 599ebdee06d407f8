/*
 * Connects SafeSetActivity to its three custom views. The constructor finds each by id in the
 * given root, checks its class and stores it on the activity. unbind clears the fields and the
 * target, and throws if called a second time.
 */
package zhx.application.activity.safe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;
import zhx.application.view.finger.AirFingerButton;
import zhx.application.view.finger.AirGestureButton;
import zhx.application.view.finger.UpdateGestureTextView;

public class SafeSetActivity_ViewBinding<T extends SafeSetActivity> implements Unbinder {
    protected T target;


    @UiThread
    public SafeSetActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another class fails here, when the binding is made, rather
        // than on first use.
        target.tv_update_gpwd = Utils.findRequiredViewAsType(source, R.id.tv_update_gpwd, "field 'tv_update_gpwd'", UpdateGestureTextView.class);
        target.button_gesture = Utils.findRequiredViewAsType(source, R.id.button_gesture, "field 'button_gesture'", AirGestureButton.class);
        target.button_finger_print = Utils.findRequiredViewAsType(source, R.id.button_finger_print, "field 'button_finger_print'", AirFingerButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tv_update_gpwd = null;
        target.button_gesture = null;
        target.button_finger_print = null;
        this.target = null;
    }
}
