/*
 * Exercises the outbound and return flight lists under Robolectric with a signed-in user. Each
 * test stores a search through BookingSupport and builds the list screen with a query type. It
 * then waits for rows while the loading dialog is hidden, and rereads row texts after each sort or
 * filter reload. Two checks use ReflectionHelpers to add an empty flight to an adapter's private
 * mList, bind it onto a reused row view, and remove it again. The empty-result test follows the
 * way back to the inquiry form, and then to the login dialog once the stored username is removed.
 */
package zhx.application;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import zhx.application.activity.ChoosePositionsActivity;
import zhx.application.activity.FlightsReturnReservationAcitivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.IntlFlightRecActivity;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.DesFlightResponse;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.ServiceLoginDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.BookingSupport.find;
import static zhx.application.BookingSupport.flights;
import static zhx.application.BookingSupport.row;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.tap;
import static zhx.application.TestSupport.text;

/** The outbound and return flight lists: polling, sorting, the filter popup, choosing the flights. */
@RunWith(RobolectricTestRunner.class)
public class BookingFlightListTest {

    /**
     * Each test starts from a fresh app signed in as zhangsan. The flight queries and the way back
     * to the form rely on that login.
     */
    @Before
    public void signIn() {
        TestSupport.startApp();
        TestSupport.signIn("zhangsan", "abc12345");
    }

    @Test
    public void outboundListPollsSortsAndFilters() {
        BookingSupport.search("BJS", "北京", "SIN", "新加坡", 10, 10);
        FlightsTowardReservationAcitivity screen = Robolectric.buildActivity(FlightsTowardReservationAcitivity.class,
                new Intent().putExtra("queryType", "S")).setup().get();
        ListView list = screen.findViewById(R.id.lv_airtickets);
        // First answer: no direct flight; the next poll brings the connections.
        TestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE && !loading(), 10000);
        assertEquals(0, flights(list));
        // The connections come with a later poll, so the full count is taken only once rows
        // appear. Every row must then be marked as a transfer.
        TestSupport.idleUntil(() -> flights(list) > 0, 10000);
        int all = flights(list);
        for (int i = 0; i < all; i++) {
            assertTrue(row(list, i).contains("|中转|"));
        }
        assertTrue(find(list, "|中国国际航空CA101|国泰航空CX711|") >= 0);
        // Clicks the position just past the last flight, which must start no screen.
        shadowOf(list).performItemClick(flights(list));
        assertEquals(null, TestSupport.nextStarted());

        // One tap on the price header sorts from high to low. The loop checks each neighbouring
        // pair: [5200, 4800, 4800] passes, while [4800, 5200] fails.
        tap(screen.findViewById(R.id.txtv_price_sorted));
        TestSupport.idleUntil(() -> !loading(), 10000);
        assertEquals("价格 高→低", text(screen, R.id.txtv_price_sorted));
        List<Integer> prices = prices(list);
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.toString(), prices.get(i - 1) >= prices.get(i));
        }

        tap(screen.findViewById(R.id.txtv_more_screening));
        View pop = popup();
        ((RadioButton) pop.findViewById(R.id.rb_main_fly_company)).setChecked(true);
        ViewGroup airlines = pop.findViewById(R.id.ll_airway);
        for (int i = 0; i < airlines.getChildCount(); i++) {
            if ("CX".equals(airlines.getChildAt(i).getTag())) {
                airlines.getChildAt(i).performClick();
            }
        }
        tap(pop.findViewById(R.id.txtv_complete));
        // The filter counts as applied once fewer rows than the unfiltered count show. Every row
        // left must then be a CX flight.
        TestSupport.idleUntil(() -> !loading() && flights(list) < all, 10000);
        assertTrue(flights(list) > 0);
        for (int i = 0; i < flights(list); i++) {
            assertTrue(row(list, i).contains("|国泰航空CX"));
        }

        tap(screen.findViewById(R.id.txtv_more_screening));
        // Clearing the filter must bring back exactly the unfiltered count taken before.
        tap(popup().findViewById(R.id.txtv_clear));
        TestSupport.idleUntil(() -> !loading() && flights(list) == all, 10000);
    }

    @Test
    public void chooseReturnFlight() {
        BookingSupport.search("BJS", "北京", "TYO", "东京", 10, 15);
        // queryType "R" opens the outbound list of a round trip. This route gives two outbound
        // flights, earliest first.
        FlightsTowardReservationAcitivity outbound = Robolectric.buildActivity(FlightsTowardReservationAcitivity.class,
                new Intent().putExtra("queryType", "R")).setup().get();
        ListView list = outbound.findViewById(R.id.lv_airtickets);
        TestSupport.idleUntil(() -> flights(list) == 2 && !loading(), 10000);
        assertTrue(row(list, 0).startsWith("08:50|北京首都T3|"));
        // Adds an empty bean to the adapter's private list so that it becomes position 2. It is
        // then bound onto the view built for row 0, to check that none of row 0's time or price
        // stays behind. It is removed before the click so positions match the rows again.
        List<DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean> outbounds = ReflectionHelpers.getField(ReflectionHelpers.getField(outbound, "mAdapter"), "mList");
        outbounds.add(new DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean());
        String unboundOut = BookingSupport.texts(list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list));
        assertFalse(unboundOut, unboundOut.contains("08:50") || unboundOut.contains("¥"));
        outbounds.remove(2);
        shadowOf(list).performItemClick(0);

        // The return list shows the reversed route in its title and the chosen outbound time in
        // its header.
        FlightsReturnReservationAcitivity back = follow(FlightsReturnReservationAcitivity.class, 10000);
        assertEquals("选返程 东京成田-北京首都", text(back, R.id.txtv_supplier_title));
        assertEquals("08:50", text(back, R.id.airTime));
        ListView returns = back.findViewById(R.id.lv_airtickets);
        TestSupport.idleUntil(() -> flights(returns) == 2 && !loading(), 10000);
        assertTrue(row(returns, 0).startsWith("09:40|东京羽田T3|"));

        // Two taps on the time header leave it sorted from late to early. Row 0 then becomes the
        // 14:50 flight.
        tap(back.findViewById(R.id.txtv_morning_night));
        tap(back.findViewById(R.id.txtv_morning_night));
        TestSupport.idleUntil(() -> !loading() && row(returns, 0).startsWith("14:50|东京成田T1|"), 10000);
        assertEquals("时间 晚→早", text(back, R.id.txtv_morning_night));

        tap(back.findViewById(R.id.txtv_more_screening));
        // The 6 to 12 o'clock departure box leaves only the 09:40 return flight once the filter
        // completes.
        popup().findViewById(R.id.chb_time_6_12).performClick();
        tap(popup().findViewById(R.id.txtv_complete));
        TestSupport.idleUntil(() -> !loading() && flights(returns) == 1, 10000);
        assertTrue(row(returns, 0).startsWith("09:40|东京羽田T3|"));
        // A flight that cannot be bound shows nothing of the flight its recycled row held.
        List<DesFlightResponse.FirstSegmentBeanX.FlightsBean> shown = ReflectionHelpers.getField(ReflectionHelpers.getField(back, "mAdapter"), "mList");
        shown.add(new DesFlightResponse.FirstSegmentBeanX.FlightsBean());
        // Position 1 is the empty bean added above, bound onto the view of row 0. Neither the time
        // nor a price of that row may remain.
        String unbound = BookingSupport.texts(returns.getAdapter().getView(1, returns.getAdapter().getView(0, null, returns), returns));
        assertFalse(unbound, unbound.contains("09:40") || unbound.contains("¥"));
        shown.remove(1);

        shadowOf(returns).performItemClick(0);
        ChoosePositionsActivity cabins = follow(ChoosePositionsActivity.class, 10000);
        // The cabin screen receives the combined itinerary: the first segment is the outbound
        // CA925 and the second the return NH961.
        DesFlightResponse.FirstSegmentBeanX.FlightsBean chosen = (DesFlightResponse.FirstSegmentBeanX.FlightsBean)
                cabins.getIntent().getSerializableExtra("flightsBean1");
        assertEquals("CA925", chosen.getSegments().get(0).getFlightVOs().get(0).getFlightNumber());
        assertEquals("NH961", chosen.getSegments().get(1).getFlightVOs().get(0).getFlightNumber());
        assertEquals("往返 北京首都-东京成田", text(cabins, R.id.txtv_supplier_title));
    }

    /** No flights: the empty view, its way back to the inquiry form (login first when logged out); a stale return search. */
    @Test
    public void emptyListsAndTheirWayOut() {
        // A route for which no flights come back. The query button of the empty view appears, and
        // it opens the inquiry form while the user is logged in.
        BookingSupport.search("FRA", "法兰克福", "LAX", "洛杉矶", 10, 10);
        FlightsTowardReservationAcitivity screen = Robolectric.buildActivity(FlightsTowardReservationAcitivity.class,
                new Intent().putExtra("queryType", "S")).setup().get();
        TestSupport.idleUntil(() -> screen.findViewById(R.id.btn_query_flight).getVisibility() == View.VISIBLE && !loading(), 10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_text).getVisibility());
        tap(screen.findViewById(R.id.btn_query_flight));
        follow(IntlFlightRecActivity.class, 10000);

        // Removing the stored username makes the same button raise ServiceLoginDialog instead of
        // opening the form.
        SharedPrefUtils.removeString(RuntimeEnvironment.getApplication(), "username");
        tap(screen.findViewById(R.id.btn_query_flight));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceLoginDialog);

        DepartureFlightResponseV2 found = BookingSupport.query("BJS", "TYO", 10, 15);
        // A return list opened with the key "CA000@" plus the date. The test expects the empty
        // view, with the list hidden, rather than rows.
        FlightsReturnReservationAcitivity back = Robolectric.buildActivity(FlightsReturnReservationAcitivity.class, new Intent()
                .putExtra("bean", found.getFlightInfo().getFirstSegments().get(0)).putExtra("key", "CA000@" + TestSupport.day(10))
                .putExtra("conditionStr", found.getFlightInfo().getConditionStr())).setup().get();
        TestSupport.idleUntil(() -> back.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE && !loading(), 10000);
        assertEquals(View.GONE, back.findViewById(R.id.lv_airtickets).getVisibility());
    }

    /**
     * True only while the latest dialog is showing. It is false when no dialog has been shown at
     * all, so waits do not hang before the first load.
     */
    private static boolean loading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView();
    }

    /**
     * Reads the number between '¥' and the next '|' of each flight row. Every row must carry such
     * a price, or parseInt throws.
     */
    private static List<Integer> prices(ListView list) {
        List<Integer> prices = new ArrayList<>();
        for (int i = 0; i < flights(list); i++) {
            String r = row(list, i);
            prices.add(Integer.parseInt(r.substring(r.indexOf('¥') + 1, r.indexOf('|', r.indexOf('¥')))));
        }
        return prices;
    }
}
