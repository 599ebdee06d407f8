/*
 * Drives the booking flow after a signed-in start and checks what each step leads to. The first
 * test searches and prices flights through the server calls in BookingSupport and commits an
 * order. It then follows the result screen into the order web page and replays that page's HTTP
 * traffic with OkHttp, showing that the pay action leaves the order unpaid. The second test walks
 * from additional services to the upgrade rules. The third builds each booking screen from intents
 * that carry real search and price answers, and asserts that none finishes on start.
 */
package zhx.application;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.Orders;
import zhx.application.activity.AdditionalServiceActivity;
import zhx.application.activity.ChoosePositionsActivity;
import zhx.application.activity.FlightsReturnReservationAcitivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.IntlFlightRecActivity;
import zhx.application.activity.IntlFlightRecListActivity;
import zhx.application.activity.IntlFlightSearchActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.activity.PayActivity;
import zhx.application.activity.SelectAddressActivity;
import zhx.application.activity.SelectAmericaCityActivity;
import zhx.application.activity.SelectContactActivity;
import zhx.application.activity.SelectPassengerActivity;
import zhx.application.activity.ShowNoticeRulesActivity;
import zhx.application.activity.ShowRulesActivity;
import zhx.application.activity.SubmitOrderResultActivity;
import zhx.application.activity.TicketOrderActivity;
import zhx.application.activity.UpgradesActivity;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.DesFlightResponse;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.global.GlobalConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.BookingSupport.texts;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.tap;
import static zhx.application.TestSupport.text;

/** After the order: payment (the stand-in's pay page answers unpaid), additional services, and every screen of booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingPayTest {

    /**
     * Runs before each test. BookingSupport.post reads the device and access tokens from shared
     * preferences for every server call, so each test relies on the state this sign-in leaves.
     */
    @Before
    public void signIn() {
        TestSupport.startApp();
        TestSupport.signIn("zhangsan", "abc12345");
    }

    @Test
    public void paymentFromTheResultScreenStaysUnpaid() throws IOException {
        // Searches one way from Beijing to Tokyo 20 days out, with a null return day, then prices
        // CA925. price() keeps the first segment whose leading flight number matches, so it throws
        // a NullPointerException if CA925 is missing from the answer.
        DepartureFlightResponseV2 found = BookingSupport.query("BJS", "TYO", 20, null);
        BookingSupport.price(found, "CA925");
        // The commit body has one contact, post type 2 and one passport passenger. The search's
        // conditionStr is added so the order refers to the search just made.
        JsonObject order = JsonParser.parseString("{contactInfo:{name:'王五',telePhone:'13900139000'},postInfo:{postType:'2'},"
                + "psgInfos:[{surname_ZH:'张',givenname_ZH:'三',idtype:'hz',idNum:'G1234567'}]}").getAsJsonObject();
        order.addProperty("conditionStr", found.getFlightInfo().getConditionStr());
        // The orderNoLocal answer is the number used later for the result screen, the pay URL and
        // the final status lookup.
        String orderNo = BookingSupport.post(GlobalConstants.COMMIT_FLIGHT, order).get("orderNoLocal").getAsString();

        // Builds the result screen with the extras the submit flow passes. Tapping pay must open
        // the order query screen within 10 s with searchType W, the same code the order's status
        // still holds at the end.
        SubmitOrderResultActivity result = Robolectric.buildActivity(SubmitOrderResultActivity.class, new Intent()
                .putExtra("GP_orderNum", orderNo).putExtra("departureSite", "北京首都").putExtra("destination", "东京成田")
                .putExtra("isOneWay", true)).setup().get();
        tap(result.findViewById(R.id.btn_go_pay));
        OrderQueryActivity orders = follow(OrderQueryActivity.class, 10000);
        assertEquals("W", orders.getIntent().getStringExtra("searchType"));

        // What the order page's WebView does: the H5 login it posts, the orders to pay, the pay page.
        List<Cookie> cookies = new ArrayList<>();
        // The jar keeps every cookie it receives and sends the whole list back on any request,
        // whatever the URL. This lets the session from the H5 login reach the pay page requests.
        OkHttpClient web = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                cookies.addAll(list);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookies;
            }
        }).build();
        // postData is the form body the order screen posts for the H5 login. It is read by
        // reflection so the test sends exactly what the screen would. The answer must be the
        // orders-to-pay page, and it must link to this order's pay URL.
        String login = ReflectionHelpers.getField(orders, "postData");
        String toPay = page(web, GlobalConstants.H5_Login, RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), login));
        String payUrl = "/cmbPay/appPayUrl.action?orderNo=" + orderNo;
        assertTrue(toPay, toPay.contains("<title>待支付订单</title>") && toPay.contains(payUrl));

        WebView view = orders.findViewById(R.id.wv_order_query);
        // substring(1) drops the path's leading slash before it is joined to SERVER_URL. The text
        // between the title tags, where +7 skips the seven characters of <title>, is handed to the
        // chrome client as if the WebView had loaded the page. The screen header must then read
        // 支付.
        String payPage = page(web, GlobalConstants.SERVER_URL + payUrl.substring(1), null);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view,
                payPage.substring(payPage.indexOf("<title>") + 7, payPage.indexOf("</title>")));
        assertEquals("支付", text(orders, R.id.tv_order_query_title));
        assertTrue(payPage.contains("状态：待支付"));
        // Posting action=pay for the order answers 支付未完成, and the order store still reports status
        // W, so payment does not complete here.
        String paid = page(web, GlobalConstants.SERVER_URL + "cmbPay/appPayUrl.action",
                new FormBody.Builder().add("orderNo", orderNo).add("action", "pay").build());
        assertTrue(paid.contains("支付未完成"));
        assertEquals("W", Orders.byNumber(orderNo).status);
    }

    /**
     * The upgrade screen must show the rules heading and the fare-difference rule. texts() ends
     * each visible TextView with |, so 升舱规则| matches a TextView whose text ends there.
     */
    @Test
    public void additionalServicesToUpgradeRules() {
        AdditionalServiceActivity services = Robolectric.buildActivity(AdditionalServiceActivity.class).setup().get();
        assertEquals("附加服务", text(services, R.id.txtv_supplier_title));
        tap(services.findViewById(R.id.tr_upgrade));
        UpgradesActivity upgrades = follow(UpgradesActivity.class, 10000);
        String shown = texts(upgrades.getWindow().getDecorView());
        assertTrue(shown, shown.contains("升舱规则|") && shown.contains("升舱需补齐新旧舱位的票价差额"));
    }

    @Test
    public void everyScreenOpens() {
        // A round trip 10 and 15 days out supplies the outbound segment and its conditionStr. The
        // inbound key joins segment key, conditionStr and carrier CA with ~. This is the same
        // shape price() builds from the first two letters of the flight number.
        DepartureFlightResponseV2 found = BookingSupport.query("BJS", "TYO", 10, 15);
        DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean out = found.getFlightInfo().getFirstSegments().get(0);
        String cond = found.getFlightInfo().getConditionStr();
        JsonObject inbound = new JsonObject();
        inbound.addProperty("firstSegmentKey", out.getFirstSegmentKey() + "~" + cond + "~CA");
        DesFlightResponse.FirstSegmentBeanX.FlightsBean both = new Gson().fromJson(BookingSupport.post(
                GlobalConstants.SELECTINBOUND, inbound), DesFlightResponse.class).getFirstSegments().getFlights().get(0);
        // A separate one-way search from Shanghai to Los Angeles, priced on MU583, supplies the
        // PriceResponse that the order, passenger, contact and notice screens read.
        DepartureFlightResponseV2 oneWay = BookingSupport.query("SHA", "LAX", 10, null);
        PriceResponse priced = BookingSupport.price(oneWay, "MU583");
        // putExtra returns the same Intent, so the first list call adds trip_index 0 to trip
        // itself. The return list gets a copy made with new Intent(trip), which overrides isOneWay
        // and adds arrDate and trip_index 1.
        Intent trip = new Intent().putExtra("isOneWay", true).putExtra("departureSite", "北京").putExtra("destination", "东京")
                .putExtra("depCityCode", "BJS").putExtra("arrCityCode", "TYO").putExtra("depDate", TestSupport.day(10));

        opens(IntlFlightRecActivity.class, new Intent());
        opens(IntlFlightRecListActivity.class, trip.putExtra("trip_index", 0));
        opens(IntlFlightRecListActivity.class, new Intent(trip).putExtra("isOneWay", false)
                .putExtra("arrDate", TestSupport.day(15)).putExtra("trip_index", 1));
        opens(IntlFlightSearchActivity.class, new Intent());
        opens(FlightsTowardReservationAcitivity.class, new Intent().putExtra("queryType", "R"));
        opens(FlightsReturnReservationAcitivity.class, new Intent().putExtra("bean", out)
                .putExtra("key", out.getFirstSegmentKey()).putExtra("conditionStr", cond));
        opens(ChoosePositionsActivity.class, new Intent().putExtra("flightsBean2", out).putExtra("conditionStr", cond)
                .putExtra("firstSegmentKey", out.getFirstSegmentKey()).putExtra("flightsKey", out.getFlights().get(0).getFlightsKey()));
        // Only the round-trip cabin screen is checked for content: its title must read 往返
        // 北京首都-东京成田.
        ChoosePositionsActivity roundTrip = opens(ChoosePositionsActivity.class, new Intent().putExtra("flightsBean1", both)
                .putExtra("conditionStr", cond).putExtra("firstSegmentKey", out.getFirstSegmentKey())
                .putExtra("flightsKey", both.getFlightsKey()));
        assertEquals("往返 北京首都-东京成田", text(roundTrip, R.id.txtv_supplier_title));
        opens(TicketOrderActivity.class, new Intent().putExtra("data", priced).putExtra("conditionStr", cond).putExtra("title", "单程"));
        opens(SelectPassengerActivity.class, new Intent().putExtra("data", priced));
        opens(SelectContactActivity.class, new Intent().putExtra("contact", new Gson().toJson(priced.getContactInfos())));
        opens(SelectAddressActivity.class, new Intent());
        opens(SelectAmericaCityActivity.class, new Intent());
        opens(ShowRulesActivity.class, new Intent().putExtra("title", "退改签规则").putExtra("message", "规则"));
        // The notice URL is the second passenger notice of the priced plan, so the price answer
        // must carry at least two notices.
        opens(ShowNoticeRulesActivity.class, new Intent().putExtra("ruleTitle", "《行李须知》")
                .putExtra("noticeUrl", priced.getTravelPlan().getPsgNotices().get(1).getNotice()));
        opens(SubmitOrderResultActivity.class, new Intent().putExtra("GP_orderNum", "GP1").putExtra("isOneWay", false)
                .putExtra("departureSite", "北京首都").putExtra("destination", "东京成田"));
        opens(AdditionalServiceActivity.class, new Intent());
        opens(UpgradesActivity.class, new Intent());
        // PayActivity gets no extras; the check only needs its title view to exist.
        assertNotNull(opens(PayActivity.class, new Intent()).findViewById(R.id.txtv_supplier_title));
    }

    /**
     * Creates, starts and resumes the screen, then calls idleUntil with a condition that is
     * already true and a 300 ms limit. It fails with the screen's class name if the screen
     * finished itself, for example on a missing extra.
     */
    private static <T extends Activity> T opens(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idleUntil(() -> true, 300);
        assertFalse(type.getSimpleName(), screen.isFinishing());
        return screen;
    }

    /** A page as the WebView loads it (GET without a body, else POST). */
    private static String page(OkHttpClient web, String url, RequestBody body) throws IOException {
        // A null body leaves the builder's default GET; any body switches the call to POST. The
        // status code is not checked, so an error page comes back as text too. try-with-resources
        // closes the response after its body is read.
        Request.Builder request = new Request.Builder().url(url);
        if (body != null) {
            request.post(body);
        }
        try (Response response = web.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
