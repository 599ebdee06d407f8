package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request to the stand-in server, with the caller's device and login. */
public class Request {
    public final String method;
    public final String path;
    public final String body;
    /** Query parameters, and the fields of a form body. */
    public final Map<String, String> params = new LinkedHashMap<>();
    private final HttpExchange exchange;
    private final State state;

    Request(HttpExchange exchange, String body, State state) {
        this.exchange = exchange;
        this.body = body;
        this.state = state;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body);
        }
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(k, v);
            }
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The body as a JSON object (empty object for an empty or non-object body). */
    public JsonObject json() {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        return new JsonObject();
    }

    /** The body read into a type with Gson. */
    public <T> T json(Type type) {
        try {
            return StandInServer.GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            throw ApiError.bad("请求格式错误");
        }
    }

    /** The device that sent the request: its DeviceToken must be one the server handed out. */
    public State.Device device() {
        String token = header("DeviceToken");
        State.Device d = token == null ? null : state.devices.get(token);
        if (d == null) {
            throw new ApiError(403, "3", "设备未注册");
        }
        return d;
    }

    /** The logged-in user of the AccessToken header; refuses with code "1" when it is missing or stale. */
    public State.User user() {
        State.User u = state.userByToken(header("AccessToken"));
        if (u == null) {
            throw new ApiError(401, "1", "登录已失效，请重新登录");
        }
        return u;
    }

    /** The logged-in user, or null when the request carries no valid AccessToken. */
    public State.User userOrNull() {
        return state.userByToken(header("AccessToken"));
    }
}
