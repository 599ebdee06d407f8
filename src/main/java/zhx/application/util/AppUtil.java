/*
 * Lookup and formatting helpers for flight screens, plus device queries. Airline names come from a
 * two-letter code table built once in the static block, while icons are found by resource name at
 * run time and need no table. Only the window height is cached, in a static field shared by all
 * callers.
 */
package zhx.application.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import zhx.application.global.MyApplication;

public class AppUtil {

    /**
     * Last positive height measured from an activity; 0 until one is measured.
     */
    private static int sWindowHeight;

    private static final Map<String, String> AIRLINE_NAMES = new HashMap<>();

    static {
        // Each row is {code, name}; a repeated code would keep the later name, because put
        // overwrites.
        String[][] airlines = {
                {"CA", "中国国际航空"}, {"MU", "东方航空"}, {"CZ", "南方航空"}, {"HU", "海南航空"},
                {"FM", "上海航空"}, {"3U", "四川航空"}, {"ZH", "深圳航空"}, {"MF", "厦门航空"},
                {"SC", "山东航空"}, {"HO", "吉祥航空"}, {"9C", "春秋航空"}, {"KN", "中国联合航空"},
                {"JD", "首都航空"}, {"GS", "天津航空"}, {"8L", "祥鹏航空"}, {"EU", "成都航空"},
                {"G5", "华夏航空"}, {"TV", "西藏航空"}, {"BK", "奥凯航空"}, {"PN", "西部航空"},
                {"KY", "昆明航空"}, {"NS", "河北航空"}, {"DZ", "东海航空"}, {"QW", "青岛航空"},
                {"GJ", "长龙航空"}, {"A6", "红土航空"}, {"Y8", "金鹏航空"}, {"DR", "瑞丽航空"},
                {"GX", "北部湾航空"}, {"UQ", "乌鲁木齐航空"}, {"CX", "国泰航空"}, {"NX", "澳门航空"},
                {"CI", "中华航空"}, {"BR", "长荣航空"}, {"NH", "全日空航空"}, {"JL", "日本航空"},
                {"KE", "大韩航空"}, {"OZ", "韩亚航空"}, {"SQ", "新加坡航空"}, {"TG", "泰国国际航空"},
                {"BA", "英国航空"}, {"LH", "汉莎航空"}, {"AF", "法国航空"}, {"UA", "美国联合航空"},
                {"AA", "美国航空"}, {"DL", "达美航空"}, {"EK", "阿联酋航空"}, {"QR", "卡塔尔航空"}
        };
        for (String[] airline : airlines) {
            AIRLINE_NAMES.put(airline[0], airline[1]);
        }
    }

    /**
     * 设备标识：IMEI，取不到（无权限或 Android 10 起）时用 ANDROID_ID，都没有时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        Context context = MyApplication.getInstance();
        String id = null;
        try {
            // getDeviceId can throw without the phone-state permission, so any exception counts as
            // no IMEI.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            // ANDROID_ID may also be null, which the return below turns into an empty string.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * 窗口高度（像素）。传入 Activity 时按其窗口测量并记下；传 null 时用记下的值，没有则用屏幕高度
     */
    public static int getWindowHeight(Activity activity) {
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A non-positive measurement leaves the cached value unchanged.
            if (dm.heightPixels > 0) {
                sWindowHeight = dm.heightPixels;
            }
        }
        if (sWindowHeight > 0) {
            return sWindowHeight;
        }
        return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 航空公司图标：名为 airline_<两字码小写> 的 drawable，没有时为 0
     */
    public static int getFlightIcon(String airlineCode) {
        if (TextUtils.isEmpty(airlineCode)) {
            return 0;
        }
        Context context = MyApplication.getInstance();
        // The code is trimmed and lower-cased with Locale.US, so the result does not depend on the
        // device language; for example, " CA " looks up airline_ca. getIdentifier returns 0 when
        // no such drawable exists.
        return context.getResources().getIdentifier("airline_" + airlineCode.trim().toLowerCase(Locale.US),
                "drawable", context.getPackageName());
    }

    /**
     * 航空公司两字码对应的中文名，未知时为 ""
     */
    public static String getFlightName(String code) {
        if (code == null) {
            return "";
        }
        // Matching ignores case and surrounding spaces: "mu" finds the name stored under MU.
        String name = AIRLINE_NAMES.get(code.trim().toUpperCase(Locale.US));
        return name == null ? "" : name;
    }

    /**
     * 餐食说明："" 为无餐食。代码 B/L/D/S/M/1/Y 转为文字，其他非空值（已是文字）原样显示
     */
    public static String getMeal(String meal) {
        if (meal == null) {
            return "";
        }
        meal = meal.trim();
        // The switch tests the upper-cased code, but default returns the trimmed original, so free
        // text keeps its case: " b " gives 早餐, while " Snack " gives "Snack".
        switch (meal.toUpperCase(Locale.US)) {
            case "":
            case "0":
            case "N":
                return "";
            case "B":
                return "早餐";
            case "L":
                return "午餐";
            case "D":
                return "晚餐";
            case "S":
                return "点心";
            case "M":
                return "正餐";
            case "1":
            case "Y":
                return "有餐食";
            default:
                return meal;
        }
    }

    /**
     * 城市/机场名的显示形式：去掉“国际机场”“机场”字样，null 为 ""
     */
    public static String replaceCity(String city) {
        if (city == null) {
            return "";
        }
        // "国际机场" is removed before "机场"; in the reverse order 首都国际机场 would keep 国际, but this way
        // it gives 首都.
        return city.replace("国际机场", "").replace("机场", "");
    }

    /**
     * 税费等金额转整数，小数部分舍去，空或无效时为 0
     */
    public static int stringToInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Integer parsing is tried first, then decimal: "12.9" fails the first, parses as 12.9
            // and truncates to 12, "-3.7" gives -3, and "abc" gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }
}
