package zhx.application;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import zhx.application.activity.FlightListActivity;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.MainActivity;
import zhx.application.bean.calendar.CalendarModel;
import zhx.application.bean.flightsearch.FlightInfoBean;
import zhx.application.bean.selectcity.City;
import zhx.application.common.calendar.indicator.BaseAirCalendarView;
import zhx.application.common.calendar.indicator.BaseHelpr;
import zhx.application.util.MutiClickInUtil;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.TestSupport.idle;

/** Steps the search tests share: the signed-in app, the flight list of a route, taps on lists and calendars. */
final class SearchSupport {

    private SearchSupport() {
    }

    /** The app as a signed-in user leaves it (a fresh double-click guard: the clock restarts with each test). */
    static void signedIn() {
        TestSupport.startApp();
        ReflectionHelpers.setStaticField(MutiClickInUtil.class, "lastClickTime", -1L);
        TestSupport.signIn("zhangsan", "abc12345");
    }

    /** MainActivity from the launcher's second run, on its home tab. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        return main;
    }

    static HomeNewActivity home(MainActivity main) {
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "mLocalActivityManager");
        return (HomeNewActivity) tabs.getActivity(MainActivity.TAB_HOME);
    }

    /** A click as a finger gives it: the previous click's debounce and the double-click guard have passed. */
    static void tap(Activity activity, int id) {
        TestSupport.tap(activity.findViewById(id));
    }

    /** The next started activity of that class (others started before it are skipped). */
    static Intent started(Class<? extends Activity> type) {
        Intent i;
        while ((i = TestSupport.nextStarted()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        fail("not started: " + type.getSimpleName());
        return null;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands what a finished screen set as its result to the screen that asked for it. */
    static void giveResult(Activity finished, Activity caller, Intent request) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(200);
    }

    /** The intent the home form sends for a route, as the saved prefs of the form hold it. */
    static Intent listIntent(String dep, String depCode, String arr, String arrCode, String depDate, String arrDate) {
        SharedPrefUtils.putString("departureSite", dep);
        SharedPrefUtils.putString("destination", arr);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightListActivity.class)
                .putExtra("isOneWay", arrDate == null).putExtra("departureSite", dep).putExtra("destination", arr)
                .putExtra("depCityCode", depCode).putExtra("arrCityCode", arrCode).putExtra("depDate", depDate)
                .putExtra("airlineCode", "").putExtra("trip_index", 0);
        if (arrDate != null) {
            intent.putExtra("arrDate", arrDate);
        }
        return intent;
    }

    /** The flight list of the route with its first results shown (and its polling done). */
    static FlightListActivity list(Intent intent) {
        FlightListActivity list = open(FlightListActivity.class, intent);
        waitForFlights(list);
        return list;
    }

    static void waitForFlights(Activity list) {
        TestSupport.idleUntil(() -> groups(list) > 0, 10000);
        idle(1500);
    }

    static ExpandableListView flights(Activity list) {
        return list.findViewById(R.id.flight_list);
    }

    static int groups(Activity list) {
        return flights(list).getExpandableListAdapter().getGroupCount();
    }

    static View group(Activity list, int g) {
        ExpandableListView lv = flights(list);
        return lv.getExpandableListAdapter().getGroupView(g, false, null, lv);
    }

    static View child(Activity list, int g, int c) {
        ExpandableListView lv = flights(list);
        return lv.getExpandableListAdapter().getChildView(g, c, false, null, lv);
    }

    /** The day of the flights the list shows. */
    static String shownDay(Activity list) {
        return ((FlightInfoBean) flights(list).getExpandableListAdapter().getGroup(0)).getDepDate();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Flight numbers of the rows shown, in order. */
    static String flightNos(Activity list) {
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < groups(list); g++) {
            String info = text(group(list, g), R.id.tv_flight_info);
            sb.append(sb.length() > 0 ? " " : "").append(info.replaceAll("^.*?([A-Z0-9]{2}\\d{3,4}).*$", "$1"));
        }
        return sb.toString();
    }

    /** Lays a view out at a phone's size so its children exist. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Taps the day "yyyy-MM-dd" in a month list of the calendar views (scrolled into sight first). */
    static void tapDay(RecyclerView months, String date) {
        LocalDate d = LocalDate.parse(date);
        for (int attempt = 0; attempt < 2; attempt++) {
            layout(months.getRootView());
            for (int i = 0; i < months.getChildCount(); i++) {
                View v = months.getChildAt(i);
                if (v instanceof BaseAirCalendarView && tapDay((BaseAirCalendarView<?>) v, d)) {
                    return;
                }
            }
            LocalDate now = LocalDate.now();
            months.scrollToPosition((d.getYear() - now.getYear()) * 12 + d.getMonthValue() - now.getMonthValue());
            idle(100);
        }
        fail("day not shown: " + date);
    }

    private static boolean tapDay(BaseAirCalendarView<?> view, LocalDate d) {
        for (int i = 0; i < view.mItems.size(); i++) {
            CalendarModel m = view.mItems.get(i);
            if (m.isCurrentMonth() && m.getYear() == d.getYear() && m.getMonth() == d.getMonthValue() && m.getDay() == d.getDayOfMonth()) {
                BaseHelpr helper = view.getHelper();
                int offset = ReflectionHelpers.getField(view, "top_bottom_offset");
                float x = (i % 7) * (helper.getItemWidth() + helper.getOffset()) + 2;
                float y = (i / 7) * (helper.getItemHeight() + helper.getOffset()) + offset + 2;
                touch(view, x, y);
                return true;
            }
        }
        return false;
    }

    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    /** The first child (depth first) of a view group that is a TextView with that text. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a city in the grid of a header row ("热门", "历史/常用城市") of a city list. */
    static void pickInGrid(Activity city, int listId, String header, String name) {
        ListView lv = city.findViewById(listId);
        layout(lv.getRootView());
        for (int row = 0; row < lv.getChildCount(); row++) {
            City c = (City) lv.getItemAtPosition(lv.getFirstVisiblePosition() + row);
            GridView grid = lv.getChildAt(row).findViewById(R.id.gridview_hot_city);
            if (header.equals(c.getName()) && grid != null) {
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    if (name.equals(((City) grid.getAdapter().getItem(i)).getName())) {
                        grid.performItemClick(grid.getChildAt(i), i, i);
                        idle(200);
                        return;
                    }
                }
            }
        }
        fail(name + " not under " + header);
    }

    static void assertStarted(Intent intent, String key, Object expected) {
        assertNotNull(intent);
        assertEquals(key, expected, intent.getExtras().get(key));
    }
}
