/*
 * Robolectric tests for the banner web page, the message centre, and push delivery through both
 * UMPushMessageReceiver broadcasts and the Getui OwnIntentService. Messages are stored in a local
 * database read through ImeTripMessageDao, and the tests check both what opens and that the
 * record's read flag is set afterwards. The home tab's unread dot is checked after each way a
 * message can arrive. Screens opened by a tap are picked up with ShellSupport.open and opened, and
 * page fetches a URL's content to check what the server serves there.
 */
package zhx.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.GTIntentService;
import com.umetrip.android.msky.push.UMPushMessageReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import zhx.application.activity.IndexPicsLinkActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MessageCenter;
import zhx.application.activity.MessageListActivity;
import zhx.application.activity.WebViewActivity;
import zhx.application.bean.ImeTripMessage;
import zhx.application.db.dao.ImeTripMessageDao;
import zhx.application.global.GlobalConstants;
import zhx.application.service.OwnIntentService;
import zhx.application.umesdk.FlightDetailActivityMine;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.ShellSupport.open;
import static zhx.application.ShellSupport.opened;
import static zhx.application.ShellSupport.page;
import static zhx.application.ShellSupport.tab;
import static zhx.application.ShellSupport.tap;
import static zhx.application.TestSupport.idleUntil;

/** The banner page, the message centre with its lists and messages, and push: arrival (the dot) and click. */
@RunWith(RobolectricTestRunner.class)
public class ShellMessageTest {

    /**
     * Gives the drawable resource the ImageView was built from, so the read or unread icon can be
     * compared by id.
     */
    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks up the stored message record by its msgId, so read flags can be checked.
     */
    private static ImeTripMessage message(String msgId) throws Exception {
        return ImeTripMessageDao.getInstance(RuntimeEnvironment.getApplication()).queryByMsgId(msgId);
    }

    @Test
    public void bannerPageShowsTheServersPage() throws Exception {
        TestSupport.startApp();
        IndexPicsLinkActivity link = Robolectric.buildActivity(IndexPicsLinkActivity.class, new Intent()
                .putExtra("LinkUrl", "h5/banner/3").putExtra("LinkSection", "值机与航班动态")).setup().get();
        WebView web = link.findViewById(R.id.wv_index_pics_link);
        // The loaded URL is SERVER_URL followed by the LinkUrl extra.
        assertEquals(GlobalConstants.SERVER_URL + "h5/banner/3", shadowOf(web).getLastLoadedUrl());
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("在线值机"));
        TextView title = link.findViewById(R.id.tv_index_pics_title);
        assertEquals("值机与航班动态", title.getText().toString());

        // This page title is replaced by "网络异常" in the screen's title bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "网页无法打开");
        assertEquals("网络异常", title.getText().toString());
        // A tel: link is not loaded in the WebView but is handed to the dialler.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:400-000-0000");
        assertEquals("tel:400-000-0000", opened().getDataString());
    }

    @Test
    public void messageCentreListsAndOpensMessages() throws Exception {
        TestSupport.startApp();
        ShellSupport.login("zhangsan");
        // The controller is kept so the main screen can be paused and resumed, which refreshes the
        // unread dot.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity home = tab(main.get(), "tabHome");
        assertEquals(View.GONE, home.findViewById(R.id.iv_home_unread).getVisibility());
        MessageCenter centre = open(tap(home.findViewById(R.id.iv_home_read)));
        // The icons change once the message centre's messages have loaded; all three categories
        // then show as unread.
        idleUntil(() -> icon(centre, R.id.gonggao_img) == R.mipmap.gonggao_unread, 10000);
        assertEquals(R.mipmap.kepiao_unread, icon(centre, R.id.kepiao_img));
        assertEquals(R.mipmap.hanglv_unread, icon(centre, R.id.hangban_img));
        // back on the home screen the dot tells of the unread messages
        main.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_unread).getVisibility());

        MessageListActivity notices = open(tap(centre.findViewById(R.id.gonggao)));
        ListView list = notices.findViewById(R.id.lv_message);
        assertEquals("客服热线服务时间调整", ((ImeTripMessage) list.getAdapter().getItem(0)).getTitle());
        // Clicking the first notice opens the help-centre detail for its announcement and marks
        // that record read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent notice = opened(WebViewActivity.class);
        assertEquals(GlobalConstants.HELP_CENTER_DETAIL + "?announcementId=1002", notice.getStringExtra("url"));
        assertTrue(page(notice.getStringExtra("url")).contains("7×24"));
        assertEquals(1, message("A1002").getIsRead());

        MessageListActivity tickets = open(tap(centre.findViewById(R.id.kepiao)));
        list = tickets.findViewById(R.id.lv_message);
        // The order number is read from the first ticket message's pm JSON; the order page URL
        // must end with it.
        String orderNo = new JSONObject(((ImeTripMessage) list.getAdapter().getItem(0)).getPm()).getString("orderNo");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent order = opened(WebViewActivity.class);
        // The order page goes through H5_Login with the device token, then serviceType=orderDetail
        // and the order number.
        assertTrue(order.getStringExtra("url").startsWith(GlobalConstants.H5_Login + "?deviceToken="));
        assertTrue(order.getStringExtra("url").endsWith("&serviceType=orderDetail&arg0=" + orderNo));
        assertTrue(page(order.getStringExtra("url")).contains(orderNo));

        MessageListActivity flights = open(tap(centre.findViewById(R.id.hangban)));
        list = flights.findViewById(R.id.lv_message);
        JSONObject pm = new JSONObject(((ImeTripMessage) list.getAdapter().getItem(0)).getPm());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A flight message opens the flight detail screen with the flight number, date and
        // departure code from its pm JSON.
        Intent flight = opened(FlightDetailActivityMine.class);
        assertEquals(pm.getString("flightNo"), flight.getStringExtra("flight_num"));
        assertEquals(pm.getString("flightDate"), flight.getStringExtra("flight_date"));
        assertEquals(pm.getString("deptCode"), flight.getStringExtra("dep_code"));
    }

    @Test
    public void pushArrivalShowsTheDotAndClickOpensTheMessage() throws Exception {
        TestSupport.startApp();
        ShellSupport.login("zhangsan");
        Activity home = tab(ShellSupport.openMain(), "tabHome");
        assertEquals(View.GONE, home.findViewById(R.id.iv_home_unread).getVisibility());
        // An arrival broadcast alone turns the home tab's unread dot on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UMPushMessageReceiver.ACTION_MESSAGE_RECEIVED)
                .putExtra("msgId", "A1001").putExtra("title", "服务公告"));
        idleUntil(() -> home.findViewById(R.id.iv_home_unread).getVisibility() == View.VISIBLE, 5000);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UMPushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra("msgId", "A1001").putExtra("title", "服务公告").putExtra("pm", "{\"announcementId\":\"1001\"}"));
        Intent notice = opened(WebViewActivity.class);
        assertEquals(GlobalConstants.HELP_CENTER_DETAIL + "?announcementId=1001", notice.getStringExtra("url"));
        // The screen is started from a broadcast receiver rather than an activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((notice.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, message("A1001").getIsRead());

        String orderMsg = null;
        // The loop leaves the msgId of the last message in the type "1" list for this user.
        for (ImeTripMessage m : ImeTripMessageDao.getInstance(home).queryImeTripMessageList("1", null, "zhangsan@mail.example")) {
            orderMsg = m.getMsgId();
        }
        // The order number is the msgId without its first character: a msgId "X42" gives "42".
        String orderNo = orderMsg.substring(1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UMPushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra("msgId", orderMsg).putExtra("title", "客票服务").putExtra("pm", "{\"orderNo\":\"" + orderNo + "\"}"));
        assertTrue(opened(WebViewActivity.class).getStringExtra("url").endsWith("serviceType=orderDetail&arg0=" + orderNo));

        // A flight notification's msgId is "F" plus the order number plus "-1"; the destination
        // and device token are passed on as extras.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UMPushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra("msgId", "F" + orderNo + "-1").putExtra("title", "航班提醒")
                .putExtra("pm", "{\"flightNo\":\"MU5101\",\"flightDate\":\"2030-01-02\",\"deptCode\":\"SHA\",\"destCode\":\"PEK\"}"));
        Intent flight = opened(FlightDetailActivityMine.class);
        assertEquals("MU5101", flight.getStringExtra("flight_num"));
        assertEquals("PEK", flight.getStringExtra("des_code"));
        assertEquals(SharedPrefUtils.getString("DeviceToken", ""), flight.getStringExtra("third_user_id"));
    }

    /** A Getui pass-through message: the dot, and a dialog over the screen in front whose "查看" opens the list. */
    @Test
    public void passThroughMessagePopsUpOverTheScreen() {
        TestSupport.startApp();
        ShellSupport.newDevice();
        Activity home = tab(ShellSupport.openMain(), "tabHome");
        // Clearing the record first makes the latest dialog the one raised by the pass-through
        // message.
        ShadowDialog.reset();
        String payload = "{\"msgId\":\"A1002\",\"type\":\"2\",\"title\":\"服务公告\",\"content\":\"客服热线改为全天服务\"}";
        // handleIntent runs the service's work on the test thread, with the JSON payload given as
        // UTF-8 bytes, the form Getui delivers it in.
        Robolectric.buildIntentService(OwnIntentService.class, new Intent(GTIntentService.ACTION_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8))).handleIntent();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_unread).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("客服热线改为全天服务", ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString());
        Intent list = tap(dialog.findViewById(R.id.custom_dialog_left));
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen is opened for the message type, 2, taken from the payload.
        assertEquals(2, list.getIntExtra("type", -1));
        assertFalse(dialog.isShowing());
    }
}
