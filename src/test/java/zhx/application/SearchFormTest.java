/*
 * Robolectric tests of the home tab's search form, driven through HomeNewActivity inside
 * MainActivity by tapping its views and checking the extras of the activity each action starts,
 * along with values saved through SharedPrefUtils. Each test signs in first. City results reach
 * the form in one of two ways: the test opens the real picker and hands its result back, or it
 * gives MainActivity a result Intent carrying cityName, cityCode and cityCon. Later tests build on
 * facts checked by earlier ones: the default route is 北京首都 to 上海虹桥, and the default dates are
 * day(1), plus day(3) for a round trip.
 */
package zhx.application;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zhx.application.activity.AirlinesActivity;
import zhx.application.activity.CityActivity;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.MainActivity;
import zhx.application.dialogfragment.calendar.DefaultRangeCalendarFragment;
import zhx.application.dialogfragment.calendar.OneCalendarFragment;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.SearchSupport.*;
import static zhx.application.TestSupport.*;

/** The home tab's search form (TicketQryView): route, dates, airline, history, search. */
@RunWith(RobolectricTestRunner.class)
public class SearchFormTest {

    /**
     * Swapping exchanges the two airports, so the destination before the swap must have been 上海虹桥.
     * The search then sends the codes of the swapped route, SHA to PEK.
     */
    @Test
    public void oneWaySearchWithSwappedRouteOpensTheFlightList() {
        signedIn();
        HomeNewActivity home = home(main());
        assertEquals("北京首都", text(home, R.id.tv_departure_site));
        tap(home, R.id.iv_exchange);
        assertEquals("上海虹桥", text(home, R.id.tv_departure_site));
        assertEquals("北京首都", text(home, R.id.tv_destination));

        tap(home, R.id.btn_query_flight);
        Intent list = started(FlightListActivity.class);
        assertStarted(list, "isOneWay", true);
        assertStarted(list, "depCityCode", "SHA");
        assertStarted(list, "arrCityCode", "PEK");
        assertStarted(list, "departureSite", "上海虹桥");
        assertStarted(list, "destination", "北京首都");
        assertStarted(list, "depDate", day(1));
        // No airline was chosen, so airlineCode arrives as an empty string rather than being left
        // out.
        assertStarted(list, "airlineCode", "");
        // trip_index is 0 here, while the return-leg list opened in SearchListTest gets 1.
        assertStarted(list, "trip_index", 0);
        // A one-way search leaves out arrDate completely, whereas the round-trip test below
        // receives it.
        assertFalse(list.hasExtra("arrDate"));
        // The departure code is saved as SHA, the code after the swap, so the search saves the
        // form's current state.
        assertEquals("SHA", SharedPrefUtils.getString("departureSiteCode", ""));
    }

    @Test
    public void roundTripSearchCarriesTheReturnDate() {
        signedIn();
        HomeNewActivity home = home(main());
        // The return field stays blank until round-trip mode is on. Switching it on fills in a
        // date two days after the departure: day(1) gives day(3), and in the calendar test day(10)
        // gives day(12).
        assertEquals("", text(home, R.id.tv_return_date));
        tap(home, R.id.btn_go_and_back);
        // startsWith is used because the field may show text after the date.
        assertTrue(text(home, R.id.tv_return_date).startsWith(day(3)));

        tap(home, R.id.btn_query_flight);
        Intent list = started(FlightListActivity.class);
        assertStarted(list, "isOneWay", false);
        assertStarted(list, "depDate", day(1));
        assertStarted(list, "arrDate", day(3));
    }

    @Test
    public void picksCitiesFromThePickerAndAnAirline() {
        signedIn();
        MainActivity main = main();
        HomeNewActivity home = home(main);

        // Tapping the destination starts CityActivity with city_type "0" and conType "d". The test
        // opens that same request and waits for the city list to load, then picks 广州 from the 热门
        // grid.
        tap(home, R.id.tv_destination);
        Intent request = started(CityActivity.class);
        assertStarted(request, "city_type", "0");
        assertStarted(request, "conType", "d");
        CityActivity city = open(CityActivity.class, request);
        idle(1000);
        pickInGrid(city, R.id.listview_all_city, "热门", "广州");
        // Passing the picker's own result back to main is what updates the destination field.
        giveResult(city, main, request);
        assertEquals("广州", text(home, R.id.tv_destination));

        tap(home, R.id.tv_airline_company);
        request = started(AirlinesActivity.class);
        assertStarted(request, "conType", "d");
        AirlinesActivity airlines = open(AirlinesActivity.class, request);
        ListView lv = airlines.findViewById(R.id.lv_airlines);
        // Layout is needed before getChildAt, because unlaid ListView rows have no child views.
        layout(lv.getRootView());
        // The adapter items are airline codes, and the loop keeps the index of the item equal to
        // "CZ".
        int cz = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if ("CZ".equals(lv.getAdapter().getItem(i))) {
                cz = i;
            }
        }
        // The row view, position and id passed to performItemClick are all that same index.
        lv.performItemClick(lv.getChildAt(cz), cz, cz);
        giveResult(airlines, main, request);
        // The form shows the name of the chosen code, and the search below sends the code CZ
        // itself.
        assertEquals("南方航空", text(home, R.id.tv_airline_company));

        tap(home, R.id.btn_query_flight);
        Intent list = started(FlightListActivity.class);
        assertStarted(list, "arrCityCode", "CAN");
        assertStarted(list, "destination", "广州");
        assertStarted(list, "airlineCode", "CZ");
    }

    @Test
    public void anInternationalCitySendsTheSearchToTheInternationalForm() {
        signedIn();
        MainActivity main = main();
        HomeNewActivity home = home(main);
        tap(home, R.id.tv_destination);
        Intent request = started(CityActivity.class);
        // cityCon "JP", in place of the "China" carried by the domestic picks elsewhere, is what
        // moves the search off the domestic list.
        Intent picked = new Intent().putExtra("cityName", "东京").putExtra("cityCode", "TYO").putExtra("cityCon", "JP");
        // receiveResult hands the crafted result straight to main, so no picker screen is opened.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, picked);
        tap(home, R.id.btn_query_flight);
        // An international destination starts FlightsTowardReservationAcitivity instead of
        // FlightListActivity, with queryType "S".
        assertStarted(started(FlightsTowardReservationAcitivity.class), "queryType", "S");
    }

    @Test
    public void picksTheDepartureDayAndBothRoundTripDaysInTheCalendarDialogs() {
        signedIn();
        HomeNewActivity home = home(main());
        tap(home, R.id.tv_departure_date);
        // The one-day calendar dialog is looked up by its class's simple name, used as its tag in
        // the home's support fragment manager.
        Fragment one = home.getSupportFragmentManager().findFragmentByTag(OneCalendarFragment.class.getSimpleName());
        assertNotNull(one);
        // The wait gives the calendar's month list time to fill before a day is tapped.
        idle(1500);
        tapDay(one.getView().findViewById(R.id.recyler_view_calendar), day(10));
        assertTrue(text(home, R.id.tv_departure_date).startsWith(day(10)));
        // The chosen departure day is also saved under departureDate.
        assertEquals(day(10), SharedPrefUtils.getString("departureDate", ""));

        tap(home, R.id.btn_go_and_back);
        assertTrue(text(home, R.id.tv_return_date).startsWith(day(12)));
        // In round-trip mode, tapping the return date opens the range calendar instead of the
        // one-day dialog.
        tap(home, R.id.tv_return_date);
        Fragment range = home.getSupportFragmentManager().findFragmentByTag(DefaultRangeCalendarFragment.class.getSimpleName());
        assertNotNull(range);
        RecyclerView months = range.getView().findViewById(R.id.recyler_view_calendar);
        // The first tap sets the departure to day(20) and the second sets the return to day(25).
        // The pauses between taps give the dialog time to react before it closes.
        tapDay(months, day(20));
        idle(1500);
        tapDay(months, day(25));
        idle(500);
        assertTrue(text(home, R.id.tv_departure_date).startsWith(day(20)));
        assertTrue(text(home, R.id.tv_return_date).startsWith(day(25)));
        assertEquals(day(25), SharedPrefUtils.getString("returnDate", ""));
    }

    @Test
    public void aSearchGoesIntoTheHistoryWhichFillsTheFormAndClears() {
        signedIn();
        MainActivity main = main();
        HomeNewActivity home = home(main);
        tap(home, R.id.tv_destination);
        Intent picked = new Intent().putExtra("cityName", "成都").putExtra("cityCode", "CTU").putExtra("cityCon", "China");
        shadowOf(main).receiveResult(started(CityActivity.class), Activity.RESULT_OK, picked);
        tap(home, R.id.btn_go_and_back);
        tap(home, R.id.btn_query_flight);
        started(FlightListActivity.class);
        RecyclerView history = home.findViewById(R.id.recycleview_history);
        // The wait polls for up to 5 seconds until the history list is visible and holds more than
        // one item; later the test scrolls to its last position to reach the 清除历史 row.
        TestSupport.idleUntil(() -> history.getVisibility() == View.VISIBLE && history.getAdapter().getItemCount() > 1, 5000);
        layout(history.getRootView());
        // The label is the route followed by month-day pairs: substring(5) drops the "yyyy-" of
        // each ISO day, which gives "北京首都-成都 MM-dd去 MM-dd返".
        String md = day(1).substring(5) + "去 " + day(3).substring(5) + "返";
        assertEquals("北京首都-成都 " + md, text(history.getChildAt(0), R.id.tv_history));

        // The form is changed first, by swapping the route and switching to one way, so that the
        // tap on the entry can be seen to bring back the saved route and return date.
        tap(home, R.id.iv_exchange);
        tap(home, R.id.btn_one_way);
        tap(history.getChildAt(0));
        assertEquals("北京首都", text(home, R.id.tv_departure_site));
        assertEquals("成都", text(home, R.id.tv_destination));
        assertTrue(text(home, R.id.tv_return_date).startsWith(day(3)));

        int last = history.getAdapter().getItemCount() - 1;
        history.scrollToPosition(last);
        layout(history.getRootView());
        View clear = findText(history, "清除历史");
        tap(clear);
        TestSupport.idleUntil(() -> history.getVisibility() == View.GONE, 5000);
        // A new main and home are built so that the hidden history can be shown to stay cleared,
        // not just hidden in the old view.
        HomeNewActivity again = home(main());
        idle(500);
        assertEquals(View.GONE, again.findViewById(R.id.recycleview_history).getVisibility());
    }

    @Test
    public void aLoggedOutUserLogsInFirstAndTheSameCityBothWaysIsRefused() {
        signedIn();
        MainActivity main = main();
        HomeNewActivity home = home(main);
        // Blanking AccessToken makes the user count as logged out for the search.
        SharedPrefUtils.putString("AccessToken", "");
        tap(home, R.id.btn_query_flight);
        Intent login = started(LoginActivity.class);
        // The search is put on hold: LoginActivity is started with targetActivity 99, and nothing
        // else is started.
        assertStarted(login, "targetActivity", 99);
        assertNull(TestSupport.nextStarted());
        TestSupport.signIn("zhangsan", "abc12345");
        // A RESULT_OK with no data is enough to resume the held search, which then opens the
        // flight list.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        idle(200);
        started(FlightListActivity.class);

        // The destination is set to the same city and code as the default departure, PEK.
        Intent same = new Intent().putExtra("cityName", "北京首都").putExtra("cityCode", "PEK").putExtra("cityCon", "China");
        tap(home, R.id.tv_destination);
        shadowOf(main).receiveResult(started(CityActivity.class), Activity.RESULT_OK, same);
        tap(home, R.id.btn_query_flight);
        // The search is refused with the selected_city_error toast, and no activity is started.
        assertEquals(home.getString(R.string.selected_city_error), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted());
    }
}
