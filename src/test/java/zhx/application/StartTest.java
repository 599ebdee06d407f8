package zhx.application;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import zhx.application.activity.GuideActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.PrivacyPolicyActivity;

import static org.junit.Assert.assertEquals;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.saveScreen;

/**
 * The start: the host's part of running the app. Starts the stand-in server, launches AppStartActivity
 * from the launcher intent, follows the screens the app opens, prints each one and saves a picture of it
 * under target/screens/. A first run goes through the guide and the privacy consent to MainActivity and
 * its four tabs; a second run goes straight to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstRunThenSecondRun() throws Exception {
        TestSupport.startApp();

        Activity splash = launch();
        show(splash, "1-splash");
        GuideActivity guide = follow(GuideActivity.class, 20000);
        show(guide, "2-guide");
        guide.findViewById(R.id.tv_skip).performClick();
        PrivacyPolicyActivity privacy = follow(PrivacyPolicyActivity.class, 5000);
        show(privacy, "3-privacy");
        privacy.findViewById(R.id.tv_sure).performClick();
        MainActivity main = follow(MainActivity.class, 5000);
        showTabs(main, "4-main");

        launch();
        main = follow(MainActivity.class, 20000);
        show(main, "5-second-run-main");
    }

    private static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get();
    }

    private static void showTabs(MainActivity main, String name) throws Exception {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        int[] buttons = {R.id.tab_flight, R.id.tab_home, R.id.tab_help, R.id.tab_mine};
        String[] tags = {"tabFlight", "tabHome", "tabHelp", "tabMine"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            TestSupport.idleUntil(() -> true, 1000);
            assertEquals(tags[i], tabs.getCurrentTabTag());
            show(main, name + "-" + tags[i]);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + saveScreen(activity, name));
    }
}
