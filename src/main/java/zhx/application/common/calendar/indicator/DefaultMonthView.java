/*
 * Paints the single-date month page using DefaultMonthHelpr. Each hook draws the day label from
 * the helper's date string, using the holiday-map variant for holidays. Labels are black for plain
 * days and gray for unselectable ones. Over a selected background they are white, or black when
 * helper.isBackgroundStoke() asks for an outlined background. Holiday signs are drawn with
 * drawRangeBackString, and prices come from the price map keyed by calendar.toPrice().
 */
package zhx.application.common.calendar.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.Map;

import zhx.application.R;
import zhx.application.bean.calendar.CalendarModel;
import zhx.application.util.DisplayUtil;
import zhx.application.util.MapUtils;
import zhx.application.util.TextUtils;

/**
 * 单月页面
 */

public class DefaultMonthView extends BaseSelectMonthView<DefaultMonthHelpr> {

    public DefaultMonthView(Context context) {
        super(context);
    }

    public DefaultMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDrawNormalText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // Today's date is coloured with selectBackColor even when it is not selected.
        if (calendar.isCurrentDay()) {
            drawDayText(canvas, mTextPaint, selectBackColor, getHelper().getCalendarDateString(calendar), x, y);
        } else {
            drawDayText(canvas, mTextPaint, Color.BLACK, getHelper().getCalendarDateString(calendar), x, y);
        }
    }

    @Override
    protected void onDrawLowerText(Canvas canvas, CalendarModel calendar, Map<String, Object> priceInfo, int x, int y, int cellLength, boolean selected) {
        // Each priceInfo entry is keyed by calendar.toPrice(), and its value is a map read for
        // "price" and "type".
        String key = calendar.toPrice();
        if (priceInfo.containsKey(key)) {
            Map priceMap = (Map) priceInfo.get(key);
            int ty = getDayTextHeight(key);
            int color = Color.BLACK;
            // Price text turns white only on a filled selection. With a stroked selection it stays
            // black, since the background is only outlined.
            if (selected) {
                if (!helper.isBackgroundStoke()) {
                    color = Color.WHITE;
                }
            }
            // Nothing is drawn when the day's map is null or its price is empty.
            if (priceMap != null && !TextUtils.isEmpty(MapUtils.getObject(priceMap.get("price")))) {
                String text = getContext().getString(R.string.string_rmb) + MapUtils.getObject(priceMap.get("price"));
                // Type "1" uses holidayColor only when the day is not selected. For example, an
                // unselected type-1 day gets holidayColor, while a selected day with a filled
                // background gets white.
                int type = "1".equals(MapUtils.getObject(priceMap.get("type"))) && !selected ? holidayColor : color;
                drawPrice(canvas, mWeekEndTagPaint, text, type, x, y, ty);
            }
        }
    }

    @Override
    protected void onDrawWeekEndText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        drawDayText(canvas, mTextPaint, Color.BLACK, getHelper().getCalendarDateString(calendar), x, y);
    }

    @Override
    protected void onDrawSelectText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        // In stroke mode the selection background is drawn as a 1dp outline instead of a filled
        // shape.
        if (helper.isBackgroundStoke()) {
            mTextPaint.setStyle(Paint.Style.STROKE);
            mTextPaint.setStrokeWidth(DisplayUtil.dp2px(1));
        }
        drawSelectBackGround(canvas, mTextPaint, selectBackColor, x, y);
        // mTextPaint is shared with the other hooks, so it is reset to FILL before drawing text.
        // Leaving it as STROKE would outline this label and later ones.
        mTextPaint.setStyle(Paint.Style.FILL);
        int color = Color.WHITE;
        if (helper.isBackgroundStoke()) {
            color = Color.BLACK;
        }
        drawDayText(canvas, mTextPaint, color, getHelper().getCalendarDateString(calendar), x, y);
    }

    @Override
    protected void onDrawNormalHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        Map holidayMap = helper.getHoliday(calendar);
        drawDayText(canvas, mHolidayPaint, Color.BLACK, getHelper().getCalendarDateString(holidayMap, calendar), x, y);
        // holidayMap is dereferenced without a null check, so getHoliday must return a map for any
        // day that reaches a holiday hook.
        String holidaySign = MapUtils.getObject(holidayMap.get("sign"));
        if (!TextUtils.isEmpty(holidaySign)) {
            drawRangeBackString(canvas, mWeekEndTagPaint, holidaySign, holidayColor, x, y);
        }
    }

    @Override
    protected void onDrawSelectHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        if (helper.isBackgroundStoke()) {
            mTextPaint.setStyle(Paint.Style.STROKE);
            mTextPaint.setStrokeWidth(DisplayUtil.dp2px(1));
        }
        drawSelectBackGround(canvas, mTextPaint, selectBackColor, x, y);
        mTextPaint.setStyle(Paint.Style.FILL);
        int color = Color.WHITE;
        if (helper.isBackgroundStoke()) {
            color = Color.BLACK;
        }
        Map holidayMap = helper.getHoliday(calendar);
        drawDayText(canvas, mHolidayPaint, color, getHelper().getCalendarDateString(holidayMap, calendar), x, y);
        String holidaySign = MapUtils.getObject(holidayMap.get("sign"));
        if (!TextUtils.isEmpty(holidaySign)) {
            // The sign uses the same colour as the selected label, whereas an unselected holiday
            // sign uses holidayColor.
            drawRangeBackString(canvas, mWeekEndTagPaint, holidaySign, color, x, y);
        }
    }

    @Override
    protected void onDrawUnSelectText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        drawDayText(canvas, mTextPaint, Color.GRAY, getHelper().getCalendarDateString(calendar), x, y);
        // The holiday check guards the holiday-map lookup, since this hook also draws non-holiday
        // days.
        if (getHelper().isHoliday(calendar)) {
            Map holidayMap = helper.getHoliday(calendar);
            String holidaySign = MapUtils.getObject(holidayMap.get("sign"));
            if (!TextUtils.isEmpty(holidaySign)) {
                drawRangeBackString(canvas, mWeekEndTagPaint, holidaySign, Color.GRAY, x, y);
            }
        }
    }

    @Override
    protected void onDrawUnSelectHolidayText(Canvas canvas, CalendarModel calendar, int x, int y, int cellLength) {
        int color = Color.GRAY;
        // The map is fetched before the isHoliday check because the date string needs it.
        // BaseSelectMonthView reaches this hook only for holidays.
        Map holidayMap = helper.getHoliday(calendar);
        drawDayText(canvas, mHolidayPaint, color, getHelper().getCalendarDateString(holidayMap, calendar), x, y);
        if (getHelper().isHoliday(calendar)) {
            String holidaySign = MapUtils.getObject(holidayMap.get("sign"));
            if (!TextUtils.isEmpty(holidaySign)) {
                drawRangeBackString(canvas, mWeekEndTagPaint, holidaySign, color, x, y);
            }
        }
    }
}
