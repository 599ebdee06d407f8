package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the stand-in server for international search and booking: the outbound and return
 * flight lists (with the app's polling), more cabins, pricing a chosen fare (kept per device in
 * Selections for the order), committing the order (international or domestic fare), airline notes, the recommendation lists, the notice pages of the
 * order form and the pay page (a billing stand-in: every payment stays unpaid).
 *
 * Itineraries come from the shared Schedule: direct flights, and from the second poll on also
 * connections through another city (same airport or city, 1.5 to 24 hours). Keys are readable by
 * the server alone, so later calls need no stored search:
 * an itinerary is "CA101@2025-06-01+CX711@2025-06-01", a round trip "out|back", a price "Y:4520"
 * (cabin class and the quoted fare per passenger, to tell a changed price), the condition string
 * "PEK/SIN/2025-06-01/2025-06-08" (return date empty one-way).
 */
class IntlRoutes {

    /** Polls the app makes after the first QUERYFLIGHT answer, and the pause between them (ms). */
    static final int POLL_COUNT = 1;
    static final int POLL_TIME = 1500;

    /** Hours from UTC of the cities of the schedule (standard time); others +8. */
    private static final Map<String, Integer> UTC_OFFSET = new HashMap<>();

    static {
        UTC_OFFSET.put("TYO", 9);
        UTC_OFFSET.put("SEL", 9);
        UTC_OFFSET.put("LON", 0);
        UTC_OFFSET.put("FRA", 1);
        UTC_OFFSET.put("NYC", -5);
        UTC_OFFSET.put("LAX", -8);
    }

    private static final String[] CABIN_ORDER = {"Y", "W", "C", "F"};

    /** Per passenger: fares of all legs and the taxes. */
    static class Price {
        int baseFare;
        int fullFare;
        int taxCN;
        int taxYQ;
        int taxOther;
        int seats;

        int total() {
            return baseFare + taxCN + taxYQ + taxOther;
        }
    }

    private static final Map<String, String> LIMIT_KEYS = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.route("POST", "/api/intl/queryFlight", IntlRoutes::queryFlight);
        server.route("POST", "/api/intl/selectInbound", IntlRoutes::selectInbound);
        server.route("POST", "/api/intl/moreCabin", IntlRoutes::moreCabin);
        server.route("POST", "/api/intl/selectFlight", IntlRoutes::selectFlight);
        server.route("POST", "/api/intl/commitOrder", IntlRoutes::commitOrder);
        server.route("POST", "/api/intl/airlineSupport", IntlRoutes::airlineSupport);
        server.route("POST", "/api/intl/recommendList", IntlRoutes::limitKey);
        server.route("POST", "/api/intl/recommend", IntlRoutes::recommend);
        server.routePrefix("/h5/intl/notice/", IntlRoutes::noticePage);
        server.route("*", "/cmbPay/appPayUrl.action", IntlRoutes::payPage);
    }

    // ---- flight lists ----

    /** QUERYFLIGHT: outbound (or one-way) itineraries, the lowest fare of each (round trip: with the cheapest return). */
    static Reply queryFlight(Request req) {
        req.device();
        JsonObject body = req.json();
        String from = str(body, "depCity");
        String to = str(body, "arrCity");
        LocalDate dep = date(str(body, "depDate"));
        LocalDate rtn = date(str(body, "rtnDate"));
        // The first answer of a new search ("Q", times "0") has the direct flights only; the app's
        // next poll, and every query after a sort or filter ("S"), has the connections too.
        boolean withConnections = number(str(body, "times")) >= 1 || "S".equals(str(body, "queryType"));

        Map<String, Object> info = new LinkedHashMap<>();
        String condition = nz(from) + "/" + nz(to) + "/" + (dep == null ? "" : dep) + "/" + (rtn == null ? "" : rtn);
        info.put("conditionStr", condition);
        List<Map<String, Object>> segments = new ArrayList<>();
        Map<String, String> airlines = new LinkedHashMap<>();
        if (dep != null && Schedule.get().city(from) != null && Schedule.get().city(to) != null) {
            List<List<Schedule.Flight>> returns = rtn == null ? null : itineraries(to, from, rtn, withConnections);
            Price cheapestReturn = null;
            if (returns != null) {
                for (List<Schedule.Flight> r : returns) {
                    Price p = cheapest(Arrays.asList(r));
                    if (p != null && (cheapestReturn == null || p.baseFare < cheapestReturn.baseFare)) {
                        cheapestReturn = p;
                    }
                }
            }
            List<List<Schedule.Flight>> found = new ArrayList<>();
            for (List<Schedule.Flight> it : itineraries(from, to, dep, withConnections)) {
                airlines.put(it.get(0).airlineCode, it.get(0).airlineName);
                if ((returns == null || cheapestReturn != null) && cheapest(Arrays.asList(it)) != null && matches(it, body)) {
                    found.add(it);
                }
            }
            final Price back = cheapestReturn;
            sort(found, str(body, "sort"), it -> cheapest(Arrays.asList(it)).baseFare + (back == null ? 0 : back.baseFare));
            for (List<Schedule.Flight> it : found) {
                Price p = cheapest(Arrays.asList(it));
                List<List<Schedule.Flight>> one = Arrays.asList(it);
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("firstSegmentKey", key(it));
                s.put("lowestPrice", String.valueOf(p.baseFare + (back == null ? 0 : back.baseFare)));
                s.put("lowestFDPrice", String.valueOf(p.fullFare + (back == null ? 0 : back.fullFare)));
                s.put("firstSegment", segment(it, null));
                Map<String, Object> flights = new LinkedHashMap<>();
                flights.put("flightsKey", key(it));
                flights.put("prices", Arrays.asList(priceEntry(one, cheapestCabin(one))));
                s.put("flights", Arrays.asList(flights));
                segments.add(s);
            }
        }
        boolean lastPoll = withConnections;
        info.put("noResultMessage", segments.isEmpty() && lastPoll ? "暂无符合条件的航班" : null);
        info.put("firstSegments", segments);
        List<Map<String, String>> filter = new ArrayList<>();
        for (Map.Entry<String, String> e : airlines.entrySet()) {
            Map<String, String> a = new LinkedHashMap<>();
            a.put("airlineCode", e.getKey());
            a.put("airlineName", e.getValue());
            filter.add(a);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("time", String.valueOf(POLL_TIME));
        reply.put("count", String.valueOf(POLL_COUNT));
        reply.put("airlineFilter", filter);
        reply.put("flightInfo", info);
        return Reply.json(reply);
    }

    /** SELECTINBOUND: the return itineraries for a chosen outbound one, priced as round trips. */
    static Reply selectInbound(Request req) {
        req.device();
        JsonObject body = req.json();
        Map<String, Object> reply = new LinkedHashMap<>();
        String[] parts = nz(str(body, "firstSegmentKey")).split("~", -1);
        List<Schedule.Flight> out = parts.length == 3 ? itinerary(parts[0]) : null;
        String[] cond = parts.length == 3 ? parts[1].split("/", -1) : new String[0];
        LocalDate rtn = cond.length == 4 ? date(cond[3]) : null;
        if (out == null || rtn == null || !out.get(0).airlineCode.equals(parts[2])) {
            reply.put("errorMessage", "航班信息已失效，请重新查询");
            return Reply.json(reply);
        }
        List<List<Schedule.Flight>> found = new ArrayList<>();
        for (List<Schedule.Flight> back : itineraries(cond[1], cond[0], rtn, true)) {
            if (!arrival(out).isAfter(departure(back)) && cheapestCabin(Arrays.asList(out, back)) != null && matches(back, body)) {
                found.add(back);
            }
        }
        sort(found, str(body, "sort"), back -> price(Arrays.asList(out, back), cheapestCabin(Arrays.asList(out, back))).baseFare);
        List<Map<String, Object>> flights = new ArrayList<>();
        for (List<Schedule.Flight> back : found) {
            List<List<Schedule.Flight>> both = Arrays.asList(out, back);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("flightsKey", key(out) + "|" + key(back));
            f.put("segments", Arrays.asList(segment(out, null), segment(back, null)));
            f.put("prices", Arrays.asList(priceEntry(both, cheapestCabin(both))));
            flights.add(f);
        }
        reply.put("errorMessage", flights.isEmpty() ? "暂无符合条件的返程航班" : null);
        Map<String, Object> segments = new LinkedHashMap<>();
        segments.put("flights", flights);
        reply.put("firstSegments", segments);
        return Reply.json(reply);
    }

    /** SEARCHMORECABIN: every cabin class sold on all legs of the chosen itinerary. */
    static Reply moreCabin(Request req) {
        req.device();
        JsonObject body = req.json();
        Map<String, Object> reply = new LinkedHashMap<>();
        List<List<Schedule.Flight>> directions = directions(str(body, "flightsKey"));
        if (directions == null) {
            reply.put("errorMessage", "航班信息已失效，请重新查询");
            reply.put("IFlightsVO", null);
            return Reply.json(reply);
        }
        List<Map<String, Object>> prices = new ArrayList<>();
        for (String cabin : CABIN_ORDER) {
            if (price(directions, cabin) != null) {
                prices.add(priceEntry(directions, cabin));
            }
        }
        reply.put("errorMessage", prices.isEmpty() ? "该航班已无可售舱位" : null);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("prices", prices);
        reply.put("IFlightsVO", prices.isEmpty() ? null : vo);
        return Reply.json(reply);
    }

    /** SELECTFLIGHT: prices the fare again and keeps it for this device's order. */
    static Reply selectFlight(Request req) {
        State.Device device = req.device();
        JsonObject body = req.json();
        Map<String, Object> reply = new LinkedHashMap<>();
        List<List<Schedule.Flight>> directions = directions(str(body, "flightsKey"));
        String[] priceKey = nz(str(body, "priceKey")).split(":");
        String[] parts = nz(str(body, "firstSegmentKey")).split("~", -1);
        Price price = directions == null || priceKey.length != 2 ? null : price(directions, priceKey[0]);
        if (price == null || parts.length != 3) {
            reply.put("errorMessage", "所选舱位已售完或航班信息已失效，请重新查询");
            return Reply.json(reply);
        }
        Selections.Selection selection = new Selections.Selection();
        selection.conditionStr = parts[1];
        for (List<Schedule.Flight> it : directions) {
            for (Schedule.Flight f : it) {
                Orders.Segment s = new Orders.Segment();
                s.flightNo = f.flightNo();
                s.airlineCode = f.airlineCode;
                s.from = f.from.code;
                s.to = f.to.code;
                s.depDate = f.depDate.toString();
                s.depTime = f.line.dep;
                s.arrDate = f.arrDate.toString();
                s.arrTime = f.line.arr;
                s.cabin = priceKey[0];
                selection.segments.add(s);
            }
        }
        selection.baseFare = price.baseFare;
        selection.taxCN = price.taxCN;
        selection.taxYQ = price.taxYQ;
        selection.taxOther = price.taxOther;
        selection.totalPrice = price.total();
        Selections.put(device.token, selection);

        State.User user = req.userOrNull();
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("single", directions.size() == 1);
        plan.put("is2USA", toUSA(directions));
        List<Map<String, Object>> segments = new ArrayList<>();
        for (List<Schedule.Flight> it : directions) {
            segments.add(segment(it, priceKey[0]));
        }
        plan.put("segments", segments);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("totalPrice", price.total());
        detail.put("baseFare", price.baseFare);
        detail.put("taxCN", price.taxCN);
        detail.put("taxYQ", price.taxYQ);
        detail.put("taxOther", price.taxOther);
        plan.put("priceDetail", detail);
        plan.put("psgNotices", notices(toUSA(directions)));

        Map<String, Object> post = new LinkedHashMap<>();
        post.put("postPay", departsChina(directions) ? "1,2" : "");
        post.put("defaultAddr", user == null ? null : address(PassengerRoutes.defaultAddress(user.username)));
        List<Map<String, Object>> contacts = new ArrayList<>();
        if (user != null) {
            for (PassengerRoutes.Contact c : PassengerRoutes.contacts(user.username)) {
                contacts.add(contact(c));
            }
        }
        String airline = directions.get(0).get(0).airlineCode;
        Map<String, String> ffp = null;
        if (ffpAirlines().contains(airline)) {
            ffp = new LinkedHashMap<>();
            ffp.put("ffpCode", airline);
        }
        reply.put("errorMessage", null);
        reply.put("priceChange", String.valueOf(price.baseFare).equals(priceKey[1]) ? "0" : "1");
        reply.put("travelPlan", plan);
        reply.put("postInfo", post);
        reply.put("latestContact", contacts.isEmpty() ? null : contacts.get(0));
        reply.put("contactInfos", contacts);
        reply.put("airlineFfpInfo", ffp);
        return Reply.json(reply);
    }

    /**
     * COMMIT_FLIGHT: checks the order form against the fare last priced for this device (here or by
     * the domestic pricing of SearchRoutes) and stores the order.
     */
    static Reply commitOrder(Request req) {
        State.Device device = req.device();
        State.User user = req.user();
        JsonObject body = req.json();
        Selections.Selection selection = Selections.of(device.token);
        String error = null;
        JsonObject contact = obj(body, "contactInfo");
        JsonObject post = obj(body, "postInfo");
        JsonArray psgs = body.has("psgInfos") && body.get("psgInfos").isJsonArray() ? body.getAsJsonArray("psgInfos") : new JsonArray();
        boolean usa = false;
        int seats = 9;
        for (Orders.Segment seg : selection == null ? new ArrayList<Orders.Segment>() : selection.segments) {
            Schedule.Airport to = Schedule.get().airport(seg.to);
            usa |= to != null && "US".equals(to.city().country);
            Schedule.Flight f = Schedule.get().flight(seg.flightNo, date(seg.depDate));
            Schedule.Fare fare = f == null ? null : f.fare(seg.cabin);
            seats = Math.min(seats, fare == null ? 0 : fare.seats);
        }
        if (selection == null || !selection.conditionStr.equals(nz(str(body, "conditionStr")))) {
            error = "预订信息已失效，请重新选择航班";
        } else if (psgs.size() == 0) {
            error = "请选择乘机人";
        } else if (blank(str(contact, "name")) || blank(str(contact, "telePhone"))) {
            error = "请输入联系人及联系电话";
        } else if ("1".equals(str(post, "postType")) && (blank(str(post, "address"))
                || !Arrays.asList("1", "2", "3").contains(str(post, "postPay")))) {
            error = "请选择邮寄方式和邮寄地址";
        } else if (psgs.size() > seats) {
            error = "余票不足，请减少乘机人或重新选择航班";
        }
        for (JsonElement e : psgs) {
            JsonObject p = e.getAsJsonObject();
            if (error != null) {
                break;
            }
            if (blank(str(p, "surname_ZH")) && blank(str(p, "surname_EN"))) {
                error = "乘机人姓名不完整";
            } else if (blank(str(p, "idNum")) && blank(str(p, "ppid"))) {
                error = "乘机人证件信息不完整";
            } else if (usa && (blank(str(p, "usastate")) || blank(str(p, "usacity")) || blank(str(p, "usastreet"))
                    || nz(str(p, "usapostcode")).length() < 5)) {
                error = "请填写在美停留地址";
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (error != null) {
            reply.put("success", false);
            reply.put("orderNoLocal", null);
            reply.put("errorMessage", error);
            return Reply.json(reply);
        }
        Orders.Order order = new Orders.Order();
        order.username = user.username;
        order.totalPrice = psgs.size() * selection.totalPrice;
        order.contactName = str(contact, "name");
        order.contactPhone = str(contact, "telePhone");
        order.contactEmail = str(contact, "email");
        if ("1".equals(str(post, "postType"))) {
            order.postAddress = str(post, "address");
            order.postPay = str(post, "postPay");
        }
        order.segments.addAll(selection.segments);
        for (JsonElement e : psgs) {
            JsonObject p = e.getAsJsonObject();
            Orders.Passenger passenger = new Orders.Passenger();
            passenger.name = blank(str(p, "surname_ZH")) ? str(p, "surname_EN") + "/" + nz(str(p, "givenname_EN"))
                    : str(p, "surname_ZH") + nz(str(p, "givenname_ZH"));
            boolean passport = blank(str(p, "idNum")) || "hz".equals(str(p, "idtype"));
            passenger.idType = passport ? "hz" : str(p, "idtype");
            passenger.idNo = passport && !blank(str(p, "ppid")) ? str(p, "ppid") : str(p, "idNum");
            passenger.mobile = str(p, "psgMobile");
            order.passengers.add(passenger);
        }
        Orders.add(order);
        reply.put("success", true);
        reply.put("orderNoLocal", order.orderNo);
        reply.put("errorMessage", null);
        return Reply.json(reply);
    }

    /** URL_AIRLINE_SUPPORT: the airline's baggage allowance by cabin on its (international) lines, or {"code":"1"}. */
    static Reply airlineSupport(Request req) {
        req.device();
        JsonObject body = req.json();
        String airline = nz(str(body, "airlineCode")).toUpperCase();
        boolean international = "I".equals(str(body, "international"));
        Set<String> cabins = new LinkedHashSet<>();
        Schedule sch = Schedule.get();
        for (Schedule.City c : sch.cities()) {
            for (Schedule.Airport a : c.airports) {
                for (Schedule.City d : sch.cities()) {
                    if (international && c.domestic() && d.domestic()) {
                        continue;
                    }
                    for (Schedule.Flight f : sch.find(a.code, d.code, LocalDate.now())) {
                        if (f.airlineCode.equals(airline)) {
                            for (String code : CABIN_ORDER) {
                                if (f.line.cabins.contains(code)) {
                                    cabins.add(code);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (cabins.isEmpty()) {
            Map<String, String> none = new LinkedHashMap<>();
            none.put("code", "1");
            return Reply.json(none);
        }
        List<String> notes = new ArrayList<>();
        for (String code : CABIN_ORDER) {
            if (cabins.contains(code)) {
                Schedule.CabinClass cc = sch.cabinClass(code);
                notes.add(sch.airlineName(airline) + (international ? "国际航线" : "") + cc.label + "舱免费托运行李额" + cc.baggage);
            }
        }
        return Reply.json(notes);
    }

    // ---- recommendations ----

    /** GET_UUID_URL: a new key for this device's next recommendation search. */
    static Reply limitKey(Request req) {
        State.Device device = req.device();
        String uuid = State.newToken();
        LIMIT_KEYS.put(device.token, uuid);
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("uuid", uuid);
        return Reply.json(reply);
    }

    /** INTL_FLIGHT_REC_URL: outbound itineraries, each with its one-way or round-trip travels and prices. */
    static Reply recommend(Request req) {
        State.Device device = req.device();
        JsonObject body = req.json();
        Map<String, Object> reply = new LinkedHashMap<>();
        String limitKey = str(body, "limitKey");
        if (limitKey == null || !limitKey.equals(LIMIT_KEYS.remove(device.token))) {
            reply.put("code", 1);
            reply.put("msg", "查询已失效，请重新查询");
            return Reply.json(reply);
        }
        JsonArray conditions = body.has("tripConditions") && body.get("tripConditions").isJsonArray()
                ? body.getAsJsonArray("tripConditions") : new JsonArray();
        boolean roundTrip = "RT".equals(str(body, "flightType"));
        if (conditions.size() < (roundTrip ? 2 : 1)) {
            reply.put("code", 2);
            reply.put("msg", "请选择出发城市、到达城市和日期");
            return Reply.json(reply);
        }
        JsonObject go = conditions.get(0).getAsJsonObject();
        LocalDate goDate = date(str(go, "depDate"));
        List<List<Schedule.Flight>> outs = goDate == null ? new ArrayList<>()
                : itineraries(str(go, "depcity"), str(go, "arrcity"), goDate, true);
        List<List<Schedule.Flight>> backs = null;
        if (roundTrip) {
            JsonObject back = conditions.get(1).getAsJsonObject();
            LocalDate backDate = date(str(back, "depDate"));
            backs = backDate == null ? new ArrayList<>() : itineraries(str(back, "depcity"), str(back, "arrcity"), backDate, true);
        }
        List<Map<String, Object>> firstSegments = new ArrayList<>();
        for (List<Schedule.Flight> out : outs) {
            Price outPrice = cheapest(Arrays.asList(out));
            if (outPrice == null) {
                continue;
            }
            List<Map<String, Object>> travels = new ArrayList<>();
            for (List<Schedule.Flight> travel : backs == null ? Arrays.asList(out) : backs) {
                Price travelPrice = cheapest(Arrays.asList(travel));
                if (travelPrice == null || (backs != null && arrival(out).isAfter(departure(travel)))) {
                    continue;
                }
                Map<String, Object> prices = new LinkedHashMap<>();
                prices.put("gpPrice", backs == null ? outPrice.baseFare : outPrice.baseFare + travelPrice.baseFare);
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("segments", recSegment(travel));
                t.put("prices", prices);
                travels.add(t);
            }
            if (!travels.isEmpty()) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("firstSegment", recSegment(out));
                s.put("travels", travels);
                firstSegments.add(s);
            }
        }
        Map<String, Object> recommend = new LinkedHashMap<>();
        recommend.put("firstSegments", firstSegments);
        reply.put("code", 0);
        reply.put("msg", "");
        reply.put("iTravelsRecommend", recommend);
        return Reply.json(reply);
    }

    private static Map<String, Object> recSegment(List<Schedule.Flight> it) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("isDirect", it.size() == 1 ? 1 : 0);
        // 当天起飞的航班不在线预订，由服务商办理
        s.put("canOrder", it.get(0).depDate.isAfter(LocalDate.now()) ? 1 : 0);
        List<Map<String, Object>> flights = new ArrayList<>();
        for (int i = 0; i < it.size(); i++) {
            Schedule.Flight f = it.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("depTime", f.line.dep);
            m.put("arrTime", f.line.arr);
            m.put("depCityName", f.from.name);
            m.put("arrCityName", f.to.name);
            m.put("depTerminal", blankToNull(f.line.depTerm));
            m.put("arrTerminal", blankToNull(f.line.arrTerm));
            m.put("depDate", f.depDate.toString());
            m.put("arrDate", f.arrDate.toString());
            m.put("stopNum", 0);
            m.put("intermediateAirports", new ArrayList<String>());
            m.put("flyTime", minutes(f));
            m.put("flightNumber", f.flightNo());
            m.put("airlineName", f.airlineName);
            long stay = i == 0 ? 0 : ChronoUnit.MINUTES.between(arrivalUtc(it.get(i - 1)), departureUtc(f));
            m.put("stayTime", i == 0 ? null : (stay >= 1440 ? stay / 1440 + "d" : "") + (stay % 1440) / 60 + "h" + stay % 60 + "m");
            flights.add(m);
        }
        s.put("flights", flights);
        return s;
    }

    // ---- pages ----

    /** The notice pages the order form links to (psgNotices). */
    static Reply noticePage(Request req) {
        String name = req.path.substring("/h5/intl/notice/".length());
        switch (name) {
            case "booking":
                return Reply.html("国际机票预订须知", "<h3>国际机票预订须知</h3>"
                        + "<p>1. 乘机人姓名须与所持护照上的姓名一致，英文姓名按护照填写。</p>"
                        + "<p>2. 护照有效期须在行程结束后仍有6个月以上，并办妥目的地及中转地所需签证。</p>"
                        + "<p>3. 订单提交后请尽快支付，支付完成后为您出票，票价以出票时为准。</p>");
            case "baggage":
                return Reply.html("行李须知", "<h3>行李须知</h3>"
                        + "<p>免费托运行李额以航空公司规定为准：经济舱20KG，超级经济舱20KG，公务舱30KG，头等舱40KG。</p>"
                        + "<p>锂电池、充电宝等须随身携带，不可托运。</p>");
            case "usa":
                return Reply.html("美国入境须知", "<h3>美国入境须知</h3>"
                        + "<p>前往美国的旅客须提供在美停留地址（州、城市、街道、邮编），并按规定办理签证及电子签证更新系统登记。</p>");
            default:
                return Reply.error(404, "404", "没有这个页面");
        }
    }

    /** The pay page of the order pages: a billing stand-in, every payment is answered unpaid. */
    static Reply payPage(Request req) {
        String orderNo = req.param("orderNo");
        Orders.Order order = orderNo == null ? null : Orders.byNumber(orderNo);
        if (order == null) {
            return Reply.html("支付", "<p>订单不存在</p>");
        }
        String head = "<h3>订单 " + order.orderNo + "</h3><p>应付金额：¥" + order.totalPrice + "</p>";
        if ("pay".equals(req.param("action"))) {
            return Reply.html("支付", head + "<p>支付未完成：支付服务暂不可用，订单仍为待支付。</p>");
        }
        return Reply.html("支付", head + "<p>状态：" + ("W".equals(order.status) ? "待支付" : "已支付") + "</p>"
                + "<form method=\"post\" action=\"/cmbPay/appPayUrl.action\">"
                + "<input type=\"hidden\" name=\"orderNo\" value=\"" + order.orderNo + "\">"
                + "<input type=\"hidden\" name=\"action\" value=\"pay\">"
                + "<button type=\"submit\">确认支付</button></form>");
    }

    // ---- itineraries and prices ----

    /** Direct flights, and with connections also two flights through another city, by departure. */
    static List<List<Schedule.Flight>> itineraries(String from, String to, LocalDate date, boolean withConnections) {
        Schedule sch = Schedule.get();
        List<List<Schedule.Flight>> list = new ArrayList<>();
        Schedule.City fromCity = sch.city(from);
        Schedule.City toCity = sch.city(to);
        if (fromCity == null || toCity == null) {
            return list;
        }
        for (Schedule.Flight f : sch.find(from, to, date)) {
            list.add(Arrays.asList(f));
        }
        if (withConnections) {
            for (Schedule.City hub : sch.cities()) {
                if (hub == fromCity || hub == toCity) {
                    continue;
                }
                for (Schedule.Flight first : sch.find(from, hub.code, date)) {
                    for (LocalDate day = first.arrDate; !day.isAfter(first.arrDate.plusDays(1)); day = day.plusDays(1)) {
                        for (Schedule.Flight second : sch.find(hub.code, to, day)) {
                            long wait = ChronoUnit.MINUTES.between(arrivalUtc(first), departureUtc(second));
                            if (wait >= 90 && wait <= 24 * 60) {
                                list.add(Arrays.asList(first, second));
                            }
                        }
                    }
                }
            }
        }
        list.sort(Comparator.comparing(IntlRoutes::departure));
        return list;
    }

    /** An itinerary from its key, or null if a flight is unknown or the legs do not connect. */
    static List<Schedule.Flight> itinerary(String key) {
        List<Schedule.Flight> legs = new ArrayList<>();
        for (String part : nz(key).split("\\+")) {
            String[] noDate = part.split("@");
            LocalDate day = noDate.length == 2 ? date(noDate[1]) : null;
            Schedule.Flight f = day == null ? null : Schedule.get().flight(noDate[0], day);
            if (f == null || (!legs.isEmpty() && legs.get(legs.size() - 1).to.city() != f.from.city())) {
                return null;
            }
            legs.add(f);
        }
        return legs.isEmpty() || legs.size() > 2 ? null : legs;
    }

    /** One or two itineraries ("out" or "out|back") from a flights key. */
    static List<List<Schedule.Flight>> directions(String flightsKey) {
        List<List<Schedule.Flight>> directions = new ArrayList<>();
        for (String part : nz(flightsKey).split("\\|")) {
            List<Schedule.Flight> it = itinerary(part);
            if (it == null) {
                return null;
            }
            directions.add(it);
        }
        return directions.isEmpty() || directions.size() > 2 ? null : directions;
    }

    static String key(List<Schedule.Flight> it) {
        StringBuilder sb = new StringBuilder();
        for (Schedule.Flight f : it) {
            sb.append(sb.length() == 0 ? "" : "+").append(f.flightNo()).append("@").append(f.depDate);
        }
        return sb.toString();
    }

    /** The price per passenger in one cabin class on every leg; null if a leg does not sell it. */
    static Price price(List<List<Schedule.Flight>> directions, String cabin) {
        if (cabin == null) {
            return null;
        }
        Price p = new Price();
        p.seats = 9;
        for (List<Schedule.Flight> it : directions) {
            for (Schedule.Flight f : it) {
                Schedule.Fare fare = f.fare(cabin);
                if (fare == null) {
                    return null;
                }
                p.baseFare += fare.price;
                p.fullFare += fare.fullPrice;
                p.seats = Math.min(p.seats, fare.seats);
                boolean fromChina = f.from.city().domestic();
                p.taxCN += fromChina ? (f.international() ? 90 : 50) : 0;
                p.taxOther += fromChina ? 0 : 260;
                long min = minutes(f);
                p.taxYQ += min <= 180 ? 120 : min <= 360 ? 250 : 560;
            }
        }
        return p;
    }

    static String cheapestCabin(List<List<Schedule.Flight>> directions) {
        String best = null;
        int bestFare = Integer.MAX_VALUE;
        for (String cabin : CABIN_ORDER) {
            Price p = price(directions, cabin);
            if (p != null && p.baseFare < bestFare) {
                best = cabin;
                bestFare = p.baseFare;
            }
        }
        return best;
    }

    static Price cheapest(List<List<Schedule.Flight>> directions) {
        return price(directions, cheapestCabin(directions));
    }

    private static Map<String, Object> priceEntry(List<List<Schedule.Flight>> directions, String cabin) {
        Price p = price(directions, cabin);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("priceKey", cabin + ":" + p.baseFare);
        m.put("gpPrice", String.valueOf(p.baseFare));
        m.put("fdPrice", String.valueOf(p.fullFare));
        m.put("leftTicketNum", p.seats >= 9 ? "A" : String.valueOf(p.seats));
        List<Map<String, String>> cabins = new ArrayList<>();
        for (List<Schedule.Flight> it : directions) {
            for (Schedule.Flight f : it) {
                Map<String, String> c = cabin(cabin);
                c.put("flightNumber", f.flightNo());
                cabins.add(c);
            }
        }
        m.put("cabins", cabins);
        return m;
    }

    private static Map<String, String> cabin(String code) {
        Schedule.CabinClass cc = Schedule.get().cabinClass(code);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("serviceLevel", cc.label);
        c.put("seatCode", code);
        c.put("refundInfo", refundRule(code, cc));
        return c;
    }

    /** Refund and change fees by cabin class: the dearer the cabin, the lower the fees. */
    private static String refundRule(String code, Schedule.CabinClass cc) {
        int refund;
        int change;
        switch (code) {
            case "F":
                refund = 5;
                change = 0;
                break;
            case "C":
                refund = 10;
                change = 5;
                break;
            case "W":
                refund = 20;
                change = 10;
                break;
            default:
                refund = 30;
                change = 20;
                break;
        }
        return cc.label + "舱（" + code + "）：起飞前退票收取票面价" + refund + "%的退票费，起飞后收取" + (refund * 2)
                + "%；起飞前变更收取票面价" + change + "%的变更费" + (change == 0 ? "（免费）" : "") + "，并补齐差价；"
                + "未使用的税费可退；客票不得签转。免费托运行李额" + cc.baggage + "。";
    }

    /** One direction in the app's segment form; cabin set (SELECTFLIGHT) puts the cabin on each flight. */
    private static Map<String, Object> segment(List<Schedule.Flight> it, String cabin) {
        Schedule.Flight first = it.get(0);
        Schedule.Flight last = it.get(it.size() - 1);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("depCity", first.from.name);
        s.put("arrCity", last.to.name);
        s.put("depDate", first.depDate.toString());
        s.put("arrDate", last.arrDate.toString());
        s.put("depTime", first.line.dep);
        s.put("arrTime", last.line.arr);
        s.put("depTerminal", nz(first.line.depTerm));
        s.put("arrTerminal", nz(last.line.arrTerm));
        s.put("transMark", it.size() > 1 ? "1" : "0");
        s.put("addDays", String.valueOf(ChronoUnit.DAYS.between(first.depDate, last.arrDate)));
        List<Map<String, String>> trans = new ArrayList<>();
        for (int i = 1; i < it.size(); i++) {
            long wait = ChronoUnit.MINUTES.between(arrivalUtc(it.get(i - 1)), departureUtc(it.get(i)));
            Map<String, String> t = new LinkedHashMap<>();
            t.put("transCity", it.get(i).from.name);
            t.put("transTime", wait / 60 + "小时" + (wait % 60 == 0 ? "" : wait % 60 + "分"));
            trans.add(t);
        }
        s.put("transInfos", trans);
        List<Map<String, Object>> vos = new ArrayList<>();
        for (Schedule.Flight f : it) {
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("flightNumber", f.flightNo());
            vo.put("airlineCode", f.airlineCode);
            vo.put("airlineName", f.airlineName);
            vo.put("depCity", f.from.name);
            vo.put("arrCity", f.to.name);
            vo.put("depDate", f.depDate.toString());
            vo.put("arrDate", f.arrDate.toString());
            vo.put("depTime", f.line.dep);
            vo.put("arrTime", f.line.arr);
            vo.put("depTerminal", nz(f.line.depTerm));
            vo.put("arrTerminal", nz(f.line.arrTerm));
            vo.put("flyTime", String.valueOf(minutes(f)));
            vo.put("meal", blank(f.line.meal) ? "0" : "1");
            vo.put("craf", f.line.plane);
            vo.put("stopNum", "0");
            if (cabin != null) {
                vo.put("cabin", cabin(cabin));
            }
            vos.add(vo);
        }
        s.put("flightVOs", vos);
        return s;
    }

    /** The list filters of QUERYFLIGHT and SELECTINBOUND: stops, airlines, departure time, airports. */
    private static boolean matches(List<Schedule.Flight> it, JsonObject body) {
        String dot = str(body, "dot");
        if (("0".equals(dot) && it.size() > 1) || ("1".equals(dot) && it.size() == 1)) {
            return false;
        }
        if (!listed(str(body, "airlines"), it.get(0).airlineCode)) {
            return false;
        }
        String slots = str(body, "timeSlot");
        if (!blank(slots) && !"all".equals(slots) && !Arrays.asList(slots.split(",")).contains(slot(it.get(0).line.dep))) {
            return false;
        }
        Schedule.Airport from = it.get(0).from;
        Schedule.Airport to = it.get(it.size() - 1).to;
        return (listed(str(body, "airportsDep"), from.name) || listed(str(body, "airportsDep"), from.code))
                && (listed(str(body, "airportsArr"), to.name) || listed(str(body, "airportsArr"), to.code));
    }

    /** True for an empty or "all" list, else whether the value is one of the comma-separated items. */
    private static boolean listed(String list, String value) {
        return blank(list) || "all".equals(list) || Arrays.asList(list.split(",")).contains(value);
    }

    private static String slot(String time) {
        int hour = Integer.parseInt(time.substring(0, 2));
        return hour < 6 ? "DAYBREAK" : hour < 12 ? "MORNING" : hour < 14 ? "NOON" : hour < 18 ? "AFTER" : "EVENING";
    }

    /** "1"/"2" by departure time, "3" price high to low, "4" low to high. */
    private static void sort(List<List<Schedule.Flight>> list, String sort, java.util.function.ToIntFunction<List<Schedule.Flight>> fare) {
        Comparator<List<Schedule.Flight>> byTime = Comparator.comparing(IntlRoutes::departure);
        switch (nz(sort)) {
            case "2":
                list.sort(byTime.reversed());
                break;
            case "3":
                list.sort(Comparator.comparingInt(fare).reversed().thenComparing(byTime));
                break;
            case "4":
                list.sort(Comparator.comparingInt(fare).thenComparing(byTime));
                break;
            default:
                list.sort(byTime);
                break;
        }
    }

    private static boolean toUSA(List<List<Schedule.Flight>> directions) {
        for (List<Schedule.Flight> it : directions) {
            for (Schedule.Flight f : it) {
                if ("US".equals(f.to.city().country)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean departsChina(List<List<Schedule.Flight>> directions) {
        return directions.get(0).get(0).from.city().domestic();
    }

    private static List<Map<String, String>> notices(boolean usa) {
        String base = StandInServer.baseUrl() + "h5/intl/notice/";
        List<Map<String, String>> list = new ArrayList<>();
        list.add(notice("《国际机票预订须知》", base + "booking"));
        list.add(notice("《行李须知》", base + "baggage"));
        if (usa) {
            list.add(notice("《美国入境须知》", base + "usa"));
        }
        return list;
    }

    /** The airlines with a frequent-flyer programme (ffp_programmes.json). */
    static Set<String> ffpAirlines() {
        Set<String> codes = new LinkedHashSet<>();
        for (JsonElement e : Data.json("ffp_programmes.json", JsonArray.class)) {
            codes.add(e.getAsJsonObject().get("code").getAsString());
        }
        return codes;
    }

    private static Map<String, String> notice(String title, String url) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("noticeTitle", title);
        m.put("notice", url);
        return m;
    }

    private static Map<String, Object> contact(PassengerRoutes.Contact c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("telePhone", c.telePhone);
        m.put("email", c.email);
        m.put("op_id", c.id);
        m.put("rowCount", 0);
        m.put("pageNumber", 1);
        m.put("pageSize", 0);
        m.put("phone_one", c.phone_one);
        m.put("phone_two", c.phone_two);
        m.put("phone_thr", c.phone_thr);
        m.put("isDelete", c.isDelete);
        m.put("isUpdate", c.isUpdate);
        m.put("lastUpdateTime", c.lastUpdateTime);
        return m;
    }

    private static Map<String, Object> address(PassengerRoutes.Address a) {
        if (a == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("user_id", a.user_id);
        m.put("email", a.email);
        m.put("name", a.name);
        m.put("mobile", a.mobile);
        m.put("province", a.province);
        m.put("city", a.city);
        m.put("area", a.area);
        m.put("provinceCode", a.provinceCode);
        m.put("cityCode", a.cityCode);
        m.put("areaCode", a.areaCode);
        m.put("address", a.address);
        m.put("postCode", a.postCode);
        m.put("updateDate", a.lastUpdateTime);
        m.put("isUpdate", a.isUpdate);
        m.put("isDelete", a.isDelete);
        return m;
    }

    // ---- times ----

    private static int offset(Schedule.Airport a) {
        Integer h = UTC_OFFSET.get(a.city().code);
        return h == null ? 8 : h;
    }

    static LocalDateTime departure(List<Schedule.Flight> it) {
        return departureUtc(it.get(0));
    }

    static LocalDateTime arrival(List<Schedule.Flight> it) {
        return arrivalUtc(it.get(it.size() - 1));
    }

    private static LocalDateTime departureUtc(Schedule.Flight f) {
        return f.depDate.atTime(LocalTime.parse(f.line.dep)).minusHours(offset(f.from));
    }

    private static LocalDateTime arrivalUtc(Schedule.Flight f) {
        return f.arrDate.atTime(LocalTime.parse(f.line.arr)).minusHours(offset(f.to));
    }

    /** Minutes in the air, across time zones. */
    static long minutes(Schedule.Flight f) {
        return ChronoUnit.MINUTES.between(departureUtc(f), arrivalUtc(f));
    }

    // ---- request values ----

    private static String str(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull() || !o.get(name).isJsonPrimitive()) {
            return null;
        }
        return o.get(name).getAsString();
    }

    private static JsonObject obj(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static LocalDate date(String s) {
        try {
            return blank(s) ? null : LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int number(String s) {
        try {
            return blank(s) ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String blankToNull(String s) {
        return blank(s) ? null : s;
    }
}
