package standin;

import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the stand-in server for the domestic flight search: the flight search with its polling
 * (SEARCH_FLIGHT, PRE_SEARCH_FLIGHT), the city lists of the city picker (CITIES, CITIES_DYNAMIC), the
 * low-price calendars (UEL_ONE_CALENDAR, UEL_GOBACK_CALENDAR) and the pricing of a chosen fare
 * (PRICE_FLIGHT) with its notice page. Everything comes from the shared Schedule.
 */
class SearchRoutes {

    /** Polling the app is told to do: one more round after the first, a second apart. */
    static final String POLL_COUNT = "1";
    static final String POLL_TIME = "1000";
    /** Airport construction fee of a domestic flight, per passenger and flight. */
    static final int AIRPORT_TAX = 50;
    /** Days the one-way calendar and the return prices of the round-trip calendar cover. */
    static final int CALENDAR_DAYS = 365;
    static final int RETURN_DAYS = 180;
    /** Days on each side of the chosen dates in the round-trip price grid (7 x 7, as the app shows). */
    static final int GRID_DAYS = 7;
    static final int USUAL_CITIES = 6;

    /** The body of SEARCH_FLIGHT and PRE_SEARCH_FLIGHT. */
    static class SearchBody {
        String depDate;
        String arrDate;
        String airline;
        String depCityCode;
        String arrCityCode;
        String segtype;
        String times;
    }

    /** The body of the pricing call of the fare screen. */
    static class PriceBody {
        String segtype;
        String depDate;
        String flightNo;
        String cabin;
        String depDateBack;
        String flightNoBack;
        String cabinBack;
        String totalPrice;
    }

    /** Codes (city or airport) each user searched from and to, the last first. */
    static final Map<String, LinkedList<String>> USUAL_DEP = new ConcurrentHashMap<>();
    static final Map<String, LinkedList<String>> USUAL_ARR = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.route("POST", "/api/searchFlight", SearchRoutes::searchFlight);
        server.route("POST", "/api/preSearchFlight", SearchRoutes::preSearchFlight);
        server.route("POST", "/api/cities", req -> cities(req, false));
        server.route("POST", "/api/citiesDynamic", req -> cities(req, true));
        server.route("POST", "/api/calendar/oneWay", SearchRoutes::oneWayCalendar);
        server.route("POST", "/api/calendar/goBack", SearchRoutes::goBackCalendar);
        server.route("POST", "/api/priceFlight", SearchRoutes::priceFlight);
        server.route("GET", "/h5/notice/domestic", req -> Reply.html("国内机票预订须知", NOTICE));
    }

    // ---- flight search ----

    /**
     * The flights of the schedule for the route and day, with their cabins (cheapest first), fares,
     * baggage, refund and change rules; a round trip ("R") gives a second trip, the reverse route on
     * arrDate. No flights (on either leg of a round trip) gives no trips. Every polling round gets the
     * same answer, and the flights carry the request's dates exactly as sent. A code-share flight names
     * its operating flight and gives its fare rules in words only.
     */
    static Reply searchFlight(Request req) {
        req.device();
        SearchBody body = req.json(SearchBody.class);
        if (body == null || blank(body.depCityCode) || blank(body.arrCityCode)) {
            throw ApiError.bad("请选择出发城市和到达城市");
        }
        city(body.depCityCode);
        city(body.arrCityCode);
        LocalDate dep = date(body.depDate, "出发日期");
        if (dep.isBefore(LocalDate.now())) {
            throw ApiError.bad("出发日期已过，请重新选择");
        }
        boolean roundTrip = "R".equals(body.segtype);
        LocalDate back = null;
        if (roundTrip) {
            back = date(body.arrDate, "返程日期");
            if (back.isBefore(dep)) {
                throw ApiError.bad("返程日期不能早于出发日期");
            }
        }
        State.User user = req.userOrNull();
        if (user != null && "0".equals(body.times)) {
            remember(USUAL_DEP, user.username, body.depCityCode.toUpperCase());
            remember(USUAL_ARR, user.username, body.arrCityCode.toUpperCase());
        }
        Set<String> airlines = new HashSet<>();
        if (!blank(body.airline)) {
            for (String code : body.airline.split(",")) {
                airlines.add(code.trim().toUpperCase());
            }
        }
        List<Map<String, Object>> trips = new ArrayList<>();
        List<Map<String, Object>> outbound = flights(body.depCityCode, body.arrCityCode, dep, body.depDate, airlines);
        if (!outbound.isEmpty()) {
            trips.add(trip(outbound));
        }
        if (roundTrip) {
            List<Map<String, Object>> inbound = flights(body.arrCityCode, body.depCityCode, back, body.arrDate, airlines);
            if (outbound.isEmpty() || inbound.isEmpty()) {
                trips.clear();
            } else {
                trips.add(trip(inbound));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("time", POLL_TIME);
        reply.put("count", POLL_COUNT);
        reply.put("trips", trips);
        return Reply.json(reply);
    }

    /** The warm-up the search form sends on every change: the conditions are checked, nothing is searched. */
    static Reply preSearchFlight(Request req) {
        req.device();
        req.json(SearchBody.class);
        return Reply.json(new LinkedHashMap<>());
    }

    private static Map<String, Object> trip(List<Map<String, Object>> flights) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("flights", flights);
        return trip;
    }

    private static List<Map<String, Object>> flights(String from, String to, LocalDate day, String dayText, Set<String> airlines) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Schedule.Flight f : Schedule.get().find(from, to, day)) {
            if (gone(f) || !airlines.isEmpty() && !airlines.contains(f.airlineCode)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("depDate", dayText);
            m.put("deptime", f.line.dep);
            m.put("arriDate", f.arrDate.toString());
            m.put("arrtime", f.line.arr);
            m.put("depport", f.from.code);
            m.put("arrport", f.to.code);
            m.put("depPortZhName", f.from.name);
            m.put("arrPortZhName", f.to.name);
            m.put("deptTerm", nz(f.line.depTerm));
            m.put("arriTerm", nz(f.line.arrTerm));
            m.put("flightNo", f.flightNo());
            m.put("planezhname", f.line.plane);
            m.put("stopnumber", "0");
            m.put("flyTime", String.valueOf(f.minutes()));
            m.put("meal", nz(f.line.meal));
            m.put("codeShare", f.line.share == null ? "N" : "Y");
            m.put("codeShareInfo", f.line.share);
            m.put("airporttax", String.valueOf(AIRPORT_TAX));
            m.put("adultfueltax", String.valueOf(fuelTax(f)));
            List<Map<String, Object>> cabins = new ArrayList<>();
            for (Schedule.Fare fare : f.fares) {
                cabins.add(cabin(f, fare));
            }
            m.put("cabins", cabins);
            list.add(m);
        }
        return list;
    }

    /** Fuel surcharge per passenger: 20 yuan for a flight up to two hours, 40 for a longer one. */
    static int fuelTax(Schedule.Flight f) {
        return f.minutes() <= 120 ? 20 : 40;
    }

    private static Map<String, Object> cabin(Schedule.Flight f, Schedule.Fare fare) {
        Map<String, Object> m = new LinkedHashMap<>();
        int[] refund = refundPercents(fare);
        int[] change = changePercents(fare);
        m.put("name", fare.code);
        m.put("label", fare.label);
        m.put("adultprice", String.valueOf(fare.price));
        m.put("gbAdultPrice", String.valueOf(fare.fullPrice));
        m.put("discount", String.format("%.1f", fare.price * 10.0 / fare.fullPrice));
        m.put("info", fare.seats >= 9 ? "≥9" : String.valueOf(fare.seats));
        m.put("cabinAdv", "");
        m.put("changead", ruleText("变更", fare.price, change));
        m.put("refundad", ruleText("退票", fare.price, refund));
        m.put("endorsement", endorsement(fare));
        m.put("cabinRemark", "");
        Map<String, Object> baggage = new LinkedHashMap<>();
        baggage.put("shipment", fare.baggage);
        baggage.put("hand", "5KG");
        baggage.put("baggageRemark", "");
        m.put("baggage", baggage);
        List<Map<String, Object>> refunds = new ArrayList<>();
        List<Map<String, Object>> reissues = new ArrayList<>();
        for (int i = 0; i < BLOCKS.length; i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("applyrefund", "Y");
            r.put("refundfixedcharge", String.valueOf(fee(fare.price, refund[i])));
            r.put("refundflightdateblock", BLOCKS[i]);
            refunds.add(r);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("applyreissue", "Y");
            c.put("reissuefixedcharge", String.valueOf(fee(fare.price, change[i])));
            c.put("reissueflightdateblock", BLOCKS[i]);
            reissues.add(c);
        }
        // The operating carrier of a code-share sets its fees: only its rules in words are known.
        m.put("refunds", f.line.share == null ? refunds : new ArrayList<>());
        m.put("reissues", f.line.share == null ? reissues : new ArrayList<>());
        return m;
    }

    /** The time blocks of the refund and change fees, before departure. */
    static final String[] BLOCKS = {"起飞前7天(含)以前", "起飞前7天至4小时(含)", "起飞前4小时以后"};

    /**
     * Refund fee in percent of the fare for each time block: economy sold at 70% of the full fare or
     * less pays most, first class least.
     */
    static int[] refundPercents(Schedule.Fare fare) {
        switch (fare.code) {
            case "F":
                return new int[]{0, 5, 5};
            case "C":
                return new int[]{5, 5, 10};
            case "W":
                return new int[]{5, 10, 20};
            default:
                return deepDiscount(fare) ? new int[]{20, 30, 50} : new int[]{10, 20, 30};
        }
    }

    static int[] changePercents(Schedule.Fare fare) {
        switch (fare.code) {
            case "F":
                return new int[]{0, 0, 0};
            case "C":
                return new int[]{0, 0, 5};
            case "W":
                return new int[]{0, 5, 10};
            default:
                return deepDiscount(fare) ? new int[]{10, 20, 30} : new int[]{5, 10, 20};
        }
    }

    private static boolean deepDiscount(Schedule.Fare fare) {
        return fare.price * 10 <= fare.fullPrice * 7;
    }

    static int fee(int price, int percent) {
        return (int) Math.round(price * percent / 100.0);
    }

    private static String endorsement(Schedule.Fare fare) {
        return "C".equals(fare.code) || "F".equals(fare.code) ? "可签转，须在原承运人同意后办理" : "不得签转";
    }

    /** e.g. "起飞前7天(含)以前退票收取票面价10%（98元）；…" */
    static String ruleText(String what, int price, int[] percents) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < BLOCKS.length; i++) {
            if (sb.length() > 0) {
                sb.append("；");
            }
            sb.append(BLOCKS[i]).append(what);
            if (percents[i] == 0) {
                sb.append("免费");
            } else {
                sb.append("收取票面价").append(percents[i]).append("%（").append(fee(price, percents[i])).append("元）");
            }
        }
        return sb.append("。").toString();
    }

    // ---- city lists ----

    /**
     * The city list of the city picker with its version: the regular list holds every city and, for
     * cities with more than one airport, each airport; the dynamic list (flight status, international
     * inquiry) only the cities. When the app already has this version, the cities are left out. The
     * usual cities of a logged-in user are the ones searched from and to, the last first.
     */
    static Reply cities(Request req, boolean dynamic) {
        req.device();
        JsonObject body = req.json();
        String version = body.has("version") && !body.get("version").isJsonNull() ? body.get("version").getAsString() : "";
        List<Map<String, String>> cities = cityList(dynamic);
        String current = (dynamic ? "d" : "c") + Integer.toHexString(StandInServer.GSON.toJson(cities).hashCode());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("version", current);
        reply.put("cities", current.equals(version) ? null : cities);
        State.User user = req.userOrNull();
        List<Map<String, String>> depD = new ArrayList<>();
        List<Map<String, String>> depI = new ArrayList<>();
        List<Map<String, String>> arrD = new ArrayList<>();
        List<Map<String, String>> arrI = new ArrayList<>();
        if (user != null) {
            usual(USUAL_DEP, user.username, cities, depD, depI);
            usual(USUAL_ARR, user.username, cities, arrD, arrI);
        }
        reply.put("usualDepD", depD);
        reply.put("usualDepI", depI);
        reply.put("usualArrD", arrD);
        reply.put("usualArrI", arrI);
        return Reply.json(reply);
    }

    private static List<Map<String, String>> cityList(boolean dynamic) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Schedule.City c : Schedule.get().cities()) {
            String[] py = pinyin(c.name, c.pinyin);
            StringBuilder names = new StringBuilder(c.enName);
            for (Schedule.Airport a : c.airports) {
                names.append(",").append(a.name);
            }
            list.add(cityRecord(c, c.name, py, names.toString(), c.code, c.hot, "0"));
            if (!dynamic && c.airports.size() > 1) {
                for (Schedule.Airport a : c.airports) {
                    list.add(cityRecord(c, a.name, pinyin(a.name, c.pinyin), c.name + "," + c.enName, a.code, false, "1"));
                }
            }
        }
        list.sort((a, b) -> a.get("info1").compareTo(b.get("info1")));
        return list;
    }

    private static Map<String, String> cityRecord(Schedule.City c, String name, String[] pinyin, String info3,
                                                  String code, boolean hot, String type) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("info1", pinyin[0]);
        m.put("info2", pinyin[1]);
        m.put("info3", info3);
        m.put("info4", code);
        m.put("info5", hot ? "1" : "0");
        m.put("info6", c.countryName);
        m.put("info7", c.domestic() ? "China" : c.country);
        m.put("info8", c.code);
        m.put("city_type", type);
        return m;
    }

    private static void usual(Map<String, LinkedList<String>> store, String username, List<Map<String, String>> cities,
                              List<Map<String, String>> domestic, List<Map<String, String>> international) {
        LinkedList<String> codes = store.get(username);
        if (codes == null) {
            return;
        }
        synchronized (codes) {
            for (String code : codes) {
                Map<String, String> record = null;
                for (Map<String, String> m : cities) {
                    if (code.equals(m.get("info4"))) {
                        record = m;
                        break;
                    }
                }
                if (record == null) {
                    Schedule.City c = Schedule.get().city(code);
                    record = c == null ? null : cityRecord(c, c.name, pinyin(c.name, c.pinyin), c.enName, c.code, c.hot, "0");
                }
                if (record != null) {
                    ("China".equals(record.get("info7")) ? domestic : international).add(record);
                }
            }
        }
    }

    private static void remember(Map<String, LinkedList<String>> store, String username, String code) {
        LinkedList<String> codes = store.computeIfAbsent(username, k -> new LinkedList<>());
        synchronized (codes) {
            codes.remove(code);
            codes.addFirst(code);
            while (codes.size() > USUAL_CITIES) {
                codes.removeLast();
            }
        }
    }

    /**
     * Full pinyin and initials of a Chinese name, e.g. 北京首都 gives beijingshoudu and bjsd. Of the
     * readings of a character the one the known pinyin (the city's) goes on with is taken, so 重庆 with
     * chongqing is read chong, not zhong.
     */
    static String[] pinyin(String name, String known) {
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        String rest = known == null ? "" : known.toLowerCase();
        for (char ch : name.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch);
            String reading;
            if (readings == null || readings.length == 0) {
                reading = Character.isLetterOrDigit(ch) ? String.valueOf(Character.toLowerCase(ch)) : "";
            } else {
                reading = null;
                for (String r : readings) {
                    String plain = r.replaceAll("[^a-z]", "");
                    if (rest.startsWith(plain) && (reading == null || plain.length() > reading.length())) {
                        reading = plain;
                    }
                }
                if (reading == null) {
                    reading = readings[0].replaceAll("[^a-z]", "");
                }
            }
            rest = rest.startsWith(reading) ? rest.substring(reading.length()) : "";
            full.append(reading);
            if (!reading.isEmpty()) {
                initials.append(reading.charAt(0));
            }
        }
        return new String[]{full.toString(), initials.toString()};
    }

    // ---- low-price calendars ----

    /**
     * The lowest fare of each day of the coming year on the route (days without flights are left
     * out), as {"price","type"} with type "1" on the days of the lowest fare, and that fare as
     * "lowprice". Prices are strings, as the app compares and shows them as text.
     */
    static Reply oneWayCalendar(Request req) {
        req.device();
        JsonObject body = req.json();
        String from = string(body, "depCity");
        String to = string(body, "arrCity");
        city(from);
        city(to);
        LocalDate today = LocalDate.now();
        Map<String, Integer> lowest = new LinkedHashMap<>();
        for (int i = 0; i < CALENDAR_DAYS; i++) {
            LocalDate day = today.plusDays(i);
            Integer price = lowestFare(from, to, day);
            if (price != null) {
                lowest.put(day.toString(), price);
            }
        }
        Map<String, Object> reply = priceMap(lowest);
        Integer min = min(lowest);
        reply.put("lowprice", min == null ? "0" : String.valueOf(min));
        return Reply.json(reply);
    }

    /**
     * The round-trip prices around the chosen dates: "RT" holds, for each return day from goDate on,
     * the lowest outbound fare on goDate plus the lowest return fare of that day; "goBack" the 7 x 7
     * grid of the round-trip low-price calendar: outbound days from three days before goDate (not
     * before today), return days from three days before backDate (not before the first outbound day),
     * each pair with the return not before the outbound, type "1" on the cheapest.
     */
    static Reply goBackCalendar(Request req) {
        req.device();
        JsonObject body = req.json();
        String from = string(body, "depCity");
        String to = string(body, "arrCity");
        city(from);
        city(to);
        LocalDate today = LocalDate.now();
        LocalDate go = blank(string(body, "goDate")) ? null : date(string(body, "goDate"), "去程日期");
        LocalDate back = blank(string(body, "backDate")) ? null : date(string(body, "backDate"), "返程日期");
        Map<String, Integer> returns = new LinkedHashMap<>();
        Integer goFare = go == null || go.isBefore(today) ? null : lowestFare(from, to, go);
        if (goFare != null) {
            for (int i = 0; i < RETURN_DAYS; i++) {
                LocalDate day = go.plusDays(i);
                Integer backFare = lowestFare(to, from, day);
                if (backFare != null) {
                    returns.put(day.toString(), goFare + backFare);
                }
            }
        }
        List<Map<String, String>> grid = new ArrayList<>();
        if (go != null && back != null) {
            LocalDate goStart = latest(today, go.minusDays(GRID_DAYS / 2));
            LocalDate backStart = latest(goStart, back.minusDays(GRID_DAYS / 2));
            Map<String, Integer> outFares = new LinkedHashMap<>();
            Map<String, Integer> backFares = new LinkedHashMap<>();
            for (int i = 0; i < GRID_DAYS; i++) {
                outFares.put(goStart.plusDays(i).toString(), lowestFare(from, to, goStart.plusDays(i)));
                backFares.put(backStart.plusDays(i).toString(), lowestFare(to, from, backStart.plusDays(i)));
            }
            Integer min = null;
            for (Map.Entry<String, Integer> o : outFares.entrySet()) {
                for (Map.Entry<String, Integer> b : backFares.entrySet()) {
                    if (o.getValue() == null || b.getValue() == null || b.getKey().compareTo(o.getKey()) < 0) {
                        continue;
                    }
                    int price = o.getValue() + b.getValue();
                    min = min == null ? price : Math.min(min, price);
                    Map<String, String> cell = new LinkedHashMap<>();
                    cell.put("go", o.getKey());
                    cell.put("back", b.getKey());
                    cell.put("price", String.valueOf(price));
                    grid.add(cell);
                }
            }
            for (Map<String, String> cell : grid) {
                cell.put("type", String.valueOf(min).equals(cell.get("price")) ? "1" : "0");
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RT", priceMap(returns));
        reply.put("goBack", grid);
        return Reply.json(reply);
    }

    private static LocalDate latest(LocalDate a, LocalDate b) {
        return a.isAfter(b) ? a : b;
    }

    /** The cheapest fare of any flight on the route that day that has not left, or null without one. */
    static Integer lowestFare(String from, String to, LocalDate day) {
        Integer lowest = null;
        for (Schedule.Flight f : Schedule.get().find(from, to, day)) {
            if (gone(f)) {
                continue;
            }
            int price = f.cheapest().price;
            lowest = lowest == null ? price : Math.min(lowest, price);
        }
        return lowest;
    }

    private static Integer min(Map<String, Integer> prices) {
        Integer min = null;
        for (Integer p : prices.values()) {
            min = min == null ? p : Math.min(min, p);
        }
        return min;
    }

    private static Map<String, Object> priceMap(Map<String, Integer> prices) {
        Integer min = min(prices);
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : prices.entrySet()) {
            Map<String, String> day = new LinkedHashMap<>();
            day.put("price", String.valueOf(e.getValue()));
            day.put("type", e.getValue().equals(min) ? "1" : "0");
            map.put(e.getKey(), day);
        }
        return map;
    }

    // ---- pricing ----

    /**
     * Prices the chosen flight and cabin (and, for a round trip, the return flight and cabin) from the
     * schedule: fare, airport tax and fuel surcharge per passenger, the trip as the order form shows
     * it, the user's contacts and default address, and a conditionStr. The fare is remembered for the
     * device (Selections) for the order it commits next. priceChange is "1" when the total differs
     * from the one the list showed; a flight that is gone or has left is answered with errorMessage.
     */
    static Reply priceFlight(Request req) {
        State.Device device = req.device();
        State.User user = req.userOrNull();
        PriceBody body = req.json(PriceBody.class);
        if (body == null || blank(body.flightNo) || blank(body.cabin)) {
            throw ApiError.bad("请选择航班和舱位");
        }
        boolean roundTrip = "R".equals(body.segtype);
        List<Schedule.Flight> flights = new ArrayList<>();
        List<Schedule.Fare> fares = new ArrayList<>();
        String error = choose(body.flightNo, body.depDate, body.cabin, flights, fares);
        if (error == null && roundTrip) {
            if (blank(body.flightNoBack) || blank(body.cabinBack)) {
                throw ApiError.bad("请选择返程航班和舱位");
            }
            error = choose(body.flightNoBack, body.depDateBack, body.cabinBack, flights, fares);
            if (error == null && ChronoUnit.MINUTES.between(arrival(flights.get(0)), departure(flights.get(1))) < 120) {
                error = "返程航班须在去程到达2小时以后起飞，请重新选择";
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (error != null) {
            reply.put("errorMessage", error);
            return Reply.json(reply);
        }

        Selections.Selection selection = new Selections.Selection();
        List<Map<String, Object>> segments = new ArrayList<>();
        StringBuilder condition = new StringBuilder(roundTrip ? "D~R" : "D~S");
        for (int i = 0; i < flights.size(); i++) {
            Schedule.Flight f = flights.get(i);
            Schedule.Fare fare = fares.get(i);
            selection.baseFare += fare.price;
            selection.taxCN += AIRPORT_TAX;
            selection.taxYQ += fuelTax(f);
            segments.add(segment(f, fare));
            Orders.Segment s = new Orders.Segment();
            s.flightNo = f.flightNo();
            s.airlineCode = f.airlineCode;
            s.from = f.from.code;
            s.to = f.to.code;
            s.depDate = f.depDate.toString();
            s.depTime = f.line.dep;
            s.arrDate = f.arrDate.toString();
            s.arrTime = f.line.arr;
            s.cabin = fare.code;
            selection.segments.add(s);
            condition.append("~").append(s.depDate).append("~").append(s.flightNo).append("~").append(s.cabin);
        }
        selection.totalPrice = selection.baseFare + selection.taxCN + selection.taxYQ + selection.taxOther;
        selection.conditionStr = condition.toString();
        Selections.put(device.token, selection);

        Map<String, Object> priceDetail = new LinkedHashMap<>();
        priceDetail.put("totalPrice", selection.totalPrice);
        priceDetail.put("baseFare", selection.baseFare);
        priceDetail.put("taxCN", selection.taxCN);
        priceDetail.put("taxYQ", selection.taxYQ);
        priceDetail.put("taxOther", selection.taxOther);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("noticeTitle", "国内机票预订须知");
        notice.put("notice", StandInServer.baseUrl() + "h5/notice/domestic");
        Map<String, Object> travelPlan = new LinkedHashMap<>();
        travelPlan.put("single", !roundTrip);
        travelPlan.put("is2USA", false);
        travelPlan.put("segments", segments);
        travelPlan.put("priceDetail", priceDetail);
        travelPlan.put("psgNotices", new ArrayList<>(Arrays.asList(notice)));

        Map<String, Object> postInfo = new LinkedHashMap<>();
        postInfo.put("postPay", flights.get(0).from.city().domestic() ? "1,2" : "");
        postInfo.put("defaultAddr", user == null ? null : PassengerRoutes.defaultAddress(user.username));
        List<PassengerRoutes.Contact> contacts = user == null ? new ArrayList<>() : PassengerRoutes.contacts(user.username);
        Map<String, Object> ffp = null;
        if (IntlRoutes.ffpAirlines().contains(flights.get(0).airlineCode)) {
            ffp = new LinkedHashMap<>();
            ffp.put("ffpCode", flights.get(0).airlineCode);
        }

        int listed = parseInt(body.totalPrice);
        reply.put("errorMessage", null);
        reply.put("priceChange", listed > 0 && listed != selection.totalPrice ? "1" : "0");
        reply.put("conditionStr", selection.conditionStr);
        reply.put("travelPlan", travelPlan);
        reply.put("postInfo", postInfo);
        reply.put("latestContact", contacts.isEmpty() ? null : contacts.get(0));
        reply.put("contactInfos", contacts);
        reply.put("airlineFfpInfo", ffp);
        return Reply.json(reply);
    }

    /** Finds the dated flight and its cabin; an error message when there is none or it has left. */
    private static String choose(String flightNo, String day, String cabin, List<Schedule.Flight> flights, List<Schedule.Fare> fares) {
        LocalDate date = date(day, "航班日期");
        Schedule.Flight f = Schedule.get().flight(flightNo, date);
        if (f == null) {
            return "没有找到航班" + flightNo + "，请重新查询";
        }
        Schedule.Fare fare = f.fare(cabin);
        if (fare == null) {
            return "航班" + flightNo + "没有" + cabin + "舱，请重新选择";
        }
        if (gone(f)) {
            return "航班" + flightNo + "已起飞，请重新选择";
        }
        flights.add(f);
        fares.add(fare);
        return null;
    }

    /** A flight that has already left is neither listed nor priced. */
    static boolean gone(Schedule.Flight f) {
        return !departure(f).isAfter(LocalDateTime.now());
    }

    private static LocalDateTime departure(Schedule.Flight f) {
        return f.depDate.atTime(LocalTime.parse(f.line.dep));
    }

    private static LocalDateTime arrival(Schedule.Flight f) {
        return f.arrDate.atTime(LocalTime.parse(f.line.arr));
    }

    private static Map<String, Object> segment(Schedule.Flight f, Schedule.Fare fare) {
        Map<String, Object> cabin = new LinkedHashMap<>();
        cabin.put("serviceLevel", fare.label + "舱");
        cabin.put("seatCode", fare.code);
        cabin.put("refundInfo", ruleText("退票", fare.price, refundPercents(fare)) + "\n"
                + ruleText("变更", fare.price, changePercents(fare)) + "\n" + endorsement(fare) + "。");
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
        vo.put("craf", f.line.plane);
        vo.put("meal", nz(f.line.meal));
        vo.put("cabin", cabin);
        Map<String, Object> seg = new LinkedHashMap<>();
        seg.put("depCity", f.from.name);
        seg.put("arrCity", f.to.name);
        seg.put("depDate", f.depDate.toString());
        seg.put("arrDate", f.arrDate.toString());
        seg.put("depTime", f.line.dep);
        seg.put("arrTime", f.line.arr);
        seg.put("depTerminal", nz(f.line.depTerm));
        seg.put("arrTerminal", nz(f.line.arrTerm));
        seg.put("transMark", "0");
        seg.put("transInfos", new ArrayList<>());
        seg.put("flightVOs", new ArrayList<>(Arrays.asList(vo)));
        return seg;
    }

    static final String NOTICE = "<h3>国内机票预订须知</h3>"
            + "<p>1. 请使用乘机人有效身份证件预订，姓名与证件须完全一致，否则无法办理乘机手续。</p>"
            + "<p>2. 每位成人旅客须支付机场建设费50元（每航段）及燃油附加费，儿童、婴儿按航空公司规定收取。</p>"
            + "<p>3. 退票、变更按所购舱位的规定收取手续费；航班起飞后未办理变更的客票按航空公司规定办理。</p>"
            + "<p>4. 请于航班起飞前至少90分钟到达机场办理乘机手续，起飞前45分钟停止办理。</p>"
            + "<p>5. 订单须在规定时间内完成支付，超时未付款的订单将被取消，价格以出票时为准。</p>";

    // ---- helpers ----

    private static Schedule.City city(String code) {
        if (blank(code)) {
            throw ApiError.bad("请选择出发城市和到达城市");
        }
        Schedule.City c = Schedule.get().city(code);
        if (c == null) {
            throw ApiError.bad("没有找到城市：" + code);
        }
        return c;
    }

    private static LocalDate date(String text, String what) {
        if (blank(text)) {
            throw ApiError.bad("请选择" + what);
        }
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw ApiError.bad(what + "格式错误：" + text);
        }
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
