/*
 * Serves provider listing, detail, tag and evaluation requests from static in-memory tables that
 * seed() fills from providers.json the first time register runs in a JVM, so later server
 * instances share the same providers and evaluations. List and search requests both filter through
 * matches and cut a page with window, whose begin and end indices are both included; list also
 * sorts by mean score, by sales or by gpCode. Mean scores and per-user evaluation counts are
 * recomputed by scanning EVALUATIONS on each call. Evaluating needs a logged-in user or a phone
 * bound to the device token in FAST_LOGINS, which fastLogin sets once it is given the unexpired
 * code that fastLoginCode stored in CODES for that phone.
 */
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Routes of the stand-in server for the service providers (registered by OrderRoutes): the paged,
 * sorted and filtered list (SERVICE_PROVIDER), the old search (SEARCH_PROVIDER), a provider's
 * details (SERVICE_PROVIDER_DETAIL), the evaluation tags (SERVICE_PROVIDER_TAGS), evaluations by
 * user or by provider (SERVICE_QUERY_EVALUATION_DETAIL), evaluating (SERVICE_EVALUATE) and the
 * phone fast login it may need (SERVICE_FAST_LOGIN_CODE, SERVICE_FAST_LOGIN).
 * Scores are kept out of ten (two per star, as the app's star filter sends them) and answered in
 * stars; a provider's overall score is the mean of its evaluations. Seed data: providers.json.
 */
class ProviderRoutes {

    /** Evaluations one user may give one provider. */
    static final int MAX_EVALUATIONS = 10;
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Provider {
        String gpCode;
        String name;
        String province;
        String city;
        String address;
        String ticketSellerTel;
        /** "0" agent, "1" direct sale */
        String type;
        /** "1" 7x24, "0" not all day (hoursDescription then tells the hours) */
        String businessHours;
        String hoursDescription;
        String vipService;
        String mutualSell;
        String upgradeSupport;
        String ticketType;
        String customerType;
        String paymentType;
        String billType;
        String receiptType;
        int serviceAge;
        int sales;
    }

    static class Evaluation {
        String gpCode;
        /** Username, or the phone of a fast login */
        String userName;
        int score;
        String tags;
        String content;
        String opTime;
    }

    static class Seed {
        List<String> tags;
        List<Provider> providers;
        List<Evaluation> evaluations;
    }

    /** A code sent for a fast login, by phone. */
    static class Code {
        String value;
        long expires;
    }

    static final Map<String, Provider> PROVIDERS = new LinkedHashMap<>();
    static final List<String> TAGS = new ArrayList<>();
    static final List<Evaluation> EVALUATIONS = new CopyOnWriteArrayList<>();
    static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    /** The phone fast-logged in on each device, by device token. */
    static final Map<String, String> FAST_LOGINS = new ConcurrentHashMap<>();

    private static boolean seeded;

    static void register(StandInServer server) {
        seed();

        server.route("POST", "/api/providers", ProviderRoutes::list);
        server.route("GET", "/api/providers/search", ProviderRoutes::search);
        server.route("POST", "/api/providers/detail", req -> {
            req.device();
            return Reply.json(detail(provider(OrderRoutes.str(req.json(), "gpCode"))));
        });
        server.route("POST", "/api/providers/tags", ProviderRoutes::tags);
        server.route("POST", "/api/providers/myEvaluations", req -> evaluations(server.state, req));
        server.route("POST", "/api/providers/evaluate", ProviderRoutes::evaluate);
        server.route("POST", "/api/providers/fastLoginCode", ProviderRoutes::fastLoginCode);
        server.route("POST", "/api/providers/fastLogin", ProviderRoutes::fastLogin);
    }

    /** Loads providers.json once per JVM (the data is kept across server instances, like Orders). */
    private static synchronized void seed() {
        if (seeded) {
            return;
        }
        seeded = true;
        Seed seed = Data.json("providers.json", Seed.class);
        for (Provider p : seed.providers) {
            PROVIDERS.put(p.gpCode, p);
        }
        TAGS.addAll(seed.tags);
        EVALUATIONS.addAll(seed.evaluations);
    }

    static Provider provider(String gpCode) {
        Provider p = gpCode == null ? null : PROVIDERS.get(gpCode);
        if (p == null) {
            throw new ApiError(404, "500072", "查询服务商详情失败，服务商不存在");
        }
        return p;
    }

    /** Mean score of a provider in stars with one decimal, or "" when it has no evaluation. */
    static String general(Provider p) {
        int sum = 0;
        int n = 0;
        for (Evaluation e : EVALUATIONS) {
            if (e.gpCode.equals(p.gpCode)) {
                sum += e.score;
                n++;
            }
        }
        return n == 0 ? "" : String.valueOf(Math.round(sum * 10.0 / n / 2) / 10.0);
    }

    private static double generalValue(Provider p) {
        String g = general(p);
        return g.isEmpty() ? 0 : Double.parseDouble(g);
    }

    /** Stars of a score out of ten: "4" or "4.5". */
    static String stars(int score) {
        return score % 2 == 0 ? String.valueOf(score / 2) : String.valueOf(score / 2.0);
    }

    // ---- SERVICE_PROVIDER ----

    static Reply list(Request req) {
        req.device();
        JsonObject body = req.json();
        int begin = number(body, "beginNum", 0);
        int end = number(body, "endNum", 20);
        List<Provider> found = new ArrayList<>();
        for (Provider p : PROVIDERS.values()) {
            if (matches(p, body)) {
                found.add(p);
            }
        }
        sort(found, body);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Provider p : window(found, begin, end)) {
            rows.add(row(p));
        }
        return Reply.json(rows);
    }

    /** A provider as a row of the lists. */
    static Map<String, Object> row(Provider p) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("gpCode", p.gpCode);
        row.put("name", p.name);
        row.put("general", general(p));
        row.put("businessHours", p.businessHours);
        row.put("ticketType", p.ticketType);
        row.put("type", p.type);
        row.put("address", p.address);
        row.put("ticketSellerTel", p.ticketSellerTel);
        return row;
    }

    private static int number(JsonObject body, String key, int fallback) {
        String s = OrderRoutes.str(body, key);
        if (s.isEmpty()) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(s);
            if (n < 0) {
                throw new NumberFormatException();
            }
            return n;
        } catch (NumberFormatException e) {
            throw new ApiError(400, "500071", "服务商分页查询失败：行号不正确");
        }
    }

    /** Rows begin..end (from 0, both included) of the list. */
    static <T> List<T> window(List<T> list, int begin, int end) {
        if (begin >= list.size() || end < begin) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(begin, Math.min(end + 1, list.size())));
    }

    private static boolean matches(Provider p, JsonObject body) {
        String name = OrderRoutes.str(body, "name").trim();
        if (!name.isEmpty() && !p.name.toLowerCase().contains(name.toLowerCase())) {
            return false;
        }
        return area(p.province, OrderRoutes.str(body, "province"))
                && area(p.city, OrderRoutes.str(body, "city"))
                && same(p.type, OrderRoutes.str(body, "type"))
                && same(p.businessHours, OrderRoutes.str(body, "businessHours"))
                && same(p.vipService, OrderRoutes.str(body, "vipService"))
                && same(p.mutualSell, OrderRoutes.str(body, "mutualSell"))
                && same(p.upgradeSupport, OrderRoutes.str(body, "upgradeSupport"))
                && all(p.ticketType, OrderRoutes.str(body, "ticketType"))
                && all(p.customerType, OrderRoutes.str(body, "customerType"))
                && all(p.paymentType, OrderRoutes.str(body, "paymentType"))
                && all(p.billType, OrderRoutes.str(body, "billType"))
                && all(p.receiptType, OrderRoutes.str(body, "receiptType"));
    }

    private static boolean area(String value, String wanted) {
        return wanted.isEmpty() || "全部".equals(wanted) || "不限".equals(wanted) || wanted.equals(value);
    }

    private static boolean same(String value, String wanted) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    /** Whether the provider offers every one of the comma-separated values wanted. */
    private static boolean all(String offered, String wanted) {
        if (wanted.isEmpty()) {
            return true;
        }
        Set<String> has = new HashSet<>(Arrays.asList(offered == null ? new String[0] : offered.split(",")));
        for (String w : wanted.split(",")) {
            if (!w.trim().isEmpty() && !has.contains(w.trim())) {
                return false;
            }
        }
        return true;
    }

    private static void sort(List<Provider> list, JsonObject body) {
        Comparator<Provider> byCode = Comparator.comparing(p -> p.gpCode);
        String evaluation = OrderRoutes.str(body, "evaluationSort");
        String sale = OrderRoutes.str(body, "saleSort");
        String byDefault = OrderRoutes.str(body, "defaultSort");
        if (!evaluation.isEmpty()) {
            Comparator<Provider> c = Comparator.comparingDouble(ProviderRoutes::generalValue);
            list.sort(("1".equals(evaluation) ? c : c.reversed()).thenComparing(byCode));
        } else if (!sale.isEmpty()) {
            Comparator<Provider> c = Comparator.comparingInt(p -> p.sales);
            list.sort(("1".equals(sale) ? c : c.reversed()).thenComparing(byCode));
        } else {
            list.sort("1".equals(byDefault) ? byCode.reversed() : byCode);
        }
    }

    // ---- SEARCH_PROVIDER (old screens) ----

    /**
     * Query name, providerType ("0" direct sale, "1" agent), province, city, pageNumber (from 1),
     * pageSize; answers {rows:[{id (the gpCode) and the row of the list}], total}.
     */
    static Reply search(Request req) {
        req.device();
        String providerType = req.param("providerType");
        String type = "1".equals(providerType) ? "0" : "1";
        JsonObject filter = new JsonObject();
        filter.addProperty("name", req.param("name"));
        filter.addProperty("province", req.param("province"));
        filter.addProperty("city", req.param("city"));
        filter.addProperty("type", type);
        int page;
        int size;
        try {
            page = Integer.parseInt(req.param("pageNumber"));
            size = Integer.parseInt(req.param("pageSize"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "500071", "服务商分页查询失败：页码不正确");
        }
        if (page < 1 || size < 1) {
            throw new ApiError(400, "500071", "服务商分页查询失败：页码不正确");
        }
        List<Provider> found = new ArrayList<>();
        for (Provider p : PROVIDERS.values()) {
            if (matches(p, filter)) {
                found.add(p);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Provider p : window(found, (page - 1) * size, page * size - 1)) {
            Map<String, Object> row = row(p);
            row.put("id", p.gpCode);
            rows.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("rows", rows);
        reply.put("total", found.size());
        return Reply.json(reply);
    }

    // ---- SERVICE_PROVIDER_DETAIL ----

    static Map<String, Object> detail(Provider p) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", p.name);
        d.put("general", general(p));
        d.put("address", p.address);
        d.put("ticketSellerTel", p.ticketSellerTel);
        d.put("type", p.type);
        double ageMean = 0;
        double salesMean = 0;
        for (Provider x : PROVIDERS.values()) {
            ageMean += x.serviceAge;
            salesMean += x.sales;
        }
        ageMean /= PROVIDERS.size();
        salesMean /= PROVIDERS.size();
        d.put("yearLevel", p.serviceAge >= ageMean ? "0" : "1");
        d.put("serviceAge", String.valueOf(p.serviceAge));
        d.put("saleLevel", p.sales >= salesMean ? "0" : "1");
        List<Map<String, String>> content = new ArrayList<>();
        content.add(content("营业时间", "1".equals(p.businessHours) ? "7x24小时" : "非全天", p.hoursDescription));
        content.add(content("机票类型", names(p.ticketType, "国内", "国际"), null));
        content.add(content("客户类型", names(p.customerType, "散客", "协议", "团队"), null));
        content.add(content("支付方式", names(p.paymentType, "公务卡", "对公转账", "支票"), null));
        content.add(content("结算方式", names(p.billType, "现结", "后付"), null));
        content.add(content("取票方式", names(p.receiptType, "快递", "送票", "自取"), null));
        content.add(content("VIP服务", "1".equals(p.vipService) ? "支持" : "不支持", null));
        if ("1".equals(p.type)) {
            content.add(content("销售方式", "1".equals(p.mutualSell) ? "互售" : "直销", null));
            content.add(content("升舱服务", "1".equals(p.upgradeSupport) ? "全渠道" : "仅本机构", null));
        }
        d.put("serviceContent", content);
        return d;
    }

    private static Map<String, String> content(String name, String value, String description) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("value", value);
        m.put("description", description == null ? "" : description);
        return m;
    }

    /** The labels of comma-separated codes 0, 1, 2…, e.g. "0,1" → "国内,国际". */
    private static String names(String codes, String... labels) {
        List<String> out = new ArrayList<>();
        if (codes != null) {
            for (String c : codes.split(",")) {
                int i = Integer.parseInt(c.trim());
                out.add(labels[i]);
            }
        }
        return String.join(",", out);
    }

    // ---- SERVICE_PROVIDER_TAGS ----

    /** The tags, those this provider got most often first: {perfect:[{name, check:false}]}. */
    static Reply tags(Request req) {
        req.device();
        Provider p = provider(OrderRoutes.str(req.json(), "gpCode"));
        Map<String, Integer> count = new LinkedHashMap<>();
        for (String t : TAGS) {
            count.put(t, 0);
        }
        for (Evaluation e : EVALUATIONS) {
            if (e.gpCode.equals(p.gpCode) && e.tags != null) {
                for (String t : e.tags.split(",")) {
                    count.computeIfPresent(t, (k, v) -> v + 1);
                }
            }
        }
        List<String> names = new ArrayList<>(TAGS);
        names.sort(Comparator.comparingInt((String t) -> count.get(t)).reversed());
        List<Map<String, Object>> perfect = new ArrayList<>();
        for (String t : names) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", t);
            m.put("check", false);
            perfect.add(m);
        }
        return Reply.json(Collections.singletonMap("perfect", perfect));
    }

    // ---- SERVICE_QUERY_EVALUATION_DETAIL ----

    /**
     * queryType "0": the latest evaluation of each provider the user (userName: any name of the
     * account, or a fast-login phone) evaluated; "1": every evaluation of the provider. starScore
     * "0" all, "" none, else scores out of ten ("2,6"). Newest first, rows beginNum..endNum, each with totalNum.
     */
    static Reply evaluations(State state, Request req) {
        req.device();
        JsonObject body = req.json();
        String queryType = OrderRoutes.str(body, "queryType");
        int begin = number(body, "beginNum", 0);
        int end = number(body, "endNum", 20);
        String starScore = OrderRoutes.str(body, "starScore");
        List<Evaluation> found = new ArrayList<>();
        if ("0".equals(queryType)) {
            String user = OrderRoutes.str(body, "userName");
            State.User account = AccountRoutes.findUser(state, user);
            if (account != null) {
                user = account.username;
            }
            Map<String, Evaluation> latest = new LinkedHashMap<>();
            for (Evaluation e : EVALUATIONS) {
                Evaluation seen = latest.get(e.gpCode);
                if (e.userName.equals(user) && (seen == null || e.opTime.compareTo(seen.opTime) >= 0)) {
                    latest.put(e.gpCode, e);
                }
            }
            found.addAll(latest.values());
        } else if ("1".equals(queryType)) {
            String gpCode = provider(OrderRoutes.str(body, "gpCode")).gpCode;
            for (Evaluation e : EVALUATIONS) {
                if (e.gpCode.equals(gpCode)) {
                    found.add(e);
                }
            }
        } else {
            throw ApiError.bad("queryType 须为 0 或 1");
        }
        if (!"0".equals(starScore)) {
            Set<String> scores = new HashSet<>(Arrays.asList(starScore.split(",")));
            found.removeIf(e -> !scores.contains(String.valueOf(e.score)));
        }
        found.sort(Comparator.comparing((Evaluation e) -> e.opTime).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Evaluation e : window(found, begin, end)) {
            rows.add(row(e, found.size(), "1".equals(queryType)));
        }
        return Reply.json(rows);
    }

    static Map<String, String> row(Evaluation e, int total, boolean masked) {
        Provider p = PROVIDERS.get(e.gpCode);
        int count = 0;
        for (Evaluation x : EVALUATIONS) {
            if (x.gpCode.equals(e.gpCode) && x.userName.equals(e.userName)) {
                count++;
            }
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("totalNum", String.valueOf(total));
        m.put("userName", masked ? mask(e.userName) : e.userName);
        m.put("opTime", e.opTime);
        m.put("gpCode", e.gpCode);
        m.put("name", p.name);
        m.put("type", p.type);
        m.put("score", stars(e.score));
        m.put("tags", e.tags == null ? "" : e.tags);
        m.put("content", e.content == null ? "" : e.content);
        m.put("evaluationCount", String.valueOf(count));
        return m;
    }

    /** Others see a phone as 139****0008 and a username as its first letter and ***. */
    static String mask(String name) {
        if (PHONE.matcher(name).matches()) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name.substring(0, 1) + "***";
    }

    // ---- SERVICE_EVALUATE ----

    /**
     * Evaluates a provider as the logged-in user (AccessToken) or the phone fast-logged in on this
     * device. Body {gpCode, score (2..10, two per star), tags, content}.
     */
    static Reply evaluate(Request req) {
        State.Device device = req.device();
        State.User user = req.userOrNull();
        String who = user != null ? user.username : FAST_LOGINS.get(device.token);
        if (who == null) {
            throw new ApiError(401, "1", "请先登录");
        }
        JsonObject body = req.json();
        Provider p = provider(OrderRoutes.str(body, "gpCode"));
        int score;
        try {
            score = Integer.parseInt(OrderRoutes.str(body, "score"));
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (score < 2 || score > 10 || score % 2 != 0) {
            throw ApiError.bad("请为服务商打分（一至五星）");
        }
        List<String> tags = new ArrayList<>();
        for (String t : OrderRoutes.str(body, "tags").split(",")) {
            if (t.trim().isEmpty()) {
                continue;
            }
            if (!TAGS.contains(t.trim())) {
                throw ApiError.bad("没有这个评价标签: " + t);
            }
            tags.add(t.trim());
        }
        String content = OrderRoutes.str(body, "content").trim();
        if (content.length() > 200) {
            throw ApiError.bad("评价内容不能超过200字");
        }
        synchronized (EVALUATIONS) {
            int count = 0;
            for (Evaluation x : EVALUATIONS) {
                if (x.gpCode.equals(p.gpCode) && x.userName.equals(who)) {
                    count++;
                }
            }
            if (count >= MAX_EVALUATIONS) {
                throw ApiError.bad("每家服务商最多评价" + MAX_EVALUATIONS + "次");
            }
            Evaluation e = new Evaluation();
            e.gpCode = p.gpCode;
            e.userName = who;
            e.score = score;
            e.tags = String.join(",", tags);
            e.content = content;
            e.opTime = LocalDateTime.now().format(TIME);
            EVALUATIONS.add(e);
            return Reply.json(row(e, 1, false));
        }
    }

    // ---- fast login ----

    /** "Sends" a 6-digit code to the phone (printed and put in the outbox, AccountRoutes.lastCode). */
    static Reply fastLoginCode(Request req) {
        req.device();
        String phone = OrderRoutes.str(req.json(), "phone");
        if (!PHONE.matcher(phone).matches()) {
            throw ApiError.bad("请输入正确的手机号");
        }
        Code code = new Code();
        code.value = String.format("%06d", OrderRoutes.RANDOM.nextInt(1_000_000));
        code.expires = System.currentTimeMillis() + 10 * 60_000;
        CODES.put(phone, code);
        AccountRoutes.OUTBOX.put(phone, code.value);
        System.out.println("[stand-in] 验证码 " + code.value + " 已发送到 " + phone);
        return Reply.json(Collections.singletonMap("result", "1"));
    }

    /** Checks (and uses up) the code; the phone then counts as logged in on this device. */
    static Reply fastLogin(Request req) {
        State.Device device = req.device();
        JsonObject body = req.json();
        String phone = OrderRoutes.str(body, "phone");
        Code code = CODES.get(phone);
        if (code == null || code.expires < System.currentTimeMillis()
                || !code.value.equals(OrderRoutes.str(body, "authCode"))) {
            throw ApiError.bad("验证码错误或已过期");
        }
        CODES.remove(phone);
        FAST_LOGINS.put(device.token, phone);
        return Reply.json(Collections.singletonMap("phone", phone));
    }
}
