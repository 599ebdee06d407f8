/*
 * Stand-in for the Umetrip SDK's Tools (not available here): the followed flights kept on the
 * device (in the SDK's shared preferences, loaded by the first SDK screen) and request keys.
 */
package com.umetrip.umesdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umetrip.umesdk.flightstatus.data.s2c.AttentionData;

import java.util.ArrayList;
import java.util.List;

public class Tools {
    private static final String PREFS = "umetrip_sdk";
    private static final String KEY_ATTENTIONS = "attentions";
    private static final List<AttentionData> ATTENTIONS = new ArrayList<>();
    private static SharedPreferences sPrefs;

    /**
     * Loads the followed flights once per process.
     */
    public static synchronized void init(Context context) {
        if (sPrefs != null) {
            return;
        }
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = sPrefs.getString(KEY_ATTENTIONS, null);
        if (json != null) {
            List<AttentionData> saved = new Gson().fromJson(json, new TypeToken<List<AttentionData>>() {
            }.getType());
            if (saved != null) {
                ATTENTIONS.addAll(saved);
            }
        }
    }

    public static List<AttentionData> getAttentionList() {
        return ATTENTIONS;
    }

    /**
     * The followed flights as the pages take them (serialised to JSON by the caller).
     */
    public static Object getAttentions() {
        return ATTENTIONS;
    }

    /**
     * The follow of a flight on a date, or null.
     */
    public static AttentionData findAttention(String flyCode, String date) {
        for (AttentionData a : ATTENTIONS) {
            if (a.getPflycode().equalsIgnoreCase(flyCode) && a.getPdate1().equals(date)) {
                return a;
            }
        }
        return null;
    }

    public static synchronized void addAttention(AttentionData data) {
        ATTENTIONS.add(data);
        save();
    }

    public static synchronized void removeAttention(long subId) {
        for (int i = ATTENTIONS.size() - 1; i >= 0; i--) {
            if (ATTENTIONS.get(i).getSubId() == subId) {
                ATTENTIONS.remove(i);
            }
        }
        save();
    }

    private static void save() {
        if (sPrefs != null) {
            sPrefs.edit().putString(KEY_ATTENTIONS, new Gson().toJson(ATTENTIONS)).apply();
        }
    }

    /**
     * The key of a request: its values joined by "_" (null as empty).
     */
    public static String getKey(Context context, String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append('_');
            }
            sb.append(values[i] == null ? "" : values[i]);
        }
        return sb.toString();
    }
}
