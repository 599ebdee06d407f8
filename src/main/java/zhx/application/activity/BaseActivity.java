/*
 * Shared base for the app's screens. It keeps the one dialog on screen in the dialog field: each
 * loading or layout dialog first dismisses the current one and then takes its place, and onDestroy
 * dismisses whatever is left. It also offsets a title bar under a translucent status bar and runs
 * the expired-session flow, which clears cookies and stored credentials and opens the login
 * screen. Smaller helpers hide the keyboard and check the local message table for unread messages.
 */
package zhx.application.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zhy.http.okhttp.OkHttpUtils;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.db.dao.ImeTripMessageDao;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.CustomDialog;
import zhx.application.view.LoadingDialog;

/**
 * Base of the app's screens. Holds the one dialog a screen shows at a time (loading, message or
 * re-login dialog) in {@link #dialog}; showing another closes it first.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected Activity mContext;
    /**
     * The last dialog shown through this class. A new one replaces it rather than stacking on it,
     * so dismissLoadingDialog can reach only the newest.
     */
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * 沉浸式状态栏：状态栏透明，标题栏 v 下移一个状态栏的高度
     */
    protected void setImmerseLayout(View v) {
        // FLAG_TRANSLUCENT_STATUS exists from SDK 19. Below that the normal status bar stays and
        // no padding is added.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (v != null) {
                // The status bar height is added to the existing top padding, so each call shifts
                // the view again; call it once per view.
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + getStatusBarHeight(),
                        v.getPaddingRight(), v.getPaddingBottom());
            }
        }
    }

    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimension by name. When it is absent the offset is 0 and the view
        // does not move.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 可取消的加载框，取消时取消以 requestTag 为标记的请求
     */
    protected void showCancelLoading(final String requestTag) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        showLoading(loadingDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                // Cancels every OkHttp call tagged requestTag, so the tag must match the one the
                // request was built with; callers here pass the URL.
                OkHttpUtils.getInstance().cancelTag(requestTag);
            }
        });
    }

    /**
     * 可取消的加载框，取消（按钮或返回键）时执行 onCancel
     */
    protected void showCancelLoading(View.OnClickListener onCancel) {
        showLoading(new LoadingDialog(this), onCancel);
    }

    protected void showNewLoading() {
        showLoading(new LoadingDialog(this), null);
    }

    private void showLoading(LoadingDialog loadingDialog, final View.OnClickListener onCancel) {
        // The old dialog must close before the field is overwritten, or nothing could dismiss it
        // later.
        dismissLoadingDialog();
        if (onCancel != null) {
            final View cancel = loadingDialog.findViewById(R.id.dialog_loading_cancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(onCancel);
            // Only cancellable dialogs respond to the back key, and it runs the same handler as
            // the cancel button, with the button view as its argument.
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    onCancel.onClick(cancel);
                }
            });
        }
        dialog = loadingDialog;
        // The dialog is still stored, but it is not shown on a finishing activity, whose window is
        // going away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭当前对话框；没有对话框或页面已关闭时什么也不做
     */
    protected void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window is already gone with its activity.
            }
        }
    }

    /**
     * 显示不可取消的对话框，布局根为 RelativeLayout，返回该布局
     */
    protected RelativeLayout show(int layoutRes) {
        dismissLoadingDialog();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(layoutRes, null);
        // show() comes before setContentView because the AlertDialog fills its window with its own
        // layout when it is first shown.
        dialog = new AlertDialog.Builder(this).create();
        // The back key cannot close it, so the layout needs a button that dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        return layout;
    }

    /**
     * 同 show，点 dialog_success_ok 关闭对话框后执行 l
     */
    protected void showithShutUp(int layoutRes, final View.OnClickListener l) {
        RelativeLayout layout = show(layoutRes);
        // Holds this dialog so the OK button closes it even after the dialog field points to a
        // later one.
        final Dialog shown = dialog;
        layout.findViewById(R.id.dialog_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before l runs, so l may open a new dialog.
                shown.dismiss();
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }

    /**
     * 登录失效，重新登录，登录后回首页
     */
    protected void reLogin(Activity activity) {
        showReLogin(activity, null);
    }

    /**
     * 登录失效，重新登录，登录后按 targetActivity 跳转
     */
    protected void reLogin2(Activity activity, int targetActivity) {
        showReLogin(activity, targetActivity);
    }

    protected void reLogin3(Activity activity, int targetAc) {
        showReLogin(activity, targetAc);
    }

    /**
     * When targetActivity is null (from reLogin), no "targetActivity" extra is sent to
     * LoginActivity.
     */
    private void showReLogin(final Activity activity, final Integer targetActivity) {
        RelativeLayout rl = show(R.layout.dialog_relogin);
        final Dialog shown = dialog;
        Button bt_ok = (Button) rl.findViewById(R.id.dialog_relogin_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                // Order on OK: close the dialog, drop WebView cookies, start login, remove the
                // stored username and AccessToken, then finish the activity passed in, which may
                // not be this one.
                clearCookies();
                Intent intent = new Intent(activity, LoginActivity.class);
                if (targetActivity != null) {
                    intent.putExtra("targetActivity", targetActivity.intValue());
                }
                startActivity(intent);
                SharedPrefUtils.removeString(BaseActivity.this, "username");
                SharedPrefUtils.removeString(BaseActivity.this, "AccessToken");
                activity.finish();
            }
        });
    }

    /**
     * 退出登录并打开登录页。activity 可能是首页的一个标签页，关闭它会关闭整个首页，所以不关闭
     */
    protected void appOut(Activity activity) {
        // Unlike the re-login flow, this method clears no cookies and removes no preferences
        // itself.
        UserManager.loginOut();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 清除 WebView 的 Cookie（H5 订单页的登录状态）
     */
    protected void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // null means no completion callback; flush then writes the cleared cookie store to
        // storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 软键盘打开时关闭软键盘
     */
    protected void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Does nothing when no view has focus or the focused view is not attached to a window.
        if (imm != null && imm.isActive() && focus != null && focus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 消息是否都已读：航班（按 user_key）、客票（按用户名）、公告三类都没有未读消息
     */
    protected boolean getMessageReads() {
        String user_key = SharedPrefUtils.getString(this, "user_key", null);
        String user_name = SharedPrefUtils.getString(this, "username", null);
        ImeTripMessageDao dao = ImeTripMessageDao.getInstance(this);
        // Returns true only when all three unread lists are empty; each later query runs only if
        // the ones before it found nothing. A missing user_key or username reaches the DAO as
        // null.
        return dao.queryImeTripMessageList("0", "0", user_key).size() == 0
                && dao.queryImeTripMessageList("1", "0", user_name).size() == 0
                && dao.queryImeTripMessageList("2", "0", null).size() == 0;
    }

    /**
     * 绑定消息推送服务器：推送的 clientid 已随 RequestUtils 的每个请求头发给服务器，这里不再另发请求
     */
    protected void bindingMessageServer() {
    }

    /**
     * 常客卡类型重复的提示
     */
    protected void showTravelerFfpsDialog() {
        // This dialog is not stored in the dialog field, so dismissLoadingDialog and onDestroy do
        // not close it.
        final CustomDialog customDialog = new CustomDialog(this, View.VISIBLE, View.GONE);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage("常客卡类型已存在！请重新选择");
        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }
}
