/*
 * Robolectric tests of FlightListActivity and the screens it leads to. Lists are opened with
 * listIntent (departure name and code, arrival name and code, departure day, and a return day or
 * null for one way). The tests check the order of flight numbers, the day strip, sorting, the
 * filter popup, code-share rows, cabin pages, the two lowest-price calendars, and booking through
 * FlightPriceActivity to TicketOrderActivity. The airport route PEK–SHA yields five flights; the
 * city route BJS–SHA yields a sixth, MU5184, which several sort and filter checks depend on. The
 * private helpers read prices off group rows and run the filter popup: open it, toggle boxes,
 * apply or clear, then reopen it.
 */
package zhx.application;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import okhttp3.OkHttpClient;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.FlightMoreActivity;
import zhx.application.activity.FlightPriceActivity;
import zhx.application.activity.ProductRulesActivity;
import zhx.application.activity.RuleActivity;
import zhx.application.activity.TicketOrderActivity;
import zhx.application.activity.ticket.OneLowerCalendarActivity;
import zhx.application.activity.ticket.TicketLowerCalendarActivity;
import zhx.application.bean.airtickets.TicketLowerCalendarModel;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.SearchSupport.*;
import static zhx.application.TestSupport.*;

/** The flight list: results of the schedule, days, the return leg, booking a fare through pricing. */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

    /**
     * A one-way list is titled 单程 followed by the route. Flight numbers are checked in list order,
     * and the first group row shows the departure time and both airports with their terminals.
     */
    @Test
    public void showsTheScheduledFlightsOfTheRouteAndDay() {
        signedIn();
        FlightListActivity list = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), null));
        assertEquals("单程 北京首都 - 上海虹桥", text(list, R.id.tv_flight_price_title));
        assertEquals("CA1501 MU5102 CA1519 HU7605 FM9108", flightNos(list));
        View first = group(list, 0);
        assertEquals("08:00", text(first, R.id.depTime));
        assertEquals("北京首都T3", text(first, R.id.depCity));
        assertEquals("上海虹桥T2", text(first, R.id.arrCity));
        assertEquals(day(5), shownDay(list));
        // The error layout stays hidden while there are results.
        assertEquals(View.GONE, list.findViewById(R.id.ll_order_query_error).getVisibility());
    }

    @Test
    public void anotherDayOnTheStripSearchesThatDay() {
        signedIn();
        FlightListActivity list = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), null));
        // Tapping day(6) on the strip runs a new search, and the chosen day is also saved as
        // departureDate.
        tapStrip(list, day(6));
        waitForFlights(list);
        assertEquals(day(6), shownDay(list));
        assertEquals(day(6), SharedPrefUtils.getString("departureDate", ""));
    }

    /**
     * Taps the strip cell for date. The cells are labelled month-day, which is why substring(5)
     * drops the "yyyy-".
     */
    static void tapStrip(FlightListActivity list, String date) {
        View strip = list.findViewById(R.id.dateScroller);
        // The strip is laid out, given 100 ms, then laid out again, so that cells added after the
        // first pass are measured before findText looks for them.
        layout(strip.getRootView());
        idle(100);
        layout(strip.getRootView());
        TextView day = findText(strip, date.substring(5));
        // The click goes to the label's parent, the whole cell, and the idle afterwards lets the
        // search begin.
        assertNotNull("day on strip " + date, day);
        ((View) day.getParent()).performClick();
        idle(100);
    }

    @Test
    public void bookingAOneWayFareGoesThroughPricingToTheOrderForm() {
        signedIn();
        FlightListActivity list = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), null));
        // child(list, 0, 0) is the first cabin row of the first flight, CA1501 in cabin Y.
        child(list, 0, 0).findViewById(R.id.booking_button).performClick();
        Intent price = started(FlightPriceActivity.class);
        assertStarted(price, "isOneWay", true);
        assertStarted(price, "flightNo", "CA1501");
        assertStarted(price, "cabin", "Y");
        assertStarted(price, "depDate", day(5));
        assertStarted(price, "depCityCode", "PEK");
        assertStarted(price, "arrCityCode", "SHA");
        // gpPrice text starts with one currency character, and substring(1) strips it before
        // parsing. totalPrice must equal that fare plus 50 plus 40; for example, a fare of 1000
        // gives "1090".
        String fare = text(child(list, 0, 0), R.id.gpPrice).substring(1);
        assertStarted(price, "totalPrice", String.valueOf(Integer.parseInt(fare) + 50 + 40));

        FlightPriceActivity pricing = open(FlightPriceActivity.class, price);
        // The book button is enabled only after pricing has answered, so the test polls it for up
        // to 10 seconds.
        TestSupport.idleUntil(() -> pricing.findViewById(R.id.btn_price_book).isEnabled(), 10000);
        tap(pricing, R.id.btn_price_book);
        Intent order = started(TicketOrderActivity.class);
        assertEquals("单程 北京首都 - 上海虹桥", order.getStringExtra("title"));
        // conditionStr joins its fields with "~": two fixed letters, then the day, the flight
        // number and the cabin.
        assertEquals("D~S~" + day(5) + "~CA1501~Y", order.getStringExtra("conditionStr"));
        PriceResponse data = (PriceResponse) order.getSerializableExtra("data");
        // The serialized PriceResponse carries the same total as the list, the fare plus 90.
        assertEquals(Integer.parseInt(fare) + 90, (int) data.getTravelPlan().getPriceDetail().getTotalPrice());
        // Opening the order form with this intent checks that it starts with the data pricing
        // produced.
        open(TicketOrderActivity.class, order);
    }

    @Test
    public void aRoundTripBooksTheOutboundThenAReturnOfTheSameAirlineTwoHoursLater() {
        signedIn();
        // Passing a return day makes this a round trip, here with both legs on day(5), titled 往返.
        FlightListActivity out = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), day(5)));
        assertEquals("往返 北京首都 - 上海虹桥", text(out, R.id.tv_flight_price_title));
        child(out, 0, 0).findViewById(R.id.booking_button).performClick();
        Intent next = started(FlightListActivity.class);
        assertStarted(next, "trip_index", 1);
        // Booking the outbound opens a second list for the return leg, with trip_index 1 and the
        // route reversed as "SHA&&PEK".
        assertStarted(next, "last_start_end_par", "SHA&&PEK");

        FlightListActivity back = open(FlightListActivity.class, next);
        idle(300);
        assertEquals("CA1502 CA1520", flightNos(back));
        // The return list repeats the chosen outbound, which leaves at 08:00, above its own
        // flights.
        assertTrue(text(back, R.id.go_flight_date).contains("08:00 北京首都T3-上海虹桥T2"));
        child(back, 0, 0).findViewById(R.id.booking_button).performClick();
        // The first return flight, CA1502, is refused with the selected_date_limit toast and
        // nothing is started; per the test name, a return must leave two hours after the outbound.
        assertEquals(back.getString(R.string.selected_date_limit), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted());

        // The second return flight, CA1520, is accepted, and the pricing request carries both
        // legs.
        child(back, 1, 0).findViewById(R.id.booking_button).performClick();
        Intent price = started(FlightPriceActivity.class);
        assertStarted(price, "isOneWay", false);
        assertStarted(price, "flightNo", "CA1501");
        assertStarted(price, "flightNoBack", "CA1520");
        assertStarted(price, "depDateBack", day(5));
        FlightPriceActivity pricing = open(FlightPriceActivity.class, price);
        TestSupport.idleUntil(() -> pricing.findViewById(R.id.btn_price_book).isEnabled(), 10000);
    }

    @Test
    public void sortsByTimeAndByPriceBothWays() {
        signedIn();
        // BJS, a city code rather than an airport code, adds MU5184 to the five flights seen on
        // PEK.
        FlightListActivity list = list(listIntent("北京", "BJS", "上海", "SHA", day(5), null));
        assertEquals("CA1501 MU5102 MU5184 CA1519 HU7605 FM9108", flightNos(list));
        // The first tap on time sort reverses the order and relabels the button sort_time_desc. A
        // second tap restores ascending order.
        tap(list, R.id.sort_time_text);
        assertEquals("FM9108 HU7605 CA1519 MU5184 MU5102 CA1501", flightNos(list));
        assertEquals(list.getString(R.string.sort_time_desc), text(list, R.id.sort_time_text));
        tap(list, R.id.sort_time_text);
        assertEquals("CA1501 MU5102 MU5184 CA1519 HU7605 FM9108", flightNos(list));

        // The first tap on price sort gives ascending prices and the second gives descending.
        tap(list, R.id.sort_price_text);
        int[] asc = prices(list);
        tap(list, R.id.sort_price_text);
        int[] desc = prices(list);
        // Each ascending price must be at least the one before it, and the descending list must
        // mirror it: asc[i] equals desc[n-1-i].
        for (int i = 1; i < asc.length; i++) {
            assertTrue(asc[i - 1] <= asc[i]);
            assertEquals(asc[i], desc[desc.length - 1 - i]);
        }
        assertEquals(list.getString(R.string.sort_price_desc), text(list, R.id.sort_price_text));
        // Choosing price sort resets the time button's label to sort_time.
        assertEquals(list.getString(R.string.sort_time), text(list, R.id.sort_time_text));
    }

    /**
     * Returns one price per flight group, in shown order. Each price is parsed from gpPrice after
     * its first character is dropped.
     */
    private static int[] prices(FlightListActivity list) {
        int[] p = new int[groups(list)];
        for (int g = 0; g < p.length; g++) {
            p[g] = Integer.parseInt(text(group(list, g), R.id.gpPrice).substring(1));
        }
        return p;
    }

    @Test
    public void filtersByTimeAirlineCabinAirportPlaneAndCodeShare() {
        signedIn();
        // Each done applies the ticked boxes, checks the remaining flights and reopens the popup.
        // Ticking a box again unticks it, and clear resets every box.
        FlightListActivity list = list(listIntent("北京", "BJS", "上海", "SHA", day(5), null));
        View pop = filter(list);
        tick(pop.findViewById(R.id.chb_time_12_14));
        done(list, pop, "CA1519");
        tick(pop.findViewById(R.id.chb_time_12_14));
        // Time 6–12 combined with 东方航空 keeps only flights that satisfy both, MU5102 and MU5184.
        tick(pop.findViewById(R.id.chb_time_6_12));
        tick(findText(pop.findViewById(R.id.ll_airway), "东方航空"));
        done(list, pop, "MU5102 MU5184");
        clear(list, pop);
        tick(pop.findViewById(R.id.chb_freight_space_first));
        done(list, pop, "CA1501 CA1519");
        tick(pop.findViewById(R.id.chb_freight_space_first));
        tick(pop.findViewById(R.id.chb_freight_space_premium_economy));
        done(list, pop, "CA1501");
        clear(list, pop);
        // Only MU5184 uses 北京大兴, and it appears only on the BJS route.
        tick(findText(pop.findViewById(R.id.ll_filter_airport), "北京大兴"));
        done(list, pop, "MU5184");
        clear(list, pop);
        tick(findText(pop.findViewById(R.id.ll_filter_plane_type), "大型机"));
        done(list, pop, "CA1501");
        clear(list, pop);
        // Hiding shared flights drops FM9108, the code-share row checked in the next test.
        tick(pop.findViewById(R.id.cb_hide_shared));
        done(list, pop, "CA1501 MU5102 MU5184 CA1519 HU7605");
        clear(list, pop);
        // After the last clear, all six flights are back in their original order.
        assertEquals("CA1501 MU5102 MU5184 CA1519 HU7605 FM9108", flightNos(list));
    }

    /**
     * Opens the filter popup and returns its content view, which it finds as the latest popup
     * window recorded by Robolectric's application shadow.
     */
    private static View filter(FlightListActivity list) {
        tap(list, R.id.filter_text);
        return shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
    }

    /** A finger on a box: it is pressed while it toggles. */
    private static void tick(View box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    /**
     * Applies the filter, asserts the flight numbers now shown, then reopens the popup so the next
     * tick has it open.
     */
    private static void done(FlightListActivity list, View pop, String shown) {
        pop.findViewById(R.id.txtv_complete).performClick();
        assertEquals(shown, flightNos(list));
        filter(list);
    }

    /**
     * Clears every box and reopens the popup, without checking the list.
     */
    private static void clear(FlightListActivity list, View pop) {
        pop.findViewById(R.id.txtv_clear).performClick();
        filter(list);
    }

    @Test
    public void aCodeShareRowNamesTheOperatingFlightAndShowsItsRulesInWords() {
        signedIn();
        FlightListActivity list = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), null));
        // Group 4 on this route is FM9108, fifth in the list, and its info text ends with 共享.
        View fm = group(list, 4);
        assertTrue(text(fm, R.id.tv_flight_info).endsWith("共享"));
        // Tapping the info text opens a dialog naming the operating flight, 东方航空MU5108.
        fm.findViewById(R.id.tv_flight_info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("东方航空MU5108", text(dialog.findViewById(R.id.custom_dialog_message).getRootView(), R.id.custom_dialog_message));

        // The rule link of FM9108's first cabin opens RuleActivity with class_name Y and the
        // refund and change rules as text.
        child(list, 4, 0).findViewById(R.id.rule_text).performClick();
        Intent rules = started(RuleActivity.class);
        assertStarted(rules, "class_name", "Y");
        assertTrue(rules.getStringExtra("refund_rule").startsWith("起飞前7天(含)以前退票收取票面价"));
        RuleActivity rule = open(RuleActivity.class, rules);
        // RuleActivity shows the change_rule extra exactly as it was passed.
        assertEquals(rules.getStringExtra("change_rule"), text(rule, R.id.change_text));
    }

    @Test
    public void allCabinsOfAFlightWithTheirFeeTablesAndBooking() {
        signedIn();
        FlightListActivity list = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), null));
        // CA1501 lists two cabin rows, and the last one offers search_more_text, which opens the
        // full cabin page.
        assertEquals(2, flights(list).getExpandableListAdapter().getChildrenCount(0));
        View last = child(list, 0, 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.search_more_text).getVisibility());
        last.findViewById(R.id.search_more_text).performClick();
        Intent more = started(FlightMoreActivity.class);
        FlightMoreActivity cabins = open(FlightMoreActivity.class, more);
        assertEquals("中国国际航空CA1501", text(cabins, R.id.airlineName));
        ListView lv = cabins.findViewById(R.id.cabin_list);
        assertEquals(2, lv.getAdapter().getCount());
        // Tapping first_text still leaves two cabins, and row 1 is the 头等 cabin.
        tap(cabins, R.id.first_text);
        assertEquals(2, lv.getAdapter().getCount());
        // getView builds a fresh row outside the list, and its buttons still act for that cabin.
        View first = lv.getAdapter().getView(1, null, lv);
        assertTrue(text(first, R.id.cabin_text).contains("头等"));

        // The rule link of this row opens ProductRulesActivity, whose table includes the refund
        // fee and a 起飞前4小时以后 column.
        first.findViewById(R.id.rule_text).performClick();
        Intent rules = started(ProductRulesActivity.class);
        ProductRulesActivity product = open(ProductRulesActivity.class, rules);
        View table = product.findViewById(R.id.ll_rule_info);
        assertNotNull(findText(table, "退票手续费"));
        assertNotNull(findText(table, "起飞前4小时以后"));

        // Booking from the cabin page sends cabin F for CA1501.
        first.findViewById(R.id.booking_button).performClick();
        Intent price = started(FlightPriceActivity.class);
        assertStarted(price, "cabin", "F");
        assertStarted(price, "flightNo", "CA1501");
    }

    @Test
    public void theOneWayPriceChartPicksTheDayOfTheTappedBar() {
        signedIn();
        FlightListActivity list = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), null));
        // The more-dates button on a one-way list opens OneLowerCalendarActivity.
        tap(list, R.id.more_date_layout);
        Intent request = started(OneLowerCalendarActivity.class);
        OneLowerCalendarActivity calendar = open(OneLowerCalendarActivity.class, request);
        BarChart chart = calendar.findViewById(R.id.view_bar_chart);
        // The chart's x values are day numbers, so x = 8 is day(8). The test polls for up to 10
        // seconds until that bar no longer reads 500.1f.
        TestSupport.idleUntil(() -> chart.getData().getDataSetByIndex(0).getEntryForXValue(8).getY() != 500.1f, 10000);
        tap(calendar, R.id.rb_price_trend);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The month label shows the yyyy-MM part of day(2).
        assertEquals(day(2).substring(0, 7), text(calendar, R.id.tv_date_current));
        // The bar's height is kept so it can be compared later with the cheapest fare of day(8).
        int lowest = (int) chart.getData().getDataSetByIndex(0).getEntryForXValue(8).getY();

        layout(chart.getRootView());
        // Drawing into a 720×1280 bitmap makes the chart work out its content rectangle and scale,
        // which are read through reflection.
        chart.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        RectF content = ReflectionHelpers.getField(chart, "mContent");
        float left = ReflectionHelpers.getField(chart, "mViewLeftX");
        float perX = ReflectionHelpers.callInstanceMethod(chart, "pixelsPerX");
        // The touch x is content.left + (8 − mViewLeftX) × pixelsPerX. For example, left 2, 40 px
        // per unit and a content left of 60 give 60 + 6 × 40 = 300. y is the middle of the
        // content.
        touch(chart, content.left + (8 - left) * perX, content.centerY());
        idle(500);
        // Tapping the bar finishes the picker with selectDate set to day(8).
        assertEquals(day(8), shadowOf(calendar).getResultIntent().getStringExtra("selectDate"));

        giveResult(calendar, list, request);
        waitForFlights(list);
        assertEquals(day(8), shownDay(list));
        tap(list, R.id.sort_price_text);
        // After a price sort, the cheapest fare of day(8) equals the bar height, so each bar shows
        // its day's lowest fare.
        assertEquals(lowest, prices(list)[0]);
    }

    @Test
    public void theRoundTripGridPicksBothDays() {
        signedIn();
        FlightListActivity list = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), day(7)));
        tap(list, R.id.more_date_layout);
        Intent request = started(TicketLowerCalendarActivity.class);
        TicketLowerCalendarActivity grid = open(TicketLowerCalendarActivity.class, request);
        // The grid counts as loaded once tv_travel_price starts with ¥. The wait polls for up to
        // 10 seconds.
        TestSupport.idleUntil(() -> text(grid, R.id.tv_travel_price).startsWith("¥"), 10000);
        RecyclerView cells = grid.findViewById(R.id.section_list);
        // Layout creates the view holders. Position 4 × 7 + 4 = 32 is row 4, column 4, which is
        // outbound day 2 + 4 = day(6) and return day 4 + 4 = day(8).
        layout(cells.getRootView());
        // outbound days from day 2 (columns), return days from day 4 (rows)
        cells.findViewHolderForAdapterPosition(4 * 7 + 4).itemView.performClick();
        idle(200);
        // The summary line starts with 去程 followed by the month-day of day(6).
        assertTrue(text(grid, R.id.tv_travel_date_week).startsWith("去程 " + day(6).substring(5)));
        tap(grid, R.id.tv_confirm);
        TicketLowerCalendarModel picked = (TicketLowerCalendarModel) shadowOf(grid)
                .getResultIntent().getSerializableExtra("lowerPriceInfo");
        // The confirmed result is a TicketLowerCalendarModel whose go and back fields are day(6)
        // and day(8).
        assertEquals(day(6), picked.go);
        assertEquals(day(8), picked.back);

        // The list searches the new outbound day and saves the return day as returnDate.
        giveResult(grid, list, request);
        waitForFlights(list);
        assertEquals(day(6), shownDay(list));
        assertEquals(day(8), SharedPrefUtils.getString("returnDate", ""));
    }

    @Test
    public void emptyRoutesLateAnswersUnknownFaresAndADayAfterTheReturnAreRefused() {
        signedIn();
        FlightListActivity none = open(FlightListActivity.class, listIntent("杭州", "HGH", "西安", "XIY", day(5), null));
        // A route with no flights shows the error layout, and its text contains the refresh
        // string.
        TestSupport.idleUntil(() -> none.findViewById(R.id.ll_order_query_error).getVisibility() == View.VISIBLE, 10000);
        assertTrue(text(none, R.id.empty_text).contains(none.getString(R.string.refresh)));

        // a slow network: the answer for day 5 comes after the one for day 6
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        AtomicBoolean first = new AtomicBoolean(true);
        // The interceptor holds the first request, for day(5), for 1.5 s. getAndSet on the
        // AtomicBoolean makes sure only that one request waits, even when requests run on other
        // threads.
        ReflectionHelpers.setField(OkHttpUtils.getInstance(), "okHttpClient", client.newBuilder().addInterceptor(chain -> {
            if (first.getAndSet(false)) {
                LockSupport.parkNanos(1_500_000_000L);
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            // The strip is tapped straight after opening, while the day(5) request is still held,
            // so the day(6) answer arrives first.
            FlightListActivity list = open(FlightListActivity.class, listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), null));
            tapStrip(list, day(6));
            waitForFlights(list);
            // The wait gives the late day(5) answer time to arrive, and the list must still show
            // day(6).
            idle(1500);
            assertEquals(day(6), shownDay(list));
        } finally {
            // Resetting in finally restores the shared client even when an assertion above fails.
            ReflectionHelpers.setField(OkHttpUtils.getInstance(), "okHttpClient", client);
        }

        // FM9108 has no F cabin, so pricing shows the error text and keeps the book button
        // disabled.
        FlightPriceActivity pricing = open(FlightPriceActivity.class, new Intent(none, FlightPriceActivity.class)
                .putExtra("isOneWay", true).putExtra("depDate", day(5)).putExtra("flightNo", "FM9108").putExtra("cabin", "F"));
        TestSupport.idleUntil(() -> pricing.findViewById(R.id.tv_price_error).getVisibility() == View.VISIBLE, 10000);
        assertEquals("航班FM9108没有F舱，请重新选择", text(pricing, R.id.tv_price_error));
        assertFalse(pricing.findViewById(R.id.btn_price_book).isEnabled());

        FlightListActivity round = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(5), day(7)));
        // On a round trip returning day(7), day(8) is past the return, so the strip refuses it
        // with a toast and the list stays on day(5).
        tapStrip(round, day(8));
        assertEquals(round.getString(R.string.selected_date_error), ShadowToast.getTextOfLatestToast());
        assertEquals(day(5), shownDay(round));
    }
}
