package zhx.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AccountRoutes;
import standin.StandInServer;
import standin.State;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.MyEvalueteActivity;
import zhx.application.activity.SearchServiceProviderActivity;
import zhx.application.activity.SelectProvinceActivity;
import zhx.application.activity.ServiceProviderDetailsActivity;
import zhx.application.activity.ServiceProviderEvaluateActivity;
import zhx.application.activity.ServiceProviderResultActivity;
import zhx.application.activity.ServiceProvidersListActivity;
import zhx.application.bean.serviceproviders.EvaluateListResponse;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.bean.serviceproviders.ServiceResponse;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.ServiceLoginDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.idleUntil;

/** Service providers: the list, a provider, the fast login, evaluating and my evaluations, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProviderJobsTest {

    @Before
    public void setUp() {
        // The app is started before the fast-login fields are cleared, so each test begins from a
        // started app with no fast login.
        TestSupport.startApp();
        logOutFast();
    }

    /** The fast login lives in the process: none before a test and none left behind. */
    @After
    public void logOutFast() {
        // These are the two fields the fast-login test sets. If they were not reset, its login
        // would carry into the next test run in the same process.
        ServiceLoginResponse.getInstance().setFastLogin(false);
        ServiceLoginResponse.getInstance().setPhone(null);
    }

    /** A finger dragged over the view from y0 to y1 and lifted. */
    static void drag(View v, float y0, float y1) {
        // Every event shares the down time t and only the event time advances. For drag(v, 400,
        // 100) the ten moves reach y 370, 340, …, 100 at t+10 to t+100, while x stays at 50.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
        }
        // held still before lifting, so nothing flings on
        for (int i = 1; i <= 4; i++) {
            // The held samples land at t+150, t+200, t+250 and t+300, all at y1.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 + i * 50, MotionEvent.ACTION_MOVE, 50, y1, 0));
        }
        // The lift shares its time, t+300, with the last held sample.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y1, 0));
    }

    /** Scrolls the list to its end and pulls it up: the next page. */
    static void pullUp(Activity a, ListView list) {
        // The last row is brought into view, and the wait below makes sure the list cannot scroll
        // further down before the drag starts. The pull is meant to begin with the list already at
        // its end.
        list.setSelection(list.getAdapter().getCount() - 1);
        idleUntil(() -> !list.canScrollVertically(1), 3000);
        // The finger moves upward by 300 px over the refresh layout, not over the list itself.
        drag(a.findViewById(R.id.refresh_layout), 400, 100);
    }

    static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Taps the row of a list of texts that reads text. */
    static void tap(ListView list, String text) {
        // Adapter items are compared with equals, so this only works for adapters whose items are
        // the strings themselves. Only the first match is clicked, and it is clicked with a null
        // view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static List<String> providers(ListView list) {
        List<String> names = new ArrayList<>();
        // The lower of the list's count and the adapter's count is used, so a read taken while one
        // of them lags the other stays in range. Every item is cast to ServiceResponse.
        for (int i = 0; i < Math.min(list.getCount(), list.getAdapter().getCount()); i++) {
            names.add(((ServiceResponse) list.getAdapter().getItem(i)).getGpCode());
        }
        return names;
    }

    /** Waits until the list shows these providers, in this order. */
    static void shows(ListView list, String... codes) {
        try {
            // A timed-out wait fails with an AssertionError. That error is replaced by one giving
            // the codes the list holds at that moment.
            idleUntil(() -> providers(list).equals(Arrays.asList(codes)), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("the list shows " + providers(list));
        }
    }

    /** Whether the list is ordered by overall score, best first. */
    static boolean byScore(ListView list) {
        // last starts at 6, so the first row passes any score up to 6. Each later score may not
        // exceed the one before it, and an empty score counts as 0. For example, 4.5, 4.5, 3 gives
        // true, while 3, 4 gives false.
        float last = 6;
        for (int i = 0; i < Math.min(list.getCount(), list.getAdapter().getCount()); i++) {
            String g = ((ServiceResponse) list.getAdapter().getItem(i)).getGeneral();
            float general = g.isEmpty() ? 0 : Float.parseFloat(g);
            if (general > last) {
                return false;
            }
            last = general;
        }
        return true;
    }

    static String first(ListView list) {
        List<String> all = providers(list);
        // Returns null for an empty list, so the waits can call "GP…".equals(first(list)) before
        // any rows arrive.
        return all.isEmpty() ? null : all.get(0);
    }

    static View row(ListView list, int i) {
        // Builds a fresh row from the adapter instead of reading an on-screen child, so it works
        // for positions that are not laid out. Click listeners the adapter sets in getView still
        // fire.
        return list.getAdapter().getView(i, null, list);
    }

    /** A user of its own, logged in as LoginActivity leaves it. */
    static String newUser(String name) {
        // The user is written straight into the server's state before signIn, so the login finds
        // it with the same password.
        State.User u = new State.User();
        u.username = name;
        u.password = "abc12345";
        u.userKey = name + "-key";
        u.phone = "13512340000";
        u.email = name + "@mail.example";
        StandInServer.startOnce().state.users.put(name, u);
        TestSupport.signIn(name, "abc12345");
        return name;
    }

    @Test
    public void listSortsPagesAndRefreshes() throws Exception {
        // The device is registered before setup(), because the screen requests its first page
        // while it starts.
        TestSupport.registerDevice();
        ServiceProvidersListActivity screen = Robolectric.buildActivity(ServiceProvidersListActivity.class).setup().get();
        ListView list = list(screen, R.id.list_province);
        View refresh = screen.findViewById(R.id.refresh_layout);
        // A page holds 21 rows, and the pull-up brings the 22nd, GP0022. Once everything is
        // loaded, the refresh layout is expected to be disabled.
        idleUntil(() -> list.getCount() == 21, 10000);
        assertEquals("GP0001", providers(list).get(0));
        assertTrue(refresh.isEnabled());
        pullUp(screen, list);
        idleUntil(() -> list.getCount() == 22, 10000);
        assertEquals("GP0022", providers(list).get(21));
        assertFalse(refresh.isEnabled());

        screen.findViewById(R.id.sort_default_layout).performClick();
        // Each sort reloads from the first page. The waits therefore check the new head of the
        // list, and the score sort also expects the count to be back to 21.
        idleUntil(() -> "GP0022".equals(first(list)), 10000);
        screen.findViewById(R.id.sort_volume_layout).performClick();
        idleUntil(() -> "GP0003".equals(first(list)), 10000);
        screen.findViewById(R.id.sort_evaluate_layout).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 21 && byScore(list), 10000);

        // Pulled down at the top (while more pages may follow): the list is asked for again, with the name now typed.
        list.setSelection(0);
        // The list must be at its top before the downward drag, so that the drag counts as a
        // pull-down and not a scroll.
        idleUntil(() -> !list.canScrollVertically(-1), 3000);
        ((EditText) screen.findViewById(R.id.et_search_product)).setText("北京");
        // The finger moves down by 400 px while the name "北京" is typed in the search box.
        drag(refresh, 50, 450);
        assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
        // Robolectric draws nothing, so the spinner's animation never ends: call what its end calls.
        Field notify = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // getDeclaredField reaches the private listener field. A different field name would fail
        // with NoSuchFieldException, which the throws clause passes on.
        notify.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) notify.get(refresh)).onRefresh();
        // The reload applies the typed name and returns two providers. After that load the refresh
        // layout is disabled again.
        shows(list, "GP0001", "GP0002");
        assertFalse(refresh.isEnabled());
    }

    @Test
    public void listFiltersByProvinceCityNameAndThePanel() {
        TestSupport.registerDevice();
        ServiceProvidersListActivity screen = Robolectric.buildActivity(ServiceProvidersListActivity.class).setup().get();
        ListView list = list(screen, R.id.list_province);
        idleUntil(() -> list.getCount() == 21, 10000);

        screen.findViewById(R.id.choose_city_text).performClick();
        // Robolectric only records the start, so the picker is built by hand from the recorded
        // intent. That intent is later used to send its result back under the same request.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        SelectProvinceActivity area = Robolectric.buildActivity(SelectProvinceActivity.class, pick.intent).setup().get();
        ListView places = list(area, R.id.lv_province);
        // The first tap opens the province's cities, which shows in the title. The second tap
        // picks the city and sets "city" in the result.
        tap(places, "广东");
        assertEquals("广东", ((TextView) area.findViewById(R.id.txtv_title)).getText().toString());
        tap(places, "深圳");
        assertEquals("深圳", shadowOf(area).getResultIntent().getStringExtra("city"));
        shadowOf(screen).receiveResult(pick.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        shows(list, "GP0006", "GP0021");

        screen.findViewById(R.id.filter_layout).performClick();
        // The filter panel is read from the screen's private showView field. The same panel object
        // is tapped again after filter_layout is reopened further down.
        View panel = ReflectionHelpers.getField(screen, "showView");
        panel.findViewById(R.id.checkbox_agent).performClick();
        panel.findViewById(R.id.txtv_complete).performClick();
        shows(list, "GP0006");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.agent_text).getVisibility());

        // A hand-made result that picks "全部" for both extras is sent under the same request. The
        // agent filter stays in force, and 11 rows come back.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("province", "全部").putExtra("city", "全部"));
        idleUntil(() -> list.getCount() == 11, 10000);
        ((EditText) screen.findViewById(R.id.et_search_product)).setText("票务");
        screen.findViewById(R.id.tv_search).performClick();
        shows(list, "GP0002", "GP0006", "GP0008", "GP0016", "GP0018");

        screen.findViewById(R.id.filter_layout).performClick();
        // Clearing the panel drops the agent filter, which widens the 票务 results from five to
        // nine.
        panel.findViewById(R.id.txtv_clear).performClick();
        shows(list, "GP0002", "GP0003", "GP0006", "GP0008", "GP0011", "GP0013", "GP0016", "GP0018", "GP0019");
        ((EditText) screen.findViewById(R.id.et_search_product)).setText("北京");
        screen.findViewById(R.id.tv_search).performClick();
        shows(list, "GP0001", "GP0002");
        ((EditText) screen.findViewById(R.id.et_search_product)).setText("没有这家");
        screen.findViewById(R.id.tv_search).performClick();
        // A name with no match shows the no-data view instead of rows.
        idleUntil(() -> screen.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void providerDetailThenFastLoginOpensTheEvaluation() {
        TestSupport.registerDevice();
        ServiceProvidersListActivity screen = Robolectric.buildActivity(ServiceProvidersListActivity.class).setup().get();
        ListView list = list(screen, R.id.list_province);
        idleUntil(() -> list.getCount() == 21, 10000);
        // Row 1 in the default order is GP0002, which the intent extra confirms.
        row(list, 1).findViewById(R.id.service_info_layout).performClick();
        ServiceProviderDetailsActivity detail = follow(ServiceProviderDetailsActivity.class, 5000);
        assertEquals("GP0002", detail.getIntent().getStringExtra("gpCode"));
        TextView name = detail.findViewById(R.id.tv_place_name);
        idleUntil(() -> "北京京华差旅票务代理有限公司".equals(name.getText().toString()), 10000);
        // The level text is checked by putting 6 into the string resource's %s with a plain
        // replace.
        assertEquals(detail.getString(R.string.year_level_down_text).replace("%s", "6"),
                ((TextView) detail.findViewById(R.id.year_level_text)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.agent_text).getVisibility());
        ViewGroup content = detail.findViewById(R.id.service_content_layout);
        assertEquals(1 + 7, content.getChildCount());
        ((View) content.getChildAt(1).findViewById(R.id.wenhao_image).getParent()).performClick();
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("周一至周五 9:00-18:00"));

        // With no fast login left from earlier, the evaluate button opens the login dialog instead
        // of the evaluation screen.
        detail.findViewById(R.id.evaluate_button).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof ServiceLoginDialog);
        String phone = "13755550001";
        ((EditText) login.findViewById(R.id.service_login_phone)).setText(phone);
        login.findViewById(R.id.service_login_get_code).performClick();
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) login.findViewById(R.id.service_login_code)).setText("000000".equals(AccountRoutes.lastCode(phone)) ? "111111" : "000000");
        login.findViewById(R.id.service_login_fast).performClick();
        idleUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) login.findViewById(R.id.service_login_code)).setText(AccountRoutes.lastCode(phone));
        login.findViewById(R.id.service_login_fast).performClick();
        // After a correct code the dialog closes, and the singleton records the fast login, the
        // phone and from = 1 before the evaluation screen shows the provider.
        ServiceProviderEvaluateActivity evaluate = follow(ServiceProviderEvaluateActivity.class, 10000);
        assertFalse(login.isShowing());
        assertTrue(ServiceLoginResponse.getInstance().isFastLogin());
        assertEquals(phone, ServiceLoginResponse.getInstance().getPhone());
        assertEquals(1, ServiceLoginResponse.getInstance().getFrom());
        idleUntil(() -> "北京京华差旅票务代理有限公司".equals(((TextView) evaluate.findViewById(R.id.tv_place_name)).getText().toString()), 10000);
    }

    /**
     * Walks the views depth first and adds each TextView's text followed by a space. A TextView
     * subclass is read as text rather than searched. Views that are neither text nor groups add
     * nothing.
     */
    static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(textOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void evaluateAProviderAfterLogin() throws Exception {
        String user = newUser("pingjia01");
        ServiceProvidersListActivity screen = Robolectric.buildActivity(ServiceProvidersListActivity.class).setup().get();
        ListView list = list(screen, R.id.list_province);
        idleUntil(() -> list.getCount() == 21, 10000);
        // Row 9 in the default order is GP0010, the provider the stored evaluation is checked
        // against.
        row(list, 9).findViewById(R.id.evaluate_text).performClick();
        ServiceProviderEvaluateActivity evaluate = follow(ServiceProviderEvaluateActivity.class, 5000);
        GridView tags = evaluate.findViewById(R.id.gridview_tag);
        idleUntil(() -> tags.getAdapter().getCount() == 9
                && "武汉江城商旅服务有限公司".equals(((TextView) evaluate.findViewById(R.id.tv_place_name)).getText().toString()), 10000);

        // Submitting before a score is given only shows a toast.
        evaluate.findViewById(R.id.btn_submit).performClick();
        assertEquals("请为服务商打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.rb_score)).setRating(4);
        // The tag at position 2 is built with getView and its text is kept, so it can be compared
        // with the stored tags.
        View tag = tags.getAdapter().getView(2, null, tags);
        String tagName = ((TextView) tag.findViewById(R.id.tag_item_text)).getText().toString();
        tag.findViewById(R.id.tag_item_text).performClick();
        ((EditText) evaluate.findViewById(R.id.et_content)).setText("出票及时");
        evaluate.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(evaluate.isFinishing());
        boolean stored = false;
        // The stored evaluations are read from the server's static list by reflection. Because of
        // the |=, any one entry that matches the user, GP0010, 8, the tag and the text passes the
        // test.
        for (Object e : (List<?>) ReflectionHelpers.getStaticField(Class.forName("standin.ProviderRoutes"), "EVALUATIONS")) {
            stored |= user.equals(ReflectionHelpers.getField(e, "userName"))
                    && "GP0010".equals(ReflectionHelpers.getField(e, "gpCode"))
                    && (int) ReflectionHelpers.getField(e, "score") == 8
                    && tagName.equals(ReflectionHelpers.getField(e, "tags"))
                    && "出票及时".equals(ReflectionHelpers.getField(e, "content"));
        }
        assertTrue(stored);
    }

    @Test
    public void myEvaluationsFilteredByStarsWithPaging() {
        String user = newUser("pingjia02");
        for (int i = 1; i <= 22; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("gpCode", String.format("GP%04d", i));
            // Scores cycle through 4, 6, 8, 10, 2 for i = 1 to 5. So i = 4, 9, 14, 19 post 10 and
            // i = 5, 10, 15, 20 post 2: four of each.
            body.addProperty("score", String.valueOf(2 * (i % 5 + 1)));
            TestSupport.post(GlobalConstants.SERVICE_EVALUATE, SharedPrefUtils.getString("DeviceToken", null),
                    SharedPrefUtils.getString("AccessToken", null), body);
        }
        MineCenterNewActivity mine = Robolectric.buildActivity(MineCenterNewActivity.class).setup().get();
        mine.findViewById(R.id.mine_my_eval).performClick();
        MyEvalueteActivity screen = follow(MyEvalueteActivity.class, 5000);
        ListView list = list(screen, R.id.evaluate_list);
        TextView count = screen.findViewById(R.id.evaluate_count_text);
        idleUntil(() -> list.getCount() == 21, 10000);
        // The count shows all 22 evaluations, although the first page holds only 21 rows.
        assertEquals(String.format(screen.getString(R.string.evaluate_count), "22"), count.getText().toString());
        pullUp(screen, list);
        idleUntil(() -> list.getCount() == 22, 10000);

        screen.findViewById(R.id.checke_star5).performClick();
        // Five stars matches the four scores of 10, which the list shows as "5".
        idleUntil(() -> list.getCount() == 4, 10000);
        for (int i = 0; i < 4; i++) {
            EvaluateListResponse e = (EvaluateListResponse) list.getAdapter().getItem(i);
            assertEquals(user, e.getUserName());
            assertEquals("5", e.getScore());
        }
        screen.findViewById(R.id.checke_star1).performClick();
        // The star filters add up: five stars and one star together show 4 + 4 = 8 rows. Tapping
        // one star again drops it, leaving 4.
        idleUntil(() -> list.getCount() == 8, 10000);
        screen.findViewById(R.id.checke_star1).performClick();
        idleUntil(() -> list.getCount() == 4, 10000);
        screen.findViewById(R.id.checke_star5).performClick();
        // With five stars also deselected, no star filter is set and nothing matches, so the
        // no-data view shows and the count is 0.
        idleUntil(() -> screen.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE, 10000);
        assertEquals(String.format(screen.getString(R.string.evaluate_count), "0"), count.getText().toString());
        screen.findViewById(R.id.checke_all).performClick();
        idleUntil(() -> list.getCount() == 21, 10000);

        EvaluateListResponse first = (EvaluateListResponse) list.getAdapter().getItem(0);
        // Evaluating again carries the row's provider in the singleton's gpCode into the
        // evaluation screen.
        row(list, 0).findViewById(R.id.eveluate_again_text).performClick();
        follow(ServiceProviderEvaluateActivity.class, 5000);
        assertEquals(first.getGpCode(), ServiceLoginResponse.getInstance().getGpCode());
    }

    @Test
    public void oldSearchLeadsToItsResultScreenWithBothTabs() {
        TestSupport.registerDevice();
        SearchServiceProviderActivity search = Robolectric.buildActivity(SearchServiceProviderActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_provider)).setText("北京");
        search.findViewById(R.id.bt_search).performClick();
        ServiceProviderResultActivity result = follow(ServiceProviderResultActivity.class, 10000);
        assertEquals("北京", result.getIntent().getStringExtra("name"));
        ListView list = list(result, R.id.list_province);
        // The result list is read with no wait once the screen has been followed. The
        // direct-selling rows are expected to be there already.
        assertEquals(Arrays.asList("GP0001"), providers(list));
        assertEquals("北京蓝天商务航空服务有限公司",
                ((TextView) row(list, 0).findViewById(R.id.tv_place_name)).getText().toString());

        result.findViewById(R.id.bt_agency).performClick();
        shows(list, "GP0002");
        row(list, 0).findViewById(R.id.service_info_layout).performClick();
        assertEquals("GP0002", follow(ServiceProviderDetailsActivity.class, 5000).getIntent().getStringExtra("gpCode"));
        // Switching back to direct selling is checked without a wait, so GP0001 is expected to
        // return as soon as the tab is tapped.
        result.findViewById(R.id.bt_direct_selling).performClick();
        assertEquals(Arrays.asList("GP0001"), providers(list));
    }
}
