/*
 * Shows the "mine" tab. onResume refreshes the account line and the logout entry from
 * UserManager's login state. Clicks are routed by view id: entries that need login go through
 * startLogined or startOrders, which either open the page or call toLogin. toLogin hands
 * LoginActivity a number for each entry as targetActivity. Logging out clears cookies, logs out
 * through UserManager and refreshes the view in place. Back sends the app to the home screen
 * instead of closing the tab.
 */
package zhx.application.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.safe.SafeSetActivity;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.CustomDialog;

/**
 * “我的”页面（首页的标签页）：个人信息、订单、常用信息、安全设置、退出登录等入口。
 * 需要登录的入口在未登录时打开登录页，登录后按 targetActivity 跳到对应页面
 */
public class MineCenterNewActivity extends BaseActivity {
    @BindView(R.id.tv_message_new)
    ImageView imMessage;
    @BindView(R.id.tv_phone_text)
    TextView tvPhoneText;
    @BindView(R.id.mine_person_info)
    LinearLayout lyPersonInfo;
    @BindView(R.id.mine_order_info)
    LinearLayout lyOrderInfo;
    @BindView(R.id.mine_my_eval)
    LinearLayout lyMyEval;
    @BindView(R.id.mine_upset)
    LinearLayout lyUpset;
    @BindView(R.id.mine_supplier)
    LinearLayout lySupplier;
    @BindView(R.id.mine_person)
    LinearLayout lyPerson;
    @BindView(R.id.mine_linkman)
    LinearLayout lyLinkman;
    @BindView(R.id.mine_address)
    LinearLayout lyAddress;
    @BindView(R.id.mine_about)
    LinearLayout lyAbout;
    @BindView(R.id.mine_exit)
    LinearLayout lyExit;
    @BindView(R.id.ll_safe_layout)
    LinearLayout ll_safe_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_center_new);
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.rl_mine_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a login or logout done on another screen.
        resumeView();
    }

    private void resumeView() {
        boolean login = UserManager.isLogin();
        if (login) {
            String loginName = SharedPrefUtils.getString(this, "loginname", null);
            // Prefers the stored login name, falls back to username, and uses an empty string when
            // neither is stored.
            tvPhoneText.setText(TextUtils.isEmpty(loginName) ? SharedPrefUtils.getString(this, "username", "") : loginName);
        } else {
            tvPhoneText.setText(R.string.mine_login_hint);
        }
        // The logout entry is shown only while logged in.
        lyExit.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches on view id; an id with no case does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_new:
                startActivity(new Intent(this, MessageCenter.class));
                break;
            case R.id.mine_person_info:
                if (UserManager.isLogin()) {
                    // Personal info opens no page directly; it offers a chooser dialog of account
                    // actions.
                    showAccountDialog();
                } else {
                    // Uses the same target, 8, as the password entry below.
                    toLogin(8);
                }
                break;
            case R.id.mine_upset:
                if (UserManager.isLogin()) {
                    Intent intent = new Intent(this, EditPasswordNewActivity.class);
                    intent.putExtra("userName", SharedPrefUtils.getString(this, "username", null));
                    startActivity(intent);
                } else {
                    toLogin(8);
                }
                break;
            case R.id.mine_order_info:
                // Each order view passes its own searchType and target. For example,
                // order_to_pay_layout sends searchType "W" with target 222.
                startOrders("ALL", 2);
                break;
            case R.id.order_to_pay_layout:
                startOrders("W", 222);
                break;
            case R.id.order_processing_layout:
                startOrders("R", 2222);
                break;
            case R.id.order_no_fly_layout:
                startOrders("S", 22);
                break;
            case R.id.mine_person:
                startLogined(PassengerMessageActivity.class, 1);
                break;
            case R.id.mine_linkman:
                startLogined(ContactMessageActivity.class, 3);
                break;
            case R.id.mine_address:
                startLogined(AddressMessageActivity.class, 4);
                break;
            case R.id.mine_my_eval:
                startLogined(MyEvalueteActivity.class, 10);
                break;
            case R.id.mine_supplier:
                startActivity(new Intent(this, SupplierActivity.class));
                break;
            case R.id.mine_about:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.ll_safe_layout:
                if (UserManager.isLogin()) {
                    SafeSetActivity.startSafeSet(this);
                } else {
                    // Unlike the other entries, security settings open login without a
                    // targetActivity extra.
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.mine_exit:
                showExitDialog();
                break;
        }
    }

    private void startLogined(Class<?> cls, int targetActivity) {
        if (UserManager.isLogin()) {
            startActivity(new Intent(this, cls));
        } else {
            toLogin(targetActivity);
        }
    }

    private void startOrders(String searchType, int targetActivity) {
        if (UserManager.isLogin()) {
            Intent intent = new Intent(this, OrderQueryActivity.class);
            intent.putExtra("searchType", searchType);
            startActivity(intent);
        } else {
            toLogin(targetActivity);
        }
    }

    private void toLogin(int targetActivity) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("targetActivity", targetActivity);
        startActivity(intent);
    }

    /**
     * 账户信息：修改手机号、修改邮箱、注销账号，都先在 OldPassWordInputActivity 验证当前密码
     */
    private void showAccountDialog() {
        // Kept index-aligned with the dialog labels, so choice 1 ("修改邮箱") sends userType "email".
        final String[] userTypes = {"phone", "email", "account"};
        new AlertDialog.Builder(this)
                .setItems(new String[]{"修改手机号", "修改邮箱", "注销账号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MineCenterNewActivity.this, OldPassWordInputActivity.class);
                        intent.putExtra("userType", userTypes[which]);
                        // The user key is read at tap time, not when the dialog was built.
                        intent.putExtra("userId", UserManager.getUserKey());
                        startActivity(intent);
                    }
                })
                .show();
    }

    private void showExitDialog() {
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage("确定退出当前账号吗？");
        customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
                // Cookies are cleared before UserManager.loginOut. resumeView then hides logout
                // and shows the login hint without leaving the page.
                clearCookies();
                UserManager.loginOut();
                resumeView();
            }
        });
        customDialog.setRightOnclickListener("取消", new CustomDialog.onRightOnclickListener() {
            @Override
            public void onRightClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so this activity stays alive while the home screen comes
        // to the front.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
