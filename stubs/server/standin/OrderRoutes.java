package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Routes of the stand-in server for orders, tickets and check-in: the flights open for check-in
 * (CHECKININFOLIST), the e-ticket check (VERIFY_TICKET), mailing the check slip (GP_SHARE_TICKET),
 * the H5 order pages behind H5_Login (a web session, then the order list by orderType and the order
 * detail, linking orders to pay to the billing stand-in of IntlRoutes, which answers unpaid) and the
 * check-in customer service page (MYKEFU). Also registers ProviderRoutes and UmetripRoutes.
 * Orders come from Orders (made by the booking routes; seed: orders.json, dates counted from today).
 * Mails are not sent: they are kept in {@link #MAILS} and printed.
 */
class OrderRoutes {

    static final SecureRandom RANDOM = new SecureRandom();
    /** Online check-in closes this many minutes before departure. */
    static final int CHECKIN_CLOSE_MINUTES = 45;
    /** The issuing office of this back end, printed on the check slip. */
    static final String FAC_DEPT_NAME = "公务机票服务中心";
    static final String SETTLEMENT_CODE = "08612345";
    static final String TICKET_OFFICE = "BJS688";
    /** Airport development fund per domestic segment, taxes per international segment (yuan). */
    static final int DOMESTIC_FUND = 50;
    static final int INTERNATIONAL_TAX = 90;
    static final String SESSION_COOKIE = "H5SESSION";
    static final String CUSTOMER_SERVICE_TEL = "400-688-9588";

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    /** A check slip "sent" by mail. */
    static class Mail {
        String to;
        String ticketNo;
        String body;
    }

    static final List<Mail> MAILS = new CopyOnWriteArrayList<>();
    /** H5 web sessions: session id → username. */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    static class SeedSegment {
        String flightNo;
        int dayOffset;
        String cabin;
    }

    static class SeedOrder {
        String username;
        String status;
        String contactName;
        String contactPhone;
        String contactEmail;
        List<SeedSegment> segments;
        List<Orders.Passenger> passengers;
    }

    private static boolean seeded;

    static void register(StandInServer server) {
        seedOrders();
        ProviderRoutes.register(server);
        UmetripRoutes.register(server);
        State state = server.state;

        server.route("POST", "/api/checkInList", OrderRoutes::checkInList);
        server.route("POST", "/api/verifyTicket", OrderRoutes::verifyTicket);
        server.route("POST", "/api/shareTicket", OrderRoutes::shareTicket);

        server.route("*", "/h5/login", req -> h5Login(state, req));
        server.route("GET", "/h5/flightManage/loginExpired", req -> Reply.html("登录已失效",
                "<p>登录信息已失效，请重新登录。</p><p><a href=\"/h5/login\">重新登录</a></p>"));
        server.route("GET", "/h5/flightManage/init", req -> Reply.html("首页", "<p>返回首页</p>"));
        server.route("GET", "/h5/flightManage/orderList.action", OrderRoutes::orderList);
        server.route("GET", "/h5/flightManage/orderDetail.action", OrderRoutes::orderDetail);
        server.route("*", "/h5/service", req -> customerService(state, req));
    }

    // ---- helpers shared by the order, provider and Umetrip routes ----

    /** A string field of a JSON body, "" when missing or null. */
    static String str(JsonObject body, String key) {
        JsonElement e = body == null ? null : body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String airportName(String code) {
        Schedule.Airport a = Schedule.get().airport(code);
        return a == null ? code : a.name;
    }

    static String cityName(String code) {
        Schedule.City c = Schedule.get().city(code);
        return c == null ? code : c.name;
    }

    static LocalDateTime departure(Orders.Segment s) {
        return LocalDate.parse(s.depDate).atTime(LocalTime.parse(s.depTime));
    }

    /**
     * Check-in state of a segment: an issued ticket can be checked in from the day before departure
     * until CHECKIN_CLOSE_MINUTES before it.
     */
    static String checkinStatus(Orders.Order o, Orders.Segment s, LocalDateTime now) {
        LocalDateTime dep = departure(s);
        if (!"S".equals(o.status)) {
            return "未出票";
        }
        if (!now.isBefore(dep)) {
            return "已起飞";
        }
        if (!now.isBefore(dep.minusMinutes(CHECKIN_CLOSE_MINUTES))) {
            return "值机已关闭";
        }
        return dep.toLocalDate().isAfter(now.toLocalDate().plusDays(1)) ? "未开放" : "可值机";
    }

    private static String cabinLabel(String cabin) {
        Schedule.CabinClass c = Schedule.get().cabinClass(cabin);
        return c == null ? cabin : c.label + "舱";
    }

    /** Seeds the orders of orders.json once, with dates counted from today and fares from the schedule. */
    static synchronized void seedOrders() {
        if (seeded) {
            return;
        }
        seeded = true;
        List<SeedOrder> seed = Data.json("orders.json", new TypeToken<List<SeedOrder>>() {
        }.getType());
        for (SeedOrder so : seed) {
            Orders.Order o = new Orders.Order();
            o.username = so.username;
            o.status = so.status;
            o.contactName = so.contactName;
            o.contactPhone = so.contactPhone;
            o.contactEmail = so.contactEmail;
            int perPassenger = 0;
            for (SeedSegment ss : so.segments) {
                Schedule.Flight f = Schedule.get().flight(ss.flightNo, LocalDate.now().plusDays(ss.dayOffset));
                Orders.Segment s = new Orders.Segment();
                s.flightNo = f.flightNo();
                s.airlineCode = f.airlineCode;
                s.from = f.from.code;
                s.to = f.to.code;
                s.depDate = f.depDate.toString();
                s.depTime = f.line.dep;
                s.arrDate = f.arrDate.toString();
                s.arrTime = f.line.arr;
                s.cabin = ss.cabin;
                o.segments.add(s);
                perPassenger += f.fare(ss.cabin).price + (f.international() ? INTERNATIONAL_TAX : DOMESTIC_FUND);
            }
            o.passengers.addAll(so.passengers);
            o.totalPrice = perPassenger * o.passengers.size();
            Orders.add(o);
        }
    }

    // ---- CHECKININFOLIST ----

    /** The logged-in user's issued flights that can be checked in now, one row per passenger. */
    static Reply checkInList(Request req) {
        req.device();
        State.User user = req.user();
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Orders.Order o : Orders.of(user.username)) {
            for (Orders.Segment s : o.segments) {
                if (!"可值机".equals(checkinStatus(o, s, now))) {
                    continue;
                }
                Schedule.Flight f = Schedule.get().flight(s.flightNo, LocalDate.parse(s.depDate));
                for (Orders.Passenger p : o.passengers) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("flightNo", s.flightNo);
                    row.put("airlineName", Schedule.get().airlineName(s.airlineCode));
                    row.put("depDate", s.depDate);
                    row.put("depTime", s.depTime);
                    row.put("arrTime", s.arrTime);
                    row.put("depAirport", airportName(s.from));
                    row.put("arrAirport", airportName(s.to));
                    row.put("depTerminal", f == null ? "" : f.line.depTerm);
                    row.put("cabin", cabinLabel(s.cabin));
                    row.put("psgName", p.name);
                    row.put("ticketNo", p.ticketNo);
                    rows.add(row);
                }
            }
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("depDate") + r.get("depTime")));
        return Reply.json(Collections.singletonMap("result", rows));
    }

    // ---- VERIFY_TICKET ----

    /** The order and passenger of an e-ticket number (dashes ignored) and passenger name. */
    private static Object[] ticket(String passengerName, String ticketNo) {
        String no = ticketNo == null ? "" : ticketNo.replace("-", "").trim();
        String name = passengerName == null ? "" : passengerName.trim();
        for (Orders.Order o : Orders.all()) {
            for (Orders.Passenger p : o.passengers) {
                if (no.equals(p.ticketNo) && name.equalsIgnoreCase(p.name)) {
                    return new Object[]{o, p};
                }
            }
        }
        throw new ApiError(404, "500080", "未查到该客票，请核对乘机人姓名和电子客票号");
    }

    /** {passengerName, eleTktNo} → the check slip (EleDetailInfo). */
    static Reply verifyTicket(Request req) {
        req.device();
        JsonObject body = req.json();
        Object[] found = ticket(str(body, "passengerName"), str(body, "eleTktNo"));
        return Reply.json(slip((Orders.Order) found[0], (Orders.Passenger) found[1]));
    }

    static Map<String, Object> slip(Orders.Order o, Orders.Passenger p) {
        boolean issued = "S".equals(o.status);
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, String>> segments = new ArrayList<>();
        int fund = 0;
        int tax = 0;
        for (int i = 0; i < o.segments.size(); i++) {
            Orders.Segment s = o.segments.get(i);
            boolean international = !domestic(s.from) || !domestic(s.to);
            if (international) {
                tax += INTERNATIONAL_TAX;
            } else {
                fund += DOMESTIC_FUND;
            }
            Map<String, String> seg = new LinkedHashMap<>();
            seg.put("segIdx", String.valueOf(i + 1));
            seg.put("flightNo", s.flightNo);
            seg.put("depCity", cityName(s.from));
            seg.put("arrCity", cityName(s.to));
            seg.put("depDate", s.depDate);
            seg.put("depTime", s.depTime);
            seg.put("cabin", cabinLabel(s.cabin));
            seg.put("segStatus", !issued ? "未出票" : now.isBefore(departure(s)) ? "未使用" : "已使用");
            segments.add(seg);
        }
        int total = o.totalPrice / Math.max(1, o.passengers.size());
        Map<String, String> ticket = new LinkedHashMap<>();
        ticket.put("eleTicketSeq", String.valueOf(o.passengers.indexOf(p) + 1));
        ticket.put("eleTicketCreateDate", o.createTime.substring(0, 10));
        ticket.put("orgTktNo", "");
        ticket.put("isEleValidate", issued ? "1" : "0");
        ticket.put("refdSegIdx", "");
        ticket.put("psgName", p.name);
        ticket.put("certNo", maskCert(p.idNo));
        ticket.put("verifyType", "电子客票");
        ticket.put("ticketNo", p.ticketNo.substring(0, 3) + "-" + p.ticketNo.substring(3));
        ticket.put("totalPrice", String.valueOf(total));
        ticket.put("ticketPrice", String.valueOf(Math.max(0, total - fund - tax)));
        ticket.put("delFoud", String.valueOf(fund));
        ticket.put("fuelSurcharge", "0");
        ticket.put("otherTax", String.valueOf(tax));
        Map<String, String> facilitator = new LinkedHashMap<>();
        facilitator.put("facDeptName", FAC_DEPT_NAME);
        facilitator.put("settlementCode", SETTLEMENT_CODE);
        facilitator.put("ticketOffice", TICKET_OFFICE);
        Map<String, Object> slip = new LinkedHashMap<>();
        slip.put("facilitatorVO", facilitator);
        slip.put("passengerTicketVO", ticket);
        slip.put("segmentPrintVOs", segments);
        return slip;
    }

    private static boolean domestic(String code) {
        Schedule.City c = Schedule.get().city(code);
        return c == null || c.domestic();
    }

    /** 110101********1237: the first six and last four characters of a certificate number. */
    static String maskCert(String no) {
        if (no == null || no.length() <= 10) {
            return no;
        }
        StringBuilder sb = new StringBuilder(no.substring(0, 6));
        for (int i = 6; i < no.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(no.substring(no.length() - 4)).toString();
    }

    // ---- GP_SHARE_TICKET ----

    /** {passengerName, eleTktNo, email}: mails the check slip of that ticket → {result:"1"}. */
    static Reply shareTicket(Request req) {
        req.device();
        JsonObject body = req.json();
        String email = str(body, "email").trim();
        if (!EMAIL.matcher(email).matches()) {
            throw ApiError.bad("邮箱地址不合法");
        }
        Object[] found = ticket(str(body, "passengerName"), str(body, "eleTktNo"));
        Orders.Order o = (Orders.Order) found[0];
        Orders.Passenger p = (Orders.Passenger) found[1];
        Map<String, Object> slip = slip(o, p);
        @SuppressWarnings("unchecked")
        Map<String, String> ticket = (Map<String, String>) slip.get("passengerTicketVO");
        StringBuilder text = new StringBuilder("客票查验单\n");
        text.append("乘机人: ").append(p.name).append("\n电子客票号: ").append(ticket.get("ticketNo"))
                .append("\n状态: ").append("1".equals(ticket.get("isEleValidate")) ? "有效" : "无效")
                .append("\n合计: ").append(ticket.get("totalPrice")).append(" 元\n");
        @SuppressWarnings("unchecked")
        List<Map<String, String>> segments = (List<Map<String, String>>) slip.get("segmentPrintVOs");
        for (Map<String, String> s : segments) {
            text.append(s.get("segIdx")).append(". ").append(s.get("flightNo")).append(' ')
                    .append(s.get("depCity")).append('-').append(s.get("arrCity")).append(' ')
                    .append(s.get("depDate")).append(' ').append(s.get("depTime")).append(' ')
                    .append(s.get("segStatus")).append('\n');
        }
        text.append("出票单位: ").append(FAC_DEPT_NAME);
        Mail mail = new Mail();
        mail.to = email;
        mail.ticketNo = p.ticketNo;
        mail.body = text.toString();
        MAILS.add(mail);
        System.out.println("[stand-in] 查验单已发送到 " + email + "\n" + mail.body);
        return Reply.json(Collections.singletonMap("result", "1"));
    }

    // ---- H5 order pages ----

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String url(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sessionUser(Request req) {
        String cookie = req.header("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && SESSION_COOKIE.equals(kv[0])) {
                return SESSIONS.get(kv[1]);
            }
        }
        return null;
    }

    /**
     * H5_Login (form post or query): with a registered deviceToken and a valid accessToken, starts a
     * web session (cookie) and redirects to the page of serviceType: ORDERLIST → the order list of
     * orderType, orderDetail → the order arg0. Otherwise redirects to the expired-login page.
     */
    static Reply h5Login(State state, Request req) {
        String device = req.param("deviceToken");
        State.User user = state.userByToken(req.param("accessToken"));
        if (device == null || !state.devices.containsKey(device) || user == null) {
            return Reply.redirect("/h5/flightManage/loginExpired");
        }
        String session = State.newToken();
        SESSIONS.put(session, user.username);
        String target;
        if ("orderDetail".equals(req.param("serviceType"))) {
            target = "/h5/flightManage/orderDetail.action?orderNo=" + url(req.param("arg0"));
        } else {
            String type = req.param("orderType");
            target = "/h5/flightManage/orderList.action?orderType=" + (type == null ? "ALL" : url(type));
        }
        return Reply.redirect(target).header("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/h5; HttpOnly");
    }

    private static String statusLabel(Orders.Order o) {
        switch (o.status) {
            case "W":
                return "待支付";
            case "R":
                return "处理中";
            case "S":
                return "已出票";
            default:
                return o.status;
        }
    }

    private static boolean notFlown(Orders.Order o) {
        LocalDateTime now = LocalDateTime.now();
        for (Orders.Segment s : o.segments) {
            if (now.isBefore(departure(s))) {
                return true;
            }
        }
        return false;
    }

    /** The order list of the session's user: ALL, W (to pay), R (being processed), S (issued, not flown). */
    static Reply orderList(Request req) {
        String username = sessionUser(req);
        if (username == null) {
            return Reply.redirect("/h5/login");
        }
        String type = req.param("orderType") == null ? "ALL" : req.param("orderType");
        String title;
        switch (type) {
            case "W":
                title = "待支付订单";
                break;
            case "R":
                title = "处理中订单";
                break;
            case "S":
                title = "未出行订单";
                break;
            default:
                type = "ALL";
                title = "全部订单";
        }
        List<Orders.Order> orders = new ArrayList<>();
        for (Orders.Order o : Orders.of(username)) {
            boolean keep = "ALL".equals(type) || o.status.equals(type) && (!"S".equals(type) || notFlown(o));
            if (keep) {
                orders.add(o);
            }
        }
        orders.sort(Comparator.comparing((Orders.Order o) -> o.createTime).reversed());
        StringBuilder html = new StringBuilder();
        html.append("<p>");
        for (String[] tab : new String[][]{{"ALL", "全部"}, {"W", "待支付"}, {"R", "处理中"}, {"S", "未出行"}}) {
            html.append(tab[0].equals(type) ? "<b>" + tab[1] + "</b>"
                    : "<a href=\"/h5/flightManage/orderList.action?orderType=" + tab[0] + "\">" + tab[1] + "</a>")
                    .append(" | ");
        }
        html.append("<a href=\"/h5/flightManage/init\">返回首页</a></p>");
        if (orders.isEmpty()) {
            html.append("<p>暂无订单</p>");
        }
        for (Orders.Order o : orders) {
            html.append("<div class=\"order\"><p>订单号 ").append(esc(o.orderNo)).append("　")
                    .append(statusLabel(o)).append("</p>");
            for (Orders.Segment s : o.segments) {
                html.append("<p>").append(esc(s.depDate)).append(' ').append(esc(s.depTime)).append(' ')
                        .append(esc(s.flightNo)).append(' ').append(esc(cityName(s.from))).append(" - ")
                        .append(esc(cityName(s.to))).append("</p>");
            }
            html.append("<p>乘机人 ");
            for (Orders.Passenger p : o.passengers) {
                html.append(esc(p.name)).append(' ');
            }
            html.append("　¥").append(o.totalPrice).append("</p><p><a href=\"/h5/flightManage/orderDetail.action?orderNo=")
                    .append(esc(o.orderNo)).append("\">订单详情</a>");
            if ("W".equals(o.status)) {
                html.append(" | <a href=\"/cmbPay/appPayUrl.action?orderNo=").append(esc(o.orderNo))
                        .append("\">去支付</a>");
            }
            html.append("</p></div><hr/>");
        }
        return Reply.html(title, html.toString());
    }

    /** An order of the session's user, or null. */
    private static Orders.Order ownOrder(String username, String orderNo) {
        Orders.Order o = orderNo == null ? null : Orders.byNumber(orderNo);
        return o != null && o.username.equals(username) ? o : null;
    }

    static Reply orderDetail(Request req) {
        String username = sessionUser(req);
        if (username == null) {
            return Reply.redirect("/h5/login");
        }
        Orders.Order o = ownOrder(username, req.param("orderNo"));
        if (o == null) {
            return Reply.html("订单详情", "<p>没有这个订单</p>");
        }
        StringBuilder html = new StringBuilder();
        html.append("<p>订单号 ").append(esc(o.orderNo)).append("　").append(statusLabel(o)).append("</p>")
                .append("<p>下单时间 ").append(esc(o.createTime)).append("</p><h4>航班</h4>");
        for (Orders.Segment s : o.segments) {
            html.append("<p>").append(esc(s.flightNo)).append(' ').append(esc(cabinLabel(s.cabin))).append("<br/>")
                    .append(esc(s.depDate)).append(' ').append(esc(s.depTime)).append(' ')
                    .append(esc(airportName(s.from))).append(" → ").append(esc(s.arrDate)).append(' ')
                    .append(esc(s.arrTime)).append(' ').append(esc(airportName(s.to))).append("</p>");
        }
        html.append("<h4>乘机人</h4>");
        for (Orders.Passenger p : o.passengers) {
            html.append("<p>").append(esc(p.name)).append(' ').append(esc(maskCert(p.idNo)));
            if ("S".equals(o.status)) {
                html.append(" 票号 ").append(esc(p.ticketNo));
            }
            html.append("</p>");
        }
        html.append("<h4>联系人</h4><p>").append(esc(o.contactName)).append(' ').append(esc(o.contactPhone))
                .append("</p><p>订单总额 ¥").append(o.totalPrice).append("</p>");
        if (o.postAddress != null) {
            html.append("<h4>行程单邮寄</h4><p>").append(esc(o.postAddress)).append('　')
                    .append("1".equals(o.postPay) ? "免费自取" : "快递到付").append("</p>");
        }
        if ("W".equals(o.status)) {
            html.append("<p><a href=\"/cmbPay/appPayUrl.action?orderNo=").append(esc(o.orderNo))
                    .append("\">去支付</a></p>");
        }
        html.append("<p><a href=\"/h5/flightManage/orderList.action?orderType=ALL\">返回订单列表</a></p>");
        return Reply.html("订单详情", html.toString());
    }

    // ---- MYKEFU ----

    /** Customer service (form deviceToken, accessToken, serviceType; CHECKIN_KEFU for check-in). */
    static Reply customerService(State state, Request req) {
        State.User user = state.userByToken(req.param("accessToken"));
        StringBuilder html = new StringBuilder();
        if (user != null) {
            html.append("<p>").append(esc(user.name == null ? user.username : user.name)).append("，您好</p>");
        }
        html.append("<p>客服电话：<a href=\"tel:").append(CUSTOMER_SERVICE_TEL).append("\">")
                .append(CUSTOMER_SERVICE_TEL).append("</a></p>");
        if ("CHECKIN_KEFU".equals(req.param("serviceType"))) {
            html.append("<h4>值机常见问题</h4><p>已出票的航班，起飞前一天起可办理网上值机，起飞前")
                    .append(CHECKIN_CLOSE_MINUTES).append("分钟停止办理。</p>");
        }
        return Reply.html("客服中心", html.toString());
    }
}
