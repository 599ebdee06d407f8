/*
 * A settings row with a fingerprint icon, a title and a switch that shows whether fingerprint lock
 * is on for the current user. It inflates a shared row layout into itself, binds the title and
 * switch, and listens for switch changes. setActivity must run before the user can tap: it stores
 * the activity that the fingerprint setup dialog opens on, and either hides the inflated content
 * when fingerprints are not supported or enabled, or syncs the switch from preferences. The dialog
 * reports back through setFingerSuccess, which resyncs the switch.
 */
package zhx.application.view.finger;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import zhx.application.R;
import zhx.application.common.fingerprint.FingerPrintCore;
import zhx.application.dialogfragment.safe.DialogFingerSetFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;

public class AirFingerButton extends ConstraintLayout implements CompoundButton.OnCheckedChangeListener, DialogFingerSetFragment.FingerPrintCallBack {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.switch_button)
    SwitchButton switch_button;

    private AppCompatActivity mActivity;
    private View conent_layout;

    public AirFingerButton(Context context) {
        super(context);
    }

    public AirFingerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AirFingerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs) {

        // With this view as root the layout is attached to it, and the returned view is what gets
        // bound, styled and later hidden.
        conent_layout = LayoutInflater.from(context).inflate(R.layout.layout_button_simple, this);
        ButterKnife.bind(this, conent_layout);

        conent_layout.setBackgroundResource(R.drawable.selector_white_press);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AirEditText);
        // The title comes from the attribute at index 2 of the AirEditText styleable; if it is
        // absent the title is set to null.
        String title = typedArray.getString(2);
        typedArray.recycle();
        tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_finger_small, 0, 0, 0);
        tv_title.setText(title);

        switch_button.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Programmatic setChecked calls from reflushButton are not pressed, so only a real tap
        // opens the dialog and resyncing cannot reopen it.
        if (!buttonView.isPressed())
            return;
        DialogFingerSetFragment.newDialogFragment(mActivity, this);
    }

    public void setActivity(AppCompatActivity activity) {
        this.mActivity = activity;

        if (FingerPrintCore.supportAndSysOpenedFingerPrint()) {
            reflushButton();
        } else {
            conent_layout.setVisibility(GONE);
        }
    }

    private void reflushButton() {
        // The key is "lock_finger_print" followed by the user key, so each user has a separate
        // flag; a missing key reads as off.
        boolean openFingerPrint = SharedPrefUtils.getBoolean("lock_finger_print" + UserManager.getUserKey(), false);
        switch_button.setChecked(openFingerPrint);
    }

    @Override
    public void setFingerSuccess(int fingerType) {
        // Only a type of 2 resyncs the switch; any other value leaves it as the tap left it.
        if (fingerType == 2) {
            reflushButton();
        }
    }
}
