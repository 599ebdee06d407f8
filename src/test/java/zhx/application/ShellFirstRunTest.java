/*
 * Drives the first-run screens with fresh app state in each test. The first test turns the guide
 * to its last page, taps it and opens the privacy screen from the started intent. It then follows
 * the policy's first link and accepts, which must start MainActivity and set the not-first flag.
 * The second test refuses consent under a security manager that turns System.exit into an
 * exception. That lets the test read the exit status and check that nothing started and the flag
 * stayed false.
 */
package zhx.application;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import zhx.application.activity.GuideActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.PrivacyPolicyActivity;
import zhx.application.util.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static zhx.application.ShellSupport.open;
import static zhx.application.ShellSupport.opened;
import static zhx.application.ShellSupport.tap;
import static zhx.application.TestSupport.nextStarted;

/** The first run: the guide pages, then the privacy consent (accept starts push and the main screen; refuse ends the app). */
@RunWith(RobolectricTestRunner.class)
public class ShellFirstRunTest {

    @Test
    public void guideLastPageThenAcceptPrivacy() throws Exception {
        TestSupport.startApp();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.splash_viewpager);
        // Index 2 is taken as the last guide page. The idle that follows lets the pager lay out
        // its pages before its children are scanned.
        pager.setCurrentItem(2);
        TestSupport.idleUntil(() -> true, 500);
        View last = null;
        // Keeps the last child in child order that has a click listener. If no page has one, last
        // stays null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        // ShellSupport.tap returns the intent the click started, and open launches it, so the
        // privacy screen gets the guide's exact intent.
        PrivacyPolicyActivity privacy = open(tap(last));
        assertTrue(guide.isFinishing());

        TextView text = privacy.findViewById(R.id.privacy_policy_tv);
        // Only the first clickable span is followed, and opened() then returns the intent that
        // click started.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent browser = opened();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.travel-portal.example/static/zcxx/zcxx.html", browser.getDataString());

        // Accepting both starts MainActivity and finishes the consent screen.
        assertEquals(MainActivity.class.getName(), tap(privacy.findViewById(R.id.tv_sure)).getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        // getNotFirst is read with a default of false, so true proves that accepting wrote the
        // flag.
        assertTrue(SharedPrefUtil.getNotFirst(RuntimeEnvironment.getApplication(), false));
    }

    @Test
    public void refusePrivacyEndsTheApp() {
        TestSupport.startApp();
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // A one-element array lets the anonymous manager record the status. -1 means exit was
        // never called.
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes except exit, which records the status and throws. That way
        // the test JVM survives the refuse button's exit call.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            privacy.findViewById(R.id.refuse).performClick();
            fail("the app goes on");
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // Restored in finally so that later tests run under the previous security manager even
            // if this test fails.
            System.setSecurityManager(before);
        }
        assertEquals(0, exit[0]);
        assertTrue(privacy.isFinishing());
        // Refusing must start no screen and must leave the not-first flag false, so the next
        // launch shows the guide again.
        assertNull(nextStarted());
        assertFalse(SharedPrefUtil.getNotFirst(RuntimeEnvironment.getApplication(), false));
    }
}
