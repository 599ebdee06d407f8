/*
 * Checks that each screen of the app shell can be built with the extras its callers pass and is
 * not finishing right after setup. The single test first walks the real start path: the splash,
 * the guide, a login on a fresh device and the main screen. That leaves prefs and the main looper
 * holding what the later screens read. It then confirms which activity class each of the four tabs
 * hosts, and builds every other screen in turn through opens.
 */
package zhx.application;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zhx.application.activity.ContactUsActivity;
import zhx.application.activity.FlightDynamicsActivity;
import zhx.application.activity.GuideActivity;
import zhx.application.activity.HelpCenterActivity;
import zhx.application.activity.HelpCenterDetailActivity;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.IndexPicsLinkActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MessageCenter;
import zhx.application.activity.MessageListActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.MyCustomActivity;
import zhx.application.activity.OfficialCardActivity;
import zhx.application.activity.PolicyInformationActivity;
import zhx.application.activity.PrivacyPolicyActivity;
import zhx.application.activity.SupplierActivity;
import zhx.application.activity.WebViewActivity;
import zhx.application.global.GlobalConstants;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zhx.application.ShellSupport.tab;

/** Every screen of the shell opens with the extras its callers send. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    /**
     * Builds the screen through create, start, resume and visible, then runs the main looper once.
     * The condition is true at once, so idleUntil returns after a single 100 ms idle pass and the
     * 300 ms timeout never fires. It fails with the screen's simple name if the activity called
     * finish during setup.
     */
    private static void opens(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idleUntil(() -> true, 300);
        assertFalse(screen.getSimpleName(), activity.isFinishing());
    }

    @Test
    public void everyScreenOpens() {
        // Must come first: it points the app's process-wide instance at this test's application
        // and clears static singletons before any activity is built.
        TestSupport.startApp();
        // the splash comes up and goes on by itself
        Robolectric.buildActivity(AppStartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Drains started intents until one names GuideActivity, so the test goes on only after the
        // splash has finished its calls and handed over.
        TestSupport.follow(GuideActivity.class, 20000);
        // Signs in, then registers a further device, so the token left in prefs is one no other
        // test uses.
        ShellSupport.login("zhangsan");
        MainActivity main = ShellSupport.openMain();
        // Clicking these tabs has the tab host start their activities; tab() reads them by tag
        // from the main screen's LocalActivityManager through reflection.
        main.findViewById(R.id.tab_help).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(tab(main, "tabFlight") instanceof FlightDynamicsActivity);
        assertTrue(tab(main, "tabHome") instanceof HomeNewActivity);
        assertTrue(tab(main, "tabHelp") instanceof HelpCenterActivity);
        assertTrue(tab(main, "tabMine") instanceof MineCenterNewActivity);

        opens(PrivacyPolicyActivity.class, new Intent());
        opens(IndexPicsLinkActivity.class, new Intent().putExtra("LinkUrl", "h5/banner/2").putExtra("LinkSection", "公务卡报销指南"));
        // The same screen with no extras at all must still stay open.
        opens(IndexPicsLinkActivity.class, new Intent());
        opens(MessageCenter.class, new Intent());
        // Message list types 0, 1 and 2 are each opened.
        for (int type = 0; type < 3; type++) {
            opens(MessageListActivity.class, new Intent().putExtra("type", type));
        }
        opens(WebViewActivity.class, new Intent().putExtra("url", GlobalConstants.ZCXX).putExtra("title", "隐私政策"));
        opens(WebViewActivity.class, new Intent().putExtra("url", GlobalConstants.MYKEFU).putExtra("title", "在线客服")
                .putExtra("data", "deviceToken=x"));
        opens(HelpCenterDetailActivity.class, new Intent());
        opens(PolicyInformationActivity.class, new Intent());
        opens(ContactUsActivity.class, new Intent());
        opens(SupplierActivity.class, new Intent());
        opens(OfficialCardActivity.class, new Intent());
        opens(MyCustomActivity.class, new Intent());
    }
}
