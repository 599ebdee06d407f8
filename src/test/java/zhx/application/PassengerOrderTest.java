/*
 * Robolectric tests of passengers and mailing addresses inside a ticket order. order() opens the
 * price screen for a one-way CA1501 economy fare and books it, which leads to the order screen.
 * The tests pick stored passengers on the selection screen and watch the total follow the
 * passenger count. They also add and choose a mailing address, then submit the order. The address
 * text and pay choice are read back from the stored order found by the number the result screen
 * receives.
 */
package zhx.application;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import standin.Orders;

import zhx.application.activity.AddPostAddressActivity;
import zhx.application.activity.FlightPriceActivity;
import zhx.application.activity.SelectAddressActivity;
import zhx.application.activity.SelectPassengerActivity;
import zhx.application.activity.SubmitOrderResultActivity;
import zhx.application.activity.TicketOrderActivity;

import static org.junit.Assert.assertEquals;
import static zhx.application.PassengerScreens.*;
import static zhx.application.TestSupport.*;

/** The passenger jobs inside a ticket order: the selected passengers and the mailing address. */
@RunWith(RobolectricTestRunner.class)
public class PassengerOrderTest {

    /** A one-way CA1501 economy fare priced on its screen and booked: the order screen it opens. */
    private static TicketOrderActivity order() {
        // The departure date is three days after today, so the fare lies in the future whenever
        // the test runs.
        Intent price = new Intent().putExtra("isOneWay", true).putExtra("departureSite", "北京").putExtra("destination", "上海")
                .putExtra("depCityCode", "PEK").putExtra("arrCityCode", "SHA").putExtra("depDate", LocalDate.now().plusDays(3).toString())
                .putExtra("flightNo", "CA1501").putExtra("cabin", "Y").putExtra("totalPrice", "1250");
        FlightPriceActivity priced = open(FlightPriceActivity.class, price);
        click(priced, R.id.btn_price_book);
        return next(TicketOrderActivity.class);
    }

    @Test
    public void removingASelectedPassengerUpdatesTheTotal() {
        newUserSignedIn();
        PassengerListTest.storeWang();
        storePassenger("{surnameZh:'李',givennameZh:'四',idType:'sfz',idNumber:'" + idNumber("19800505") + "',contact:'13700002222',bankCode:'628288'}");
        TicketOrderActivity order = order();
        // The total reads '¥' followed by an integer; substring(1) drops the symbol, leaving the
        // single-seat fare.
        int fare = Integer.parseInt(text(order, R.id.txtv_ticket_total_price).substring(1));
        click(order, R.id.iv_select_passenger);
        SelectPassengerActivity select = next(SelectPassengerActivity.class);
        tapRow(list(select, R.id.lv_passenger), 0);
        // Rows 0 and 1 are both toggled before confirming, which selects both seeded passengers.
        tapRow(list(select, R.id.lv_passenger), 1);
        click(select, R.id.txtv_confirm);
        back(order, select);
        ListView selected = list(order, R.id.lv_passenger_edit);
        assertEquals(Arrays.asList("王小明", "李四"), rows(selected, R.id.item_tv_passenger_name));
        // Two passengers double the fare, e.g. a fare of 1250 shows ¥2500.
        assertEquals("¥" + 2 * fare, text(order, R.id.txtv_ticket_total_price));

        tapInRow(selected, 0, R.id.iv_delete_passenger);
        assertEquals(Collections.singletonList("李四"), rows(selected, R.id.item_tv_passenger_name));
        assertEquals("¥" + fare, text(order, R.id.txtv_ticket_total_price));
        // Removing the last passenger empties the list, but the total stays at one fare rather
        // than dropping to zero.
        tapInRow(selected, 0, R.id.iv_delete_passenger);
        assertEquals(0, selected.getAdapter().getCount());
        assertEquals("¥" + fare, text(order, R.id.txtv_ticket_total_price));
    }

    @Test
    public void mailingAddressPickedForTheOrder() {
        newUserSignedIn();
        PassengerListTest.storeWang();
        TicketOrderActivity order = order();
        assertEquals(View.VISIBLE, order.findViewById(R.id.chb_certificate_mailing).getVisibility());
        // The certificate-mailing box is clicked to turn mailing on, and cash on delivery is
        // chosen; the stored order holds this choice as postPay "2".
        order.findViewById(R.id.chb_certificate_mailing).performClick();
        ((RadioButton) order.findViewById(R.id.rb_cash_on_delivery)).setChecked(true);
        click(order, R.id.rl_select_address);
        SelectAddressActivity select = next(SelectAddressActivity.class);
        click(select, R.id.bt_nomessage_add);
        AddPostAddressActivity add = next(AddPostAddressActivity.class);
        type(add, R.id.et_addr_name, "钱七");
        type(add, R.id.et_addr_mobile, "13500001111");
        type(add, R.id.et_addr_province, "北京市");
        type(add, R.id.et_addr_city, "北京市");
        type(add, R.id.et_addr_area, "朝阳区");
        type(add, R.id.et_addr_detail, "建国路1号");
        click(add, R.id.bt_save_address);
        back(select, add);
        // The list row joins province, area and detail, without the city.
        assertEquals(Collections.singletonList("钱七|13500001111|北京市朝阳区建国路1号"),
                rows(list(select, R.id.lv_linkman), R.id.tv_item_name, R.id.tv_item_number, R.id.tv_item_address));

        tapRow(list(select, R.id.lv_linkman), 0);
        back(order, select);
        // The order screen shows the name, then province, city, area and detail run together.
        assertEquals("钱七 北京市北京市朝阳区建国路1号", text(order, R.id.txtv_select_post_address));

        click(order, R.id.iv_select_passenger);
        SelectPassengerActivity passengers = next(SelectPassengerActivity.class);
        tapRow(list(passengers, R.id.lv_passenger), 0);
        click(passengers, R.id.txtv_confirm);
        back(order, passengers);
        type(order, R.id.et_input_select_contact, "钱七");
        type(order, R.id.et_input_select_phone, "13500001111");
        ((CheckBox) order.findViewById(R.id.chb_agreement)).setChecked(true);
        click(order, R.id.txtv_order_submit);
        // The result screen receives the order number in the extra GP_orderNum, and
        // Orders.byNumber looks up what was stored under it.
        Orders.Order stored = Orders.byNumber(next(SubmitOrderResultActivity.class).getIntent().getStringExtra("GP_orderNum"));
        assertEquals("钱七 北京市北京市朝阳区建国路1号", stored.postAddress);
        assertEquals("2", stored.postPay);
    }
}
