/*
 * Injects the views of AdditionalServiceActivity and clears them again. The constructor looks up
 * each view by id under source and assigns it to the matching field of the activity; a missing
 * view or wrong type makes the lookup fail. unbind nulls every field it set and drops the target,
 * so a second call finds no target.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

public class AdditionalServiceActivity_ViewBinding<T extends AdditionalServiceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AdditionalServiceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.imTitleBack = Utils.findRequiredViewAsType(source, R.id.im_title_back, "field 'imTitleBack'", ImageView.class);
        target.imTitleMyHome = Utils.findRequiredViewAsType(source, R.id.im_title_myHome, "field 'imTitleMyHome'", ImageView.class);
        target.txtvSupplierTitle = Utils.findRequiredViewAsType(source, R.id.txtv_supplier_title, "field 'txtvSupplierTitle'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.trUpgrade = Utils.findRequiredViewAsType(source, R.id.tr_upgrade, "field 'trUpgrade'", TableRow.class);
        target.llAdditionalService = Utils.findRequiredViewAsType(source, R.id.ll_additional_service, "field 'llAdditionalService'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or an unbind after the target was cleared, throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imTitleBack = null;
        target.imTitleMyHome = null;
        target.txtvSupplierTitle = null;
        target.rlTitle = null;
        target.trUpgrade = null;
        target.llAdditionalService = null;

        this.target = null;
    }
}
