/*
 * Shared state and geometry for the calendar views. The constructor derives cell sizes from the
 * window width, records today's date, and loads the holiday map from DbUtils. The view calls the
 * size getters for every drawn or touched cell and the date methods to choose each cell's text,
 * holiday marking, spoken string and whether it can be selected. Holiday entries are looked up by
 * a date's toHoliday() key and read for "holiday" and "sign" values.
 */
package zhx.application.common.calendar.indicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import zhx.application.R;
import zhx.application.bean.calendar.CalendarModel;
import zhx.application.common.calendar.indicator.dbdata.DbUtils;
import zhx.application.global.MyApplication;
import zhx.application.util.AppUtil;
import zhx.application.util.MapUtils;
import zhx.application.util.TextUtils;

public class BaseHelpr {

    protected Context context;
    protected int screen_width;
    /**
     * offset defaults to 5 and is already set when the constructor computes itemWidth and
     * itemHeight. setOffset and setPadding change later spacing, but the cell sizes are not
     * recomputed.
     */
    protected int padding, itemWidth, itemHeight, offset = 5;
    protected CalendarModel mCurrentDate;
    protected CalendarModel maxDate, minDate;
    protected Map<String, Object> holidays;//节假日
    protected Map<String, Object> lowerPriceInfo;//低价信息
    protected String unSelectDateInfo = "";//不可选择的时间

    private String goString;//"往"
    private String backString;//"回"
    private String goAndBackString;//"往/回"


    /**
     * Cell size comes from the window width minus eight gaps of offset. Example: width 1080 gives
     * (1080 − 40) / 7 = 148 for the width and (1080 − 40) / 5 = 208 for the height.
     */
    public BaseHelpr(Activity context, CalendarModel maxDate, CalendarModel minDate) {
        this.context = context;
        mCurrentDate = new CalendarModel();
        Date m_date = new Date();
        mCurrentDate.setYear(CalendarUtils.getDate("yyyy", m_date));
        mCurrentDate.setMonth(CalendarUtils.getDate("MM", m_date));
        mCurrentDate.setDay(CalendarUtils.getDate("dd", m_date));
        mCurrentDate.setCurrentDay(true);
        screen_width = AppUtil.getWindowWidth(context);
        itemWidth = (screen_width - offset * 8) / 7;
        itemHeight = (screen_width - offset * 8) / 5;
        this.maxDate = maxDate;
        this.minDate = minDate;
        holidays = DbUtils.getHoliday();
        padding = 7;
        goString = context.getString(R.string.go_ticket);
        backString = context.getString(R.string.back_ticket);
        goAndBackString = context.getString(R.string.go_back_string);
    }

    public CalendarModel getmCurrentDate() {
        return mCurrentDate;
    }


    /**
     * 获取日历内容:今天,节日(春节),号.一级级过滤
     */
    public String getCalendarDateString(Map<String, Object> dealHolidayData, CalendarModel itemValue) {
        String date;
        if (itemValue.toInt() == mCurrentDate.toInt()) {
            //今天
            date = context.getString(R.string.string_today);
        } else {
            //非今天
            if (dealHolidayData == null) {
                date = String.valueOf(itemValue.getDay());
            } else {
                String holiday = MapUtils.getObject(dealHolidayData.get("holiday"));
                if (TextUtils.isEmpty(holiday)) {
                    date = String.valueOf(itemValue.getDay());
                } else {
                    date = holiday;
                }
            }
        }
        return date;
    }

    /**
     * Same as the overload above, but without the holiday step.
     */
    public String getCalendarDateString(CalendarModel itemValue) {
        if (itemValue.toInt() == mCurrentDate.toInt()) {
            //今天
            return context.getString(R.string.string_today);
        } else {
            return String.valueOf(itemValue.getDay());
        }

    }

    public float getFontLength(Paint paint, String str) {
        Rect rect = new Rect();
        // Paint.getTextBounds measures the tightest box around the drawn glyphs.
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    public float getFontHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    /**
     * Returns a new Rect on every call, so callers can keep it.
     */
    public Rect getFontRect(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect;
    }

    /******************************** 根据日期 做一些判断 **************************************/
    /**
     * 判断是否是节假日
     */
    public boolean isHoliday(CalendarModel date) {
        try {
            if (date != null && getHolidays().containsKey(MapUtils.getObject(date.toHoliday()))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Lazily replaces a null map, as left by DbUtils, with an empty one so lookups don't fail.
     */
    private Map<String, Object> getHolidays() {
        if (holidays == null) {
            holidays = new HashMap<>();
        }
        return holidays;
    }

    /**
     * 获取法定假日信息
     */
    public Map<String, Object> getHoliday(CalendarModel date) {
        if (isHoliday(date)) {
            return (Map<String, Object>) holidays.get(date.toHoliday());
        } else {
            return new HashMap<>();
        }
    }


    /******************************** 作其他具体的日历实现方法 **************************************/

    public String getTalkBackString(CalendarModel mCurrentDate) {
        String currentString;
        //判断是否有假期标识
        if (isHoliday(mCurrentDate)) {
            Map<String, Object> holidayMap = (Map<String, Object>) holidays.get(mCurrentDate.toHoliday());
            currentString = mCurrentDate.toTalkBack() + "  " + MapUtils.getObject(holidayMap.get("holiday")) + " " + MapUtils.getObject(holidayMap.get("sign"));
        } else {
            currentString = mCurrentDate.toTalkBack();
        }
        return currentString;
    }


    /**
     * Vertical pitch of one row, cell height plus gap. The view uses it for row positions and the
     * total height.
     */
    public int getItemReadlHeight() {
        return itemHeight + offset;
    }

    /**
     * 获取最大可选日期
     */
    public CalendarModel getMaxDate() {
        return maxDate;
    }

    /**
     * 获取最小可选日期
     */
    public CalendarModel getMinDate() {
        return minDate;
    }

    /**
     * Today is detected by the isCurrentDay flag, not by comparing toInt with today. Otherwise the
     * holiday name is shown, falling back to the day number.
     */
    public String getHolidayString(CalendarModel itemValue) {
        if (itemValue.isCurrentDay()) {
            return MyApplication.getInstance().getString(R.string.string_today);
        }
        String holiday;
        Map<String, Object> map = getHoliday(itemValue);
        if (map == null) {
            holiday = String.valueOf(itemValue.getDay());
        } else {
            holiday = MapUtils.getObject(map.get("holiday"));
            if (TextUtils.isEmpty(holiday)) {
                return String.valueOf(itemValue.getDay());
            }
        }
        return holiday;
    }

    /******************************** 判断是否可以选择日期 **************************************/
    public boolean isCanSelectDate(CalendarModel date) {
        int temp = date.toInt();
        if (!(minDate.toInt() <= temp && temp < maxDate.toInt())) {
            return false;
        }
        return TextUtils.isEmpty(unSelectDateInfo) || (!unSelectDateInfo.contains(date.toPrice()));
    }


    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemRealWidth() {
        return itemWidth + offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public Map<String, Object> getLowerPriceInfo() {
        return lowerPriceInfo;
    }

    public void setLowerPriceInfo(Map<String, Object> lowerPriceInfo) {
        this.lowerPriceInfo = lowerPriceInfo;
    }

    /**
     * 设置不可选择的日期信息
     */
    public void setUnSelectDateInfo(String unSelectDateInfo) {
        this.unSelectDateInfo = unSelectDateInfo;
    }

    public String getUnSelectDateInfo() {
        return unSelectDateInfo;
    }

    public void setGoAndBackTag(String go, String back, String goAndBack) {
        this.goString = go;
        this.backString = back;
        this.goAndBackString = goAndBack;
    }


    /**
     * Index 0 is the go label, 1 the back label and 2 the combined label. Any other index gives an
     * empty string.
     */
    public String getRangeString(int index) {
        switch (index) {
            case 0:
                return goString;
            case 1:
                return backString;
            case 2:
                return goAndBackString;
            default:
                return "";
        }
    }
}
