/*
 * Exercises the contact and postal-address screens for a newly signed-in user. Each item is added
 * or edited on its own screen, and the test then returns to the list. Results are checked three
 * ways: on the same list, on a freshly opened list, and in the records the server returns. The
 * clicking, typing and returning are done by helpers from PassengerScreens and TestSupport.
 */
package zhx.application;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import zhx.application.activity.AddContactActivity;
import zhx.application.activity.AddPostAddressActivity;
import zhx.application.activity.AddressMessageActivity;
import zhx.application.activity.ContactMessageActivity;
import zhx.application.activity.EditContactActivity;
import zhx.application.activity.EditPostAddressActivity;
import zhx.application.global.GlobalConstants;

import static org.junit.Assert.assertEquals;
import static zhx.application.PassengerScreens.*;
import static zhx.application.TestSupport.*;

/** The contact list with add and edit; the postal address list with add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class PassengerContactsTest {

    /**
     * Row fields read by rows(); the expected values join them with |, as in name|number.
     */
    private static final int[] CONTACT = {R.id.tv_item_name, R.id.tv_item_number};
    /**
     * Address rows add a third field. In the expected values, province, city, area and detail run
     * together with no separator, and a missing area simply drops out.
     */
    private static final int[] ADDRESS = {R.id.tv_item_name, R.id.tv_item_number, R.id.tv_item_address};

    /**
     * button is the add control to press: the empty-view one while the list is empty, the list's
     * own one after that.
     */
    private static void addContact(ContactMessageActivity list, int button, String name, String phone, String email) {
        click(list, button);
        AddContactActivity add = next(AddContactActivity.class);
        type(add, R.id.et_contact_name, name);
        type(add, R.id.et_contact_phone, phone);
        type(add, R.id.et_contact_email, email);
        click(add, R.id.bt_save_contact);
        // Each add ends back on the list, so calls can follow one another.
        back(list, add);
    }

    @Test
    public void contactsAddedAndEdited() {
        newUserSignedIn();
        ContactMessageActivity list = open(ContactMessageActivity.class, new Intent());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        // Only the empty view is showing at first, so the first contact is added through its
        // button.
        addContact(list, R.id.bt_nomessage_add, "赵六", "13600001111", "zl@test.cn");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_all_data).getVisibility());
        // The e-mail may be left empty.
        addContact(list, R.id.bt_message_add, "安娜", "13600002222", "");
        // The contact added second is listed first.
        assertEquals(Arrays.asList("安娜|13600002222", "赵六|13600001111"), rows(list(list, R.id.lv_linkman), CONTACT));

        tapRow(list(list, R.id.lv_linkman), 1);
        EditContactActivity edit = next(EditContactActivity.class);
        assertEquals("赵六 13600001111 zl@test.cn", text(edit, R.id.et_contact_name) + " " + text(edit, R.id.et_contact_phone)
                + " " + text(edit, R.id.et_contact_email));
        type(edit, R.id.et_contact_phone, "13600003333");
        click(edit, R.id.bt_save_contact);
        back(list, edit);
        // The arrow inside row 0 also opens the edit screen, with that row's contact filled in.
        tapInRow(list(list, R.id.lv_linkman), 0, R.id.im_message_go);
        edit = next(EditContactActivity.class);
        assertEquals("安娜", text(edit, R.id.et_contact_name));
        type(edit, R.id.et_contact_name, "白雪");
        click(edit, R.id.bt_save_contact);
        back(list, edit);

        assertEquals(Arrays.asList("白雪|13600002222", "赵六|13600003333"), rows(list(list, R.id.lv_linkman), CONTACT));
        // A newly opened list must show the same rows, so the edits were stored and not only held
        // on the first screen.
        ContactMessageActivity later = open(ContactMessageActivity.class, new Intent());
        assertEquals(Arrays.asList("白雪|13600002222", "赵六|13600003333"), rows(list(later, R.id.lv_linkman), CONTACT));
        // Asking for changes since 19700101000000 returns every record; two contacts show that the
        // edits replaced records instead of adding new ones.
        assertEquals(2, fromServer(GlobalConstants.CONTACTS + "?lastUpdateTime=19700101000000").getAsJsonArray("contactInfos").size());
    }

    @Test
    public void addressesAddedEditedDeleted() {
        newUserSignedIn();
        AddressMessageActivity list = open(AddressMessageActivity.class, new Intent());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        click(list, R.id.bt_nomessage_add);
        AddPostAddressActivity add = next(AddPostAddressActivity.class);
        type(add, R.id.et_addr_name, "钱七");
        type(add, R.id.et_addr_mobile, "13500001111");
        type(add, R.id.et_addr_province, "北京市");
        type(add, R.id.et_addr_city, "北京市");
        type(add, R.id.et_addr_area, "朝阳区");
        type(add, R.id.et_addr_detail, "建国路1号");
        type(add, R.id.et_addr_postcode, "100022");
        click(add, R.id.bt_save_address);
        back(list, add);
        click(list, R.id.bt_message_add);
        add = next(AddPostAddressActivity.class);
        type(add, R.id.et_addr_name, "白八");
        type(add, R.id.et_addr_mobile, "13500002222");
        type(add, R.id.et_addr_province, "上海市");
        type(add, R.id.et_addr_city, "上海市");
        // The second address leaves area and postcode empty.
        type(add, R.id.et_addr_detail, "南京路2号");
        click(add, R.id.bt_save_address);
        back(list, add);
        assertEquals(Arrays.asList("白八|13500002222|上海市上海市南京路2号", "钱七|13500001111|北京市朝阳区建国路1号"),
                rows(list(list, R.id.lv_linkman), ADDRESS));

        tapRow(list(list, R.id.lv_linkman), 1);
        EditPostAddressActivity edit = next(EditPostAddressActivity.class);
        // The edit screen opens filled with the stored name, area and postcode.
        assertEquals("钱七 朝阳区 100022", text(edit, R.id.et_addr_name) + " " + text(edit, R.id.et_addr_area) + " " + text(edit, R.id.et_addr_postcode));
        type(edit, R.id.et_addr_detail, "建国路100号");
        click(edit, R.id.bt_save_address);
        back(list, edit);
        tapRow(list(list, R.id.lv_linkman), 0);
        edit = next(EditPostAddressActivity.class);
        click(edit, R.id.bt_delete_address);
        // Delete asks for confirmation in a dialog first.
        assertEquals("删除邮寄地址", dialogText(R.id.dialog_title));
        tapInDialog(R.id.dialog_ok);
        assertEquals("删除邮寄地址成功！", toast());
        back(list, edit);

        assertEquals(Collections.singletonList("钱七|13500001111|北京市朝阳区建国路100号"), rows(list(list, R.id.lv_linkman), ADDRESS));
        AddressMessageActivity later = open(AddressMessageActivity.class, new Intent());
        assertEquals(Collections.singletonList("钱七|13500001111|北京市朝阳区建国路100号"), rows(list(later, R.id.lv_linkman), ADDRESS));
        JsonArray stored = fromServer(GlobalConstants.POST_ADDRESS + "?lastUpdateTime=19700101000000").getAsJsonArray("postAddrInfos");
        // The server still returns the deleted address as the second record, flagged isDelete 1,
        // while the first record carries the edited detail.
        assertEquals("建国路100号 deleted:1", stored.get(0).getAsJsonObject().get("address").getAsString() + " deleted:"
                + stored.get(1).getAsJsonObject().get("isDelete").getAsString());
    }
}
