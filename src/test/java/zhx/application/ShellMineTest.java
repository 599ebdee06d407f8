/*
 * Robolectric tests for the mine tab of MainActivity. Signed out, each entry in GATED goes to the
 * login screen with its own target code, while the free entries open their screens directly.
 * Signed in, the same entries open their own screens with the expected search types, and the exit
 * button signs the user out after a confirmation. GATED, targets, screens and searchTypes are
 * parallel arrays, so their orders must be changed together.
 */
package zhx.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zhx.application.activity.AddressMessageActivity;
import zhx.application.activity.ContactMessageActivity;
import zhx.application.activity.ContactUsActivity;
import zhx.application.activity.EditPasswordNewActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MessageCenter;
import zhx.application.activity.MyEvalueteActivity;
import zhx.application.activity.OldPassWordInputActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.activity.PassengerMessageActivity;
import zhx.application.activity.SupplierActivity;
import zhx.application.activity.safe.SafeSetActivity;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static zhx.application.ShellSupport.tab;
import static zhx.application.ShellSupport.tap;

/** The mine tab: each entry, behind login where it needs one; logout. */
@RunWith(RobolectricTestRunner.class)
public class ShellMineTest {

    /**
     * Entries that require login; index i here matches index i in the targets, screens and
     * searchTypes arrays.
     */
    private static final int[] GATED = {R.id.mine_person_info, R.id.mine_upset, R.id.mine_order_info, R.id.order_to_pay_layout,
            R.id.order_processing_layout, R.id.order_no_fly_layout, R.id.mine_person, R.id.mine_linkman, R.id.mine_address,
            R.id.mine_my_eval};

    /**
     * The tab is switched by clicking its button before the tab's activity is fetched, so the mine
     * tab is the one created and shown.
     */
    private static Activity mine() {
        MainActivity main = ShellSupport.openMain();
        main.findViewById(R.id.tab_mine).performClick();
        return tab(main, "tabMine");
    }

    @Test
    public void entriesAskForLoginFirst() {
        TestSupport.startApp();
        ShellSupport.newDevice();
        Activity mine = mine();
        assertEquals("登录/注册", ((TextView) mine.findViewById(R.id.tv_phone_text)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_exit).getVisibility());
        // The target code each gated entry gives the login screen: mine_order_info gives 2,
        // order_to_pay_layout 222, order_processing_layout 2222.
        int[] targets = {8, 8, 2, 222, 2222, 22, 1, 3, 4, 10};
        for (int i = 0; i < GATED.length; i++) {
            Intent login = tap(mine.findViewById(GATED[i]));
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(targets[i], login.getIntExtra("targetActivity", 0));
        }
        // The safety entry also leads to the login screen, but its target code is not checked.
        assertEquals(LoginActivity.class.getName(), tap(mine.findViewById(R.id.ll_safe_layout)).getComponent().getClassName());
        assertEquals(MessageCenter.class.getName(), tap(mine.findViewById(R.id.tv_message_new)).getComponent().getClassName());
        assertEquals(SupplierActivity.class.getName(), tap(mine.findViewById(R.id.mine_supplier)).getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(), tap(mine.findViewById(R.id.mine_about)).getComponent().getClassName());
    }

    @Test
    public void entriesOpenTheirScreensThenLogout() {
        TestSupport.startApp();
        ShellSupport.login("zhangsan");
        Activity mine = mine();
        assertEquals("zhangsan@mail.example", ((TextView) mine.findViewById(R.id.tv_phone_text)).getText().toString());
        // Index 0 is null because the personal-info entry opens an account dialog instead of a
        // screen, so the loop starts at 1.
        Class<?>[] screens = {null, EditPasswordNewActivity.class, OrderQueryActivity.class,
                OrderQueryActivity.class, OrderQueryActivity.class, OrderQueryActivity.class, PassengerMessageActivity.class,
                ContactMessageActivity.class, AddressMessageActivity.class, MyEvalueteActivity.class};
        // The order entries pass ALL, W, R or S as searchType; the other entries pass none.
        String[] searchTypes = {null, null, "ALL", "W", "R", "S", null, null, null, null};
        mine.findViewById(R.id.mine_person_info).performClick();
        AlertDialog account = (AlertDialog) ShadowDialog.getLatestDialog();
        // Started Intents are drained so that the next opened() returns the one started from the
        // dialog list.
        while (TestSupport.nextStarted() != null) {
            // screens opened before
        }
        // Item 2 of the account dialog leads to OldPassWordInputActivity with userType "account".
        account.getListView().performItemClick(null, 2, 2);
        Intent check = ShellSupport.opened();
        assertEquals(OldPassWordInputActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("account", check.getStringExtra("userType"));
        for (int i = 1; i < GATED.length; i++) {
            Intent screen = tap(mine.findViewById(GATED[i]));
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            assertEquals(searchTypes[i], screen.getStringExtra("searchType"));
        }
        // The password entry passes the account's mail address as userName.
        assertEquals("zhangsan@mail.example", tap(mine.findViewById(R.id.mine_upset)).getStringExtra("userName"));
        assertEquals(SafeSetActivity.class.getName(), tap(mine.findViewById(R.id.ll_safe_layout)).getComponent().getClassName());

        mine.findViewById(R.id.mine_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号吗？", ((TextView) confirm.findViewById(R.id.custom_dialog_message)).getText().toString());
        // Confirming the exit signs the user out, removes the saved AccessToken and puts the tab
        // back in its signed-out state.
        confirm.findViewById(R.id.custom_dialog_left).performClick();
        assertFalse(UserManager.isLogin());
        assertNull(SharedPrefUtils.getString("AccessToken", null));
        assertEquals("登录/注册", ((TextView) mine.findViewById(R.id.tv_phone_text)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_exit).getVisibility());
    }
}
