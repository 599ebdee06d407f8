package standin;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Routes of the stand-in server for frequent passengers (PASSENGERS), contacts (CONTACTS), postal
 * addresses (POST_ADDRESS) and the country list (COUNTRY_URL). Passengers, contacts and addresses
 * are kept per user (by username). A deleted contact or address stays in its list flagged isDelete
 * "1"; each change stamps lastUpdateTime, so a list asked for since a time carries exactly the
 * changes since then. Seed data: countries.json, banks.json, ffp_programmes.json.
 */
class PassengerRoutes {

    /** A frequent passenger, in the JSON form the app sends and reads. */
    public static class Traveler {
        public int id;
        public String account;
        public String surnameZh;
        public String givennameZh;
        public String surnameEn;
        public String givennameEn;
        public String idType;
        public String idNumber;
        public String bankCode;
        public String nationality;
        public int gender;
        public String birthDay;
        public String contact;
        public List<IdCard> travelerIdCards = new ArrayList<>();
        public List<Ffp> travelerFfps = new ArrayList<>();
    }

    public static class IdCard {
        public int id;
        public String idCardType;
        public String idCardNo;
        public String issue;
        public String expiryDate;
        public Integer travelerId;
    }

    public static class Ffp {
        public int id;
        public String ffpCode;
        public String ffpName;
        public String ffpNumber;
        public Integer travelerId;
    }

    /** A contact of a user. */
    public static class Contact {
        public int id;
        public String name;
        public String telePhone;
        public String email;
        public String phone_one;
        public String phone_two;
        public String phone_thr;
        public String isDelete = "0";
        public String isUpdate = "0";
        public String lastUpdateTime;
    }

    /** A postal address of a user. */
    public static class Address {
        public int id;
        public String user_id;
        public String name;
        public String mobile;
        public String email;
        public String province;
        public String city;
        public String area;
        public String provinceCode;
        public String cityCode;
        public String areaCode;
        public String address;
        public String postCode;
        public String isDelete = "0";
        public String isUpdate = "0";
        public String lastUpdateTime;
    }

    static class CountrySeed {
        String code;
        String name;
        String fullSpelling;
        boolean hot;
    }

    private static final Map<String, List<Traveler>> TRAVELERS = new LinkedHashMap<>();
    private static final Map<String, List<Contact>> CONTACTS = new LinkedHashMap<>();
    private static final Map<String, List<Address>> ADDRESSES = new LinkedHashMap<>();
    private static int lastId = 1000;
    private static String lastStamp = StartRoutes.NEVER;

    static void register(StandInServer server) {
        List<CountrySeed> countries = Data.json("countries.json", new TypeToken<List<CountrySeed>>() {
        }.getType());
        List<StartRoutes.BankSeed> banks = Data.json("banks.json", new TypeToken<List<StartRoutes.BankSeed>>() {
        }.getType());
        List<StartRoutes.FfpSeed> ffps = Data.json("ffp_programmes.json", new TypeToken<List<StartRoutes.FfpSeed>>() {
        }.getType());

        server.route("GET", "/api/passengers", req -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("passengers", passengers(req.user().username));
            return Reply.json(reply);
        });
        server.route("POST", "/api/passengers", req -> Reply.json(savePassenger(req.user(), req.json(Traveler.class), banks, ffps)));
        server.route("DELETE", "/api/passengers", req -> Reply.json(deletePassenger(req.user(), idOf(req))));

        server.route("GET", "/api/contacts", req -> {
            String user = req.user().username;
            return contactsReply(changedSince(list(CONTACTS, user), c -> c.lastUpdateTime, since(req)));
        });
        server.route("POST", "/api/contacts", req -> contactsReply(saveContact(req.user(), req.json(Contact.class))));
        server.route("DELETE", "/api/contacts", req -> contactsReply(deleteContact(req.user(), idOf(req))));

        server.route("GET", "/api/postAddresses", req -> {
            String user = req.user().username;
            return addressesReply(changedSince(list(ADDRESSES, user), a -> a.lastUpdateTime, since(req)));
        });
        server.route("POST", "/api/postAddresses", req -> addressesReply(saveAddress(req.user(), req.json(Address.class))));
        server.route("DELETE", "/api/postAddresses", req -> addressesReply(deleteAddress(req.user(), idOf(req))));

        server.route("GET", "/api/countries", req -> {
            req.device();
            return Reply.json(countryInfo(countries));
        });
    }

    // ---- for other parts of the server (e.g. the booking reply) ----

    /** The user's passengers. */
    static synchronized List<Traveler> passengers(String username) {
        return new ArrayList<>(list(TRAVELERS, username));
    }

    /** The user's contacts that are not deleted, the last changed first. */
    static synchronized List<Contact> contacts(String username) {
        List<Contact> live = new ArrayList<>();
        for (Contact c : list(CONTACTS, username)) {
            if (!"1".equals(c.isDelete)) {
                live.add(c);
            }
        }
        live.sort(Comparator.comparing((Contact c) -> c.lastUpdateTime).reversed());
        return live;
    }

    /** The user's default postal address: the last changed one that is not deleted, or null. */
    static synchronized Address defaultAddress(String username) {
        Address latest = null;
        for (Address a : list(ADDRESSES, username)) {
            if (!"1".equals(a.isDelete) && (latest == null || a.lastUpdateTime.compareTo(latest.lastUpdateTime) >= 0)) {
                latest = a;
            }
        }
        return latest;
    }

    // ---- passengers ----

    /** Creates (id 0) or replaces (id of one of the user's passengers) a passenger with its cards. */
    static synchronized Traveler savePassenger(State.User user, Traveler t, List<StartRoutes.BankSeed> banks,
                                               List<StartRoutes.FfpSeed> ffps) {
        if (t == null) {
            throw ApiError.bad("请求格式错误");
        }
        List<Traveler> travelers = list(TRAVELERS, user.username);
        Traveler old = null;
        if (t.id != 0) {
            old = find(travelers, t.id, x -> x.id);
            if (old == null) {
                throw new ApiError(404, "400028", "未查到该乘机人");
            }
        }
        if (blank(t.surnameZh) || blank(t.givennameZh)) {
            throw ApiError.bad("请输入中文姓名或者英文姓名");
        }
        if ("sfz".equals(t.idType)) {
            if (t.idNumber == null || !t.idNumber.matches("\\d{17}[\\dX]")) {
                throw ApiError.bad("身份证格式错误");
            }
        } else if ("hz".equals(t.idType)) {
            if (t.idNumber == null || !t.idNumber.matches("[A-Za-z0-9]{5,15}")) {
                throw ApiError.bad("护照信息有误");
            }
        } else {
            throw ApiError.bad("请选择证件类型");
        }
        if (t.contact == null || !t.contact.matches("1[3-9]\\d{9}")) {
            throw ApiError.bad("请输入正确的手机号码");
        }
        if (!blank(t.birthDay) && !t.birthDay.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw ApiError.bad("出生日期格式错误");
        }
        if (t.gender != 0 && t.gender != 1) {
            throw ApiError.bad("性别有误");
        }
        if (t.bankCode != null && !knownBank(banks, t.bankCode)) {
            throw ApiError.bad("发卡行不存在");
        }
        for (Traveler other : travelers) {
            if (other != old && t.idType.equals(other.idType) && t.idNumber.equalsIgnoreCase(other.idNumber)) {
                throw new ApiError(400, "400033", "证件号码为" + t.idNumber + "的乘机人已存在");
            }
        }
        if (t.travelerIdCards == null) {
            t.travelerIdCards = new ArrayList<>();
        }
        for (IdCard card : t.travelerIdCards) {
            if (blank(card.idCardNo)) {
                throw ApiError.bad("请输入护照号码");
            }
            if (!blank(card.expiryDate) && !card.expiryDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw ApiError.bad("证件有效期格式错误");
            }
        }
        if (t.travelerFfps == null) {
            t.travelerFfps = new ArrayList<>();
        }
        Set<String> codes = new HashSet<>();
        for (Ffp ffp : t.travelerFfps) {
            StartRoutes.FfpSeed programme = null;
            for (StartRoutes.FfpSeed f : ffps) {
                if (f.code.equals(ffp.ffpCode)) {
                    programme = f;
                }
            }
            if (programme == null) {
                throw ApiError.bad("常客卡类型不存在");
            }
            if (!codes.add(ffp.ffpCode)) {
                throw ApiError.bad("常客卡类型已存在！请重新选择");
            }
            if (ffp.ffpNumber == null || (programme.regularExpression != null && !ffp.ffpNumber.matches(programme.regularExpression))) {
                throw ApiError.bad(programme.name + "卡号错误");
            }
            ffp.ffpName = programme.name;
        }

        // The cards come with id 0 (the app never keeps theirs), so they are replaced wholesale.
        t.id = old != null ? old.id : nextId();
        t.account = user.username;
        if (blank(t.nationality)) {
            t.nationality = "CN";
        }
        for (IdCard card : t.travelerIdCards) {
            card.id = nextId();
            card.travelerId = t.id;
        }
        for (Ffp ffp : t.travelerFfps) {
            ffp.id = nextId();
            ffp.travelerId = t.id;
        }
        if (old != null) {
            travelers.set(travelers.indexOf(old), t);
        } else {
            travelers.add(t);
        }
        return t;
    }

    static synchronized Map<String, Object> deletePassenger(State.User user, int id) {
        List<Traveler> travelers = list(TRAVELERS, user.username);
        Traveler t = find(travelers, id, x -> x.id);
        if (t == null) {
            throw new ApiError(404, "400028", "未查到该乘机人");
        }
        travelers.remove(t);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("id", id);
        return reply;
    }

    // ---- contacts ----

    static synchronized List<Contact> saveContact(State.User user, Contact c) {
        if (c == null) {
            throw ApiError.bad("请求格式错误");
        }
        if (blank(c.name)) {
            throw ApiError.bad("请输入联系人姓名");
        }
        if (c.telePhone == null || !c.telePhone.matches("1[3-9]\\d{9}")) {
            throw ApiError.bad("请输入正确的手机号码");
        }
        if (!blank(c.email) && !c.email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")) {
            throw ApiError.bad("请输入正确的邮箱");
        }
        List<Contact> contacts = list(CONTACTS, user.username);
        Contact stored;
        if (c.id == 0) {
            stored = new Contact();
            stored.id = nextId();
            contacts.add(stored);
        } else {
            stored = find(contacts, c.id, x -> x.id);
            if (stored == null || "1".equals(stored.isDelete)) {
                throw new ApiError(404, "404", "未查到联系人数据！");
            }
            stored.isUpdate = "1";
        }
        stored.name = c.name.trim();
        stored.telePhone = c.telePhone;
        stored.email = blankToNull(c.email);
        stored.phone_one = blankToNull(c.phone_one);
        stored.phone_two = blankToNull(c.phone_two);
        stored.phone_thr = blankToNull(c.phone_thr);
        stored.lastUpdateTime = stamp();
        return one(stored);
    }

    static synchronized List<Contact> deleteContact(State.User user, int id) {
        Contact stored = find(list(CONTACTS, user.username), id, x -> x.id);
        if (stored == null || "1".equals(stored.isDelete)) {
            throw new ApiError(404, "404", "未查到联系人数据！");
        }
        stored.isDelete = "1";
        stored.lastUpdateTime = stamp();
        return one(stored);
    }

    static Reply contactsReply(List<Contact> contacts) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("contactInfos", contacts);
        reply.put("updateTime", stamp());
        return Reply.json(reply);
    }

    // ---- postal addresses ----

    static synchronized List<Address> saveAddress(State.User user, Address a) {
        if (a == null) {
            throw ApiError.bad("请求格式错误");
        }
        if (blank(a.name)) {
            throw ApiError.bad("请输入收件人姓名");
        }
        if (a.mobile == null || !a.mobile.matches("1[3-9]\\d{9}")) {
            throw ApiError.bad("请输入正确的手机号码");
        }
        if (blank(a.province) || blank(a.city) || blank(a.address)) {
            throw ApiError.bad("请输入省份、城市和详细地址");
        }
        if (!blank(a.postCode) && !a.postCode.matches("\\d{6}")) {
            throw ApiError.bad("邮政编码为6位数字");
        }
        List<Address> addresses = list(ADDRESSES, user.username);
        Address stored;
        if (a.id == 0) {
            stored = new Address();
            stored.id = nextId();
            stored.user_id = user.userKey;
            addresses.add(stored);
        } else {
            stored = find(addresses, a.id, x -> x.id);
            if (stored == null || "1".equals(stored.isDelete)) {
                throw new ApiError(404, "404", "未查到邮寄地址数据");
            }
            stored.isUpdate = "1";
        }
        stored.name = a.name.trim();
        stored.mobile = a.mobile;
        stored.email = blankToNull(a.email);
        stored.province = a.province.trim();
        stored.city = a.city.trim();
        stored.area = blankToNull(a.area);
        stored.provinceCode = blankToNull(a.provinceCode);
        stored.cityCode = blankToNull(a.cityCode);
        stored.areaCode = blankToNull(a.areaCode);
        stored.address = a.address.trim();
        stored.postCode = blankToNull(a.postCode);
        stored.lastUpdateTime = stamp();
        return one(stored);
    }

    static synchronized List<Address> deleteAddress(State.User user, int id) {
        Address stored = find(list(ADDRESSES, user.username), id, x -> x.id);
        if (stored == null || "1".equals(stored.isDelete)) {
            throw new ApiError(404, "404", "未查到邮寄地址数据");
        }
        stored.isDelete = "1";
        stored.lastUpdateTime = stamp();
        return one(stored);
    }

    static Reply addressesReply(List<Address> addresses) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("postAddrInfos", addresses);
        reply.put("updateTime", stamp());
        return Reply.json(reply);
    }

    // ---- countries ----

    /** Hot countries first (no letter group), then every country grouped by the first letter of its pinyin. */
    static Map<String, Object> countryInfo(List<CountrySeed> countries) {
        List<Map<String, String>> hot = new ArrayList<>();
        TreeMap<String, List<Map<String, String>>> byLetter = new TreeMap<>();
        List<CountrySeed> sorted = new ArrayList<>(countries);
        sorted.sort(Comparator.comparing((CountrySeed c) -> c.fullSpelling));
        for (CountrySeed c : sorted) {
            String letter = c.fullSpelling.substring(0, 1).toUpperCase();
            if (c.hot) {
                hot.add(country(c, letter, "1"));
            }
            byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(country(c, letter, "0"));
        }
        hot.sort(Comparator.comparing(m -> "CN".equals(m.get("nationalityType")) ? "" : m.get("fullSpelling")));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> e : byLetter.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("sortAsc", e.getKey());
            group.put("country", e.getValue());
            groups.add(group);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("hotNationality", hot);
        info.put("sortNationality", groups);
        return info;
    }

    private static Map<String, String> country(CountrySeed c, String letter, String ifVaild) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("nationalityType", c.code);
        m.put("nationalityName", c.name);
        m.put("fullSpelling", c.fullSpelling);
        m.put("sortAsc", letter);
        m.put("ifVaild", ifVaild);
        return m;
    }

    // ---- helpers ----

    private static <T> List<T> list(Map<String, List<T>> store, String username) {
        synchronized (PassengerRoutes.class) {
            return store.computeIfAbsent(username, k -> new ArrayList<>());
        }
    }

    private static <T> T find(List<T> list, int id, java.util.function.ToIntFunction<T> idOf) {
        for (T t : list) {
            if (idOf.applyAsInt(t) == id) {
                return t;
            }
        }
        return null;
    }

    /** Entries changed at or after the time (yyyyMMddHHmmss; compared as text, so any 14 digits do). */
    private static synchronized <T> List<T> changedSince(List<T> list, java.util.function.Function<T, String> time, String since) {
        List<T> changed = new ArrayList<>();
        for (T t : list) {
            if (time.apply(t).compareTo(since) >= 0) {
                changed.add(t);
            }
        }
        return changed;
    }

    private static String since(Request req) {
        String since = req.param("lastUpdateTime");
        if (since == null || since.isEmpty()) {
            return StartRoutes.NEVER;
        }
        if (!since.matches("\\d{14}")) {
            throw ApiError.bad("lastUpdateTime 格式错误");
        }
        return since;
    }

    private static int idOf(Request req) {
        com.google.gson.JsonObject body = req.json();
        if (!body.has("id") || !body.get("id").isJsonPrimitive()) {
            throw ApiError.bad("缺少 id");
        }
        try {
            return body.get("id").getAsInt();
        } catch (NumberFormatException e) {
            throw ApiError.bad("id 格式错误");
        }
    }

    private static boolean knownBank(List<StartRoutes.BankSeed> banks, String cardbin) {
        for (StartRoutes.BankSeed b : banks) {
            if (cardbin.equals(b.cardbin) && !b.deleted) {
                return true;
            }
        }
        return false;
    }

    private static <T> List<T> one(T t) {
        List<T> list = new ArrayList<>();
        list.add(t);
        return list;
    }

    private static synchronized int nextId() {
        return ++lastId;
    }

    /** The time of a change, yyyyMMddHHmmss; never earlier than the one before. */
    private static synchronized String stamp() {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        if (now.compareTo(lastStamp) > 0) {
            lastStamp = now;
        }
        return lastStamp;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String blankToNull(String s) {
        return blank(s) ? null : s.trim();
    }
}
