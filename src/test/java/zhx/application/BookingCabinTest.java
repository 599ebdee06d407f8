/*
 * Drives the cabin screen from start to finish under Robolectric, with each test signed in first.
 * A search from Beijing opens the outbound list, and tapping a row opens ChoosePositionsActivity.
 * From there the tests follow the rules page, the longer cabin list and the priced order form. The
 * second test also builds the cabin screen directly from a queried flight with a flights key of
 * "CA000@" plus the date. Both booking and loading more cabins then end in a toast, and no screen
 * is started. TestSupport and BookingSupport do the waiting, tapping and reading of row texts.
 */
package zhx.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Selections;
import zhx.application.activity.ChoosePositionsActivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.ShowRulesActivity;
import zhx.application.activity.TicketOrderActivity;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.BookingSupport.find;
import static zhx.application.BookingSupport.flights;
import static zhx.application.BookingSupport.row;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.tap;
import static zhx.application.TestSupport.text;

/** The cabin screen: the chosen flights, cabins and rules, more cabins, booking a fare priced by the server. */
@RunWith(RobolectricTestRunner.class)
public class BookingCabinTest {

    /**
     * Runs before each test so the test starts signed in as zhangsan. The selection read back
     * under the stored DeviceToken later depends on this session.
     */
    @Before
    public void signIn() {
        TestSupport.startApp();
        TestSupport.signIn("zhangsan", "abc12345");
    }

    @Test
    public void cabinsRulesMoreCabinsAndBooking() {
        // Rows are matched on their texts joined with '|', so a direct CA925 flight is found by
        // "中国国际航空CA925|" with its trailing separator.
        ChoosePositionsActivity screen = chooseFlight("TYO", "东京", "中国国际航空CA925|");
        assertEquals("单程 北京首都-东京成田", text(screen, R.id.txtv_supplier_title));
        assertEquals("经济舱Y舱", text(screen, R.id.one_serviceLevel));
        assertTrue(BookingSupport.texts(screen.findViewById(R.id.ll_routes_view)).contains("|中国国际航空 CA925|"));

        tap(screen.findViewById(R.id.one_refundInfo));
        ShowRulesActivity rules = follow(ShowRulesActivity.class, 10000);
        assertEquals("退改签规则", rules.getIntent().getStringExtra("title"));
        assertTrue(BookingSupport.texts(rules.getWindow().getDecorView()).contains("经济舱（Y）：起飞前退票收取票面价30%的退票费"));

        tap(screen.findViewById(R.id.txtv_more));
        ListView cabins = screen.findViewById(R.id.lv_airtickets_reserve);
        // The extra cabins arrive asynchronously. The wait asks for exactly three rows, so any
        // other count from the server makes it time out.
        TestSupport.idleUntil(() -> cabins.getAdapter().getCount() == 3, 10000);
        int business = find(cabins, "公务舱C舱");
        String price = row(cabins, business);
        // Cuts the price out of the row text: the characters between '¥' and the next '|'. For
        // example, "...|¥3200|..." gives "3200".
        price = price.substring(price.indexOf('¥') + 1, price.indexOf('|', price.indexOf('¥')));
        // Binds a new row for the business cabin through getView with no view to reuse, and clicks
        // its book button directly. The cabin may not be among the laid-out children.
        cabins.getAdapter().getView(business, null, cabins).findViewById(R.id.tv_book).performClick();

        TicketOrderActivity order = follow(TicketOrderActivity.class, 10000);
        PriceResponse priced = (PriceResponse) order.getIntent().getSerializableExtra("data");
        assertEquals("C", priced.getTravelPlan().getSegments().get(0).getFlightVOs().get(0).getCabin().getSeatCode());
        assertEquals("单程 北京首都-东京成田", order.getIntent().getStringExtra("title"));
        int total = priced.getTravelPlan().getPriceDetail().getTotalPrice();
        // The priced total is only required to be greater than the listed cabin price, not equal
        // to it.
        assertTrue(total > Integer.parseInt(price));
        assertEquals("¥" + total, text(order, R.id.txtv_ticket_total_price));
        // The selection the server keeps under the device token must hold the same cabin and total
        // that the order form shows.
        Selections.Selection held = Selections.of(SharedPrefUtils.getString("DeviceToken", ""));
        assertEquals("C", held.segments.get(0).cabin);
        assertEquals(total, held.totalPrice);
    }

    /** A change of airport on a connection asks first; a fare no longer sold is refused with the server's message. */
    @Test
    public void connectionAsksFirstAndStaleFaresAreRefused() {
        // A two-leg connection route. Its submit first shows a transfer dialog, and only its
        // positive button goes on to the order form.
        ChoosePositionsActivity screen = chooseFlight("SIN", "新加坡", "中国国际航空CA1501|新加坡航空SQ833|");
        tap(screen.findViewById(R.id.submit_lalyout));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需要从“上海虹桥T2”换乘至“上海浦东T2”，请合理安排换乘工具和时间!", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(TicketOrderActivity.class, 10000);

        // Builds the cabin screen from a real query but with the flights key "CA000@" plus the
        // date. Both calls below are then answered with error toasts instead of new screens.
        DepartureFlightResponseV2 found = BookingSupport.query("BJS", "TYO", 10, null);
        DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean first = found.getFlightInfo().getFirstSegments().get(0);
        ChoosePositionsActivity stale = Robolectric.buildActivity(ChoosePositionsActivity.class, new Intent()
                .putExtra("flightsBean2", first).putExtra("firstSegmentKey", first.getFirstSegmentKey())
                .putExtra("conditionStr", found.getFlightInfo().getConditionStr())
                .putExtra("flightsKey", "CA000@" + TestSupport.day(10))).setup().get();
        tap(stale.findViewById(R.id.submit_lalyout));
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("所选舱位已售完或航班信息已失效，请重新查询", ShadowToast.getTextOfLatestToast());
        tap(stale.findViewById(R.id.txtv_more));
        // The second refusal is awaited by the toast count, because the latest toast still shows
        // the first message until the new one arrives.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2, 10000);
        assertEquals("航班信息已失效，请重新查询", ShadowToast.getTextOfLatestToast());
        // Neither refused call may have started any activity.
        assertEquals(null, TestSupport.nextStarted());
    }

    /** A one-way flight of the list for a search from Beijing in ten days. */
    private static ChoosePositionsActivity chooseFlight(String to, String toName, String flights) {
        // Stores a search ten days ahead, with the same day given twice. The "S" query type then
        // opens the one-way list, titled 单程 as checked above.
        BookingSupport.search("BJS", "北京", to, toName, 10, 10);
        FlightsTowardReservationAcitivity list = Robolectric.buildActivity(FlightsTowardReservationAcitivity.class,
                new Intent().putExtra("queryType", "S")).setup().get();
        ListView rows = list.findViewById(R.id.lv_airtickets);
        // The list fills from polling answers. find returns a negative index until the wanted row
        // is there, so the click waits for it.
        TestSupport.idleUntil(() -> find(rows, flights) >= 0, 10000);
        shadowOf(rows).performItemClick(find(rows, flights));
        return follow(ChoosePositionsActivity.class, 10000);
    }
}
