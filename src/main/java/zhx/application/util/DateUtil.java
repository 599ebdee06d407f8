/*
 * Parses, normalizes, compares and shifts date strings, with yyyy-MM-dd as the default. Loose
 * input goes through formatDate, which pulls year, month and day out with DATE_PATTERN and
 * zero-pads them. It keeps that text only if a strict parse accepts it. parseAnyDate chains
 * formatDate with strToDate, and the compare, week, next/previous-day and MM-dd helpers all start
 * from it. When parsing fails, those helpers return the input unchanged or false. Duration text
 * and the resource-based weekday text are handed to DateUtils.
 */
package zhx.application.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhx.application.global.MyApplication;

/**
 * 日期工具（与 DateUtils 是两个类）。日期字符串默认为 yyyy-MM-dd。
 */
public class DateUtil {

    private static final String YYYY_MM_DD = "yyyy-MM-dd";
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Four digits for the year, then one or two digits each for month and day, each part followed
     * by up to three non-digits. yyyy/M/d, yyyy年M月d日 and yyyyMMdd therefore all match, and the
     * whole trimmed string must match.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("(\\d{4})\\D{0,3}(\\d{1,2})\\D{0,3}(\\d{1,2})\\D{0,3}");

    /**
     * A new formatter is built on every call because SimpleDateFormat is not thread-safe. Turning
     * leniency off makes out-of-range fields, such as month 13 or day 31 in a 30-day month, throw
     * instead of rolling over into the next month.
     */
    private static SimpleDateFormat strictFormat(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        return sdf;
    }

    /**
     * 按 pattern 解析，null 为 null，格式不符时抛出 ParseException
     */
    public static Date stringToDate(String str, String pattern) throws ParseException {
        if (str == null) {
            return null;
        }
        // parse(String) ignores text left after a full match, so extra characters after the day
        // still parse.
        return strictFormat(pattern).parse(str);
    }

    /**
     * Null maps to 0, which is the same value as the epoch itself.
     */
    public static long dateToLong(Date date) {
        return date == null ? 0 : date.getTime();
    }

    public static Date strToDate(String str) {
        return strToDate(str, YYYY_MM_DD);
    }

    /**
     * 按 pattern 解析，失败时为 null
     */
    public static Date strToDate(String str, String pattern) {
        try {
            return stringToDate(str, pattern);
        } catch (ParseException e) {
            // A null input also reaches null here, through stringToDate.
            return null;
        }
    }

    /**
     * 星期几，如“周一”；null 为 ""
     */
    public static String getWeek2(Date date) {
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes WEEKS from
        // 周日. The default time zone decides the day.
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getToday() {
        // Uses the device's default time zone.
        return new SimpleDateFormat(YYYY_MM_DD).format(new Date());
    }

    /**
     * 把各种写法的日期（yyyy-MM-dd、yyyy.MM.dd、yyyy/M/d、yyyyMMdd、yyyy年M月d日）统一为 yyyy-MM-dd；
     * null 原样返回，认不出的日期原样返回
     */
    public static String formatDate(String date) {
        if (date == null) {
            return null;
        }
        // The text is trimmed only for matching; unrecognized input is returned untrimmed.
        Matcher m = DATE_PATTERN.matcher(date.trim());
        if (!m.matches()) {
            return date;
        }
        // Example: input with month 3 and day 5 becomes yyyy-03-05.
        String normalized = m.group(1) + "-" + pad(m.group(2)) + "-" + pad(m.group(3));
        // The strict parse rejects values the regex lets through, such as month 0 or day 32, and
        // the original text comes back.
        return strToDate(normalized) == null ? date : normalized;
    }

    private static String pad(String s) {
        // Only a one-digit part gets a leading zero; two digits pass through as they are.
        return s.length() == 1 ? "0" + s : s;
    }

    private static Date parseAnyDate(String date) {
        // Input that formatDate leaves unchanged is still tried against yyyy-MM-dd and usually
        // ends as null.
        return date == null ? null : strToDate(formatDate(date));
    }

    /**
     * b 不早于 a 时为 true；任一日期无效时为 false
     */
    public static boolean compareDate(String a, String b) {
        Date da = parseAnyDate(a);
        Date db = parseAnyDate(b);
        // Equal days give true. compareDate(a, b) and isFitDate(a, b) give the same answer, one
        // written with before and the other with after.
        return da != null && db != null && !db.before(da);
    }

    /**
     * a 不晚于 b 时为 true（如往返日期：出发不晚于返回）；任一日期无效时为 false
     */
    public static boolean isFitDate(String a, String b) {
        Date da = parseAnyDate(a);
        Date db = parseAnyDate(b);
        return da != null && db != null && !da.after(db);
    }

    /**
     * “MM-dd 周X”；空为 ""，无效日期原样返回
     */
    public static String getDateAndWeek(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date d = parseAnyDate(date);
        if (d == null) {
            return date;
        }
        // Example: a Monday in month 3 on day 5 gives "03-05 周一".
        return new SimpleDateFormat("MM-dd").format(d) + " " + getWeek2(d);
    }

    /**
     * 飞行时长，可为分钟数或“H:mm”，显示为如“2h15m”；空为 ""
     */
    public static String getDurationTime(String flyTime) {
        if (TextUtils.isEmpty(flyTime)) {
            return "";
        }
        String time = flyTime.trim();
        int colon = time.indexOf(':');
        // colon > 0 requires something before the colon; with no colon, or only a leading one, the
        // text is passed on as minutes. Example: 2:15 becomes 2 * 60 + 15 = 135. A non-numeric
        // part counts as 0.
        if (colon > 0) {
            int minutes = TextUtils.parseInt(time.substring(0, colon)) * 60 + TextUtils.parseInt(time.substring(colon + 1));
            time = String.valueOf(minutes);
        }
        return DateUtils.getFlightTime(time);
    }

    /**
     * 分钟数显示为如“2h30m”（超过一天为“1d2h30m”）
     */
    public static String getDurationTime1(String minutes) {
        return DateUtils.getFlightTime(minutes);
    }

    /**
     * 两个“yyyy-MM-dd HH:mm”时间之间的分钟数（end - start）
     */
    public static long getBetweenMinute(String start, String end) throws ParseException {
        SimpleDateFormat sdf = strictFormat("yyyy-MM-dd HH:mm");
        // Both strings must match the minute-precision pattern or ParseException is thrown.
        // Integer division truncates toward zero, so 90 seconds gives 1, and an end before the
        // start gives a negative result.
        return (sdf.parse(end).getTime() - sdf.parse(start).getTime()) / (60 * 1000);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，1 到 12
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getNextDay(String date) {
        return addDays(date, 1);
    }

    public static String getPreDay(String date) {
        return addDays(date, -1);
    }

    /**
     * Calendar.add rolls over month and year ends, so adding 1 to a month's last day gives the
     * next month's first day. The output is yyyy-MM-dd whatever style the input used, and an
     * unreadable date is returned unchanged.
     */
    private static String addDays(String date, int days) {
        Date d = parseAnyDate(date);
        if (d == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(YYYY_MM_DD).format(c.getTime());
    }

    /**
     * yyyy-MM-dd 转为“MM-dd”；无效日期原样返回
     */
    public static String strToStr(String date) {
        Date d = parseAnyDate(date);
        return d == null ? date : new SimpleDateFormat("MM-dd").format(d);
    }

    /**
     * 星期几，文字与 DateUtils.getWhatDayWeek 相同（字符串资源）
     */
    public static String getWhatDayWeek(String date) {
        // formatDate runs first, so any accepted style reaches DateUtils as yyyy-MM-dd;
        // unrecognized text is passed through unchanged.
        return DateUtils.getWhatDayWeek(formatDate(date), MyApplication.getInstance().getResources());
    }

    /**
     * 从 inPattern 转为 outPattern；无效时原样返回
     */
    public static String formatStrigToString(String str, String inPattern, String outPattern) {
        Date d = strToDate(str, inPattern);
        // Parsing against inPattern is strict; the outPattern formatter is only used to format.
        return d == null ? str : new SimpleDateFormat(outPattern).format(d);
    }
}
