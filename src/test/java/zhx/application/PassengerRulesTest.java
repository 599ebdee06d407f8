/*
 * Robolectric tests of the checks on the passenger, frequent-flyer card, contact and address
 * forms, and of the log-in gate on list screens. refusal clicks a submit button, asserts the
 * screen stayed open and returns the error shown in tv_erroy. The tests then confirm the server
 * still holds no new record. Log-in cases cover a removed token (toast, no dialog) and a token the
 * server has logged out (toast plus a relogin dialog). The Mine tab rows start LoginActivity with
 * a target code. The last test opens every screen with the extras it reads.
 */
package zhx.application;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.StandInServer;
import standin.State;
import zhx.application.activity.AddContactActivity;
import zhx.application.activity.AddPassengerActivity;
import zhx.application.activity.AddPostAddressActivity;
import zhx.application.activity.AddTravelerFfpsActivity;
import zhx.application.activity.AddressMessageActivity;
import zhx.application.activity.ContactMessageActivity;
import zhx.application.activity.EditContactActivity;
import zhx.application.activity.EditPassengerActivity;
import zhx.application.activity.EditPostAddressActivity;
import zhx.application.activity.EditTravelerFfpsActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.PassengerMessageActivity;
import zhx.application.activity.SelectAddressActivity;
import zhx.application.activity.SelectBankActivity;
import zhx.application.activity.SelectCertTypeActivity;
import zhx.application.bean.PostAddre;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.EasyPickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.PassengerScreens.*;
import static zhx.application.TestSupport.*;

/** The checks the passenger, card, contact and address screens apply; lists asking to log in; every screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRulesTest {

    /**
     * Asserting isFinishing is false proves the click was rejected rather than submitted.
     */
    private static String refusal(Activity screen, int button) {
        click(screen, button);
        assertFalse(screen.isFinishing());
        return text(screen, R.id.tv_erroy);
    }

    /**
     * Selects the first bank and returns, so the bank field is never the reason a passenger form
     * is refused.
     */
    private static void pickBank(AddPassengerActivity add) {
        click(add, R.id.tv_register_bank);
        SelectBankActivity bank = next(SelectBankActivity.class);
        tapRow(list(bank, R.id.lv_bank), 0);
        back(add, bank);
    }

    /**
     * The card picker is a popup: set the wheel index, then confirm through txtv_complete.
     */
    private static void pickCard(Activity screen, int index) {
        click(screen, R.id.iv_select_travelerffps);
        ((EasyPickerView) popup().getContentView().findViewById(R.id.picker_view)).setValue(index);
        popup().getContentView().findViewById(R.id.txtv_complete).performClick();
    }

    /** The cards a passenger already holds: one CA card. */
    private static ArrayList<TravelerFfp> cards() {
        // Each call returns a new ArrayList, so every screen receives a list of its own.
        return new ArrayList<>(Collections.singletonList(new TravelerFfp(0, "CA", "国航凤凰知音", "111122223333", null)));
    }

    @Test
    public void passengerFormRefusesMistakes() {
        newUserSignedIn();
        // The mForm extra names the screen the form was opened from.
        AddPassengerActivity add = open(AddPassengerActivity.class, new Intent().putExtra("mForm", "PassengerMessage"));
        String id = idNumber("19850315");
        type(add, R.id.cet_surnameZh, "张");
        type(add, R.id.cet_idNumber, id);
        type(add, R.id.cet_contact, "13912345678");
        pickBank(add);
        // While the given name is empty, the submit button is disabled, so refusal cannot be used.
        assertFalse("an empty name cannot be sent", add.findViewById(R.id.bt_add_passenger).isEnabled());
        type(add, R.id.cet_givennameZh, "A");
        // A single Latin letter fails the rule of 2 to 18 Chinese characters.
        assertEquals("用户名为2到18位中文姓名", refusal(add, R.id.bt_add_passenger));
        type(add, R.id.cet_givennameZh, "三");
        // Replaces the 18th character with another digit ('0' becomes '1', anything else becomes
        // '0'), which makes the number invalid.
        type(add, R.id.cet_idNumber, id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0'));
        assertEquals("身份证格式错误,请确认重输", refusal(add, R.id.bt_add_passenger));
        // A birth date 18 years ago plus two days: the passenger turns 18 only in two days, so the
        // form still refuses.
        type(add, R.id.cet_idNumber, idNumber(LocalDate.now().minusYears(18).plusDays(2).toString().replace("-", "")));
        assertEquals("用户未满18岁，请重新输入", refusal(add, R.id.bt_add_passenger));
        type(add, R.id.cet_idNumber, id);
        // Ten digits, one short of a mobile number.
        type(add, R.id.cet_contact, "1391234567");
        assertEquals("请输入正确的手机号码", refusal(add, R.id.bt_add_passenger));
        type(add, R.id.cet_contact, "13912345678");
        // Surname pinyin without given-name pinyin asks for the rest. "SI" does not match 三, while
        // "SAN" does.
        type(add, R.id.cet_surnameEn, "ZHANG");
        assertEquals("请输入姓名拼音", refusal(add, R.id.bt_add_passenger));
        type(add, R.id.cet_givennameEn, "SI");
        assertEquals("姓名的拼音与汉字不匹配！", refusal(add, R.id.bt_add_passenger));
        type(add, R.id.cet_givennameEn, "SAN");
        // A passport number without an expiry date is refused; the field is cleared afterwards so
        // later steps pass.
        type(add, R.id.cet_passPortNo, "E1234567");
        assertEquals("请输入有效期", refusal(add, R.id.bt_add_passenger));
        type(add, R.id.cet_passPortNo, "");
        assertEquals(0, PassengerListTest.passengersOnServer().size());

        // The same identity number is put on the server directly, so the next submit reports a
        // duplicate by toast and stays open.
        storePassenger("{surnameZh:'张',givennameZh:'三',idType:'sfz',idNumber:'" + id + "',contact:'13912345678'}");
        click(add, R.id.bt_add_passenger);
        assertEquals("证件号码为" + id + "的乘机人已存在", toast());
        assertFalse(add.isFinishing());
        type(add, R.id.cet_idNumber, idNumber("19850316"));
        // The given name 张三 repeats the surname 张, which raises the repeated-name dialog.
        type(add, R.id.cet_givennameZh, "张三");
        type(add, R.id.cet_givennameEn, "ZHANGSAN");
        click(add, R.id.bt_add_passenger);
        assertEquals("您填写的姓和名有重复，请确认姓名是否正确", dialogText(R.id.custom_dialog_message));
        // The right button returns to editing and saves nothing; the left button confirms, saves
        // and finishes the screen.
        tapInDialog(R.id.custom_dialog_right);
        assertFalse(add.isFinishing());
        assertEquals(1, PassengerListTest.passengersOnServer().size());
        click(add, R.id.bt_add_passenger);
        tapInDialog(R.id.custom_dialog_left);
        assertTrue(add.isFinishing());
        assertEquals(2, PassengerListTest.passengersOnServer().size());
    }

    @Test
    public void passportChecks() {
        newUserSignedIn();
        AddPassengerActivity add = open(AddPassengerActivity.class, new Intent().putExtra("mForm", "PassengerMessage"));
        click(add, R.id.iv_select_cert_type);
        SelectCertTypeActivity cert = next(SelectCertTypeActivity.class);
        click(cert, R.id.tv_cert_hz);
        back(add, cert);
        type(add, R.id.cet_surnameZh, "Smith");
        type(add, R.id.cet_givennameZh, "John");
        type(add, R.id.cet_contact, "13812345678");
        pickBank(add);
        click(add, R.id.cet_birthday);
        pickDate(1979, 6, 30);
        click(add, R.id.cet_expiryDate);
        LocalDate today = LocalDate.now();
        // The expiry date is set to today, and that counts as expired.
        pickDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        click(add, R.id.country);
        pickCountry("美国");
        click(add, R.id.issuing_country);
        pickCountry("美国");
        // Three passport numbers reach three checks: seven characters give the information error,
        // ten give the format error, and nine pass the format check, so the expiry check refuses.
        type(add, R.id.cet_idNumber, "ABCDEFG");
        assertEquals("护照信息有误", refusal(add, R.id.bt_add_passenger));
        type(add, R.id.cet_idNumber, "E123456789");
        assertEquals("护照格式错误,请确认重输", refusal(add, R.id.bt_add_passenger));
        type(add, R.id.cet_idNumber, "E12345678");
        assertEquals("护照已过期", refusal(add, R.id.bt_add_passenger));

        // A stored passenger whose passport expired in 2020, converted to a Passenger for the edit
        // screen's extra.
        Passenger held = new Gson().fromJson(storePassenger("{surnameZh:'SMITH',givennameZh:'JOHN',idType:'hz',idNumber:'E7654321',"
                + "contact:'13812345678',bankCode:'628288',birthDay:'1979-06-30',nationality:'US',"
                + "travelerIdCards:[{idCardType:'hz',idCardNo:'E7654321',issue:'US',expiryDate:'2020-01-01'}]}"), Passenger.class);
        EditPassengerActivity edit = open(EditPassengerActivity.class, new Intent().putExtra("passenger", held).putExtra("mForm", "PassengerMessage"));
        // The edit screen refuses the expired passport before anything else.
        assertEquals("护照证件已过期", refusal(edit, R.id.bt_edit_passenger));
        type(edit, R.id.cet_idNumber, "E765432100");
        assertEquals("护照格式错误,请确认重输", refusal(edit, R.id.bt_edit_passenger));
        // Neither refusal changed the stored expiry date.
        assertEquals("2020-01-01", PassengerListTest.passengersOnServer().get(0).getAsJsonObject().getAsJsonArray("travelerIdCards")
                .get(0).getAsJsonObject().get("expiryDate").getAsString());
    }

    @Test
    public void frequentFlyerCardChecks() {
        newUserSignedIn();
        AddTravelerFfpsActivity add = open(AddTravelerFfpsActivity.class, new Intent().putExtra("travelerFfps", cards()));
        // With no type or number chosen, the add button is disabled.
        assertFalse(add.findViewById(R.id.bt_add_travelerffps).isEnabled());
        pickCard(add, 0);
        type(add, R.id.cet_ffpNumber, "123456789012");
        // Index 0 is CA, which the held list already contains.
        assertEquals("常客卡类型已存在！请重新选择", refusal(add, R.id.bt_add_travelerffps));
        pickCard(add, 1);
        type(add, R.id.cet_ffpNumber, "12345");
        // A five-digit number is refused for the programme at index 1.
        assertEquals("常客卡号错误！请重新输入", refusal(add, R.id.bt_add_travelerffps));
        pickCard(add, 5);
        // The programme at index 5 accepts a number with letters and a hyphen.
        type(add, R.id.cet_ffpNumber, "MF-0001");
        click(add, R.id.bt_add_travelerffps);
        // The new card goes back in the result intent under "travelerFfp"; the card screen itself
        // stores nothing.
        TravelerFfp added = (TravelerFfp) shadowOf(add).getResultIntent().getSerializableExtra("travelerFfp");
        assertEquals("MF 厦航白鹭会员 MF-0001", added.getFfpCode() + " " + added.getFfpName() + " " + added.getFfpNumber());

        EditTravelerFfpsActivity edit = open(EditTravelerFfpsActivity.class, new Intent()
                .putExtra("travelerFfp", new TravelerFfp(0, "MU", "东航东方万里行", "444455556666", null)).putExtra("travelerFfps", cards()));
        click(edit, R.id.iv_select_travelerffps);
        ((EasyPickerView) edit.findViewById(R.id.picker_view)).setValue(0);
        click(edit, R.id.txtv_complete);
        // Changing the MU card to CA collides with the CA card already held.
        assertEquals("常客卡类型已存在！请重新选择", refusal(edit, R.id.bt_edit_travelerffps));
    }

    @Test
    public void contactAndAddressChecks() {
        newUserSignedIn();
        AddContactActivity contact = open(AddContactActivity.class, new Intent());
        type(contact, R.id.et_contact_phone, "13600001111");
        // The name is checked before the phone.
        assertEquals("请输入联系人姓名", refusal(contact, R.id.bt_save_contact));
        type(contact, R.id.et_contact_name, "赵六");
        // Eleven digits starting with 2 are still refused as a mobile number.
        type(contact, R.id.et_contact_phone, "23600001111");
        assertEquals("请输入正确的手机号码", refusal(contact, R.id.bt_save_contact));
        type(contact, R.id.et_contact_phone, "13600001111");
        // "zl@test" is refused as an email.
        type(contact, R.id.et_contact_email, "zl@test");
        assertEquals("请输入正确的邮箱", refusal(contact, R.id.bt_save_contact));
        assertEquals(0, fromServer(GlobalConstants.CONTACTS).getAsJsonArray("contactInfos").size());

        AddPostAddressActivity address = open(AddPostAddressActivity.class, new Intent());
        assertEquals("请输入收件人姓名", refusal(address, R.id.bt_save_address));
        type(address, R.id.et_addr_name, "钱七");
        type(address, R.id.et_addr_mobile, "1350000111");
        assertEquals("请输入正确的手机号码", refusal(address, R.id.bt_save_address));
        type(address, R.id.et_addr_mobile, "13500001111");
        type(address, R.id.et_addr_province, "北京市");
        // A province alone is refused. The next attempt passes this check with city and detail but
        // no area, so the area is not required here.
        assertEquals("请输入省份、城市和详细地址", refusal(address, R.id.bt_save_address));
        type(address, R.id.et_addr_city, "北京市");
        type(address, R.id.et_addr_detail, "建国路1号");
        // A five-digit postcode is refused.
        type(address, R.id.et_addr_postcode, "10002");
        assertEquals("邮政编码为6位数字", refusal(address, R.id.bt_save_address));
        assertEquals(0, fromServer(GlobalConstants.POST_ADDRESS).getAsJsonArray("postAddrInfos").size());
    }

    @Test
    public void loggedOutEachListAsksToLogIn() {
        newUserSignedIn();
        // Removing the stored token leaves the user signed out on the device only.
        SharedPrefUtils.removeByKey("AccessToken");
        // Recording the latest dialog lets the later assertSame prove that none of the four
        // screens opened one.
        Dialog before = ShadowDialog.getLatestDialog();
        for (Class<? extends Activity> list : Arrays.asList(PassengerMessageActivity.class, ContactMessageActivity.class,
                AddressMessageActivity.class, SelectAddressActivity.class)) {
            // Resetting before each screen makes toast() return that screen's own message.
            ShadowToast.reset();
            open(list, new Intent());
            assertEquals("请重新登录", toast());
        }
        assertSame("no dialog, no request", before, ShadowDialog.getLatestDialog());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "mLocalActivityManager");
        // Each Mine row has its target code at the same index: 1, 3 and 4.
        int[] rows = {R.id.mine_person, R.id.mine_linkman, R.id.mine_address};
        for (int i = 0; i < rows.length; i++) {
            click(tabs.getActivity("tabMine"), rows[i]);
            Intent login = TestSupport.nextStarted();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(new int[]{1, 3, 4}[i], login.getIntExtra("targetActivity", 0));
        }
    }

    @Test
    public void expiredSessionEachListAsksToLogInAgain() {
        String user = newUserSignedIn();
        // The server logs the user out, so the token still kept on the device is now stale.
        State state = StandInServer.startOnce().state;
        state.logout(state.users.get(user));
        String expired = SharedPrefUtils.getString("AccessToken", null);
        // Each screen paired with the targetActivity its login intent should carry. -1 matches the
        // default used when reading it, which covers the passenger list.
        Object[][] lists = {{PassengerMessageActivity.class, -1}, {AddressMessageActivity.class, 4},
                {SelectAddressActivity.class, 4}, {ContactMessageActivity.class, 3}};
        for (Object[] list : lists) {
            ShadowToast.reset();
            // Username and token are restored each round, because the previous round's relogin
            // cleared the token.
            SharedPrefUtils.putString("username", user);
            SharedPrefUtils.putString("AccessToken", expired);
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) list[0], new Intent());
            assertEquals("请重新登录", toast());
            // Confirming the relogin dialog finishes the screen, clears the token and starts
            // LoginActivity.
            tapInDialog(R.id.dialog_relogin_ok);
            assertTrue(screen.isFinishing());
            assertNull(SharedPrefUtils.getString("AccessToken", null));
            Intent login = TestSupport.nextStarted();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(list[1], login.getIntExtra("targetActivity", -1));
        }
    }

    @Test
    public void everyScreenOfThePartOpens() {
        newUserSignedIn();
        Gson gson = new Gson();
        Passenger wang = gson.fromJson(PassengerListTest.storeWang(), Passenger.class);
        Passenger smith = gson.fromJson(storePassenger("{surnameZh:'SMITH',givennameZh:'JOHN',idType:'hz',idNumber:'E1234567',contact:'13812345678',"
                + "bankCode:'628288',nationality:'US',travelerIdCards:[{idCardType:'hz',idCardNo:'E1234567',issue:'GB',expiryDate:'2030-01-01'}]}"), Passenger.class);
        // An address object passed whole to the edit address screen, alongside its separate field
        // extras.
        PostAddre address = new PostAddre(7, "钱七", "13500001111", "北京市", "北京市", "朝阳区", "建国路1号", "100022");
        // Each entry is a screen and an intent carrying the extras it reads. The add and edit
        // passenger screens appear once for each mForm caller, and the edit passenger screen is
        // opened with both an identity-card and a passport holder.
        Object[][] screens = {
                {PassengerMessageActivity.class, new Intent()},
                {AddPassengerActivity.class, new Intent().putExtra("mForm", "PassengerMessage")},
                {AddPassengerActivity.class, new Intent().putExtra("mForm", "SelectPassenger")},
                {EditPassengerActivity.class, new Intent().putExtra("passenger", wang).putExtra("mForm", "PassengerMessage")},
                {EditPassengerActivity.class, new Intent().putExtra("passenger", smith).putExtra("mForm", "SelectPassenger")},
                {AddTravelerFfpsActivity.class, new Intent().putExtra("travelerFfps", cards())},
                {EditTravelerFfpsActivity.class, new Intent().putExtra("travelerFfp", cards().get(0)).putExtra("travelerFfps", new ArrayList<TravelerFfp>())},
                {SelectBankActivity.class, new Intent()},
                {SelectCertTypeActivity.class, new Intent()},
                {ContactMessageActivity.class, new Intent()},
                {AddContactActivity.class, new Intent()},
                {EditContactActivity.class, new Intent().putExtra("id", 7).putExtra("name", "赵六").putExtra("telePhone", "13600001111")
                        .putExtra("email", "zl@test.cn").putExtra("Phone_two", "01088886666").putExtra("lastUpdateTime", "20240101000000")},
                {AddressMessageActivity.class, new Intent()},
                {AddPostAddressActivity.class, new Intent()},
                {EditPostAddressActivity.class, new Intent().putExtra("postAddre", address).putExtra("id", 7).putExtra("name", "钱七")
                        .putExtra("telePhone", "13500001111").putExtra("address", "建国路1号").putExtra("postCode", "100022")
                        .putExtra("lastUpdateTime", "20240101000000")},
                {SelectAddressActivity.class, new Intent()},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity opened = open((Class<? extends Activity>) screen[0], (Intent) screen[1]);
            // The simple class name is the failure message, so a failure names the screen that
            // closed.
            assertFalse(opened.getClass().getSimpleName(), opened.isFinishing());
        }
        EditPassengerActivity edit = open(EditPassengerActivity.class, new Intent().putExtra("passenger", smith).putExtra("mForm", "PassengerMessage"));
        // The stored codes show as names on the edit screen: US as 美国 and GB as 英国.
        assertEquals("护照 美国 英国 2030-01-01", text(edit, R.id.cet_cert_type) + " " + text(edit, R.id.country) + " "
                + text(edit, R.id.issuing_country) + " " + text(edit, R.id.cet_expiryDate));
    }
}
