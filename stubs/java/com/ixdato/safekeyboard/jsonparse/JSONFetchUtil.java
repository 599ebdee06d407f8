package com.ixdato.safekeyboard.jsonparse;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the secure-keyboard SDK's JSONFetchUtil (not available here): null-safe reads from
 * the keyboard config json. A null object or a missing or null value gives the default.
 * fetchValue/fetchInt also tell how a value was found:
 * 501 given in the json, 502 not given (inherit it from the parent config), 500 given as null or,
 * for fetchInt, not a number (leave it as it is).
 */
public class JSONFetchUtil {
    private static final int STATUS_IGNORE = 500;
    private static final int STATUS_VALUE = 501;
    private static final int STATUS_INHERIT = 502;

    private static boolean lacks(JSONObject js, String key) {
        return js == null || js.isNull(key);
    }

    public static int optInt(JSONObject js, String key, int def) {
        return lacks(js, key) ? def : js.optInt(key, def);
    }

    public static long optLong(JSONObject js, String key, long def) {
        return lacks(js, key) ? def : js.optLong(key, def);
    }

    public static double optDouble(JSONObject js, String key, double def) {
        return lacks(js, key) ? def : js.optDouble(key, def);
    }

    public static boolean optBoolean(JSONObject js, String key, boolean def) {
        return lacks(js, key) ? def : js.optBoolean(key, def);
    }

    public static String optString(JSONObject js, String key, String def) {
        return lacks(js, key) ? def : js.optString(key, def);
    }

    public static JSONArray optJSONArray(JSONObject js, String key, JSONArray def) {
        JSONArray array = js == null ? null : js.optJSONArray(key);
        return array == null ? def : array;
    }

    public static JSONArray readJSONArray(JSONObject js, String key) {
        return optJSONArray(js, key, null);
    }

    public static JSONObject readJSONObject(JSONObject js, String key) {
        return js == null ? null : js.optJSONObject(key);
    }

    public static int readInt(JSONObject js, String key) {
        return optInt(js, key, 0);
    }

    public static Pair<Object, Integer> fetchValue(JSONObject js, String key) {
        if (js == null || !js.has(key)) {
            return Pair.create(null, STATUS_INHERIT);
        }
        if (js.isNull(key)) {
            return Pair.create(null, STATUS_IGNORE);
        }
        return Pair.create(js.opt(key), STATUS_VALUE);
    }

    public static Pair<Integer, Integer> fetchInt(JSONObject js, String key) {
        Pair<Object, Integer> value = fetchValue(js, key);
        if (value.second != STATUS_VALUE) {
            return Pair.create(0, value.second);
        }
        if (value.first instanceof Number) {
            return Pair.create(((Number) value.first).intValue(), STATUS_VALUE);
        }
        try {
            return Pair.create(Integer.parseInt(value.first.toString().trim()), STATUS_VALUE);
        } catch (NumberFormatException e) {
            return Pair.create(0, STATUS_IGNORE);
        }
    }
}
