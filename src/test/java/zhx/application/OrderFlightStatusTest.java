/*
 * Tests the flight-status tab and the Umetrip screens it opens, driving their WebViews by hand.
 * The helpers fire the page-finished callback or a JavaScript prompt message. They then wait until
 * the screen loads a javascript: URL with the expected prefix, which carries the server's answer
 * to the page. One test searches by route and date, opens a flight's detail and follows it. The
 * other searches by flight number, follows a flight, then cancels from the followed-flights list.
 * Follows are checked in the SDK's attention list through Tools and in a static FOLLOWS map read
 * by reflection.
 */
package zhx.application;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.umetrip.umesdk.flightstatus.data.s2c.AttentionData;
import com.umetrip.umesdk.helper.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;

import zhx.application.activity.CalendarActivity;
import zhx.application.activity.CityActivity;
import zhx.application.activity.FlightDynamicsActivity;
import zhx.application.activity.MainActivity;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.umesdk.FlightAttentionActivityMine;
import zhx.application.umesdk.FlightDetailActivityMine;
import zhx.application.umesdk.FlightListActivity;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.idleUntil;

/** The flight-status tab and the Umetrip screens it opens, through the Umetrip stand-in to the stand-in server's schedule. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlightStatusTest {

    /**
     * Only starts the app; neither test signs in.
     */
    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    /**
     * Each Umetrip screen here hosts its page in the view with id umesdk_webview.
     */
    static WebView web(Activity a) {
        return a.findViewById(R.id.umesdk_webview);
    }

    /** The page finished loading: the screen then asks the server and hands the answer to the page's script. */
    static String pageLoaded(Activity a, String prefix) {
        // No page really loads, so onPageFinished is called by hand. The screen's answer appears
        // as the last URL loaded into the WebView, which is polled for up to 10 s until it starts
        // with the prefix, e.g. javascript:render(.
        WebView web = web(a);
        ShadowWebView sw = Shadow.extract(web);
        sw.getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
        idleUntil(() -> String.valueOf(sw.getLastLoadedUrl()).startsWith(prefix), 10000);
        return sw.getLastLoadedUrl();
    }

    /** The page's script calls the app through prompt(), as the injected bridge does. */
    static String pageCalls(Activity a, String func, String args, String prefix) {
        // The message is the JSON the bridge reads: obj jsInterface, the function name, and args
        // spliced in raw. String args must therefore come already quoted, e.g.
        // "CA1501","PEK","SHA". onJsPrompt must return true. A null prefix skips the wait, for
        // calls that start another screen instead of answering the page.
        WebView web = web(a);
        ShadowWebView sw = Shadow.extract(web);
        String message = "{\"obj\":\"jsInterface\",\"func\":\"" + func + "\",\"args\":[" + args + "]}";
        assertTrue(sw.getWebChromeClient().onJsPrompt(web, "", message, "", new JsPromptResult(r -> { })));
        if (prefix != null) {
            idleUntil(() -> String.valueOf(sw.getLastLoadedUrl()).startsWith(prefix), 10000);
        }
        return sw.getLastLoadedUrl();
    }

    /**
     * FOLLOWS is a static map of the server routes, keyed by subscription id. Reading it shows
     * which subscriptions the server side still holds.
     */
    static Map<?, ?> follows() throws Exception {
        return ReflectionHelpers.getStaticField(Class.forName("standin.UmetripRoutes"), "FOLLOWS");
    }

    @Test
    public void byRouteListsTheDaysFlightsAndTheDetailFollowsOne() throws Exception {
        // The flight tab's activity lives in the main screen's LocalActivityManager under
        // tabFlight. The screens it starts for a result are recorded on the host's shadow, so
        // results are handed back through host.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_flight).performClick();
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "mLocalActivityManager");
        FlightDynamicsActivity dynamics = (FlightDynamicsActivity) tabs.getActivity("tabFlight");
        ShadowActivity host = shadowOf(main);

        // Picks Shanghai as start and Beijing as end, then the swap button must exchange them. The
        // start field then shows 北京, and the saved depCode/desCode become BJS/SHA.
        dynamics.findViewById(R.id.loc_start).performClick();
        ShadowActivity.IntentForResult city = host.getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), city.intent.getComponent().getClassName());
        host.receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("cityName", "上海").putExtra("cityCode", "SHA"));
        dynamics.findViewById(R.id.loc_end).performClick();
        city = host.getNextStartedActivityForResult();
        host.receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("cityName", "北京").putExtra("cityCode", "BJS"));
        dynamics.findViewById(R.id.loc_change).performClick();
        assertEquals("北京", ((TextView) dynamics.findViewById(R.id.loc_start)).getText().toString());
        assertEquals("BJS", SharedPrefUtils.getString("depCode", null));
        assertEquals("SHA", SharedPrefUtils.getString("desCode", null));

        // The calendar result is a SelectedDateRangeBean holding tomorrow's ISO date, and the date
        // field must show it unchanged.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        dynamics.findViewById(R.id.loc_date_sec).performClick();
        ShadowActivity.IntentForResult calendar = host.getNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), calendar.intent.getComponent().getClassName());
        SelectedDateRangeBean picked = new SelectedDateRangeBean();
        picked.setDepartureDate(tomorrow);
        picked.setDepartureWeek("明天");
        host.receiveResult(calendar.intent, Activity.RESULT_OK, new Intent().putExtra("selectedDateRangeBean", picked));
        assertEquals(tomorrow, ((TextView) dynamics.findViewById(R.id.loc_date)).getText().toString());

        // The list's render data must hold CA1501 and HU7605 on tomorrow's date and a 北京大兴 entry,
        // and nothing with 广州.
        dynamics.findViewById(R.id.loc_search).performClick();
        FlightListActivity list = follow(FlightListActivity.class, 5000);
        assertEquals("北京-上海", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        String rendered = pageLoaded(list, "javascript:render(");
        assertTrue(rendered, rendered.contains("CA1501") && rendered.contains("HU7605") && rendered.contains(tomorrow));
        assertTrue(rendered, rendered.contains("北京大兴") && !rendered.contains("广州"));

        // go passes the flight number and both airports. It opens the detail screen instead of
        // answering the page, so no prefix is awaited.
        pageCalls(list, "go", "\"CA1501\",\"PEK\",\"SHA\"", null);
        FlightDetailActivityMine detail = follow(FlightDetailActivityMine.class, 5000);
        assertEquals("CA1501", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        rendered = pageLoaded(detail, "javascript:render(");
        assertTrue(rendered, rendered.contains("CA1501") && rendered.contains("计划"));
        // follow with argument 0 subscribes. The page is told subscribe succeeded with code 1, and
        // the SDK list then holds CA1501 for tomorrow, whose subId is also a FOLLOWS key.
        String followed = pageCalls(detail, "follow", "\"0\"", "javascript:showFollowResult(");
        assertEquals("javascript:showFollowResult('subscribe','1')", followed);
        AttentionData a = Tools.findAttention("CA1501", tomorrow);
        assertNotNull(a);
        assertTrue(follows().containsKey(a.getSubId()));
    }

    @Test
    public void byFlightNumberThenTheFollowedFlightsAndUnfollow() throws Exception {
        // Starts from an empty attention list so the final isEmpty check sees only this test's
        // follow.
        Tools.getAttentionList().clear();
        // A departure day saved long ago gives way to today, and its weekday with it.
        SharedPrefUtils.putString("departureDate", "2020-01-01");
        SharedPrefUtils.putString("departureWeek", "星期三");
        // On create, the screen must show today's date and the weekday formatted with EEEE in the
        // default locale.
        FlightDynamicsActivity dynamics = Robolectric.buildActivity(FlightDynamicsActivity.class).setup().get();
        assertEquals(LocalDate.now().toString(), ((TextView) dynamics.findViewById(R.id.no_date)).getText().toString());
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), ((TextView) dynamics.findViewById(R.id.no_week)).getText().toString());
        // fl_no switches to search by flight number. Searching with an empty box only shows the
        // toast.
        dynamics.findViewById(R.id.fl_no).performClick();
        dynamics.findViewById(R.id.no_search).performClick();
        assertEquals("请输入准确的航班号", ShadowToast.getTextOfLatestToast());

        ((EditText) dynamics.findViewById(R.id.no_edit)).setText("ZZ9999");
        // ZZ9999 still opens the detail screen. The not-found toast appears only after the
        // page-finished callback starts the lookup.
        dynamics.findViewById(R.id.no_search).performClick();
        FlightDetailActivityMine missing = follow(FlightDetailActivityMine.class, 5000);
        Shadow.<ShadowWebView>extract(web(missing)).getWebViewClient().onPageFinished(web(missing), "");
        idleUntil(() -> "很抱歉，暂时未查询到航班信息！".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // today is captured so the flight_date extra can be compared. The detail screen is then
        // built by hand from the intent the search started.
        String today = LocalDate.now().toString();
        ((EditText) dynamics.findViewById(R.id.no_edit)).setText("MU5102");
        dynamics.findViewById(R.id.no_search).performClick();
        Intent opened = TestSupport.nextStarted();
        assertEquals("MU5102", opened.getStringExtra("flight_num"));
        assertEquals(today, opened.getStringExtra("flight_date"));
        FlightDetailActivityMine detail = Robolectric.buildActivity(FlightDetailActivityMine.class, opened).setup().get();
        assertTrue(pageLoaded(detail, "javascript:render(").contains("MU5102"));
        pageCalls(detail, "follow", "\"0\"", "javascript:showFollowResult(");
        long subId = Tools.findAttention("MU5102", today).getSubId();

        // fl_see shows the followed flights embedded in the tab's own LocalActivityManager under
        // id one. Their render data must carry MU5102 and the subId just created.
        dynamics.findViewById(R.id.fl_see).performClick();
        LocalActivityManager embedded = ReflectionHelpers.getField(dynamics, "mLocalActivityManager");
        FlightAttentionActivityMine followedFlights = (FlightAttentionActivityMine) embedded.getActivity("one");
        String rendered = pageLoaded(followedFlights, "javascript:render(");
        assertTrue(rendered, rendered.contains("MU5102") && rendered.contains(String.valueOf(subId)));
        // cancleAttentionService with index 0 cancels the first followed flight. After
        // cancelSubscribe reports 1, the SDK list is empty, FOLLOWS has lost the subId, and
        // findAttention returns null.
        String cancelled = pageCalls(followedFlights, "cancleAttentionService", "\"0\"", "javascript:showFollowResult(");
        assertEquals("javascript:showFollowResult('cancelSubscribe','1')", cancelled);
        assertTrue(Tools.getAttentionList().isEmpty());
        assertFalse(follows().containsKey(subId));
        assertNull(Tools.findAttention("MU5102", today));
    }
}
