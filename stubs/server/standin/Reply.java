package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** What the stand-in server answers. */
public class Reply {
    final int status;
    final String contentType;
    final byte[] body;
    /** Further response headers (Location, Set-Cookie). */
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Adds a response header. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** 303 See Other to the URL (the next request is a GET). */
    public static Reply redirect(String location) {
        return new Reply(303, "text/plain; charset=utf-8", new byte[0]).header("Location", location);
    }

    /** 200 with the object as JSON (a String is sent as it is). */
    public static Reply json(Object value) {
        String text = value instanceof String ? (String) value : StandInServer.GSON.toJson(value);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with a plain HTML page. */
    public static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** An error reply in the shape the app parses: {"code":"…","message":"…"}. */
    public static Reply error(int status, String code, String message) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return new Reply(status, "application/json; charset=utf-8",
                StandInServer.GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }
}
