package standin;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Routes of the stand-in server for the start of the app: device registration (DEVICETOKEN), the
 * update check with banks, frequent-flyer programmes and banners (APPUPDATE), the push status
 * (CHECK_MSG_PUSH), the download of the app package and the banner images and pages; then the home
 * screen's calls: the user's flight search history (SEARCH_HISTORY_FLIGHT), holidays
 * (UEL_DATE_CALENDAR), the pop-up notice (SEARCH_POP_CONTENT), the password's validity
 * (CHECK_PASSWORD), the messages of the device and its user (QUERYMSGLIST), and the H5 pages of the
 * help centre, announcements, policies, privacy policy and ticket delivery.
 * Seed data: app_version.json, banks.json, ffp_programmes.json, banners.json, announcements.json,
 * help_pages.json, policies.json, holidays.json, notices.json.
 */
class StartRoutes {

    /** Update times are "yyyyMMddHHmmss"; this one is before every change. */
    static final String NEVER = "19700101000000";

    static class AppVersionSeed {
        String latestVersion;
        String minVersion;
        String description;
        String apkName;
    }

    static class BankSeed {
        String cardbin;
        String bankCode;
        String bankName;
        String updateTime;
        boolean deleted;
    }

    static class FfpSeed {
        String code;
        String name;
        String regularExpression;
        String updateTime;
    }

    static class BannerSeed {
        String url;
        String color;
        String linkUrl;
        String linkSection;
        String content;
        String updateTime;
    }

    /** The body of APPUPDATE: the data the app keeps and when it last got each. */
    static class DataUpdateBody {
        List<DataUpdate> dataUpdate;
    }

    static class DataUpdate {
        String name;
        String lastUpdateTime;
    }

    /** The devices (tokens) that have reported a push client id. */
    static final Set<String> PUSH_CLIENTS = ConcurrentHashMap.newKeySet();

    static class Announcement {
        String id;
        String time;
        String title;
        String summary;
        List<String> paragraphs;
    }

    static class Section {
        String q;
        String a;
    }

    static class Page {
        String title;
        List<Section> sections;
    }

    /** help_pages.json: help categories 2-7 by number, the privacy policy, ticket delivery. */
    static class HelpPages {
        Map<String, Page> categories;
        Page privacy;
        Page supplier;
    }

    static class Policy {
        String id;
        String title;
        List<String> paragraphs;
    }

    /** A public holiday on a fixed date of every year, lasting days days. */
    static class Holiday {
        String name;
        int month;
        int day;
        int days;
    }

    /** A notice popped up once on each device while today is between from and to. */
    static class Notice {
        String id;
        String from;
        String to;
        String title;
        String content;
    }

    /** One flight search of a user (the fields of the app's TicketHisModel). */
    static class SearchRecord {
        String id;
        String dept;
        String deptCodes;
        String deptType;
        String arri;
        String arriCodes;
        String arriType;
        String deptDate;
        String rtnDate;
        String flag;
        String type;
        long queryTime;

        /** Same route, dates, trip type and kind of search. */
        boolean sameSearch(SearchRecord o) {
            return Objects.equals(deptCodes, o.deptCodes) && Objects.equals(arriCodes, o.arriCodes)
                    && Objects.equals(deptDate, o.deptDate) && Objects.equals(rtnDate, o.rtnDate)
                    && Objects.equals(flag, o.flag) && Objects.equals(type, o.type);
        }
    }

    /** Searches kept per user, newest first. */
    static final int HISTORY_SIZE = 6;
    static final Map<String, List<SearchRecord>> HISTORY = new ConcurrentHashMap<>();
    static final AtomicInteger HISTORY_SEQUENCE = new AtomicInteger();
    /** The notices each device has been shown, by device token. */
    static final Map<String, Set<String>> NOTICES_SHOWN = new ConcurrentHashMap<>();
    /** The user logged in on each device, by device token, as told by the AccessToken its requests carry. */
    static final Map<String, String> DEVICE_USER = new ConcurrentHashMap<>();

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandInServer server) {
        AppVersionSeed version = Data.json("app_version.json", AppVersionSeed.class);
        List<BankSeed> banks = Data.json("banks.json", new TypeToken<List<BankSeed>>() {
        }.getType());
        List<FfpSeed> ffps = Data.json("ffp_programmes.json", new TypeToken<List<FfpSeed>>() {
        }.getType());
        List<BannerSeed> banners = Data.json("banners.json", new TypeToken<List<BannerSeed>>() {
        }.getType());

        server.state.latestVersion = version.latestVersion;
        server.state.minVersion = version.minVersion;
        server.route("POST", "/api/deviceToken", req -> deviceToken(server.state, req));
        server.route("POST", "/api/appUpdate", req -> appUpdate(server.state, req, version, banks, ffps, banners));
        server.route("GET", "/api/checkMsgPush", StartRoutes::checkMsgPush);
        server.route("GET", "/download/" + version.apkName,
                req -> Reply.bytes("application/vnd.android.package-archive", apk(server.state.latestVersion)));
        for (BannerSeed b : banners) {
            if (b.color != null && !b.url.contains("://")) {
                server.route("GET", "/" + b.url, req -> Reply.bytes("image/png", png(b.color)));
            }
            server.route("GET", "/" + b.linkUrl, req -> Reply.html(b.linkSection,
                    "<h3>" + b.linkSection + "</h3><p>" + b.content + "</p>"));
        }

        List<Announcement> announcements = Data.json("announcements.json", new TypeToken<List<Announcement>>() {
        }.getType());
        HelpPages pages = Data.json("help_pages.json", HelpPages.class);
        List<Policy> policies = Data.json("policies.json", new TypeToken<List<Policy>>() {
        }.getType());
        List<Holiday> holidays = Data.json("holidays.json", new TypeToken<List<Holiday>>() {
        }.getType());
        List<Notice> notices = Data.json("notices.json", new TypeToken<List<Notice>>() {
        }.getType());

        server.route("POST", "/api/searchHistory", StartRoutes::searchHistory);
        server.route("DELETE", "/api/searchHistory", StartRoutes::clearSearchHistory);
        server.route("GET", "/api/holidays", req -> holidays(req, holidays));
        server.route("POST", "/api/popContent", req -> popContent(req, notices));
        server.route("POST", "/api/checkPasswordExpired", StartRoutes::checkPassword);
        server.route("GET", "/api/messages", req -> messages(server.state, req, announcements));
        server.route("*", "/h5/help", req -> helpPage(req, pages, announcements));
        server.route("*", "/h5/announcement", req -> announcementPage(req, announcements));
        server.route("*", "/h5/policy", req -> policyPage(req, policies));
        server.route("*", "/h5/privacy", req -> page(pages.privacy, ""));
        server.route("*", "/h5/supplier", req -> page(pages.supplier, ""));
    }

    /**
     * Registers a device: a device known by the token it sends, or else by its device id, keeps its
     * token; any other gets a new 32-character token and a visitor key (ykKey). The app version it
     * reports is remembered for the update check.
     */
    static Reply deviceToken(State state, Request req) {
        Map<String, Object> body = req.json(new TypeToken<Map<String, Object>>() {
        }.getType());
        Object appVersion = body == null ? null : body.get("appVersion");
        if (appVersion == null || appVersion.toString().isEmpty()) {
            throw ApiError.bad("缺少应用版本号");
        }
        Object deviceId = body.get("deviceId");
        State.Device device = null;
        String old = req.header("DeviceToken");
        if (old != null) {
            device = state.devices.get(old);
        }
        if (device == null && deviceId != null && !deviceId.toString().isEmpty()) {
            for (State.Device d : state.devices.values()) {
                if (deviceId.toString().equals(d.deviceId)) {
                    device = d;
                    break;
                }
            }
        }
        if (device == null) {
            device = new State.Device();
            device.token = State.newToken();
            device.ykKey = State.newToken();
            state.devices.put(device.token, device);
        }
        device.deviceId = deviceId == null ? null : deviceId.toString();
        device.appVersion = appVersion.toString();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("deviceToken", device.token);
        reply.put("ykKey", device.ykKey);
        return Reply.json(reply);
    }

    /**
     * The update check: the version the device registered against the latest and the oldest usable
     * version; banks, frequent-flyer programmes and banners only when changed since the time the
     * app sends for each (absent otherwise, never an empty banner list).
     */
    static Reply appUpdate(State state, Request req, AppVersionSeed version, List<BankSeed> banks, List<FfpSeed> ffps,
                           List<BannerSeed> banners) {
        State.Device device = req.device();
        DataUpdateBody body = req.json(DataUpdateBody.class);
        Map<String, String> since = new LinkedHashMap<>();
        if (body != null && body.dataUpdate != null) {
            for (DataUpdate u : body.dataUpdate) {
                if (u != null && u.name != null) {
                    boolean valid = u.lastUpdateTime != null && u.lastUpdateTime.matches("\\d{14}");
                    since.put(u.name, valid ? u.lastUpdateTime : NEVER);
                }
            }
        }

        Map<String, Object> reply = new LinkedHashMap<>();
        Map<String, Object> appVersion = new LinkedHashMap<>();
        appVersion.put("available", compareVersions(device.appVersion, state.minVersion) >= 0);
        appVersion.put("latest", compareVersions(device.appVersion, state.latestVersion) >= 0);
        appVersion.put("latestVersion", state.latestVersion);
        appVersion.put("description", version.description);
        appVersion.put("downloadUrl", StandInServer.baseUrl() + "download/" + version.apkName);
        reply.put("appVersion", appVersion);

        String picsSince = since.get("indexPics");
        if (picsSince != null && changedSince(banners, b -> b.updateTime, picsSince)) {
            List<Map<String, Object>> pics = new ArrayList<>();
            for (BannerSeed b : banners) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("url", b.url.contains("://") ? b.url : StandInServer.baseUrl() + b.url);
                p.put("linkUrl", b.linkUrl);
                p.put("linkSection", b.linkSection);
                pics.add(p);
            }
            if (!pics.isEmpty()) {
                reply.put("indexPics", pics);
            }
        }

        String ffpSince = since.get("ffpinfo");
        if (ffpSince != null && changedSince(ffps, f -> f.updateTime, ffpSince)) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (FfpSeed f : ffps) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("code", f.code);
                p.put("name", f.name);
                p.put("regularExpression", f.regularExpression);
                list.add(p);
            }
            reply.put("ffpInfos", list);
        }

        String bankSince = since.get("bank");
        if (bankSince != null && changedSince(banks, b -> b.updateTime, bankSince)) {
            String latest = NEVER;
            List<Map<String, Object>> changed = new ArrayList<>();
            for (BankSeed b : banks) {
                if (b.updateTime.compareTo(latest) > 0) {
                    latest = b.updateTime;
                }
                // a first download gets the banks in use only
                if (b.updateTime.compareTo(bankSince) <= 0 || (b.deleted && NEVER.equals(bankSince))) {
                    continue;
                }
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("cardbin", b.cardbin);
                p.put("bankCode", b.bankCode);
                p.put("bankName", b.bankName);
                p.put("isUpdate", b.deleted ? "0" : "1");
                p.put("isDelete", b.deleted ? "1" : "0");
                changed.add(p);
            }
            Map<String, Object> bankData = new LinkedHashMap<>();
            bankData.put("hasUpdate", true);
            bankData.put("updateTime", latest);
            bankData.put("banks", changed);
            reply.put("bankData", bankData);
        }
        return Reply.json(reply);
    }

    /** The push status of the device: "1" once it has reported a push client id (now or earlier), else "0". */
    static Reply checkMsgPush(Request req) {
        State.Device device = req.device();
        String clientId = req.header("clientid");
        if (clientId != null && !clientId.isEmpty()) {
            PUSH_CLIENTS.add(device.token);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", PUSH_CLIENTS.contains(device.token) ? "1" : "0");
        return Reply.json(reply);
    }

    /** Remembers which user is logged in on the device: the one of a valid AccessToken, none when the token is empty or stale. */
    static void noteUser(Request req, State.Device device) {
        State.User user = req.userOrNull();
        if (user != null) {
            DEVICE_USER.put(device.token, user.username);
        } else if (req.header("AccessToken") != null) {
            DEVICE_USER.remove(device.token);
        }
    }

    /**
     * The user's flight search history, newest first. A body holding a search stores it first (an
     * equal earlier search moves to the front); an empty body only reads.
     */
    static Reply searchHistory(Request req) {
        State.Device device = req.device();
        noteUser(req, device);
        State.User user = req.user();
        List<SearchRecord> history = HISTORY.computeIfAbsent(user.username, k -> new ArrayList<>());
        if (!req.body.trim().isEmpty()) {
            SearchRecord r = req.json(SearchRecord.class);
            checkSearch(r);
            r.id = String.valueOf(HISTORY_SEQUENCE.incrementAndGet());
            r.queryTime = System.currentTimeMillis();
            synchronized (history) {
                history.removeIf(r::sameSearch);
                history.add(0, r);
                while (history.size() > HISTORY_SIZE) {
                    history.remove(history.size() - 1);
                }
            }
        }
        synchronized (history) {
            return Reply.json(new ArrayList<>(history));
        }
    }

    static void checkSearch(SearchRecord r) {
        if (r == null || blank(r.dept) || blank(r.arri) || blank(r.deptCodes) || blank(r.arriCodes)) {
            throw ApiError.bad("请选择出发城市和到达城市");
        }
        if (Schedule.get().airportCodes(r.deptCodes).isEmpty() || Schedule.get().airportCodes(r.arriCodes).isEmpty()) {
            throw ApiError.bad("没有这个城市");
        }
        if (r.deptCodes.equalsIgnoreCase(r.arriCodes)) {
            throw ApiError.bad("出发城市和到达城市不能相同");
        }
        if (!"S".equals(r.flag) && !"R".equals(r.flag)) {
            throw ApiError.bad("行程类型错误");
        }
        LocalDate dep = date(r.deptDate);
        if (dep == null) {
            throw ApiError.bad("出发日期错误");
        }
        if ("R".equals(r.flag)) {
            LocalDate back = date(r.rtnDate);
            if (back == null || back.isBefore(dep)) {
                throw ApiError.bad("返程日期不能早于出发日期");
            }
        } else {
            r.rtnDate = null;
        }
    }

    static Reply clearSearchHistory(Request req) {
        State.Device device = req.device();
        noteUser(req, device);
        State.User user = req.user();
        HISTORY.remove(user.username);
        return Reply.json(new ArrayList<>());
    }

    /** The public holidays of this year and the next, by date: {"holidays":[{"date","name"}]}. */
    static Reply holidays(Request req, List<Holiday> holidays) {
        State.Device device = req.device();
        noteUser(req, device);
        List<Map<String, Object>> list = new ArrayList<>();
        int year = LocalDate.now().getYear();
        for (int y = year; y <= year + 1; y++) {
            for (Holiday h : holidays) {
                LocalDate first = LocalDate.of(y, h.month, h.day);
                for (int i = 0; i < h.days; i++) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("date", first.plusDays(i).toString());
                    d.put("name", h.name);
                    list.add(d);
                }
            }
        }
        list.sort((a, b) -> a.get("date").toString().compareTo(b.get("date").toString()));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("holidays", list);
        return Reply.json(reply);
    }

    /** The first notice in force that this device has not been shown yet ({"pop":true,title,content}), once. */
    static Reply popContent(Request req, List<Notice> notices) {
        State.Device device = req.device();
        noteUser(req, device);
        Set<String> shown = NOTICES_SHOWN.computeIfAbsent(device.token, k -> ConcurrentHashMap.newKeySet());
        LocalDate today = LocalDate.now();
        Map<String, Object> reply = new LinkedHashMap<>();
        for (Notice n : notices) {
            boolean inForce = !today.isBefore(LocalDate.parse(n.from)) && !today.isAfter(LocalDate.parse(n.to));
            if (inForce && shown.add(n.id)) {
                reply.put("pop", true);
                reply.put("title", n.title);
                reply.put("content", n.content);
                return Reply.json(reply);
            }
        }
        reply.put("pop", false);
        return Reply.json(reply);
    }

    /** Whether the logged-in user's password has outlived its validity: result "0" expired, "1" not. */
    static Reply checkPassword(Request req) {
        State.Device device = req.device();
        noteUser(req, device);
        State.User user = req.user();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", AccountRoutes.passwordExpired(user) ? "0" : "1");
        return Reply.json(reply);
    }

    /**
     * The messages of the device: the announcements (type 2, no owner), and for the user logged in on
     * it a ticket message per order (type 1, owner the e-mail, else the phone, as the app keeps it) and a flight reminder per flight
     * (type 0, owner the user key; a device without a user has none). Ids stay the same from call to
     * call: "A" + announcement id, "T" + order number, "F" + order number + "-" + segment number.
     */
    static Reply messages(State state, Request req, List<Announcement> announcements) {
        State.Device device = req.device();
        if (req.header("AccessToken") != null) {
            noteUser(req, device);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Announcement a : announcements) {
            list.add(message("A" + a.id, "2", null, a.title, a.summary, a.time, pm("announcementId", a.id)));
        }
        String username = DEVICE_USER.get(device.token);
        State.User user = username == null ? null : state.users.get(username);
        if (user != null) {
            for (Orders.Order o : Orders.of(user.username)) {
                if (o.segments.isEmpty()) {
                    continue;
                }
                Orders.Segment first = o.segments.get(0);
                Orders.Segment last = o.segments.get(o.segments.size() - 1);
                String route = cityName(first.from) + "-" + cityName(first.to);
                if (o.segments.size() > 1) {
                    route += last.to.equals(first.from) ? " 往返" : "-" + cityName(last.to);
                }
                list.add(message("T" + o.orderNo, "1", AccountRoutes.empty(user.email) ? user.phone : user.email, "客票服务",
                        "订单" + o.orderNo + "（" + route + "）" + orderStatus(o.status), o.createTime,
                        pm("orderNo", o.orderNo)));
                for (int i = 0; i < o.segments.size(); i++) {
                    Orders.Segment g = o.segments.get(i);
                    Map<String, String> p = new LinkedHashMap<>();
                    p.put("flightNo", g.flightNo);
                    p.put("flightDate", g.depDate);
                    p.put("deptCode", g.from);
                    p.put("destCode", g.to);
                    list.add(message("F" + o.orderNo + "-" + (i + 1), "0", user.userKey, "航班提醒",
                            "您预订的" + g.flightNo + "航班（" + cityName(g.from) + "-" + cityName(g.to) + "）将于"
                                    + g.depDate + " " + g.depTime + "起飞，请提前到达机场办理乘机手续。",
                            o.createTime, StandInServer.GSON.toJson(p)));
                }
            }
        }
        list.sort((a, b) -> b.get("time").toString().compareTo(a.get("time").toString()));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("messages", list);
        return Reply.json(reply);
    }

    static Map<String, Object> message(String msgId, String type, String user, String title, String content,
                                       String time, String pm) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgId", msgId);
        m.put("type", type);
        m.put("user", user);
        m.put("title", title);
        m.put("content", content);
        m.put("time", time == null ? LocalDateTime.now().format(TIME) : time);
        m.put("pm", pm);
        return m;
    }

    static String pm(String key, String value) {
        return StandInServer.GSON.toJson(Collections.singletonMap(key, value));
    }

    static String orderStatus(String status) {
        if ("S".equals(status)) {
            return "已出票";
        }
        if ("R".equals(status)) {
            return "正在处理";
        }
        return "待支付，请及时支付";
    }

    static String cityName(String code) {
        Schedule.City c = Schedule.get().city(code);
        return c == null ? code : c.name;
    }

    /** Help category 1 lists the announcements; 2-7 are pages of questions and answers. */
    static Reply helpPage(Request req, HelpPages pages, List<Announcement> announcements) {
        String category = req.param("category");
        if (category == null || "1".equals(category.trim())) {
            StringBuilder body = new StringBuilder("<h3>最新公告</h3><ul>");
            for (Announcement a : announcements) {
                body.append("<li><a href=\"").append(StandInServer.baseUrl()).append("h5/announcement?announcementId=")
                        .append(a.id).append("\">").append(esc(a.title)).append("</a> <small>")
                        .append(a.time.substring(0, 10)).append("</small></li>");
            }
            return Reply.html("最新公告", body.append("</ul>").toString());
        }
        Page page = pages.categories.get(category.trim());
        if (page == null) {
            return notFound("没有这个帮助分类");
        }
        return page(page, "");
    }

    static Reply announcementPage(Request req, List<Announcement> announcements) {
        String id = req.param("announcementId");
        for (Announcement a : announcements) {
            if (a.id.equals(id)) {
                StringBuilder body = new StringBuilder("<h3>").append(esc(a.title)).append("</h3><p><small>")
                        .append(a.time).append("</small></p>");
                for (String p : a.paragraphs) {
                    body.append("<p>").append(esc(p)).append("</p>");
                }
                return Reply.html(a.title, body.toString());
            }
        }
        return notFound("公告不存在");
    }

    /** The list of policies, or with ?id one policy. */
    static Reply policyPage(Request req, List<Policy> policies) {
        String id = req.param("id");
        if (id == null) {
            StringBuilder body = new StringBuilder("<h3>政策信息</h3><ul>");
            for (Policy p : policies) {
                body.append("<li><a href=\"").append(StandInServer.baseUrl()).append("h5/policy?id=").append(p.id)
                        .append("\">").append(esc(p.title)).append("</a></li>");
            }
            return Reply.html("政策信息", body.append("</ul>").toString());
        }
        for (Policy p : policies) {
            if (p.id.equals(id)) {
                StringBuilder body = new StringBuilder("<h3>").append(esc(p.title)).append("</h3>");
                for (String para : p.paragraphs) {
                    body.append("<p>").append(esc(para)).append("</p>");
                }
                return Reply.html(p.title, body.toString());
            }
        }
        return notFound("政策不存在");
    }

    static Reply page(Page page, String before) {
        StringBuilder body = new StringBuilder("<h3>").append(esc(page.title)).append("</h3>").append(before);
        for (Section s : page.sections) {
            body.append("<h4>").append(esc(s.q)).append("</h4><p>").append(esc(s.a)).append("</p>");
        }
        return Reply.html(page.title, body.toString());
    }

    static Reply notFound(String message) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + message + "</title></head><body><p>"
                + message + "</p></body></html>";
        return new Reply(404, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    interface Time<T> {
        String of(T item);
    }

    static <T> boolean changedSince(List<T> items, Time<T> time, String since) {
        for (T item : items) {
            if (time.of(item).compareTo(since) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Compares dotted version numbers part by part ("4.0.10" after "4.0.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The app package offered for download: a small zip holding the version it stands for. */
    static byte[] apk(String latestVersion) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(latestVersion.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A banner image: one plain colour, 640x240 (PNG written here, without AWT). */
    static byte[] png(String color) throws IOException {
        int rgb = Integer.parseInt(color.substring(1), 16);
        int width = 640;
        int height = 240;
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", header.array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
