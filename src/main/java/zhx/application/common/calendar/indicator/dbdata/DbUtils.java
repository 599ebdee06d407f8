/*
 * Reads the cached holiday JSON from shared preferences and returns it as a map; empty input, a
 * null result or any parse exception give a new empty HashMap, so callers never receive null.
 */
package zhx.application.common.calendar.indicator.dbdata;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import zhx.application.util.JsonUtil;
import zhx.application.util.SharedPrefUtils;

/**
 * 月历用的节假日：取自首页下载并存下的 holidayInfo（JSON 对象，键为 yyyy-MM-dd，
 * 值为 {"holiday": 节日名, "sign": "休"/"班"}）；没有或无法解析时为空
 */
public class DbUtils {

    public static Map<String, Object> getHoliday() {
        String json = SharedPrefUtils.getString("holidayInfo", "");
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            Map<String, Object> map = JsonUtil.map(json);
            return map == null ? new HashMap<>() : map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}
