/*
 * A settings row with a gesture icon, a title and a switch that shows whether a gesture password
 * is stored for the current user, and that also shows or hides a separate update-gesture view.
 * setActivity supplies the activity and that view and then syncs both, so it must run before
 * reflushButton or any tap. A user tap opens the gesture setting dialog when a gesture password
 * already exists, and that dialog's success callback resyncs the switch. Without a stored password
 * the tap instead writes a password type and starts the safe password setup screen.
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
import zhx.application.activity.safe.SafePwdSetActivity;
import zhx.application.common.interf.LockCallBack;
import zhx.application.dialogfragment.safe.gesture.DialogGestureSetFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;

public class AirGestureButton extends ConstraintLayout implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.switch_button)
    SwitchButton switch_button;

    private AppCompatActivity mActivity;
    private UpdateGestureTextView tv_update_gpwd;

    public AirGestureButton(Context context) {
        super(context);
    }

    public AirGestureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AirGestureButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs) {

        // Inflating with this view as root attaches the shared row layout, and the title and
        // switch are bound from it.
        View content_layout = LayoutInflater.from(context).inflate(R.layout.layout_button_simple, this);
        ButterKnife.bind(this, content_layout);

        content_layout.setBackgroundResource(R.drawable.selector_white_press);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AirEditText);
        String title = typedArray.getString(2);
        typedArray.recycle();
        tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_gesture_small, 0, 0, 0);
        tv_title.setText(title);

        switch_button.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
        // Only taps count here, so the setChecked calls inside reflushButton do not open a dialog
        // or start the setup screen.
        if (buttonView.isPressed()) {
            // Same key as reflushButton, the user key followed by "lock_answer_number"; a missing
            // entry reads as empty.
            String gPwd = SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", "");
            if (!TextUtils.isEmpty(gPwd)) {

                DialogGestureSetFragment.newDialogFragment(mActivity, new LockCallBack() {
                    @Override
                    public void setSuccess() {
                        reflushButton();
                    }
                });

            } else {
                // The type is written before the setup screen is started.
                SharedPrefUtils.putInt("passwordType", 1);
                SafePwdSetActivity.startSafePwdSet(mActivity);
            }
        }
    }

    public void setActivity(AppCompatActivity activity, UpdateGestureTextView tv_update_gpwd) {
        this.mActivity = activity;
        this.tv_update_gpwd = tv_update_gpwd;

        reflushButton();
    }

    public void reflushButton() {
        // gPwd stays empty when there is no user key, so the switch ends up off and the update
        // view gone without reading preferences.
        String gPwd = "";
        String userKey = UserManager.getUserKey();
        if (!TextUtils.isEmpty(userKey)) {
            gPwd = SharedPrefUtils.getString(userKey + "lock_answer_number", "");
            if (!TextUtils.isEmpty(gPwd)) {
                switch_button.setChecked(true);
            } else {
                switch_button.setChecked(false);
            }
        } else {
            switch_button.setChecked(false);
        }

        // The update view is visible exactly when a nonempty user key has a stored gesture;
        // tv_update_gpwd must already be set here, which setActivity ensures.
        if (!TextUtils.isEmpty(gPwd))
            tv_update_gpwd.setVisibility(VISIBLE);
        else
            tv_update_gpwd.setVisibility(GONE);
    }
}
