/*
 * Exercises the help tab's screens against the pages they load. Web screens are checked through
 * Robolectric's WebView shadow, which records the last URL passed to loadUrl and the reload count,
 * and the test drives the recorded WebViewClient by hand. ShellSupport.page supplies a page's
 * text, so checks cover what the server returns as well as which URL was requested. Navigation is
 * checked through the intents that taps start: ShellSupport.tap returns the intent and open
 * launches it as the next screen.
 */
package zhx.application;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zhx.application.activity.ContactUsActivity;
import zhx.application.activity.HelpCenterDetailActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.PolicyInformationActivity;
import zhx.application.activity.WebViewActivity;
import zhx.application.global.GlobalConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.ShellSupport.open;
import static zhx.application.ShellSupport.opened;
import static zhx.application.ShellSupport.page;
import static zhx.application.ShellSupport.tab;
import static zhx.application.ShellSupport.tap;

/** The help tab: its categories, the policy information, the privacy policy, contact us. */
@RunWith(RobolectricTestRunner.class)
public class ShellHelpTest {

    /**
     * Returns the URL last passed to loadUrl, or null if the WebView has loaded nothing.
     */
    private static String loaded(Activity screen, int webId) {
        return shadowOf((WebView) screen.findViewById(webId)).getLastLoadedUrl();
    }

    @Test
    public void eachHelpEntryOpensItsPage() throws Exception {
        TestSupport.startApp();
        ShellSupport.newDevice();
        MainActivity main = ShellSupport.openMain();
        // The help tab is clicked before it is looked up, so the tab's embedded activity exists by
        // the time tab() returns it.
        main.findViewById(R.id.tab_help).performClick();
        Activity help = tab(main, "tabHelp");
        // The rows and titles arrays are matched by index, and row i asks for category i+1. For
        // example, the third row (i = 2) must load HELP_CENTER_INFO + "?category=3".
        int[] rows = {R.id.ll_help_center1, R.id.ll_help_center2, R.id.ll_help_center3, R.id.ll_help_center4,
                R.id.ll_help_center5, R.id.ll_help_center6, R.id.ll_help_center7};
        String[] titles = {"最新公告", "购票渠道与方式", "公务机票票价", "退票及行程变更", "公务机票报销", "预算单位改革前准备", "公务卡"};
        for (int i = 0; i < rows.length; i++) {
            HelpCenterDetailActivity detail = open(tap(help.findViewById(rows[i])));
            assertEquals(titles[i], ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
            String url = loaded(detail, R.id.wv_detail);
            assertEquals(GlobalConstants.HELP_CENTER_INFO + "?category=" + (i + 1), url);
            // The served page's title element has to start with the first two characters of the
            // expected screen title.
            assertTrue(url, page(url).contains("<title>" + titles[i].substring(0, 2)));
        }
        // The last three rows lead elsewhere: the policy list, the privacy page inside the generic
        // web screen (its url and title extras are checked before it opens), and the contact
        // screen, where only the component is compared.
        PolicyInformationActivity policy = open(tap(help.findViewById(R.id.ll_help_center8)));
        assertTrue(page(loaded(policy, R.id.wv_policy_info)).contains("政策信息"));
        Intent privacy = tap(help.findViewById(R.id.ll_help_center9));
        assertEquals(GlobalConstants.ZCXX, privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        WebViewActivity privacyPage = open(privacy);
        assertTrue(page(loaded(privacyPage, R.id.wv_detail)).contains("隐私政策"));
        assertEquals(ContactUsActivity.class.getName(), tap(help.findViewById(R.id.ll_help_center10)).getComponent().getClassName());
    }

    /** Links of the help pages: the server's stay inside, a phone number dials, a mail address writes, others go to the browser; a failed load offers a retry. */
    @Test
    public void helpPageLinksAndErrors() {
        TestSupport.startApp();
        HelpCenterDetailActivity detail = Robolectric.buildActivity(HelpCenterDetailActivity.class, new Intent()
                .putExtra("category", "?category=1").putExtra("title", "最新公告")).setup().get();
        WebView web = detail.findViewById(R.id.wv_detail);
        String announcement = GlobalConstants.HELP_CENTER_DETAIL + "?announcementId=1001";
        // The category page has to offer this announcement link, so the link tested next is one a
        // user could actually tap.
        assertTrue(page(GlobalConstants.HELP_CENTER_INFO + "?category=1").contains(announcement));
        // A server link stays in the same WebView, so the last loaded URL becomes that link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, announcement);
        assertEquals(announcement, shadowOf(web).getLastLoadedUrl());
        // Each opened() takes the next started intent, so each assertion checks only the intent
        // started by the call just before it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:400-000-0000");
        assertEquals(Intent.ACTION_DIAL, opened().getAction());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:support@mail.example");
        assertEquals(Intent.ACTION_SENDTO, opened().getAction());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/");
        Intent browser = opened();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());

        // The fake request reports the main frame, and the error is ERROR_TIMEOUT. The expected
        // toast text and the now-visible error layout come from the client's handling of that
        // error.
        shadowOf(web).getWebViewClient().onReceivedError(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(announcement); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return null; }
        }, new android.webkit.WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_TIMEOUT; }
            public CharSequence getDescription() { return "timeout"; }
        });
        assertEquals("超时", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_detail_error).getVisibility());
        // Counting from the value before the tap means reloads made earlier don't affect the
        // check.
        int reloads = shadowOf(web).getReloadInvocations();
        detail.findViewById(R.id.bt_retry).performClick();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        // The home icon starts MainActivity and also finishes the detail screen.
        assertEquals(MainActivity.class.getName(), tap(detail.findViewById(R.id.im_title_myHome)).getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void policyPagesShowHomeOnAPolicy() {
        TestSupport.startApp();
        PolicyInformationActivity policy = Robolectric.buildActivity(PolicyInformationActivity.class).setup().get();
        WebView web = policy.findViewById(R.id.wv_policy_info);
        assertEquals(GlobalConstants.POLICY_INFO, shadowOf(web).getLastLoadedUrl());
        String one = GlobalConstants.POLICY_INFO + "?id=";
        String list = page(GlobalConstants.POLICY_INFO);
        // Takes the text from the first occurrence of POLICY_INFO + "?id=" up to the next double
        // quote. For a list holding href="P?id=7", where P is POLICY_INFO, that gives P?id=7.
        String first = list.substring(list.indexOf(one), list.indexOf('"', list.indexOf(one)));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, first);
        // onPageFinished is called directly to drive the home icon's visibility. A single policy
        // shows the icon, and the list hides it as INVISIBLE, not GONE.
        shadowOf(web).getWebViewClient().onPageFinished(web, first);
        assertEquals(View.VISIBLE, policy.findViewById(R.id.im_title_myHome).getVisibility());
        assertTrue(page(first).contains("<h3>"));
        shadowOf(web).getWebViewClient().onPageFinished(web, GlobalConstants.POLICY_INFO);
        assertEquals(View.INVISIBLE, policy.findViewById(R.id.im_title_myHome).getVisibility());
    }

    @Test
    public void contactUs() {
        TestSupport.startApp();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("Ver " + BuildConfig.VERSION_NAME, ((TextView) contact.findViewById(R.id.tv_versionn)).getText().toString());
        // The phone row is tapped with CALL_PHONE already granted, so this test covers only the
        // path where the permission is held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("tel:400-000-0000", tap(contact.findViewById(R.id.phone_txt)).getDataString());
        // Each row is checked only by the data string of the intent its tap started.
        assertEquals("https://app.company.example", tap(contact.findViewById(R.id.www_gpticket_org)).getDataString());
        assertEquals("mailto:support@mail.example", tap(contact.findViewById(R.id.mail_txt)).getDataString());
        assertEquals(MainActivity.class.getName(), tap(contact.findViewById(R.id.im_title_myHome)).getComponent().getClassName());
        assertTrue(contact.isFinishing());
    }
}
