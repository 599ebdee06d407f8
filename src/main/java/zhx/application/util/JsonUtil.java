/*
 * Wraps one shared Gson instance for converting objects to JSON and back. It adds helpers that
 * read a JSON string array into a list or a JSON object into a generic map.
 */
package zhx.application.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson 序列化与反序列化
 */
public class JsonUtil {

    /**
     * A single instance is reused for every call; Gson instances can be shared across threads.
     */
    private static final Gson gson = new Gson();

    public static String serialize(Object object) {
        return gson.toJson(object);
    }

    public static <T> T deserialize(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T deserialize(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 字符串数组，如 ["a","b"]；不是 JSON 数组时返回 null
     */
    public static List<String> getList(String json) {
        // Any parse or conversion error is caught and becomes null, so callers cannot tell bad
        // JSON from a non-array.
        try {
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonArray()) {
                return null;
            }
            // Numbers and booleans in the array are read as strings. A nested object or array
            // makes fromJson throw, which also ends in null.
            return gson.fromJson(element, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON 对象转 Map，数字为 Double；空串返回 null
     */
    public static Map<String, Object> map(String json) {
        // Unlike getList, errors here propagate as Gson exceptions. With an untyped map target,
        // Gson produces Double for numbers, lists for arrays and nested maps for objects.
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
