/*
 * Turns values taken from JSON-parsed maps into display strings.
 */
package zhx.application.util;

public class MapUtils {

    /**
     * Map 取出的值转为字符串：null 为空串；JSON 解析出的整数值（如 1.0）不带小数部分
     */
    public static String getObject(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // Whole floating values are cast to long, so 1.0 prints as 1. The 1e15 bound stays
            // inside the range where a double holds integers exactly. Fractional values, NaN and
            // larger values fall through to toString, so 2.5 stays 2.5.
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
        }
        return value.toString();
    }

    /**
     * 同 getObject，但 null 或空时为 "0"（用于数值解析）
     */
    public static String getObjectToZero(Object value) {
        // Because of the trim, a value of only spaces also becomes "0".
        String str = getObject(value).trim();
        return str.length() == 0 ? "0" : str;
    }
}
