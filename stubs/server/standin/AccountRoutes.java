package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Routes of the stand-in server for accounts and security: login (ACCESSTOKEN) with the password's
 * validity (PASSWORD_DAYS) and the phone binding it asks for, keeping (EXTENDPASSWORD), changing
 * (EDIT_PASSWORD) and resetting (FORGOT_PWD_CODE, FORGOT_PWD) the password, registration in two
 * steps (REGISTER_IDENTITY, then REGISTER_EMAIL_CODE and REGISTER_EMAIL), password checks
 * (CHECKPASSWORD before changing phone or e-mail, CHECKPASSWORD2 before deleting the account,
 * URL_CHECK_PWD before setting the gesture lock), binding a phone or e-mail (BIND_*), and deleting
 * the account (GETAUTHCODE, DELETEACCOUNT).
 * Verification codes are "sent" to an outbox (printed, and readable with {@link #lastCode}) in place
 * of the mail and SMS gateways. Seed data: users.json (State), banks.json.
 */
public class AccountRoutes {

    /** Days a password stays valid after it was set or extended. */
    static final int PASSWORD_DAYS = 90;
    /** Minutes a verification code, an identity check or a password check stays usable. */
    static final long VALID_MINUTES = 10;

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    private static final Pattern PASSWORD = Pattern.compile("(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,20}");
    private static final Pattern CHINESE_NAME = Pattern.compile("[\\u4e00-\\u9fa5]([\\u4e00-\\u9fa5·]{0,16}[\\u4e00-\\u9fa5])?");
    private static final Pattern PASSPORT = Pattern.compile("[A-Za-z0-9]{1,9}");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    private static final SecureRandom RANDOM = new SecureRandom();

    static class BankSeed {
        String cardbin;
        String bankName;
        boolean deleted;
    }

    /** A verification code sent for one purpose to one address. */
    static class Code {
        final String value;
        final long expires;

        Code(String value) {
            this.value = value;
            this.expires = System.currentTimeMillis() + VALID_MINUTES * 60_000;
        }
    }

    /** A real-name check passed in registration step 1, waiting for step 2. */
    static class Identity {
        String name;
        String name2;
        String certType;
        String certNum;
        String bankCode;
        String cardNo;
        long expires;
    }

    /** Codes sent, by purpose and address. */
    static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    /** The last code delivered to each address (e-mail or phone). */
    static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    /** Identities of registration step 1, by identity token. */
    static final Map<String, Identity> IDENTITIES = new ConcurrentHashMap<>();
    /** Certificate ("type:number") of each registered user, by username. */
    static final Map<String, String> CERTS = new ConcurrentHashMap<>();
    /** Password checks before changing phone or e-mail: "username|personalToken" → expiry. */
    static final Map<String, Long> PASSWORD_CHECKED = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        State state = server.state;
        List<BankSeed> banks = Data.json("banks.json", new TypeToken<List<BankSeed>>() {
        }.getType());

        server.route("POST", "/api/accessToken", req -> login(state, req));
        server.route("POST", "/api/extendPassword", req -> {
            req.user().passwordChanged = LocalDate.now().toString();
            return ok();
        });
        server.route("POST", "/api/editPassword", req -> editPassword(state, req));
        server.route("POST", "/api/forgotPassword/code", req -> forgotPasswordCode(state, req));
        server.route("POST", "/api/forgotPassword", req -> forgotPassword(state, req));
        server.route("POST", "/api/register/identity", req -> registerIdentity(req, banks));
        server.route("POST", "/api/register/emailCode", req -> registerEmailCode(state, req));
        server.route("POST", "/api/register/email", req -> registerEmail(state, req));
        server.route("POST", "/api/checkPassword", AccountRoutes::checkPassword);
        server.route("POST", "/api/checkPassword2", req -> {
            State.User user = req.user();
            return user.password.equals(str(req.json(), "password")) ? ok() : status("1", "密码错误");
        });
        server.route("POST", "/api/safe/checkPassword", AccountRoutes::checkSafePassword);
        server.route("POST", "/api/bindPhone/code", req -> bindCode(state, req, "mobile"));
        server.route("POST", "/api/bindPhone", req -> bind(state, req, "mobile"));
        server.route("POST", "/api/bindEmail/code", req -> bindCode(state, req, "email"));
        server.route("POST", "/api/bindEmail", req -> bind(state, req, "email"));
        server.route("POST", "/api/authCode", AccountRoutes::accountCode);
        server.route("POST", "/api/deleteAccount", req -> deleteAccount(state, req));
    }

    /** The last verification code delivered to an e-mail address or phone number, or null. */
    public static String lastCode(String address) {
        return OUTBOX.get(address.toLowerCase());
    }

    /** Whether the user's password has outlived PASSWORD_DAYS. */
    static boolean passwordExpired(State.User user) {
        if (user.passwordChanged == null) {
            return false;
        }
        try {
            return LocalDate.parse(user.passwordChanged).plusDays(PASSWORD_DAYS).isBefore(LocalDate.now());
        } catch (DateTimeParseException e) {
            return true;
        }
    }

    /**
     * Login by username, e-mail or phone with the password and a solved captcha token. Starts a
     * session in every case the password is right; code "500050" tells of an expired password, and
     * bindMobile "1" of an account without a phone.
     */
    static Reply login(State state, Request req) {
        req.device();
        JsonObject body = req.json();
        if (str(body, "token").isEmpty()) {
            throw new ApiError(400, "500010", "请先完成安全验证");
        }
        State.User user = findUser(state, str(body, "userName"));
        if (user == null || !user.password.equals(str(body, "password"))) {
            throw new ApiError(400, "500008", "用户名或密码错误");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", passwordExpired(user) ? "500050" : "0");
        reply.put("userKey", user.userKey);
        reply.put("bindMobile", empty(user.phone) ? "1" : "0");
        reply.put("email", empty(user.email) ? null : user.email);
        reply.put("mobile", empty(user.phone) ? null : user.phone);
        reply.put("accessToken", state.login(user));
        return Reply.json(reply);
    }

    /** Changes the password of the named account with its current password; every session ends. */
    static Reply editPassword(State state, Request req) {
        req.device();
        JsonObject body = req.json();
        State.User user = findUser(state, str(body, "userName"));
        String oldPassword = str(body, "oldPassword");
        String newPassword = str(body, "newPassword");
        if (user == null || !user.password.equals(oldPassword)) {
            throw new ApiError(400, "500008", "原密码错误");
        }
        checkPasswordFormat(newPassword);
        if (newPassword.equals(oldPassword)) {
            throw ApiError.bad("新密码不能与原密码相同");
        }
        setPassword(state, user, newPassword);
        return ok();
    }

    static Reply forgotPasswordCode(State state, Request req) {
        req.device();
        State.User user = findUser(state, str(req.json(), "userName"));
        if (user == null) {
            throw new ApiError(400, "500008", "账号不存在");
        }
        String address = empty(user.email) ? user.phone : user.email;
        if (empty(address)) {
            throw ApiError.bad("账号未绑定邮箱或手机号，无法找回密码");
        }
        send("forgot:" + user.username, address);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("statusCode", "0");
        reply.put("sendTo", mask(address));
        return Reply.json(reply);
    }

    static Reply forgotPassword(State state, Request req) {
        req.device();
        JsonObject body = req.json();
        State.User user = findUser(state, str(body, "userName"));
        if (user == null) {
            throw new ApiError(400, "500008", "账号不存在");
        }
        String address = empty(user.email) ? user.phone : user.email;
        if (empty(address) || !takeCode("forgot:" + user.username, address, str(body, "code"))) {
            throw ApiError.bad("验证码错误或已过期");
        }
        String password = str(body, "password");
        checkPasswordFormat(password);
        setPassword(state, user, password);
        return ok();
    }

    /** Registration step 1: the real-name data is checked and kept under a new identity token. */
    static Reply registerIdentity(Request req, List<BankSeed> banks) {
        req.device();
        JsonObject body = req.json();
        if (str(body, "token").isEmpty()) {
            throw new ApiError(400, "500010", "请先完成安全验证");
        }
        Identity identity = new Identity();
        identity.name = str(body, "name");
        identity.name2 = str(body, "name2");
        identity.certType = str(body, "certType");
        identity.certNum = str(body, "certNum").toUpperCase();
        identity.bankCode = str(body, "bankCode");
        identity.cardNo = str(body, "cardNo");
        if (!CHINESE_NAME.matcher(identity.name).matches()) {
            throw new ApiError(400, "400133", "姓须为中文");
        }
        if (!CHINESE_NAME.matcher(identity.name2).matches()) {
            throw new ApiError(400, "400134", "名须为中文");
        }
        if (identity.name.length() + identity.name2.length() > 18) {
            throw new ApiError(400, "400008", "姓名不能超过18个汉字");
        }
        if ("sfz".equals(identity.certType)) {
            LocalDate birthday = idBirthday(identity.certNum);
            if (birthday == null) {
                throw new ApiError(400, "400010", "身份证号码不正确");
            }
            if (birthday.plusYears(18).isAfter(LocalDate.now())) {
                throw new ApiError(400, "400010", "未满18岁不能注册");
            }
        } else if ("hz".equals(identity.certType)) {
            if (!PASSPORT.matcher(identity.certNum).matches()) {
                throw new ApiError(400, "400010", "护照号码不正确");
            }
        } else {
            throw new ApiError(400, "400010", "请选择证件类型");
        }
        if (CERTS.containsValue(identity.certType + ":" + identity.certNum)) {
            throw new ApiError(400, "400010", "该证件已注册");
        }
        BankSeed bank = null;
        for (BankSeed b : banks) {
            if (b.cardbin.equals(identity.bankCode)) {
                bank = b;
            }
        }
        if (bank == null) {
            throw new ApiError(400, "400011", "请选择发卡行");
        }
        if (bank.deleted) {
            throw new ApiError(400, "400012", bank.bankName + "暂不支持认证");
        }
        identity.expires = System.currentTimeMillis() + VALID_MINUTES * 60_000;
        String token = State.newToken();
        IDENTITIES.put(token, identity);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("identityToken", token);
        return Reply.json(reply);
    }

    static Reply registerEmailCode(State state, Request req) {
        req.device();
        JsonObject body = req.json();
        identity(str(body, "identityToken"));
        String email = freeEmail(state, str(body, "email"));
        send("register", email);
        return ok();
    }

    /** Registration step 2: the e-mail (the login name) is verified and the account created. */
    static Reply registerEmail(State state, Request req) {
        req.device();
        JsonObject body = req.json();
        String token = str(body, "identityToken");
        Identity identity = identity(token);
        String email = freeEmail(state, str(body, "email"));
        String password = str(body, "password");
        checkPasswordFormat(password);
        checkCode("register", email, str(body, "code"));
        State.User user = new State.User();
        user.username = email;
        user.password = password;
        user.userKey = State.newToken();
        user.name = identity.name + identity.name2;
        user.email = email;
        user.passwordChanged = LocalDate.now().toString();
        state.users.put(user.username, user);
        CERTS.put(user.username, identity.certType + ":" + identity.certNum);
        IDENTITIES.remove(token);
        return ok();
    }

    /**
     * Password check before changing phone or e-mail: any 2xx answer lets the app go on, so a wrong
     * password is an error. The check is remembered for the personalToken the app carries on.
     */
    static Reply checkPassword(Request req) {
        State.User user = req.user();
        JsonObject body = req.json();
        String id = str(body, "id");
        if (!id.isEmpty() && !id.equals(user.userKey)) {
            throw new ApiError(403, "2", "非法访问");
        }
        if (!user.password.equals(str(body, "password"))) {
            throw new ApiError(400, "500008", "密码错误。");
        }
        PASSWORD_CHECKED.put(user.username + "|" + str(body, "personalToken"),
                System.currentTimeMillis() + VALID_MINUTES * 60_000);
        return ok();
    }

    /** Password check before setting the gesture lock: code "0", or the reason as message and msg. */
    static Reply checkSafePassword(Request req) {
        State.User user = req.user();
        Map<String, Object> reply = new LinkedHashMap<>();
        if (user.password.equals(str(req.json(), "password"))) {
            reply.put("code", "0");
        } else {
            reply.put("code", "500008");
            reply.put("message", "密码错误");
            reply.put("msg", "密码错误");
        }
        return Reply.json(reply);
    }

    /** Sends a code to a new phone ("mobile") or e-mail ("email") of the logged-in user. */
    static Reply bindCode(State state, Request req, String field) {
        State.User user = req.user();
        String address = newAddress(state, user, field, str(req.json(), field));
        send("bind:" + user.username, address);
        return ok();
    }

    /**
     * Binds the phone or e-mail whose code was sent. A first phone (asked for at login) needs only
     * the session; replacing one needs the password checked with the same personalToken.
     */
    static Reply bind(State state, Request req, String field) {
        State.User user = req.user();
        JsonObject body = req.json();
        String address = newAddress(state, user, field, str(body, field));
        String current = "mobile".equals(field) ? user.phone : user.email;
        String checkKey = user.username + "|" + str(body, "personalToken");
        if (!empty(current)) {
            Long until = PASSWORD_CHECKED.get(checkKey);
            if (until == null || until < System.currentTimeMillis()) {
                throw new ApiError(400, "500011", "请先验证登录密码");
            }
        }
        checkCode("bind:" + user.username, address, str(body, "code"));
        PASSWORD_CHECKED.remove(checkKey);
        if ("mobile".equals(field)) {
            user.phone = address;
        } else {
            user.email = address;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("email", empty(user.email) ? null : user.email);
        reply.put("mobile", empty(user.phone) ? null : user.phone);
        return Reply.json(reply);
    }

    /** Sends a code to the logged-in account's own e-mail ("email") or phone ("tel"). */
    static Reply accountCode(Request req) {
        State.User user = req.user();
        String address = "email".equals(str(req.json(), "loginType")) ? user.email : user.phone;
        if (empty(address)) {
            return status("1", "email".equals(str(req.json(), "loginType")) ? "账号未绑定邮箱" : "账号未绑定手机号");
        }
        send("account:" + user.username, address);
        return ok();
    }

    /** Deletes the logged-in account when the code sent by GETAUTHCODE matches; its sessions end. */
    static Reply deleteAccount(State state, Request req) {
        State.User user = req.user();
        String code = str(req.json(), "code");
        boolean matched = false;
        for (String address : new String[]{user.email, user.phone}) {
            if (!empty(address) && takeCode("account:" + user.username, address, code)) {
                matched = true;
            }
        }
        if (!matched) {
            return status("1", "验证码错误或已过期");
        }
        state.logout(user);
        state.users.remove(user.username);
        CERTS.remove(user.username);
        return ok();
    }

    // ---- helpers ----

    static State.User findUser(State state, String loginName) {
        if (loginName.isEmpty()) {
            return null;
        }
        State.User u = state.users.get(loginName);
        if (u != null) {
            return u;
        }
        for (State.User user : state.users.values()) {
            if (loginName.equalsIgnoreCase(user.email) || loginName.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private static boolean taken(State state, State.User self, String address) {
        for (State.User user : state.users.values()) {
            if (user != self && (address.equalsIgnoreCase(user.username) || address.equalsIgnoreCase(user.email)
                    || address.equals(user.phone))) {
                return true;
            }
        }
        return false;
    }

    private static String freeEmail(State state, String email) {
        if (!EMAIL.matcher(email).matches()) {
            throw ApiError.bad("邮箱格式不正确");
        }
        if (taken(state, null, email)) {
            throw ApiError.bad("该邮箱已注册");
        }
        return email;
    }

    private static String newAddress(State state, State.User user, String field, String address) {
        boolean phone = "mobile".equals(field);
        if (!(phone ? PHONE : EMAIL).matcher(address).matches()) {
            throw ApiError.bad(phone ? "手机号格式不正确" : "邮箱格式不正确");
        }
        if (address.equalsIgnoreCase(phone ? user.phone : user.email)) {
            throw ApiError.bad(phone ? "新手机号与当前手机号相同" : "新邮箱与当前邮箱相同");
        }
        if (taken(state, user, address)) {
            throw ApiError.bad(phone ? "该手机号已被其他账号绑定" : "该邮箱已被其他账号绑定");
        }
        return address;
    }

    private static Identity identity(String token) {
        Identity identity = IDENTITIES.get(token);
        if (identity == null || identity.expires < System.currentTimeMillis()) {
            throw ApiError.bad("实名认证已失效，请重新认证");
        }
        return identity;
    }

    private static void checkPasswordFormat(String password) {
        if (!PASSWORD.matcher(password).matches()) {
            throw ApiError.bad("密码须为8-20位，同时包含字母和数字");
        }
    }

    private static void setPassword(State state, State.User user, String password) {
        user.password = password;
        user.passwordChanged = LocalDate.now().toString();
        state.logout(user);
    }

    /** "Sends" a new 6-digit code: kept for checking and delivered to the outbox. */
    private static void send(String purpose, String address) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        String to = address.toLowerCase();
        CODES.put(purpose + "|" + to, new Code(code));
        OUTBOX.put(to, code);
        System.out.println("[stand-in] 验证码 " + code + " 已发送到 " + address);
    }

    /** Uses up the code when it matches and has not expired. */
    private static boolean takeCode(String purpose, String address, String code) {
        String key = purpose + "|" + address.toLowerCase();
        Code sent = CODES.get(key);
        if (sent == null || sent.expires < System.currentTimeMillis() || !sent.value.equals(code)) {
            return false;
        }
        CODES.remove(key);
        return true;
    }

    private static void checkCode(String purpose, String address, String code) {
        if (!takeCode(purpose, address, code)) {
            throw ApiError.bad("验证码错误或已过期");
        }
    }

    /** Birthday of a valid 18-digit (with check digit) or 15-digit ID card number, else null. */
    static LocalDate idBirthday(String id) {
        String date;
        if (id.matches("\\d{17}[0-9X]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            if (id.charAt(17) != ID_CHECK_CODES.charAt(sum % 11)) {
                return null;
            }
            date = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            date = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        try {
            LocalDate birthday = LocalDate.of(Integer.parseInt(date.substring(0, 4)),
                    Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(6, 8)));
            return birthday.isAfter(LocalDate.now()) ? null : birthday;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A phone shown as 138****0001, an e-mail as zha***@mail.example. */
    static String mask(String address) {
        int at = address.indexOf('@');
        if (at < 0) {
            return address.length() == 11 ? address.substring(0, 3) + "****" + address.substring(7) : address;
        }
        return address.substring(0, Math.min(3, at)) + "***" + address.substring(at);
    }

    static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Reply ok() {
        return status("0", null);
    }

    /** The statusCode/errorMessage answer the account screens read (statusCode as a string). */
    private static Reply status(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("statusCode", code);
        if (message != null) {
            reply.put("errorMessage", message);
        }
        return Reply.json(reply);
    }
}
