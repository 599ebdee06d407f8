package zhx.application;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;

import static org.robolectric.Shadows.shadowOf;

/** What the booking tests share: results of screens started for one, rows, and the user's own data. */
final class BookingSupport {

    private BookingSupport() {
    }

    /** Hands the result the screen set to the screen that started it. */
    static void answer(Activity caller, Activity screen) {
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** All texts of the view and its children, "|"-separated. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The row's texts of a list (adapter rows, without the footer). */
    static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Position of the first row showing the text, or -1. */
    static int find(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Rows of a flight list, without its service footer. */
    static int flights(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The search the flight lists read, as the inquiry form leaves it. */
    static void search(String from, String fromName, String to, String toName, int depDays, int rtnDays) {
        SharedPrefUtils.putString("departureSiteCode", from);
        SharedPrefUtils.putString("destinationCode", to);
        SharedPrefUtils.putString("departureSite", fromName);
        SharedPrefUtils.putString("destination", toName);
        SharedPrefUtils.putString("departureDate", TestSupport.day(depDays));
        SharedPrefUtils.putString("returnDate", TestSupport.day(rtnDays));
    }

    static JsonObject post(String url, JsonObject body) {
        return TestSupport.post(url, SharedPrefUtils.getString("DeviceToken", ""),
                SharedPrefUtils.getString("AccessToken", null), body);
    }

    /** A flight search as the outbound list sends it (last poll: connections included). */
    static DepartureFlightResponseV2 query(String from, String to, int depDays, Integer rtnDays) {
        JsonObject body = new JsonObject();
        body.addProperty("depCity", from);
        body.addProperty("arrCity", to);
        body.addProperty("depDate", TestSupport.day(depDays));
        body.addProperty("rtnDate", rtnDays == null ? null : TestSupport.day(rtnDays));
        body.addProperty("times", "1");
        return new Gson().fromJson(post(GlobalConstants.QUERYFLIGHT, body), DepartureFlightResponseV2.class);
    }

    /** The cheapest fare of the one-way itinerary starting with the flight, priced by the server as the cabin screen asks. */
    static PriceResponse price(DepartureFlightResponseV2 found, String flightNo) {
        DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean first = null;
        for (DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean s : found.getFlightInfo().getFirstSegments()) {
            if (first == null && flightNo.equals(s.getFirstSegment().getFlightVOs().get(0).getFlightNumber())) {
                first = s;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("flightsKey", first.getFlights().get(0).getFlightsKey());
        body.addProperty("firstSegmentKey", first.getFirstSegmentKey() + "~" + found.getFlightInfo().getConditionStr()
                + "~" + first.getFirstSegment().getFlightVOs().get(0).getFlightNumber().substring(0, 2));
        body.addProperty("priceKey", first.getFlights().get(0).getPrices().get(0).getPriceKey());
        return new Gson().fromJson(post(GlobalConstants.SELECTFLIGHT, body), PriceResponse.class);
    }

    /** A new frequent passenger of the signed-in user (passport); returns the passport number. */
    static String newPassenger(String surname, String givenName) {
        String passport = "E" + (System.nanoTime() % 100000000L);
        JsonObject t = new JsonObject();
        t.addProperty("surnameZh", surname);
        t.addProperty("givennameZh", givenName);
        t.addProperty("surnameEn", "LI");
        t.addProperty("givennameEn", "LV");
        t.addProperty("idType", "hz");
        t.addProperty("idNumber", passport);
        t.addProperty("contact", "13800138000");
        t.addProperty("gender", 1);
        t.addProperty("birthDay", "1990-01-01");
        post(GlobalConstants.PASSENGERS, t);
        return passport;
    }

    /** A new contact of the signed-in user. */
    static void newContact(String name, String phone) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("telePhone", phone);
        post(GlobalConstants.CONTACTS, c);
    }

    /** A new postal address of the signed-in user. */
    static void newAddress(String name) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("mobile", "13900139000");
        a.addProperty("province", "北京市");
        a.addProperty("city", "北京市");
        a.addProperty("area", "朝阳区");
        a.addProperty("address", "建国路1号");
        a.addProperty("postCode", "100020");
        post(GlobalConstants.POST_ADDRESS, a);
    }
}
