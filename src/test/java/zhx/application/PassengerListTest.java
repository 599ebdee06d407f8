/*
 * Robolectric tests that drive the frequent-passenger screens end to end. Each test signs in a new
 * user and seeds passengers with storePassenger. It then reaches the list screen and works through
 * the add, edit, bank, certificate and card screens by clicking and typing. back(parent, child)
 * returns control to the parent screen, and the parent's list is read again. Each test checks both
 * the visible row texts and the passenger JSON read back from the server's PASSENGERS data.
 * storeWang and passengersOnServer are package-visible so the order and rules tests reuse the same
 * seeded passenger and the same server read.
 */
package zhx.application;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import zhx.application.activity.AddPassengerActivity;
import zhx.application.activity.AddTravelerFfpsActivity;
import zhx.application.activity.EditPassengerActivity;
import zhx.application.activity.EditTravelerFfpsActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.PassengerMessageActivity;
import zhx.application.activity.SelectBankActivity;
import zhx.application.activity.SelectCertTypeActivity;
import zhx.application.global.GlobalConstants;
import zhx.application.view.EasyPickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zhx.application.PassengerScreens.*;
import static zhx.application.TestSupport.*;

/** The frequent-passenger jobs: the list, add (identity card or passport), edit, delete, frequent-flyer cards. */
@RunWith(RobolectricTestRunner.class)
public class PassengerListTest {

    /**
     * The three text views of a passenger row, in the order the expected strings join them with
     * '|': name, certificate, then masked phone.
     */
    private static final int[] ROW = {R.id.tv_item_name, R.id.tv_item_ID, R.id.tv_item_number};
    /**
     * The two text views of a frequent-flyer card row: programme name and card number.
     */
    private static final int[] CARD = {R.id.tv_ffp_name, R.id.tv_ffp_number};

    /** Stores 王小明 (identity card, bank 628288, CA and MU cards) for the signed-in user. */
    static JsonObject storeWang() {
        // idNumber builds the identity number from the given birth date, so it agrees with the
        // stored birthDay. The cards are stored CA first, then MU, and the edit screens list them
        // in that order.
        return storePassenger("{surnameZh:'王',givennameZh:'小明',idType:'sfz',idNumber:'" + idNumber("19700101")
                + "',contact:'13700001111',bankCode:'628288',birthDay:'1970-01-01',gender:1,travelerFfps:["
                + "{ffpCode:'CA',ffpNumber:'111122223333'},{ffpCode:'MU',ffpNumber:'444455556666'}]}");
    }

    static JsonArray passengersOnServer() {
        // Reads what the server holds, so assertions see what was persisted and not only what the
        // adapter shows.
        return fromServer(GlobalConstants.PASSENGERS).getAsJsonArray("passengers");
    }

    @Test
    public void listFromMineTabSortedByPinyin() {
        // A fresh user, so the list holds exactly the four passengers seeded below.
        newUserSignedIn();
        String zhang = idNumber("19800202");
        storePassenger("{surnameZh:'张',givennameZh:'三',idType:'sfz',idNumber:'" + zhang + "',contact:'13700000004',bankCode:'628288'}");
        storePassenger("{surnameZh:'欧阳',givennameZh:'锋',idType:'sfz',idNumber:'" + idNumber("19800303") + "',contact:'13700000002',bankCode:'628288'}");
        // The passport holder also carries a travelerIdCards entry. The expected list shows its
        // name as "SMITHJOHN..." with a trailing ellipsis.
        storePassenger("{surnameZh:'SMITH',givennameZh:'JOHN',idType:'hz',idNumber:'E12345678',contact:'13700000003',bankCode:'628288',"
                + "nationality:'US',travelerIdCards:[{idCardType:'hz',idCardNo:'E12345678',issue:'US',expiryDate:'2030-01-01'}]}");
        // This passenger is stored last yet expected first, so the order asserted comes from the
        // screen's sorting and not from insertion order.
        storePassenger("{surnameZh:'安',givennameZh:'娜',idType:'sfz',idNumber:'" + idNumber("19800404") + "',contact:'13700000001',bankCode:'628288'}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        // The Mine tab runs inside the LocalActivityManager kept in the private field
        // mLocalActivityManager. It is read by reflection, and the tab activity is looked up by
        // the id "tabMine".
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "mLocalActivityManager");
        click(tabs.getActivity("tabMine"), R.id.mine_person);
        PassengerMessageActivity list = next(PassengerMessageActivity.class);

        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_all_data).getVisibility());
        // Expected order follows the romanised initials: 安 (A), 欧阳 (O), SMITH (S), 张 (Z).
        assertEquals(Arrays.asList("安娜", "欧阳锋", "SMITHJOHN...", "张三"), rows(list(list, R.id.lv_linkman), R.id.tv_item_name));
        // Masking keeps the first six characters and everything from index 14, with eight stars
        // between; for an 18-character number that is 6 + 8 + 4. The phone keeps its first three
        // and last four digits, so 13700000004 becomes 137****0004.
        assertEquals("张三|身份证 " + zhang.substring(0, 6) + "********" + zhang.substring(14) + "|137****0004",
                rows(list(list, R.id.lv_linkman), ROW).get(3));
        // Row 2 is the passport holder: the certificate column gives the type name and then the
        // number unmasked.
        assertEquals("护照 E12345678", rows(list(list, R.id.lv_linkman), R.id.tv_item_ID).get(2));
    }

    @Test
    public void addWithIdCard() {
        newUserSignedIn();
        PassengerMessageActivity list = open(PassengerMessageActivity.class, new Intent());
        // With no passengers, the empty-state layout shows, and its add button is the way in.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        click(list, R.id.bt_nomessage_add);
        AddPassengerActivity add = next(AddPassengerActivity.class);
        type(add, R.id.cet_surnameZh, "张");
        type(add, R.id.cet_givennameZh, "三丰");
        String id = idNumber("19850315");
        // Typing the identity number fills the birthday from its date digits (19850315 gives
        // 1985-03-15) and shows the male gender view.
        type(add, R.id.cet_idNumber, id);
        assertEquals("1985-03-15", text(add, R.id.cet_birthday));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_men).getVisibility());
        type(add, R.id.cet_contact, "13912345678");
        click(add, R.id.tv_register_bank);
        SelectBankActivity bank = next(SelectBankActivity.class);
        // The first bank row is 交通银行. Choosing it is what later stores bankCode 628216.
        assertEquals("交通银行", rows(list(bank, R.id.lv_bank), R.id.tv_item_text).get(0));
        tapRow(list(bank, R.id.lv_bank), 0);
        back(add, bank);
        assertEquals("交通银行", text(add, R.id.tv_register_bank));
        click(add, R.id.tv_add_travelerFfps);
        AddTravelerFfpsActivity card = next(AddTravelerFfpsActivity.class);
        click(card, R.id.et_select_travelerffps);
        ((EasyPickerView) popup().getContentView().findViewById(R.id.picker_view)).setValue(0);
        popup().getContentView().findViewById(R.id.txtv_complete).performClick();
        type(card, R.id.cet_ffpNumber, "123456789012");
        click(card, R.id.bt_add_travelerffps);
        back(add, card);
        assertEquals(Collections.singletonList("国航凤凰知音|123456789012"), rows(list(add, R.id.lv_travelerFfps), CARD));

        click(add, R.id.bt_add_passenger);
        back(list, add);
        String row = "张三丰|身份证 " + id.substring(0, 6) + "********" + id.substring(14) + "|139****5678";
        assertEquals(Collections.singletonList(row), rows(list(list, R.id.lv_linkman), ROW));
        JsonObject stored = passengersOnServer().get(0).getAsJsonObject();
        // One joined string checks six stored fields at once. With an identity card, nationality
        // is saved as CN and gender as 1, matching the male view shown earlier.
        assertEquals("sfz/" + id + "/1985-03-15/1/628216/CN", stored.get("idType").getAsString() + "/" + stored.get("idNumber").getAsString()
                + "/" + stored.get("birthDay").getAsString() + "/" + stored.get("gender").getAsInt()
                + "/" + stored.get("bankCode").getAsString() + "/" + stored.get("nationality").getAsString());
        assertEquals("CA", stored.getAsJsonArray("travelerFfps").get(0).getAsJsonObject().get("ffpCode").getAsString());
        // A newly opened list screen reads from the server again, so the same row shows the
        // passenger was persisted.
        PassengerMessageActivity later = open(PassengerMessageActivity.class, new Intent());
        assertEquals(Collections.singletonList(row), rows(list(later, R.id.lv_linkman), ROW));
    }

    @Test
    public void addWithPassportCountriesAndDates() {
        newUserSignedIn();
        PassengerMessageActivity list = open(PassengerMessageActivity.class, new Intent());
        click(list, R.id.bt_nomessage_add);
        AddPassengerActivity add = next(AddPassengerActivity.class);
        // The certificate type is chosen on its own screen; tv_cert_hz sets it to 护照 (passport).
        click(add, R.id.cet_cert_type);
        SelectCertTypeActivity cert = next(SelectCertTypeActivity.class);
        click(cert, R.id.tv_cert_hz);
        back(add, cert);
        assertEquals("护照", text(add, R.id.cet_cert_type));
        // Mixed-case Latin names are typed; the server record holds them uppercased as SMITH and
        // JOHN.
        type(add, R.id.cet_surnameZh, "Smith");
        type(add, R.id.cet_givennameZh, "John");
        type(add, R.id.cet_idNumber, "E12345678");
        type(add, R.id.cet_contact, "13812345678");
        click(add, R.id.iv_select_bank);
        SelectBankActivity bank = next(SelectBankActivity.class);
        tapRow(list(bank, R.id.lv_bank), 1);
        back(add, bank);
        click(add, R.id.cet_birthday);
        // pickDate takes a 1-based month: 6 gives "-06-".
        pickDate(1979, 6, 30);
        click(add, R.id.cet_expiryDate);
        pickDate(2030, 1, 15);
        click(add, R.id.country);
        // Countries are shown by their Chinese names but stored as codes: 美国 is saved as
        // nationality US and 英国 as issue GB.
        pickCountry("美国");
        click(add, R.id.issuing_country);
        pickCountry("英国");
        assertEquals("1979-06-30 2030-01-15 美国 英国", text(add, R.id.cet_birthday) + " " + text(add, R.id.cet_expiryDate)
                + " " + text(add, R.id.country) + " " + text(add, R.id.issuing_country));

        click(add, R.id.bt_add_passenger);
        back(list, add);
        assertEquals(Collections.singletonList("SMITHJOHN...|护照 E12345678|138****5678"), rows(list(list, R.id.lv_linkman), ROW));
        JsonObject stored = passengersOnServer().get(0).getAsJsonObject();
        JsonObject passport = stored.getAsJsonArray("travelerIdCards").get(0).getAsJsonObject();
        // The expected string is the passenger's type, names, nationality and birthday, then " |
        // ", then the passport's type, number, issuing country and expiry.
        assertEquals("hz SMITH JOHN US 1979-06-30 | hz E12345678 GB 2030-01-15",
                stored.get("idType").getAsString() + " " + stored.get("surnameZh").getAsString() + " " + stored.get("givennameZh").getAsString()
                        + " " + stored.get("nationality").getAsString() + " " + stored.get("birthDay").getAsString() + " | "
                        + passport.get("idCardType").getAsString() + " " + passport.get("idCardNo").getAsString() + " "
                        + passport.get("issue").getAsString() + " " + passport.get("expiryDate").getAsString());
    }

    @Test
    public void editOne() {
        newUserSignedIn();
        storeWang();
        PassengerMessageActivity list = open(PassengerMessageActivity.class, new Intent());
        // Tapping a row opens the edit screen filled from that passenger.
        tapRow(list(list, R.id.lv_linkman), 0);
        EditPassengerActivity edit = next(EditPassengerActivity.class);
        // bankCode 628288 shows as 中国工商银行. Both country fields show 中国 although the seeded record
        // had no nationality.
        assertEquals("王 小明 13700001111 1970-01-01 中国工商银行 中国 中国", text(edit, R.id.cet_surnameZh) + " " + text(edit, R.id.cet_givennameZh)
                + " " + text(edit, R.id.cet_contact) + " " + text(edit, R.id.cet_birthday) + " " + text(edit, R.id.tv_register_bank)
                + " " + text(edit, R.id.country) + " " + text(edit, R.id.issuing_country));
        assertEquals(Arrays.asList("国航凤凰知音|111122223333", "东航东方万里行|444455556666"), rows(list(edit, R.id.lv_travelerFfps), CARD));
        type(edit, R.id.cet_contact, "13955556666");
        click(edit, R.id.country);
        pickCountry("日本");
        click(edit, R.id.bt_edit_passenger);
        back(list, edit);

        assertEquals("王小明", rows(list(list, R.id.lv_linkman), R.id.tv_item_name).get(0));
        assertEquals("139****6666", rows(list(list, R.id.lv_linkman), R.id.tv_item_number).get(0));
        // Saving an edit replaces the record and adds none. The contact changes, 日本 is stored as
        // JP, and both cards are kept.
        assertEquals(1, passengersOnServer().size());
        JsonObject stored = passengersOnServer().get(0).getAsJsonObject();
        assertEquals("13955556666 JP 2", stored.get("contact").getAsString() + " " + stored.get("nationality").getAsString()
                + " " + stored.getAsJsonArray("travelerFfps").size());
    }

    @Test
    public void frequentFlyerCardsAddedEditedRemoved() {
        newUserSignedIn();
        storeWang();
        PassengerMessageActivity list = open(PassengerMessageActivity.class, new Intent());
        tapRow(list(list, R.id.lv_linkman), 0);
        EditPassengerActivity edit = next(EditPassengerActivity.class);
        // The same ListView is reused. After each return its adapter already reflects the change,
        // so rows are read from it again.
        ListView cards = list(edit, R.id.lv_travelerFfps);

        tapRow(cards, 0);
        EditTravelerFfpsActivity card = next(EditTravelerFfpsActivity.class);
        type(card, R.id.cet_ffpNumber, "999988887777");
        click(card, R.id.bt_edit_travelerffps);
        back(edit, card);
        // After the CA card is edited, it is listed after MU, carrying its new number.
        assertEquals(Arrays.asList("东航东方万里行|444455556666", "国航凤凰知音|999988887777"), rows(cards, CARD));
        tapRow(cards, 0);
        card = next(EditTravelerFfpsActivity.class);
        // Row 0 is now the MU card, which this deletes.
        click(card, R.id.bt_delete_travelerffps);
        back(edit, card);
        tapRow(cards, 0);
        card = next(EditTravelerFfpsActivity.class);
        // Opening the card and leaving by the title back button changes nothing, as the single
        // remaining row confirms.
        click(card, R.id.im_title_back);
        back(edit, card);
        assertEquals(Collections.singletonList("国航凤凰知音|999988887777"), rows(cards, CARD));
        click(edit, R.id.ll_add_travelerFfps);
        AddTravelerFfpsActivity add = next(AddTravelerFfpsActivity.class);
        click(add, R.id.iv_select_travelerffps);
        ((EasyPickerView) popup().getContentView().findViewById(R.id.picker_view)).setValue(3);
        popup().getContentView().findViewById(R.id.txtv_complete).performClick();
        type(add, R.id.cet_ffpNumber, "1234567890");
        click(add, R.id.bt_add_travelerffps);
        back(edit, add);
        assertEquals(Arrays.asList("国航凤凰知音|999988887777", "海航金鹏俱乐部|1234567890"), rows(cards, CARD));

        // Card changes reach the server only when the passenger is saved; the stored array is
        // checked after this save.
        click(edit, R.id.bt_edit_passenger);
        back(list, edit);
        JsonArray stored = passengersOnServer().get(0).getAsJsonObject().getAsJsonArray("travelerFfps");
        assertEquals(2, stored.size());
        assertEquals("CA 999988887777 HU 1234567890", stored.get(0).getAsJsonObject().get("ffpCode").getAsString() + " "
                + stored.get(0).getAsJsonObject().get("ffpNumber").getAsString() + " " + stored.get(1).getAsJsonObject().get("ffpCode").getAsString()
                + " " + stored.get(1).getAsJsonObject().get("ffpNumber").getAsString());
    }

    @Test
    public void deleteOne() {
        newUserSignedIn();
        storeWang();
        storePassenger("{surnameZh:'李',givennameZh:'四',idType:'sfz',idNumber:'" + idNumber("19800505") + "',contact:'13700002222',bankCode:'628288'}");
        PassengerMessageActivity list = open(PassengerMessageActivity.class, new Intent());
        // 李 (Li) sorts before 王 (Wang), so the passenger to delete is row 1.
        assertEquals(Arrays.asList("李四", "王小明"), rows(list(list, R.id.lv_linkman), R.id.tv_item_name));
        tapRow(list(list, R.id.lv_linkman), 1);
        EditPassengerActivity edit = next(EditPassengerActivity.class);
        click(edit, R.id.bt_delete);
        assertEquals("删除常用乘机人 你确认要删除常用乘机人吗?", dialogText(R.id.dialog_title) + " " + dialogText(R.id.dialog_msg));
        // Cancelling the confirmation keeps the edit screen open and deletes nothing.
        tapInDialog(R.id.dialog_cancel);
        assertFalse(edit.isFinishing());
        click(edit, R.id.bt_delete);
        tapInDialog(R.id.dialog_ok);
        back(list, edit);

        assertEquals(Collections.singletonList("李四"), rows(list(list, R.id.lv_linkman), R.id.tv_item_name));
        // The server keeps one passenger, and it is the one not deleted.
        assertEquals(1, passengersOnServer().size());
        assertEquals("李", passengersOnServer().get(0).getAsJsonObject().get("surnameZh").getAsString());
    }
}
