/*
 * Lifecycle skeleton for the app's dialogs: a subclass supplies a layout id and an init hook, and
 * the base inflates, binds, picks the theme, sizes the window on each start and unbinds when the
 * view goes. The argument bundle drives style and touch behaviour, while dialogRatio and
 * animStyleId are fields a subclass fills in during initEventAndData. The back key is swallowed
 * whenever the dialog is not cancelable.
 */
package zhx.application.fragment.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import zhx.application.R;

/**
 * Base of the app's dialog fragments. Arguments it reads (all optional):
 * "style" = "alertDialog" for a centred dialog dialogRatio of the screen wide, otherwise a
 * full-screen page; "touch_outside" (true when absent) and "cancelable" (when absent, what the
 * fragment set itself, as DialogConfirmFragment does; true by default).
 * The view is bound with ButterKnife before initEventAndData, and the window size and animation
 * are applied in onStart, after initEventAndData has set dialogRatio and animStyleId.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    private static final String STYLE_ALERT_DIALOG = "alertDialog";

    /**
     * Set in onAttach by casting the context, so a host that is not an AppCompatActivity throws
     * ClassCastException; null again after onDetach.
     */
    protected AppCompatActivity mActivity;
    /**
     * Share of the screen width used by the alert style; for example, 0.8 on a 1080-pixel-wide
     * screen gives an 864-pixel dialog.
     */
    protected double dialogRatio = 0.8;
    /**
     * Window animation style resource; the default 0 makes onStart leave the theme's animation in
     * place.
     */
    protected int animStyleId;
    private Unbinder mUnbinder;

    protected abstract int setLayoutId();

    protected abstract void initEventAndData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set here because setStyle only affects a dialog created after the call,
        // which happens later in the lifecycle.
        setStyle(STYLE_NO_TITLE, isAlertDialog() ? R.style.Theme_dialog : R.style.Theme_dialog_fullscreen);
        Bundle args = getArguments();
        if (args != null && args.containsKey("cancelable")) {
            setCancelable(args.getBoolean("cancelable"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        // The unbinder is kept so onDestroyView can clear the bound fields.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEventAndData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is null when the fragment is not shown as a dialog, so the key and touch
        // settings are skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
            Bundle args = getArguments();
            if (args != null) {
                // With no arguments, the theme's touch-outside behaviour stays unchanged.
                dialog.setCanceledOnTouchOutside(args.getBoolean("touch_outside", true));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        if (isAlertDialog()) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The width is truncated to whole pixels; the height follows the content.
            window.setLayout((int) (dm.widthPixels * dialogRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (animStyleId != 0) {
            window.setWindowAnimations(animStyleId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference means a repeated call cannot unbind twice, which would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * 返回键：不可取消时吞掉
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the down and up back events are consumed while
        // not cancelable; returning false lets the dialog cancel normally.
        return keyCode == KeyEvent.KEYCODE_BACK && !isCancelable();
    }

    public void showFragment(AppCompatActivity activity, String tag) {
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the risk of the dialog being lost on restore.
        activity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    private boolean isAlertDialog() {
        Bundle args = getArguments();
        return args != null && STYLE_ALERT_DIALOG.equals(args.getString("style"));
    }
}
