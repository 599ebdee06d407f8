/*
 * Round-trip month page that fills in BaseRangeMonthView's per-cell drawing hooks. Each hook picks
 * colours and delegates to shared helpers. drawSelected serves the outbound, return and same-day
 * cells through a rangeIndex. drawHoliday serves holiday cells, and drawRangeBackGround tints the
 * days in between. Day strings, holiday data and labels all come from the shared helper, so this
 * class only decides colours and layering.
 */
package zhx.application.common.calendar.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import java.util.Map;

import zhx.application.R;
import zhx.application.bean.calendar.CalendarModel;
import zhx.application.util.MapUtils;
import zhx.application.util.TextUtils;

/**
 * 往返月历的单月页面：去程、返程日画选中背景并标“往”“回”（同一天标“往/回”），两者之间画区间底色；
 * 价格画在日期下方
 */
public class DefaultRangeMonthView extends BaseRangeMonthView<BaseRangeHelper> {

    private int rangeColor;

    public DefaultRangeMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once from resources and used only for the tint between the outbound and return
        // dates.
        rangeColor = ContextCompat.getColor(context, R.color.color_blue_light);
    }

    /**
     * 价格按 calendar.toPrice() 取 {"price","type"}；type 为 "1" 时用节假日颜色（去程、返程日除外）
     */
    @Override
    protected void onDrawLowerText(int color, Canvas canvas, CalendarModel calendar, Map<String, Object> priceInfo, int x, int y, int cellLength) {
        // priceInfo is keyed by calendar.toPrice(). A missing or non-map entry draws no price.
        Object value = priceInfo.get(calendar.toPrice());
        if (!(value instanceof Map)) {
            return;
        }
        Map priceMap = (Map) value;
        String price = MapUtils.getObject(priceMap.get("price"));
        // An empty price string draws nothing, so cells without a fare stay blank under the date.
        if (TextUtils.isEmpty(price)) {
            return;
        }
        // Selected cells pass white, and that white check skips the holiday colour so the price
        // stays white on the selected background.
        int paintColor = "1".equals(MapUtils.getObject(priceMap.get("type"))) && color != Color.WHITE ? holidayColor : color;
        // Prefixes the currency string resource. The height lookup also uses the toPrice key.
        drawPrice(canvas, mWeekEndTagPaint, getContext().getString(R.string.string_rmb) + price, paintColor, x, y,
                getDayTextHeight(calendar.toPrice()));
    }

    @Override
    protected void onDrawNormalText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // Today is drawn in the selection colour and other days in black, with no background.
        int color = calendar.isCurrentDay() ? selectBackColor : Color.BLACK;
        drawDayText(canvas, mTextPaint, color, helper.getCalendarDateString(calendar), x, y);
    }

    @Override
    protected void onDrawNormalHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // Holiday name in black, with the rest-or-work sign in the holiday colour.
        drawHoliday(canvas, calendar, Color.BLACK, holidayColor, x, y);
    }

    @Override
    protected void onDrawUnSelectText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // Days outside the selectable range are gray, and a holiday sign on them is gray too.
        if (helper.isHoliday(calendar)) {
            drawHoliday(canvas, calendar, Color.GRAY, Color.GRAY, x, y);
        } else {
            drawDayText(canvas, mTextPaint, Color.GRAY, helper.getCalendarDateString(calendar), x, y);
        }
    }

    @Override
    protected void onDrawWeekEndText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // Weekends look the same as ordinary days on this page.
        onDrawNormalText(canvas, calendar, x, y, cellLength);
    }

    @Override
    protected void onDrawGoAndBackText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // rangeIndex 2 labels a day that is both the outbound and the return date.
        drawSelected(canvas, calendar, 2, false, x, y);
    }

    @Override
    protected void onDrawRangeWeekEndDate(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // Weekends inside the range get the same tint as other range days.
        onDrawRangeDate(canvas, calendar, x, y, cellLength);
    }

    @Override
    protected void onDrawGoAndBackHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        drawSelected(canvas, calendar, 2, true, x, y);
    }

    @Override
    protected void onDrawRangeHolidayDate(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // The tint is drawn first so the holiday text paints over it; reversing the order would
        // hide the text.
        drawRangeBackGround(canvas, mTextPaint, rangeColor, x, y);
        drawHoliday(canvas, calendar, Color.BLACK, holidayColor, x, y);
    }

    @Override
    protected void onDrawGoText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // rangeIndex 0 labels the outbound date.
        drawSelected(canvas, calendar, 0, false, x, y);
    }

    @Override
    protected void onDrawGoHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // Same as onDrawGoText but shows the holiday name instead of the day number.
        drawSelected(canvas, calendar, 0, true, x, y);
    }

    @Override
    protected void onDrawRangeDate(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // The tint goes first, then black day text on top.
        drawRangeBackGround(canvas, mTextPaint, rangeColor, x, y);
        drawDayText(canvas, mTextPaint, Color.BLACK, helper.getCalendarDateString(calendar), x, y);
    }

    @Override
    protected void onDrawBackText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // rangeIndex 1 labels the return date.
        drawSelected(canvas, calendar, 1, false, x, y);
    }

    @Override
    protected void onDrawBackHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // Same as onDrawBackText but shows the holiday name instead of the day number.
        drawSelected(canvas, calendar, 1, true, x, y);
    }

    /**
     * 节日名代替日期，另在上方画“休”“班”等标记
     */
    private void drawHoliday(Canvas canvas, CalendarModel calendar, int textColor, int signColor, int x, int y) {
        Map holidayMap = helper.getHoliday(calendar);
        // Uses the holiday paint and the map-aware overload, so the holiday name replaces the day
        // number.
        drawDayText(canvas, mHolidayPaint, textColor, helper.getCalendarDateString(holidayMap, calendar), x, y);
        String sign = MapUtils.getObject(holidayMap.get("sign"));
        // Days whose holiday entry has no sign get no corner tag.
        if (!TextUtils.isEmpty(sign)) {
            drawRightTopTag(canvas, mWeekEndTagPaint, sign, signColor, x, y);
        }
    }

    /**
     * 去程、返程日：选中背景、白字，上方标“往”“回”或“往/回”（rangeIndex 0、1、2）
     */
    private void drawSelected(Canvas canvas, CalendarModel calendar, int rangeIndex, boolean holiday, int x, int y) {
        // The background comes first so the white text and label are drawn on top of it.
        drawSelectBackGround(canvas, mTextPaint, selectBackColor, x, y);
        if (holiday) {
            Map holidayMap = helper.getHoliday(calendar);
            drawDayText(canvas, mHolidayPaint, Color.WHITE, helper.getCalendarDateString(holidayMap, calendar), x, y);
        } else {
            drawDayText(canvas, mTextPaint, Color.WHITE, helper.getCalendarDateString(calendar), x, y);
        }
        // The label text comes from helper.getRangeString(rangeIndex). It is always white to match
        // the selected background.
        drawRangeBackString(canvas, mWeekEndTagPaint, helper.getRangeString(rangeIndex), Color.WHITE, x, y);
    }
}
