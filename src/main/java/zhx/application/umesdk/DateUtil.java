/*
 * Date helpers for yyyy-MM-dd text; parsing and weekday names delegate to the util DateUtil of the
 * same name, while formatting is done here.
 */
package zhx.application.umesdk;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 航班动态页的日期工具：yyyy-MM-dd 文本与日期互转、星期几
 */
public class DateUtil {

    public static Date strToDate(String str) {
        return zhx.application.util.DateUtil.strToDate(str);
    }

    /**
     * yyyy-MM-dd；null 为 ""
     */
    public static String dateToStr(Date date) {
        // A new formatter is made per call instead of sharing one instance.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String getWeek2(Date date) {
        return zhx.application.util.DateUtil.getWeek2(date);
    }
}
