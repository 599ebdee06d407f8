package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Routes of the stand-in server for the Umetrip SDK's stand-in (registered by OrderRoutes), at
 * /umetrip/&lt;service code&gt;: flight status by flight number (300027) and by route (301028) from the
 * Schedule, following (200304) and unfollowing (200305) flights, and the check-in travel record
 * (travelRecord) from the stored Orders. The app id/key headers are taken as given.
 */
class UmetripRoutes {

    static final int PAGE_SIZE = 10;

    static class Follow {
        long subId;
        String flightNo;
    }

    static final Map<Long, Follow> FOLLOWS = new ConcurrentHashMap<>();
    private static final AtomicLong SUB_IDS = new AtomicLong(1000);

    static void register(StandInServer server) {
        server.route("POST", "/umetrip/300027", UmetripRoutes::byCode);
        server.route("POST", "/umetrip/301028", UmetripRoutes::byArea);
        server.route("POST", "/umetrip/200304", UmetripRoutes::follow);
        server.route("POST", "/umetrip/200305", UmetripRoutes::unfollow);
        server.route("POST", "/umetrip/travelRecord", UmetripRoutes::travelRecord);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException | NullPointerException e) {
            throw ApiError.bad("日期须为 yyyy-MM-dd");
        }
    }

    /** Status of a dated flight now: 计划 before departure, 起飞 in the air, 到达 after arrival. */
    static String status(Schedule.Flight f, LocalDateTime now) {
        LocalDateTime dep = f.depDate.atTime(LocalTime.parse(f.line.dep));
        LocalDateTime arr = f.arrDate.atTime(LocalTime.parse(f.line.arr));
        return now.isBefore(dep) ? "计划" : now.isBefore(arr) ? "起飞" : "到达";
    }

    static Map<String, String> flight(Schedule.Flight f) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("pflycode", f.flightNo());
        m.put("paircompany", f.airlineName);
        m.put("pdate", f.depDate.toString());
        m.put("pairport1", f.from.code);
        m.put("pairport2", f.to.code);
        m.put("pairportname1", f.from.name);
        m.put("pairportname2", f.to.name);
        m.put("pcity1", f.from.city().name);
        m.put("pcity2", f.to.city().name);
        m.put("pdeptime", f.line.dep);
        m.put("parrtime", f.line.arr + (f.line.days > 0 ? "+" + f.line.days : ""));
        m.put("pdepterm", f.line.depTerm);
        m.put("parrterm", f.line.arrTerm);
        m.put("pplane", f.line.plane);
        m.put("pstatus", status(f, LocalDateTime.now()));
        return m;
    }

    /** {rflycode, rdate, rstartcity?, rendcity?} → {ptype, s2cFlightStatusReturnForSDKList}. */
    static Reply byCode(Request req) {
        JsonObject body = req.json();
        String no = OrderRoutes.str(body, "rflycode").trim().toUpperCase();
        LocalDate day = date(OrderRoutes.str(body, "rdate"));
        String from = OrderRoutes.str(body, "rstartcity");
        String to = OrderRoutes.str(body, "rendcity");
        List<Map<String, String>> list = new ArrayList<>();
        if (!from.isEmpty() && !to.isEmpty()) {
            for (Schedule.Flight f : Schedule.get().find(from, to, day)) {
                if (f.flightNo().equalsIgnoreCase(no)) {
                    list.add(flight(f));
                }
            }
        }
        if (list.isEmpty()) {
            Schedule.Flight f = no.isEmpty() ? null : Schedule.get().flight(no, day);
            if (f != null) {
                list.add(flight(f));
            }
        }
        if (list.isEmpty()) {
            throw new ApiError(404, "404", "很抱歉，暂时未查询到航班信息！");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ptype", list.size() > 1 ? "1" : "0");
        reply.put("s2cFlightStatusReturnForSDKList", list);
        return Reply.json(reply);
    }

    /** {rstartcity, rendcity, rdate, page (from 0)} → {page, totalPage, pflystatus}. */
    static Reply byArea(Request req) {
        JsonObject body = req.json();
        LocalDate day = date(OrderRoutes.str(body, "rdate"));
        List<Schedule.Flight> found = Schedule.get().find(OrderRoutes.str(body, "rstartcity"),
                OrderRoutes.str(body, "rendcity"), day);
        if (found.isEmpty()) {
            throw new ApiError(404, "404", "很抱歉，暂时未查询到航班信息！");
        }
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        List<Map<String, String>> list = new ArrayList<>();
        for (Schedule.Flight f : ProviderRoutes.window(found, page * PAGE_SIZE, page * PAGE_SIZE + PAGE_SIZE - 1)) {
            list.add(flight(f));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("page", page);
        reply.put("totalPage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.put("pflystatus", list);
        return Reply.json(reply);
    }

    /** Follows a flight that exists on that day: {result:0, subId}. */
    static Reply follow(Request req) {
        JsonObject body = req.json();
        String no = OrderRoutes.str(body, "rflycode").trim().toUpperCase();
        LocalDate day = date(OrderRoutes.str(body, "rdate"));
        if (Schedule.get().flight(no, day) == null) {
            throw new ApiError(404, "404", "没有这个航班");
        }
        Follow f = new Follow();
        f.subId = SUB_IDS.incrementAndGet();
        f.flightNo = no;
        FOLLOWS.put(f.subId, f);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 0);
        reply.put("subId", f.subId);
        return Reply.json(reply);
    }

    /**
     * Cancels the follows of subidList (the ids only the device that followed knows; the embedded
     * follow list is started without third_user_id): result 0 when all were found, 1 otherwise.
     */
    static Reply unfollow(Request req) {
        JsonElement ids = req.json().get("subidList");
        boolean all = ids != null && ids.isJsonArray() && ((JsonArray) ids).size() > 0;
        if (all) {
            for (JsonElement id : (JsonArray) ids) {
                Follow f;
                try {
                    f = FOLLOWS.get(Long.parseLong(id.getAsString()));
                } catch (NumberFormatException e) {
                    f = null;
                }
                if (f == null) {
                    all = false;
                } else {
                    FOLLOWS.remove(f.subId);
                }
            }
        }
        return Reply.json(Collections.singletonMap("result", all ? 0 : 1));
    }

    /**
     * The check-in travel record: {mobile?, certType "TK" (e-ticket number) or "NI" (ID card), certNo}
     * → {records:[{flightNo, depDate, depTime, depAirport, arrAirport, psgName, checkinStatus}]}.
     */
    static Reply travelRecord(Request req) {
        JsonObject body = req.json();
        String certType = OrderRoutes.str(body, "certType");
        String certNo = OrderRoutes.str(body, "certNo").trim();
        String mobile = OrderRoutes.str(body, "mobile").trim();
        List<Map<String, String>> records = new ArrayList<>();
        boolean wrongMobile = false;
        LocalDateTime now = LocalDateTime.now();
        for (Orders.Order o : Orders.all()) {
            for (Orders.Passenger p : o.passengers) {
                boolean match = "TK".equals(certType) ? certNo.equals(p.ticketNo) : certNo.equalsIgnoreCase(p.idNo);
                if (!match) {
                    continue;
                }
                if (!mobile.isEmpty() && !mobile.equals(p.mobile) && !mobile.equals(o.contactPhone)) {
                    wrongMobile = true;
                    continue;
                }
                for (Orders.Segment s : o.segments) {
                    Map<String, String> r = new LinkedHashMap<>();
                    r.put("flightNo", s.flightNo);
                    r.put("depDate", s.depDate);
                    r.put("depTime", s.depTime);
                    r.put("depAirport", OrderRoutes.airportName(s.from));
                    r.put("arrAirport", OrderRoutes.airportName(s.to));
                    r.put("psgName", p.name);
                    r.put("checkinStatus", OrderRoutes.checkinStatus(o, s, now));
                    records.add(r);
                }
            }
        }
        if (records.isEmpty()) {
            throw new ApiError(404, "404", wrongMobile ? "手机号与证件不匹配" : "未查询到行程");
        }
        records.sort((a, b) -> (a.get("depDate") + a.get("depTime")).compareTo(b.get("depDate") + b.get("depTime")));
        return Reply.json(Collections.singletonMap("records", records));
    }
}
