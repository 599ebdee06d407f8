/*
 * Connects the view fields of FlightMoreAdapter.ChildViewHolder to the views inside one inflated
 * row. The constructor looks up each id in the source view and writes the typed view into the
 * matching holder field. unbind reverses this by clearing every field and dropping the target, so
 * it may be called only once.
 */
package zhx.application.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class FlightMoreAdapter$ChildViewHolder_ViewBinding<T extends FlightMoreAdapter.ChildViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FlightMoreAdapter$ChildViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from source; the quoted field
        // description appears in that error message.
        target.cabinText = Utils.findRequiredViewAsType(source, R.id.cabin_text, "field 'cabinText'", TextView.class);
        target.ruleText = Utils.findRequiredViewAsType(source, R.id.rule_text, "field 'ruleText'", TextView.class);
        target.bookingButton = Utils.findRequiredViewAsType(source, R.id.booking_button, "field 'bookingButton'", Button.class);
        target.gpPrice = Utils.findRequiredViewAsType(source, R.id.gpPrice, "field 'gpPrice'", TextView.class);
        target.tv_tip_info = Utils.findRequiredViewAsType(source, R.id.tv_tip_info, "field 'tv_tip_info'", TextView.class);
        target.changeText = Utils.findRequiredViewAsType(source, R.id.change_text, "field 'changeText'", TextView.class);
        target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
        target.storge = Utils.findRequiredViewAsType(source, R.id.storge, "field 'storge'", TextView.class);
        target.dashed = Utils.findRequiredViewAsType(source, R.id.dashed, "field 'dashed'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end, so a second unbind call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cabinText = null;
        target.ruleText = null;
        target.bookingButton = null;
        target.gpPrice = null;
        target.tv_tip_info = null;
        target.changeText = null;
        target.discount = null;
        target.storge = null;
        target.dashed = null;

        this.target = null;
    }
}
