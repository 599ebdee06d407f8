/*
 * Input validation and small app-info helpers. Most format checks match the whole string against a
 * pattern; the identity-number check adds a birth-date and checksum test, and subString cuts text
 * to a UTF-8 byte budget. Every text check that returns a boolean returns false for null.
 */
package zhx.application.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Weights for the first 17 digits of an 18-digit identity number; the weighted sum mod 11
     * indexes ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 手机（true）还是平板（false）：按屏幕尺寸类别，large 及以上算平板
     */
    public static boolean isPhone(Context context) {
        // An undefined size class (0) also counts as a phone.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * application 的 meta-data 值，没有时为 null
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            // toString is used because meta-data values may be numbers or booleans; for example, a
            // numeric 5 comes back as "5".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 居民身份证号：18 位（前 17 位数字，出生日期有效，末位为校验码，x 大小写均可）或 15 位旧号（全数字，出生日期有效）
     */
    public static boolean IdFormat(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim();
        if (id.matches("\\d{17}[0-9Xx]")) {
            // Characters 7 to 14 hold the birth date as yyyyMMdd.
            if (!isValidDate(id.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // For example, a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
            // X or x.
            return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
        }
        if (id.matches("\\d{15}")) {
            // Old 15-digit numbers hold a two-digit year in characters 7 to 12, so 19 is prefixed:
            // 800101 becomes 19800101.
            return isValidDate("19" + id.substring(6, 12));
        }
        return false;
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects a date such as 19990230 instead of rolling it into March;
        // dates after now or before 1900 are also refused.
        sdf.setLenient(false);
        try {
            Date date = sdf.parse(yyyyMMdd);
            return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 中文姓名（姓与名合起来）：2 到 18 个汉字，少数民族姓名中间可有“·”
     */
    public static boolean chineseNameFormat2(String name) {
        // The first and last characters must be Chinese, so · can never start or end the name.
        return name != null && Pattern.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,16}[\\u4e00-\\u9fa5]", name);
    }

    /**
     * 注册时的姓或名（分开填写）：1 到 18 个汉字，中间可有“·”
     */
    public static boolean chineseRegistNameFormat(String name) {
        // The optional group allows a single character; beyond that, the shape is the same as in
        // chineseNameFormat2.
        return name != null && Pattern.matches("[\\u4e00-\\u9fa5]([\\u4e00-\\u9fa5·]{0,16}[\\u4e00-\\u9fa5])?", name);
    }

    /**
     * 姓与名重复的提示：一方是另一方的开头（如把全名填进了“名”），或两者相同。不重复时为 ""
     */
    public static String chineseNameRepeat(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return "";
        }
        // This is a prefix test, not just equality: 张 with 张三 triggers the warning, while 张 with 三
        // does not.
        if (first.startsWith(second) || second.startsWith(first)) {
            return "您填写的姓和名有重复，请确认姓名是否正确";
        }
        return "";
    }

    public static boolean emailFormat(String email) {
        // The last label must be at least two letters; the other domain labels allow only letters,
        // digits and hyphens.
        return email != null && Pattern.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}", email);
    }

    /**
     * 英文姓名：字母，可含空格
     */
    public static boolean isEnglish(String str) {
        // The string must start with a letter, so a leading space fails while a trailing one
        // passes.
        return str != null && Pattern.matches("[A-Za-z][A-Za-z ]*", str);
    }

    /**
     * 护照号：5 到 15 位字母和数字，至少含一个数字
     */
    public static boolean passportFormat(String passport) {
        // The lookahead demands a digit: ABCDE fails, while E1234567 passes.
        return passport != null && Pattern.matches("(?=.*\\d)[A-Za-z0-9]{5,15}", passport);
    }

    /**
     * 登录密码：8 到 20 位，须同时含字母和数字
     */
    public static boolean passwordFormat(String password) {
        // Characters are limited to printable ASCII without space (0x21 to 0x7E), so symbols are
        // allowed but spaces and non-ASCII are not.
        return password != null && Pattern.matches("(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,20}", password);
    }

    /**
     * 中国大陆手机号：1 开头、第二位 3-9 的 11 位数字
     */
    public static boolean phoneNumberFormat(String phone) {
        return phone != null && Pattern.matches("1[3-9]\\d{9}", phone);
    }

    /**
     * 常客卡号是否符合该项目给出的正则
     */
    public static boolean verifyForNummber(String number, String regex) {
        // Pattern.matches requires the whole number to match, and throws PatternSyntaxException on
        // a malformed regex.
        return number != null && Pattern.matches(regex, number);
    }

    /**
     * 截取不超过 maxBytes 个 UTF-8 字节的前缀，不拆开字符
     */
    public static String subString(String str, int maxBytes) throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        int bytes = 0;
        int end = 0;
        while (end < str.length()) {
            // Steps by code point, so surrogate pairs are never split; for example, maxBytes 4 on
            // "a中b" keeps "a中" (1 + 3 bytes).
            int next = str.offsetByCodePoints(end, 1);
            int len = str.substring(end, next).getBytes("UTF-8").length;
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            end = next;
        }
        return str.substring(0, end);
    }
}
