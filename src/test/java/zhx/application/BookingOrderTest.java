/*
 * Drives TicketOrderActivity, the order form, opened directly with a fare priced for a queried
 * itinerary twelve days ahead. The first test picks a new passenger, contact and mailing address
 * through their picker screens. It then fills the US stay fields, submits, and reads the stored
 * order back through Orders. The second test runs with only a registered device and removes one
 * refusal at a time until the server itself refuses. The third opens the notice links, trip rules
 * and trip detail, and checks that the total scales with the passenger count.
 */
package zhx.application;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.Orders;
import zhx.application.activity.SelectAddressActivity;
import zhx.application.activity.SelectAmericaCityActivity;
import zhx.application.activity.SelectContactActivity;
import zhx.application.activity.SelectPassengerActivity;
import zhx.application.activity.ShowNoticeRulesActivity;
import zhx.application.activity.ShowRulesActivity;
import zhx.application.activity.SubmitOrderResultActivity;
import zhx.application.activity.TicketOrderActivity;
import zhx.application.bean.flight.DepartureFlightResponseV2;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.bean.passenger.Passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.BookingSupport.answer;
import static zhx.application.BookingSupport.find;
import static zhx.application.BookingSupport.texts;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.tap;
import static zhx.application.TestSupport.text;

/** The order form: passengers, contact, ticket mailing, the US stay, notices and notes, submitting. */
@RunWith(RobolectricTestRunner.class)
public class BookingOrderTest {

    /**
     * Only starts the app. Each test signs in or registers a device itself, because the refusal
     * test must stay logged out.
     */
    @Before
    public void start() {
        TestSupport.startApp();
    }

    @Test
    public void orderToTheUsSubmitted() {
        TestSupport.signIn("zhangsan", "abc12345");
        // The returned value is the passenger's ID number. It finds the row in the picker and is
        // compared with the stored order's passenger.
        String passport = BookingSupport.newPassenger("李", "美行");
        BookingSupport.newContact("王美联", "13900139001");
        BookingSupport.newAddress("赵美收");
        TicketOrderActivity form = orderForm("SHA", "LAX", "MU583");
        // The airline support panel fills after the form opens. For this LAX flight the US stay
        // fields are shown as well.
        TestSupport.idleUntil(() -> form.findViewById(R.id.ll_airline_support).getVisibility() == View.VISIBLE, 10000);
        assertTrue(texts(form.findViewById(R.id.ll_airline_support)).startsWith("东方航空国际航线经济舱免费托运行李额20KG|"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.live_america).getVisibility());

        tap(form.findViewById(R.id.txtv_select_passenger));
        SelectPassengerActivity passengers = follow(SelectPassengerActivity.class, 10000);
        ListView rows = passengers.findViewById(R.id.lv_passenger);
        TestSupport.idleUntil(() -> find(rows, passport) >= 0, 10000);
        shadowOf(rows).performItemClick(find(rows, passport));
        tap(passengers.findViewById(R.id.txtv_confirm));
        // answer hands the picker's result back to the form, which is how the chosen passenger
        // reaches the order.
        answer(form, passengers);

        tap(form.findViewById(R.id.iv_select_contact));
        SelectContactActivity contacts = follow(SelectContactActivity.class, 10000);
        ListView contactRows = contacts.findViewById(R.id.lv_contact);
        shadowOf(contactRows).performItemClick(find(contactRows, "王美联"));
        answer(form, contacts);
        // Choosing the contact also fills the phone field with that contact's number.
        assertEquals("13900139001", text(form, R.id.et_input_select_phone));

        ((CheckBox) form.findViewById(R.id.chb_certificate_mailing)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_cash_on_delivery)).setChecked(true);
        // Mailing is ticked with cash on delivery before the address is picked. The form then
        // shows the chosen name with the full address.
        tap(form.findViewById(R.id.rl_select_address));
        SelectAddressActivity addresses = follow(SelectAddressActivity.class, 10000);
        ListView addressRows = addresses.findViewById(R.id.lv_linkman);
        TestSupport.idleUntil(() -> addressRows.getAdapter() != null && find(addressRows, "赵美收") >= 0, 10000);
        shadowOf(addressRows).performItemClick(find(addressRows, "赵美收"));
        answer(form, addresses);
        assertEquals("赵美收 北京市北京市朝阳区建国路1号", text(form, R.id.txtv_select_post_address));

        // Fills the US stay: a state from the picker, then the city, street and a five-digit
        // postcode, and the agreement box last.
        pickState(form, "加利福尼亚州");
        ((TextView) form.findViewById(R.id.et_city)).setText("los angeles");
        ((TextView) form.findViewById(R.id.et_street)).setText("1 main st");
        ((TextView) form.findViewById(R.id.et_postcode)).setText("90012");
        ((CheckBox) form.findViewById(R.id.chb_agreement)).setChecked(true);
        tap(form.findViewById(R.id.txtv_order_submit));

        SubmitOrderResultActivity result = follow(SubmitOrderResultActivity.class, 10000);
        String orderNo = result.getIntent().getStringExtra("GP_orderNum");
        assertEquals("订单号：" + orderNo, text(result, R.id.tv_order_num));
        assertEquals("上海浦东 → 洛杉矶国际（单程）", text(result, R.id.tv_order_trip));
        // A successful submit opens the result screen and finishes the form.
        assertTrue(form.isFinishing());
        Orders.Order stored = Orders.byNumber(orderNo);
        // The stored order is looked up by the number the result screen got. Its status, contact,
        // passenger, flight and total must all match what was entered.
        assertEquals("W", stored.status);
        assertEquals("王美联", stored.contactName);
        assertEquals("李美行", stored.passengers.get(0).name);
        assertEquals(passport, stored.passengers.get(0).idNo);
        assertEquals("MU583", stored.segments.get(0).flightNo);
        assertEquals(text(form, R.id.txtv_ticket_total_price), "¥" + stored.totalPrice);
    }

    /** Each missing piece is refused with its message, in the form's order; logged out, the server refuses last. */
    @Test
    public void mistakenFormsRefused() {
        // Registers the device without signing in. Every local check can then be passed, and the
        // server refuses the submit at the end.
        TestSupport.registerDevice();
        TicketOrderActivity form = orderForm("SHA", "LAX", "MU583");
        // The agreement box is checked before anything else, so it is the first refusal even on an
        // empty form.
        submitRefused(form, "请先阅读理解后再提交订单");
        ((CheckBox) form.findViewById(R.id.chb_agreement)).setChecked(true);
        submitRefused(form, "请选择乘机人");
        // An empty passenger list is refused with the same message as when no passenger was
        // chosen.
        choosePassengers(form, "[]");
        submitRefused(form, "请选择乘机人");
        // Gson's fromJson on a String parses leniently, so unquoted names and single-quoted values
        // are accepted here.
        choosePassengers(form, "[{id:7,surnameZh:'张',givennameZh:'三',idType:'hz',idNumber:'G1234567',contact:'13800138000'}]");
        submitRefused(form, "请输入或选择联系人");
        ((TextView) form.findViewById(R.id.et_input_select_contact)).setText("王五");
        submitRefused(form, "请输入或选择联系人联系方式");
        ((TextView) form.findViewById(R.id.et_input_select_phone)).setText("13900139000");
        ((CheckBox) form.findViewById(R.id.chb_certificate_mailing)).setChecked(true);
        // Ticking mailing asks for a mailing method and then an address. Unticking it again skips
        // both, so the US stay checks come next.
        submitRefused(form, "请选择邮寄方式");
        ((RadioButton) form.findViewById(R.id.rb_free_get_express)).setChecked(true);
        submitRefused(form, "请选择邮寄地址");
        ((CheckBox) form.findViewById(R.id.chb_certificate_mailing)).setChecked(false);
        submitRefused(form, "请选择州");
        pickState(form, "纽约州");
        submitRefused(form, "请填写城市");
        ((TextView) form.findViewById(R.id.et_city)).setText("new york");
        submitRefused(form, "请填写街道");
        ((TextView) form.findViewById(R.id.et_street)).setText("5 broadway");
        submitRefused(form, "请填写邮编");
        ((TextView) form.findViewById(R.id.et_postcode)).setText("1000");
        submitRefused(form, "邮编输入有误，请重新输入");
        ((TextView) form.findViewById(R.id.et_postcode)).setText("10004");
        // The server answers later, so the wait looks for a toast beyond the current count rather
        // than reading the latest toast at once.
        int before = ShadowToast.shownToastCount();
        tap(form.findViewById(R.id.txtv_order_submit));
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > before, 10000);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, TestSupport.nextStarted());
    }

    @Test
    public void noticesTripDetailsAndPrice() {
        TestSupport.signIn("zhangsan", "abc12345");
        TicketOrderActivity form = orderForm("BJS", "SIN", "CA1501");
        ViewGroup rules = form.findViewById(R.id.ll_rules);
        // The last child of ll_rules holds both notice links as clickable spans in one text.
        TextView notices = (TextView) rules.getChildAt(rules.getChildCount() - 1);
        assertEquals("《国际机票预订须知》《行李须知》", notices.getText().toString());
        ((Spanned) notices.getText()).getSpans(0, notices.length(), ClickableSpan.class)[1].onClick(notices);
        ShowNoticeRulesActivity notice = follow(ShowNoticeRulesActivity.class, 10000);
        assertEquals("《行李须知》", text(notice, R.id.txtv_supplier_title));
        assertTrue(shadowOf((android.webkit.WebView) notice.findViewById(R.id.wv_notice)).getLastLoadedUrl()
                .endsWith("/h5/intl/notice/baggage"));

        // The rules icon of the first trip row opens the rules screen with the economy fare rule
        // as its message.
        tap(((ViewGroup) form.findViewById(R.id.ll_towards_add_trips)).getChildAt(0).findViewById(R.id.iv_trip_rules));
        assertTrue(follow(ShowRulesActivity.class, 10000).getIntent().getStringExtra("message").startsWith("经济舱（Y）"));
        tap(form.findViewById(R.id.iv_trip1_detail));
        String trip = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The detail dialog of a connection lists both legs and the 23h15m stopover between them.
        assertTrue(trip, trip.contains("|中国国际航空CA1501|") && trip.contains("停留23小时15分|新加坡航空SQ833|"));

        // With two passengers the shown total is twice the priced total per person. Deleting one
        // brings it back to a single total.
        choosePassengers(form, "[{id:7,surnameZh:'张',givennameZh:'三',idType:'hz',idNumber:'G1234567'},"
                + "{id:8,surnameZh:'李',givennameZh:'四',idType:'hz',idNumber:'G7654321'}]");
        PriceResponse.TravelPlanBean.PriceDetailBean price = ((PriceResponse) form.getIntent().getSerializableExtra("data"))
                .getTravelPlan().getPriceDetail();
        assertEquals("¥" + 2 * price.getTotalPrice(), text(form, R.id.txtv_ticket_total_price));
        tap(form.findViewById(R.id.order_detail_text));
        String detail = texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The price popup starts with the base fare followed by the passenger count, here "*2人".
        assertTrue(detail, detail.startsWith("票价|¥" + price.getBaseFare() + "|*2人|"));
        ListView chosen = form.findViewById(R.id.lv_passenger_edit);
        // The delete button is taken from a newly bound row for position 0 and clicked directly.
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.iv_delete_passenger).performClick();
        assertEquals(1, chosen.getAdapter().getCount());
        assertEquals("¥" + price.getTotalPrice(), text(form, R.id.txtv_ticket_total_price));
    }

    /** The order form as the cabin screen opens it, on the cheapest fare of an itinerary in twelve days. */
    private static TicketOrderActivity orderForm(String from, String to, String flightNo) {
        // Queries twelve days ahead and prices the fare for the given flight number. It then opens
        // the form with the same extras the cabin screen passes, titled 单程.
        DepartureFlightResponseV2 found = BookingSupport.query(from, to, 12, null);
        return Robolectric.buildActivity(TicketOrderActivity.class, new Intent().putExtra("data", BookingSupport.price(found, flightNo))
                .putExtra("conditionStr", found.getFlightInfo().getConditionStr()).putExtra("title", "单程")).setup().get();
    }

    /** The passengers list as the passenger picker hands it back. */
    private static void choosePassengers(TicketOrderActivity form, String json) {
        // Skips the picker screen: it takes the intent the form started and returns a result
        // carrying the parsed passengers straight away.
        tap(form.findViewById(R.id.txtv_select_passenger));
        Intent picker = TestSupport.nextStarted();
        ArrayList<Passenger> list = new Gson().fromJson(json, new TypeToken<ArrayList<Passenger>>() { }.getType());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("passenger", list));
    }

    private static void pickState(TicketOrderActivity form, String state) {
        tap(form.findViewById(R.id.txtv_state));
        SelectAmericaCityActivity states = follow(SelectAmericaCityActivity.class, 10000);
        ListView rows = states.findViewById(R.id.lv_select_state);
        shadowOf(rows).performItemClick(find(rows, state));
        answer(form, states);
        assertEquals(state, text(form, R.id.txtv_state));
    }

    /**
     * Local refusals show their toast during the click itself, so the latest toast is read without
     * waiting.
     */
    private static void submitRefused(TicketOrderActivity form, String message) {
        tap(form.findViewById(R.id.txtv_order_submit));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
