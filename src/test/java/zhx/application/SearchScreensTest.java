/*
 * Checks that each screen of the flight search part starts and stays open when given extras shaped
 * like the ones its callers send. A signed-in app and a real flight list for a round-trip route
 * come first, and the list's first flight and cabin beans supply the extras for the later screens.
 * The list screen gets the exact intent its booking button started, while the other screens get
 * intents built here. Each screen is launched through opens, which idles and then asserts the
 * activity has not finished itself.
 */
package zhx.application;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zhx.application.activity.AirlinesActivity;
import zhx.application.activity.CalendarActivity;
import zhx.application.activity.CityActivity;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.FlightMoreActivity;
import zhx.application.activity.FlightPriceActivity;
import zhx.application.activity.FlightReservationActivity;
import zhx.application.activity.ProductRulesActivity;
import zhx.application.activity.RuleActivity;
import zhx.application.activity.ticket.OneLowerCalendarActivity;
import zhx.application.activity.ticket.TicketLowerCalendarActivity;
import zhx.application.bean.airtickets.TicketCalendarBModel;
import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zhx.application.SearchSupport.*;
import static zhx.application.TestSupport.*;

/** Every screen of the search part comes up with the extras its callers send. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @Test
    public void everyScreenOpens() {
        // Has to run first: it restarts the app, clears the double-click guard and signs in before
        // any screen is built.
        signedIn();
        // The return date is non-null, so listIntent sets isOneWay to false and adds arrDate. list
        // returns only after at least one flight group is shown, so group 0 below exists.
        FlightListActivity list = list(listIntent("北京首都", "PEK", "上海虹桥", "SHA", day(4), day(6)));
        FlightInfoBean flight = (FlightInfoBean) flights(list).getExpandableListAdapter().getGroup(0);
        ClassInfoBean cabin = flight.getCabins().get(0);
        // Tapping booking on the first cabin row starts a FlightListActivity. started takes that
        // intent, skipping earlier starts and failing if there is none, and it is reopened
        // unchanged.
        child(list, 0, 0).findViewById(R.id.booking_button).performClick();
        opens(FlightListActivity.class, started(FlightListActivity.class));
        opens(FlightMoreActivity.class, intent(FlightMoreActivity.class).putExtra("flight_info", flight).putExtra("trip_index", 0));
        opens(ProductRulesActivity.class, intent(ProductRulesActivity.class).putExtra("flightInfo", cabin));
        // The rule texts come from the same cabin bean the list showed, so RuleActivity gets rule
        // strings shaped like the real ones.
        opens(RuleActivity.class, intent(RuleActivity.class).putExtra("class_label", "经济").putExtra("class_name", "Y")
                .putExtra("change_rule", cabin.getChangead()).putExtra("refund_rule", cabin.getRefundad()));
        opens(FlightPriceActivity.class, intent(FlightPriceActivity.class).putExtra("isOneWay", true).putExtra("departureSite", "北京首都")
                .putExtra("destination", "上海虹桥").putExtra("depCityCode", "PEK").putExtra("arrCityCode", "SHA").putExtra("depDate", day(4))
                .putExtra("flightNo", flight.getFlightNo()).putExtra("cabin", cabin.getName()).putExtra("totalPrice", "1000"));
        // Each contract type, "d" and "i", gets its own launch because the screen may build a
        // different list for each.
        for (String conType : new String[]{"d", "i"}) {
            opens(AirlinesActivity.class, intent(AirlinesActivity.class).putExtra("conType", conType));
        }
        for (String listType : new String[]{"ticketCity", "dynamicCity"}) {
            // city_type "2" and conType "i" stay fixed while the list type varies over both
            // values.
            opens(CityActivity.class, intent(CityActivity.class).putExtra("city_type", "2").putExtra("conType", "i")
                    .putExtra("city_list_type", listType));
        }
        SelectedDateRangeBean dates = new SelectedDateRangeBean();
        // day() gives dashed dates, and this screen's bean holds dotted ones, so yyyy-MM-dd
        // becomes yyyy.MM.dd. The range text is the two dates joined by a newline.
        dates.setFirstDate(day(4).replace("-", "."));
        dates.setLastDate(day(6).replace("-", "."));
        dates.setSelectedDateRange(dates.getFirstDate() + "\n" + dates.getLastDate());
        dates.setType(0);
        // All three mode strings share the same date range, so only the mode differs between
        // launches.
        for (String mode : new String[]{"0", "1", "2"}) {
            opens(CalendarActivity.class, intent(CalendarActivity.class).putExtra("isDepartureDateForOneWay", mode)
                    .putExtra("selectedDateRangeBean", dates));
        }
        // The one-way calendar gets an empty return date, while the round-trip calendar below gets
        // day(6).
        opens(OneLowerCalendarActivity.class, intent(OneLowerCalendarActivity.class)
                .putExtra(OneLowerCalendarActivity.KEY_DEFAULTMONTHMODEL, DefaultMonthModel.simpleMonth(day(4), day(0), 0, 12))
                .putExtra(OneLowerCalendarActivity.KEY_CALENDAR_INFO, new TicketCalendarBModel("PEK", "SHA", day(4), "")));
        opens(TicketLowerCalendarActivity.class, intent(TicketLowerCalendarActivity.class)
                .putExtra(TicketLowerCalendarActivity.KEY_CALENDAR_INFO, new TicketCalendarBModel("PEK", "SHA", day(4), day(6))));
        // Opened with no extras at all. The non-empty departure field is checked against state set
        // earlier in this test, which includes the departure listIntent saved to prefs.
        FlightReservationActivity form = opens(FlightReservationActivity.class, intent(FlightReservationActivity.class));
        assertTrue(text(form, R.id.tv_departure_site).length() > 0);
    }

    /**
     * Explicit intent with the application as context, carrying no flags or extras until the
     * caller adds them.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * The 500 ms idle lets posted work run, so a screen that rejects its extras by calling
     * finish() fails here. The screen's simple name is the failure message.
     */
    private static <T extends Activity> T opens(Class<T> type, Intent intent) {
        T activity = open(type, intent);
        idle(500);
        assertFalse(type.getSimpleName(), activity.isFinishing());
        return activity;
    }
}
