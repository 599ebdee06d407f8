/*
 * Drives the international inquiry form and the recommendation list screens. Helpers pick cities
 * through CityActivity's search box and pick dates by calling CalendarActivity.onDateSelected
 * directly. BookingSupport.answer then hands each picker's result back to the form. search lets
 * two seconds of looper time pass before tapping. Tests follow one round trip from the form
 * through the return leg to booking, change the day on a one-way list, check the limits around
 * today and empty days, and walk through the form's refusals one message at a time.
 */
package zhx.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import zhx.application.activity.CalendarActivity;
import zhx.application.activity.CityActivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.IntlFlightRecActivity;
import zhx.application.activity.IntlFlightRecListActivity;
import zhx.application.activity.ServiceProvidersListActivity;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.intlflight.FirstSegmentsEntity;
import zhx.application.util.MutiClickInUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.BookingSupport.answer;
import static zhx.application.BookingSupport.texts;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.tap;
import static zhx.application.TestSupport.text;

/** International inquiry form and recommendation lists (outbound, return leg, change day, book). */
@RunWith(RobolectricTestRunner.class)
public class BookingIntlTest {

    @Before
    public void signIn() {
        TestSupport.startApp();
        TestSupport.signIn("zhangsan", "abc12345");
        // lastClickTime is a static field and lives on between tests in the same JVM. Resetting it
        // keeps a click from a previous test from counting against the first click here.
        ReflectionHelpers.setStaticField(MutiClickInUtil.class, "lastClickTime", -1L);
    }

    @Test
    public void roundTripInquiryToReturnLegToBooking() {
        IntlFlightRecActivity form = Robolectric.buildActivity(IntlFlightRecActivity.class).setup().get();
        pickCity(form, R.id.etOrg, "北京", false);
        pickCity(form, R.id.etDst, "东京", true);
        // The outbound day is ten days ahead and the return day fifteen. The list intent below
        // must carry day(15) as arrDate.
        pickDay(form, R.id.txtOrgDate, 10);
        pickDay(form, R.id.txtDstDate, 15);
        search(form);

        IntlFlightRecListActivity outbound = follow(IntlFlightRecListActivity.class, 10000);
        assertEquals("BJS", outbound.getIntent().getStringExtra("depCityCode"));
        assertEquals(TestSupport.day(15), outbound.getIntent().getStringExtra("arrDate"));
        RecyclerView rv = rows(outbound);
        assertEquals("去程 北京 - 东京", text(outbound, R.id.tv_flight_price_title));
        String row = texts(rv.getChildAt(0));
        // matches needs the whole row, hence the leading ".*". The row must end with airline and
        // flight number, a ¥ price in digits, and the return-leg button text.
        assertTrue(row, row.startsWith("08:50|北京首都T3|") && row.matches(".*\\|中国国际航空CA925\\|¥\\d+\\|选返程\\|"));

        // The return-leg link opens a second list with trip_index 1. Its header names the outbound
        // flight and time chosen here.
        tap(rv.getChildAt(0).findViewById(R.id.tvLookBack));
        IntlFlightRecListActivity back = follow(IntlFlightRecListActivity.class, 10000);
        assertEquals(1, back.getIntent().getIntExtra("trip_index", 0));
        assertEquals("回程 东京 - 北京", text(back, R.id.tv_flight_price_title));
        assertEquals("已选去程 中国国际航空CA925 08:50", text(back, R.id.tvTripDetail));
        RecyclerView backRows = rows(back);
        assertEquals(2, backRows.getAdapter().getItemCount());
        assertTrue(texts(backRows.getChildAt(0)).startsWith("09:40|东京羽田T3|"));

        tap(backRows.getChildAt(0).findViewById(R.id.tvBook));
        // Booking asks first through a custom dialog, and its left button goes on. A round trip
        // opens the flight list with queryType "R".
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_left));
        FlightsTowardReservationAcitivity list = follow(FlightsTowardReservationAcitivity.class, 10000);
        assertEquals("R", list.getIntent().getStringExtra("queryType"));
        assertEquals("选去程 北京 - 东京", text(list, R.id.txtv_supplier_title));
    }

    @Test
    public void changeDayThenBookOneWay() {
        // Stores a search three days ahead. The list screen itself is built from the intent extras
        // given here.
        BookingSupport.search("BJS", "北京", "SIN", "新加坡", 3, 3);
        IntlFlightRecListActivity list = Robolectric.buildActivity(IntlFlightRecListActivity.class, new Intent()
                .putExtra("isOneWay", true).putExtra("departureSite", "北京").putExtra("destination", "新加坡")
                .putExtra("depCityCode", "BJS").putExtra("arrCityCode", "SIN")
                .putExtra("depDate", TestSupport.day(3)).putExtra("trip_index", 0)).setup().get();
        rows(list);
        assertEquals("单程 北京 - 新加坡", text(list, R.id.tv_flight_price_title));
        // tvNext moves the list one day later, from day 3 to day 4.
        tap(list.findViewById(R.id.tvNext));
        assertDay(list, TestSupport.day(4));

        tap(list.findViewById(R.id.tvCurrent));
        CalendarActivity calendar = follow(CalendarActivity.class, 10000);
        LocalDate chosen = LocalDate.now().plusDays(8);
        // onDateSelected takes a zero-based month, so getMonthValue() - 1 is passed; for March
        // that is 2.
        calendar.onDateSelected(chosen.getYear(), chosen.getMonthValue() - 1, chosen.getDayOfMonth());
        answer(list, calendar);
        assertDay(list, chosen.toString());

        RecyclerView rv = rows(list);
        tap(rv.getChildAt(0).findViewById(R.id.tvBook));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_left));
        FlightsTowardReservationAcitivity flights = follow(FlightsTowardReservationAcitivity.class, 10000);
        assertEquals("S", flights.getIntent().getStringExtra("queryType"));
        assertEquals("单程 北京 - 新加坡", text(flights, R.id.txtv_supplier_title));
        ListView rows = flights.findViewById(R.id.lv_airtickets);
        TestSupport.idleUntil(() -> BookingSupport.flights(rows) > 0, 10000);
        // The flight list opened by booking must carry the day chosen in the calendar, eight days
        // ahead, not the starting day 3.
        assertEquals(chosen.toString(), ((DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean) rows.getAdapter().getItem(0))
                .getFirstSegment().getDepDate());
    }

    /** Today's flights go through service providers; no earlier day; an empty day shows the no-data panel. */
    @Test
    public void recommendationListLimits() {
        // Starts on tomorrow, so one tap on tvPre reaches today.
        IntlFlightRecListActivity list = Robolectric.buildActivity(IntlFlightRecListActivity.class, new Intent()
                .putExtra("isOneWay", true).putExtra("departureSite", "北京").putExtra("destination", "新加坡")
                .putExtra("depCityCode", "BJS").putExtra("arrCityCode", "SIN")
                .putExtra("depDate", TestSupport.day(1)).putExtra("trip_index", 0)).setup().get();
        rows(list);
        tap(list.findViewById(R.id.tvPre));
        assertDay(list, TestSupport.day(0));
        View today = rows(list).getChildAt(0);
        // Rows for today end with the service-provider button instead of a booking button.
        // Confirming its dialog starts ServiceProvidersListActivity.
        assertTrue(texts(today).endsWith("|找服务商|"));
        tap(today.findViewById(R.id.tvSearchProvider));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_left));
        assertEquals(ServiceProvidersListActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // A second tap from today is refused with a toast, and the list stays on today.
        tap(list.findViewById(R.id.tvPre));
        assertEquals("出发日期不能早于今天", ShadowToast.getTextOfLatestToast());
        assertDay(list, TestSupport.day(0));

        // FRA to LAX gives no itineraries, and no city names are passed. The error panel with its
        // empty text is expected instead of rows.
        IntlFlightRecListActivity none = Robolectric.buildActivity(IntlFlightRecListActivity.class, new Intent()
                .putExtra("isOneWay", true).putExtra("depCityCode", "FRA").putExtra("arrCityCode", "LAX")
                .putExtra("depDate", TestSupport.day(5)).putExtra("trip_index", 0)).setup().get();
        TestSupport.idleUntil(() -> none.findViewById(R.id.ll_order_query_error).getVisibility() == View.VISIBLE, 10000);
        assertEquals("暂无符合条件的航班", text(none, R.id.empty_text));
    }

    @Test
    public void inquiryFormRefusals() {
        IntlFlightRecActivity form = Robolectric.buildActivity(IntlFlightRecActivity.class).setup().get();
        search(form);
        assertEquals("请选择不同的出发城市和到达城市", ShadowToast.getTextOfLatestToast());
        pickCity(form, R.id.etOrg, "北京", false);
        pickCity(form, R.id.etDst, "上海", false);
        search(form);
        assertEquals("请选择出发日期", ShadowToast.getTextOfLatestToast());
        pickDay(form, R.id.txtOrgDate, 10);
        search(form);
        assertEquals("出发城市和到达城市不可以都为国内城市", ShadowToast.getTextOfLatestToast());
        pickCity(form, R.id.etDst, "北京", false);
        search(form);
        assertEquals("请选择不同的出发城市和到达城市", ShadowToast.getTextOfLatestToast());
        pickCity(form, R.id.etDst, "首尔", true);
        pickDay(form, R.id.txtDstDate, 8);
        search(form);
        assertEquals("返程日期不能早于出发日期", ShadowToast.getTextOfLatestToast());
        // Drains every intent started during the refusals. None may target the list screen, and an
        // intent without a component is compared as null.
        for (Intent i; (i = TestSupport.nextStarted()) != null; ) {
            assertNotEquals(IntlFlightRecListActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        }
    }

    /** Picks a city in the city picker by its search box (international tab for a city abroad), as a user types it. */
    private static void pickCity(IntlFlightRecActivity form, int field, String name, boolean abroad) {
        // Each pick opens CityActivity from the tapped field. Abroad cities are searched on the
        // international tab, which has its own result list.
        tap(form.findViewById(field));
        CityActivity cities = follow(CityActivity.class, 10000);
        if (abroad) {
            tap(cities.findViewById(R.id.tab_layout_i));
        }
        ListView result = cities.findViewById(abroad ? R.id.listview_search_result_i : R.id.listview_search_result);
        // The text is set again on every round of the wait, so the search reruns until the result
        // list has rows.
        TestSupport.idleUntil(() -> {
            ((EditText) cities.findViewById(R.id.et_search)).setText(name);
            return result.getAdapter().getCount() > 0;
        }, 10000);
        // find returns the index of the first row whose text contains the name; a match elsewhere
        // in a row would also be taken.
        shadowOf(result).performItemClick(BookingSupport.find(result, name));
        answer(form, cities);
        assertEquals(name, text(form, field));
    }

    /**
     * Opens the calendar from the given field and picks a day counted from today. The form
     * receives it through the result handed back.
     */
    private static void pickDay(Activity form, int field, int fromToday) {
        tap(form.findViewById(field));
        CalendarActivity calendar = follow(CalendarActivity.class, 10000);
        LocalDate day = LocalDate.now().plusDays(fromToday);
        calendar.onDateSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        answer(form, calendar);
    }

    /** Search waits out the form's guard against double taps (one second). */
    private static void search(IntlFlightRecActivity form) {
        // Two seconds of looper time exceed the form's one-second double-tap guard, so each search
        // counts as a fresh tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.findViewById(R.id.btnSearch).performClick();
    }

    private static RecyclerView rows(IntlFlightRecListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rvRecFlight);
        // Waits until loading has ended and at least one item view is laid out. Callers read rows
        // through getChildAt, which needs laid-out children.
        TestSupport.idleUntil(() -> !loading() && rv.getChildCount() > 0, 10000);
        return rv;
    }

    private static boolean loading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Waits for the itineraries of the day and checks the day shown above them. */
    private static void assertDay(IntlFlightRecListActivity list, String day) {
        RecyclerView rv = list.findViewById(R.id.rvRecFlight);
        TestSupport.idleUntil(() -> {
            // Reads the adapter's private mDatas. The wait ends only when the first itinerary's
            // first flight departs on the expected day.
            List<FirstSegmentsEntity> shown = ReflectionHelpers.getField(rv.getAdapter(), "mDatas");
            return !loading() && !shown.isEmpty() && day.equals(shown.get(0).getFirstSegment().getFlights().get(0).getDepDate());
        }, 10000);
        // tvCurrent shows the day without its year: substring(5) of a yyyy-MM-dd date leaves
        // MM-dd.
        assertTrue(text(list, R.id.tvCurrent).startsWith(day.substring(5)));
    }
}
