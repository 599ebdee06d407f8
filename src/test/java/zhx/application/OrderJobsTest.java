/*
 * Drives the orders, check-in and ticket-check screens through Robolectric as a user would, then
 * checks both what the app sends and what the server answers. A shadow WebView records each form
 * post, so a test can compare the posted body with the one it expects. page() replays that same
 * form over OkHttp to see the page a browser would get. Helpers read text from views and list
 * rows, and ticketNo looks up a ticket number in the seeded Orders data so assertions match the
 * server's records. Every test starts from TestSupport.startApp() in setUp, and most then sign in
 * or register a device before opening a screen.
 */
package zhx.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umetrip.umesdk.checkin.activity.CheckLoginActivity;
import com.umetrip.umesdk.helper.UmetripSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.Orders;
import zhx.application.activity.FlightDynamicsActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.MyEvalueteActivity;
import zhx.application.activity.OrderDetailActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.activity.SearchServiceProviderActivity;
import zhx.application.activity.SelectProvinceActivity;
import zhx.application.activity.ServiceProviderDetailsActivity;
import zhx.application.activity.ServiceProviderEvaluateActivity;
import zhx.application.activity.ServiceProviderResultActivity;
import zhx.application.activity.ServiceProvidersListActivity;
import zhx.application.activity.ShareTicketActivity;
import zhx.application.activity.TicketCheckInActivity;
import zhx.application.activity.VerifyTicketActivity;
import zhx.application.activity.VerifyTicketDetailActivity;
import zhx.application.activity.WebViewActivity;
import zhx.application.bean.ProviderList;
import zhx.application.bean.ServiceProviderResponse;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.bean.verifyticket.EleDetailInfo;
import zhx.application.bean.verifyticket.VerifyTicketRequest;
import zhx.application.global.GlobalConstants;
import zhx.application.umesdk.FlightAttentionActivityMine;
import zhx.application.umesdk.FlightDetailActivityMine;
import zhx.application.umesdk.FlightListActivity;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.idleUntil;
import static zhx.application.TestSupport.nextStarted;

/** Orders (H5), check-in, ticket check and its slip by e-mail, run as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderJobsTest.PostingWebView.class)
public class OrderJobsTest {

    /** Robolectric's WebView keeps no form posts: this one records the last and loads its URL. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Body of the most recent postUrl call as a string, or null while the view has never
         * posted; each call replaces the previous value.
         */
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            // new String(data) decodes with the platform default charset, and tests compare this
            // text character for character with the form they expect the app to post.
            posted = new String(data);
            // Loading the URL as well keeps getLastLoadedUrl in step with the post, which the H5
            // order-list test asserts.
            loadUrl(url);
        }
    }

    static String posted(WebView view) {
        // The cast holds only because the @Config on the test class installs PostingWebView as the
        // WebView shadow; under the stock shadow it would throw ClassCastException.
        return ((PostingWebView) Shadow.extract(view)).posted;
    }

    /**
     * What a browser gets for a GET (form null) or a form post to url, following redirects and
     * keeping cookies: the URLs passed, one a line, then the page.
     */
    static String page(String url, String form) throws IOException {
        // A new cookie list per call means each page() starts with no session, so a GET with no
        // form shows how the site treats a visitor who is not logged in.
        List<Cookie> jar = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl u, List<Cookie> cookies) {
                // Every cookie is appended, duplicates included, and loadForRequest hands back all
                // of them whatever the host.
                jar.addAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl u) {
                return jar;
            }
        }).build();
        Request.Builder request = new Request.Builder().url(url);
        if (form != null) {
            FormBody.Builder body = new FormBody.Builder();
            // Pairs are split on & and then on the first = only, so a value may itself contain =;
            // a pair with no = has no kv[1] and throws ArrayIndexOutOfBoundsException.
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                body.add(kv[0], kv[1]);
            }
            request.post(body.build());
        }
        try (Response r = client.newCall(request.build()).execute()) {
            StringBuilder urls = new StringBuilder();
            // Walks back through priorResponse, the chain OkHttp keeps across redirects, inserting
            // each URL at the front so the list reads from the first request to the final page. A
            // request redirected once gives "firstURL\nfinalURL\n" followed by the page body.
            for (Response p = r; p != null; p = p.priorResponse()) {
                urls.insert(0, p.request().url() + "\n");
            }
            // The body is read inside the try-with-resources block, before the response is closed.
            return urls + r.body().string();
        }
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Assumes the view with that id exists and is a TextView; otherwise it throws
        // NullPointerException or ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of every TextView of row i of a list, joined. */
    static String row(ListView list, int i) {
        // Builds the row view fresh from the adapter with no convertView, so the row need not be
        // laid out on screen.
        View v = list.getAdapter().getView(i, null, list);
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /**
     * Depth-first over the view tree; the text of each TextView is appended with one trailing
     * space, so a row holding "08:00" and "HU7605" reads "08:00 HU7605 ". Views that are neither
     * TextViews nor groups add nothing.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The e-ticket of a passenger of zhangsan's seeded order of that status and first flight. */
    static String ticketNo(String status, String flightNo, String passenger) {
        // Orders are scanned in iteration order and the first match wins. Status and the first
        // segment's flight number must both match before passenger names are checked.
        for (Orders.Order o : Orders.of("zhangsan")) {
            if (o.status.equals(status) && o.segments.get(0).flightNo.equals(flightNo)) {
                for (Orders.Passenger p : o.passengers) {
                    if (p.name.equals(passenger)) {
                        return p.ticketNo;
                    }
                }
            }
        }
        // No match fails the test at once instead of returning null.
        throw new AssertionError("no seeded ticket " + flightNo);
    }

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    @Test
    public void orderListOfOneTypeIsPostedToTheH5Site() throws Exception {
        TestSupport.signIn("zhangsan", "abc12345");
        MineCenterNewActivity mine = Robolectric.buildActivity(MineCenterNewActivity.class).setup().get();
        mine.findViewById(R.id.order_to_pay_layout).performClick();
        // The to-pay entry is expected to open the order screen, which loads the H5 site with
        // order type W.
        OrderQueryActivity orders = follow(OrderQueryActivity.class, 5000);

        WebView web = orders.findViewById(R.id.wv_order_query);
        String form = posted(web);
        // The WebView is pointed at the H5 login address, and the session travels in the posted
        // form rather than in the URL.
        assertEquals(GlobalConstants.H5_Login, Shadow.<ShadowWebView>extract(web).getLastLoadedUrl());
        assertEquals("deviceToken=" + SharedPrefUtils.getString("DeviceToken", null) + "&accessToken="
                + SharedPrefUtils.getString("AccessToken", null) + "&serviceType=ORDERLIST&orderType=W", form);
        // Replaying the exact posted form over HTTP shows what the site returns for it.
        String page = page(GlobalConstants.H5_Login, form);
        assertTrue(page, page.contains("<title>待支付订单</title>"));
        for (Orders.Order o : Orders.of("zhangsan")) {
            // For each seeded order, its number must be on the page exactly when its status is W;
            // the order number doubles as the failure message.
            assertEquals(o.orderNo, "W".equals(o.status), page.contains(o.orderNo));
        }
        // Robolectric does not call the chrome client by itself, so the title callback is fired by
        // hand to check that the screen copies the page title into its header.
        Shadow.<ShadowWebView>extract(web).getWebChromeClient().onReceivedTitle(web, "待支付订单");
        assertEquals("待支付订单", text(orders, R.id.tv_order_query_title));
    }

    @Test
    public void orderPagesRouteLinksAndALostSessionAsksToLogInAgain() throws Exception {
        TestSupport.signIn("zhangsan", "abc12345");
        OrderQueryActivity orders = Robolectric.buildActivity(OrderQueryActivity.class,
                new Intent().putExtra("searchType", "ALL")).setup().get();
        WebView web = orders.findViewById(R.id.wv_order_query);
        WebViewClient client = Shadow.<ShadowWebView>extract(web).getWebViewClient();
        String list = GlobalConstants.SERVER_URL + "h5/flightManage/orderList.action?orderType=ALL";

        // The client callbacks are invoked directly. Finishing the login URL must leave the
        // WebView invisible, and only finishing the list page makes it visible.
        client.onPageFinished(web, GlobalConstants.H5_Login);
        assertEquals(View.INVISIBLE, web.getVisibility());
        client.onPageFinished(web, list);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.im_title_myHome).getVisibility());
        // A tel: link must turn into an ACTION_DIAL intent carrying the same URI.
        client.shouldOverrideUrlLoading(web, "tel:400-688-9588");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-688-9588", dial.getDataString());

        // Without its session the site sends the page back to H5_Login: the app asks to log in again.
        String lost = page(list, null);
        // The trailing newline makes this match a whole line of page()'s URL list, not just text
        // that happens to appear inside the page body.
        assertTrue(lost, lost.contains(GlobalConstants.H5_Login + "\n"));
        // Starting to load the login URL while this screen is open is what raises the relogin
        // dialog.
        client.onPageStarted(web, GlobalConstants.H5_Login, null);
        Dialog relogin = ShadowDialog.getLatestDialog();
        relogin.findViewById(R.id.dialog_relogin_ok).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // This screen sends targetActivity 2, while the check-in screen below sends 5.
        assertEquals(2, login.getIntExtra("targetActivity", -1));
        // Confirming relogin clears the stored token and username and finishes the order screen.
        assertNull(SharedPrefUtils.getString("AccessToken", null));
        assertNull(SharedPrefUtils.getString("username", null));
        assertTrue(orders.isFinishing());

        // The site's home link leaves the web flow for the main screen.
        TestSupport.signIn("zhangsan", "abc12345");
        // A fresh sign-in is needed because the relogin step above removed the access token.
        orders = Robolectric.buildActivity(OrderQueryActivity.class, new Intent().putExtra("searchType", "S")).setup().get();
        web = orders.findViewById(R.id.wv_order_query);
        // Finishing the site's init page counts as following its home link: it must start
        // MainActivity and finish this screen.
        Shadow.<ShadowWebView>extract(web).getWebViewClient().onPageFinished(web, GlobalConstants.SERVER_URL + "h5/flightManage/init");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(orders.isFinishing());
    }

    @Test
    public void checkInListThenUmetripTravelRecordAndCustomerService() throws Exception {
        TestSupport.signIn("zhangsan", "abc12345");
        TicketCheckInActivity checkIn = Robolectric.buildActivity(TicketCheckInActivity.class).setup().get();
        // ll_top becoming visible marks the point where the check-in list has loaded; the wait
        // allows up to 10000 ms.
        idleUntil(() -> checkIn.findViewById(R.id.ll_top).getVisibility() == View.VISIBLE, 10000);
        String ticket = ticketNo("S", "HU7605", "张三");
        ListView list = checkIn.findViewById(R.id.lv_checkin_list);
        boolean listed = false;
        // |= lets the match sit in any row, but the flight number and the ticket number must both
        // be in the same row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed |= row(list, i).contains("HU7605") && row(list, i).contains(ticket);
        }
        assertTrue(listed);
        assertEquals(View.GONE, checkIn.findViewById(R.id.ll_no_data).getVisibility());

        checkIn.findViewById(R.id.tv_checkin_record).performClick();
        CheckLoginActivity record = follow(CheckLoginActivity.class, 5000);
        // The record link opens the SDK's login screen with certificate type TK, and the SDK's
        // jump type is set to the travel record.
        assertEquals("TK", record.getIntent().getStringExtra(UmetripSdk.CERT_TYPE));
        assertEquals(UmetripSdk.JUMP_TO_TRAVEL_RECORD, UmetripSdk.getJumpType());
        ((EditText) record.findViewById(R.id.umesdk_cert_no)).setText(ticket);
        // Querying by this ticket number must list the flight, marked open for check-in, as the
        // first record.
        record.findViewById(R.id.umesdk_query).performClick();
        ListView records = record.findViewById(R.id.umesdk_records);
        idleUntil(() -> records.getAdapter().getCount() > 0, 10000);
        assertTrue(row(records, 0), row(records, 0).contains("HU7605") && row(records, 0).contains("可值机"));

        // On this screen the header's home icon opens customer service in WebViewActivity rather
        // than the main screen.
        checkIn.findViewById(R.id.im_title_myHome).performClick();
        WebViewActivity service = follow(WebViewActivity.class, 5000);
        // Same form layout as the order list, but serviceType is CHECKIN_KEFU and there is no
        // orderType.
        String form = "deviceToken=" + SharedPrefUtils.getString("DeviceToken", null) + "&accessToken="
                + SharedPrefUtils.getString("AccessToken", null) + "&serviceType=CHECKIN_KEFU";
        assertEquals(GlobalConstants.MYKEFU, service.getIntent().getStringExtra("url"));
        assertEquals(form, posted(service.findViewById(R.id.wv_detail)));
        String page = page(GlobalConstants.MYKEFU, form);
        // The returned page must greet the signed-in passenger by name and show the check-in FAQ
        // section.
        assertTrue(page, page.contains("张三，您好") && page.contains("值机常见问题"));
    }

    @Test
    public void checkInWithoutLoginOrWithALostSession() {
        // A device is registered but nobody is signed in, so the check-in screen shows its empty
        // view and a toast asking the user to log in again.
        TestSupport.registerDevice();
        TicketCheckInActivity checkIn = Robolectric.buildActivity(TicketCheckInActivity.class).setup().get();
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals("获取登录信息失败，请重新登录。", ShadowToast.getTextOfLatestToast());

        // With a stored token that has no session behind it, the answer arrives asynchronously, so
        // the test waits until a dialog carrying the relogin button exists.
        SharedPrefUtils.putString("AccessToken", "0123456789abcdef0123456789abcdef");
        TicketCheckInActivity lost = Robolectric.buildActivity(TicketCheckInActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_relogin_ok) != null, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_relogin_ok).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Confirming relogin from check-in sends targetActivity 5 and finishes the check-in
        // screen.
        assertEquals(5, login.getIntExtra("targetActivity", -1));
        assertTrue(lost.isFinishing());
    }

    @Test
    public void ticketCheckShowsTheSlipWhichIsMailed() throws Exception {
        TestSupport.registerDevice();
        String ticket = ticketNo("S", "CA1321", "张三");
        VerifyTicketActivity verify = Robolectric.buildActivity(VerifyTicketActivity.class).setup().get();
        ((EditText) verify.findViewById(R.id.et_passenger_name)).setText("张三");
        ((EditText) verify.findViewById(R.id.et_ticket_no)).setText(ticket.substring(0, 3) + "-" + ticket.substring(3));
        // The ticket number was typed as its first three characters, a dash, then the rest, and
        // the slip must show it in that same form.
        verify.findViewById(R.id.btn_verify).performClick();
        VerifyTicketDetailActivity slip = follow(VerifyTicketDetailActivity.class, 10000);
        assertEquals("张三", text(slip, R.id.tv_psg_name));
        assertEquals(ticket.substring(0, 3) + "-" + ticket.substring(3), text(slip, R.id.tv_ticket_no));
        assertEquals("有效", text(slip, R.id.tv_ele_ticket_status));
        assertEquals("BJS688", text(slip, R.id.tv_ticket_office));
        ListView segments = slip.findViewById(R.id.lv_segment_flight);
        // The order has two segments, and the second, CA1322, must still be marked unused.
        assertEquals(2, segments.getAdapter().getCount());
        assertTrue(row(segments, 1), row(segments, 1).contains("CA1322") && row(segments, 1).contains("未使用"));

        slip.findViewById(R.id.tv_share).performClick();
        ShareTicketActivity share = follow(ShareTicketActivity.class, 5000);
        EditText email = share.findViewById(R.id.et_input_email);
        // The first address leaves the share button disabled and the second enables it, so
        // validation runs as the text changes.
        email.setText("zhangsan@mail");
        assertFalse(share.findViewById(R.id.btn_share).isEnabled());
        email.setText("zs.slip@mail.example");
        assertTrue(share.findViewById(R.id.btn_share).isEnabled());
        share.findViewById(R.id.btn_share).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's message ends with the address the slip will be sent to.
        assertTrue(text(confirm.getWindow().getDecorView(), R.id.dialog_msg).endsWith("zs.slip@mail.example"));
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();
        idleUntil(() -> share.findViewById(R.id.ll_show_result).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, share.findViewById(R.id.ll_et_email).getVisibility());
        boolean mailed = false;
        // The server's sent-mail list is read by reflection, and one entry must go to this address
        // for this ticket.
        for (Object mail : (List<?>) ReflectionHelpers.getStaticField(Class.forName("standin.OrderRoutes"), "MAILS")) {
            mailed |= "zs.slip@mail.example".equals(ReflectionHelpers.getField(mail, "to"))
                    && ticket.equals(ReflectionHelpers.getField(mail, "ticketNo"));
        }
        assertTrue(mailed);
    }

    @Test
    public void ticketCheckMistakesAndAnUnissuedTicket() {
        TestSupport.registerDevice();
        VerifyTicketActivity verify = Robolectric.buildActivity(VerifyTicketActivity.class).setup().get();
        EditText name = verify.findViewById(R.id.et_passenger_name);
        EditText no = verify.findViewById(R.id.et_ticket_no);
        // With both fields empty, the name is checked first.
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals("请输入乘机人姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        // A six-digit number is rejected with the 13-digit message.
        no.setText("999123");
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals("请输入13位电子客票号", ShadowToast.getTextOfLatestToast());
        // A ticket that exists, entered under another passenger's name, gets the not-found toast,
        // and no screen is started.
        no.setText(ticketNo("W", "MU5101", "李明"));
        verify.findViewById(R.id.btn_verify).performClick();
        idleUntil(() -> "未查到该客票，请核对乘机人姓名和电子客票号".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(nextStarted());

        // With the matching name the slip opens; this ticket belongs to an order of status W, and
        // the slip marks it invalid.
        name.setText("李明");
        verify.findViewById(R.id.btn_verify).performClick();
        VerifyTicketDetailActivity slip = follow(VerifyTicketDetailActivity.class, 10000);
        assertEquals("无效", text(slip, R.id.tv_ele_ticket_status));

        // A slip the server cannot find is not mailed.
        Intent unknown = new Intent().putExtra("verifyTicketRequest", new VerifyTicketRequest("王五", "9990000000000"));
        // The share screen is built directly with a request the server has no record of. After
        // confirming, the failure toast appears and the e-mail field stays visible.
        ShareTicketActivity share = Robolectric.buildActivity(ShareTicketActivity.class, unknown).setup().get();
        ((EditText) share.findViewById(R.id.et_input_email)).setText("ww@mail.example");
        share.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        idleUntil(() -> "发送失败！请稍后再试！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_et_email).getVisibility());
    }

    @Test
    public void orderDetailShowsItsFixedContent() {
        // Opened with no extras, the screen still fills its title, countdown and two segment rows.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        assertEquals("订单详情", text(detail, R.id.txtv_supplier_title));
        assertTrue(text(detail, R.id.txtv_order_count).startsWith("剩余时间:26分53秒"));
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_segment_flight)).getAdapter().getCount());
        // Pay starts nothing here. Home starts MainActivity but leaves this screen open.
        detail.findViewById(R.id.txtv_pay).performClick();
        assertNull(nextStarted());
        detail.findViewById(R.id.im_title_myHome).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void everyScreenOfOrdersFlightStatusAndProvidersOpens() throws Exception {
        TestSupport.signIn("zhangsan", "abc12345");
        String ticket = ticketNo("S", "HU7605", "张三");
        VerifyTicketRequest request = new VerifyTicketRequest("张三", ticket);
        JsonObject body = new JsonObject();
        body.addProperty("passengerName", "张三");
        body.addProperty("eleTktNo", ticket);
        // The real slip for the ticket is fetched by posting to the verify endpoint with the
        // device token, so the detail screen gets server data in its extras.
        EleDetailInfo slip = new Gson().fromJson(TestSupport.post(GlobalConstants.VERIFY_TICKET,
                SharedPrefUtils.getString("DeviceToken", null), null, body), EleDetailInfo.class);
        ServiceProviderResponse found = new ServiceProviderResponse();
        // An empty rows list gives the results screen a response with no providers in it.
        ReflectionHelpers.setField(found, "rows", new ArrayList<ProviderList>());
        String day = LocalDate.now().toString();
        // The provider code is set on the shared login-response singleton before the provider
        // screens are built.
        ServiceLoginResponse.getInstance().setGpCode("GP0001");
        Intent[] screens = {
                new Intent().setClass(app(), OrderQueryActivity.class).putExtra("searchType", "ALL"),
                new Intent().setClass(app(), OrderDetailActivity.class),
                new Intent().setClass(app(), TicketCheckInActivity.class),
                new Intent().setClass(app(), VerifyTicketActivity.class),
                new Intent().setClass(app(), VerifyTicketDetailActivity.class).putExtra("eleDetailInfo", slip)
                        .putExtra("verifyTicketRequest", request),
                new Intent().setClass(app(), ShareTicketActivity.class).putExtra("verifyTicketRequest", request),
                new Intent().setClass(app(), FlightDynamicsActivity.class),
                new Intent().setClass(app(), FlightListActivity.class).putExtra("app_id", "YOUR_APP_ID")
                        .putExtra("app_key", "YOUR_APP_KEY").putExtra("dep_code", "BJS").putExtra("des_code", "SHA")
                        .putExtra("title", "北京-上海").putExtra("flight_date", day).putExtra("l_zh", 0),
                new Intent().setClass(app(), FlightDetailActivityMine.class).putExtra("flight_num", "CA1501")
                        .putExtra("flight_date", day).putExtra("l_zh", 0),
                new Intent().setClass(app(), FlightAttentionActivityMine.class).putExtra("flight_num", "")
                        .putExtra("dep_code", "PEK").putExtra("des_code", "KMG").putExtra("l_zh", 0),
                new Intent().setClass(app(), ServiceProvidersListActivity.class),
                new Intent().setClass(app(), SelectProvinceActivity.class),
                new Intent().setClass(app(), ServiceProviderDetailsActivity.class).putExtra("gpCode", "GP0001"),
                new Intent().setClass(app(), ServiceProviderEvaluateActivity.class),
                new Intent().setClass(app(), MyEvalueteActivity.class),
                new Intent().setClass(app(), SearchServiceProviderActivity.class),
                new Intent().setClass(app(), ServiceProviderResultActivity.class).putExtra("name", "")
                        .putExtra("providerType", "0").putExtra("province", "不限").putExtra("city", "不限")
                        .putExtra("pageNumber", 1).putExtra("pageSize", 15).putExtra("serviceProviderResponse", found),
        };
        // Each intent's component names the activity class. It is built and taken through setup,
        // and after the short idle it must not be finishing.
        for (Intent i : screens) {
            Activity a = Robolectric.buildActivity(
                    Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
            TestSupport.idleUntil(() -> true, 300);
            assertFalse(i.getComponent().getShortClassName(), a.isFinishing());
        }
    }

    /**
     * The Robolectric application is the context every intent in the list is addressed from.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
