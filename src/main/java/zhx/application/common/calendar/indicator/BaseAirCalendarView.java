/*
 * Abstract Android view that draws one month as a grid of seven columns, with every cell's
 * geometry taken from the bound helper plus a 10dp margin above and below the grid.
 * setMonthWithDate fills in the leading and trailing filler counts, the row count and the month's
 * CalendarModel list, then resizes the view. onDraw walks that list row by row and passes each
 * current-month cell to the subclass's onDrawText, which can call the drawing helpers here for day
 * text, backgrounds, price, dot and tags. Touch handling stores the down and up points so getIndex
 * can map the last tap to a cell, and hover events go to an accessibility helper. bindHelper must
 * run before setMonthWithDate, measuring or drawing, because all of them dereference helper.
 */
package zhx.application.common.calendar.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.calendar.CalendarModel;

/**
 * CalendarView基础类
 */

public abstract class BaseAirCalendarView<T extends BaseHelpr> extends View implements View.OnClickListener {
    /**
     * Number of grid rows for the shown month. It stays zero until setMonthWithDate runs; while
     * zero, onDraw draws nothing and onMeasure keeps the parent's height spec.
     */
    private int lineNum = 0;
    protected Paint mTextPaint;
    protected int year;
    protected int month;
    public List<CalendarModel> mItems;
    /**
     * preDiff is the number of cells before day 1 and mNextDiff the number after the last day;
     * both come from CalendarUtils in setMonthWithDate.
     */
    public int preDiff;
    public int mNextDiff;
    protected T helper;
    private int monthDayCount;
    private int width;
    protected Paint mHolidayPaint;
    protected Paint mWeekEndTagPaint;
    protected int holidayColor;//放假颜色标识
    private MyExploreByTouchHelper mAccessHelper;
    private boolean isClick;
    /**
     * Margin added above and below the grid. Every drawn y coordinate adds it, the height adds it
     * twice, and the y recorded on ACTION_UP subtracts it.
     */
    private int top_bottom_offset;
    /**
     * Last touch point. It is set on down and again on up, where y has the top margin removed, and
     * getIndex reads it.
     */
    float mX, mY;
    protected int selectBackColor;

    public BaseAirCalendarView(Context context) {
        super(context);
        initParams(context);
    }

    public BaseAirCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context);
    }

    public BaseAirCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context);
    }


    /**
     * Called from every constructor. It builds the 16sp day-text paint, the 9sp weekend-tag paint
     * and the 14sp holiday paint, loads the selection and holiday colours, and makes the view its
     * own click listener.
     */
    public void initParams(Context context) {
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));
        mTextPaint.setTextSize(zhx.application.util.DisplayUtil.sp2px(16));
        top_bottom_offset = DisplayUtil.dip2px(getContext(), 10);
        mWeekEndTagPaint = new Paint();
        mWeekEndTagPaint.setColor(Color.BLACK);
        mWeekEndTagPaint.setAntiAlias(true);
        mWeekEndTagPaint.setStyle(Paint.Style.FILL);
        mWeekEndTagPaint.setTextSize(zhx.application.util.DisplayUtil.sp2px(9));

        mHolidayPaint = new Paint();
        mHolidayPaint.setColor(Color.BLACK);
        mHolidayPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));
        mHolidayPaint.setStyle(Paint.Style.FILL);
        mHolidayPaint.setAntiAlias(true);
        mHolidayPaint.setTextSize(zhx.application.util.DisplayUtil.sp2px(14));
        selectBackColor = ContextCompat.getColor(context, R.color.calendar_select_color);
        holidayColor = ContextCompat.getColor(context, R.color.color_week_red);
        setOnClickListener(this);
        mAccessHelper = new MyExploreByTouchHelper(this);
        ViewCompat.setAccessibilityDelegate(this, mAccessHelper);
    }

    /**
     * The same helper goes to the accessibility helper, so spoken cells and drawn cells share one
     * geometry and one set of dates.
     */
    public void bindHelper(T helpr) {
        this.helper = helpr;
        mAccessHelper.bindHelper(helpr);
    }

    /**
     * Returns true when the accessibility helper consumed the hover event; otherwise default
     * dispatch runs.
     */
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        //接管hover事件派发，拦截后onTouchEven 拿不到event
        //交给AccessibilityHelper处理
        if (mAccessHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    public T getHelper() {
        return helper;
    }

    /**
     * Rows come from whole weeks. For example, 3 leading cells + 31 days + 1 trailing cell = 35,
     * and 35 / 7 = 5 rows; integer division drops any remainder.
     */
    public void setMonthWithDate(int year, int month) {
        this.year = year;
        this.month = month;

        mNextDiff = CalendarUtils.getMonthEndDiff(year, month);
        preDiff = CalendarUtils.getMonthViewStartDiff(year, month);
        monthDayCount = CalendarUtils.getMonthDaysCount(year, month);
        lineNum = (preDiff + monthDayCount + mNextDiff) / 7;


        // helper must already be bound here, since today's date for the cell list comes from it.
        mItems = CalendarUtils.initCalendarForMonthView(year, month, helper.getmCurrentDate());
        invalidate();
        setContentDescription(this.year + "年" + this.month + "月");

        // The height is applied only when layout params already exist. It is rows × (itemHeight +
        // offset) + 2 × margin, the same value onMeasure forces.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = getLineNum() * getHelper().getItemReadlHeight() + top_bottom_offset * 2;
            setLayoutParams(params);
        }
    }


    /**
     * startNum is the linear index into mItems for row i and column j. Cells outside the current
     * month are skipped but still advance startNum, so list index and grid position stay aligned.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (lineNum == 0) {
            return;
        }
        int startNum = 0;
        for (int i = 0; i < lineNum; i++) {
            for (int j = 0; j < 7; j++) {
                CalendarModel itemValue = mItems.get(startNum);
                if (startNum > mItems.size() - mNextDiff) {
                    return;
                }
                if (!itemValue.isCurrentMonth()) {
                    startNum++;
                    continue;
                }
                onDrawText(canvas, itemValue, i, j, startNum);
                startNum++;
            }
        }
    }

    protected abstract void onDrawText(Canvas canvas, CalendarModel itemValue, int i, int j, int startNum);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to EXACTLY (itemHeight + offset) × lineNum + 2 × margin once rows
        // are known. Width measuring is left to the default.
        super.onMeasure(widthMeasureSpec,
                lineNum != 0
                        ? MeasureSpec.makeMeasureSpec((helper.getItemHeight() + helper.getOffset()) * lineNum + top_bottom_offset * 2, MeasureSpec.EXACTLY)
                        : heightMeasureSpec);
    }


    /**
     * The column is x / (itemWidth + offset), clamped to 6, and the row is y / (itemHeight +
     * offset). Example: itemWidth 140, itemHeight 196, offset 5, x 300 and y 310 give column 2 and
     * row 1, so index 9. An index outside the list yields null.
     */
    protected CalendarModel getIndex() {
        int index = (int) mX / (helper.getItemWidth() + helper.getOffset());
        if (index >= 7) {
            index = 6;
        }
        int row = (int) mY / (helper.getItemHeight() + helper.getOffset());
        int index_all = (row * 7) + index;
        if (index_all >= 0 && index_all < mItems.size()) {
            return mItems.get(index_all);
        }
        return null;
    }

    /**
     * Multi-pointer events return false and are not handled further.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        if (pointerCount > 1) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mX = event.getX();
                mY = event.getY();
                isClick = true;
            }
            break;
            // Once the finger has moved more than 50 px vertically from the down point, isClick
            // turns false and stays false until the next ACTION_DOWN.
            case MotionEvent.ACTION_MOVE:
                if (isClick) {
                    float y = event.getY();
                    isClick = (Math.abs(y - mY) <= 50);
                }
                break;
            // The lift point replaces the down point. Subtracting the margin makes row 0 start at
            // y = 0 for getIndex.
            case MotionEvent.ACTION_UP: {
                mX = event.getX();
                mY = event.getY() - top_bottom_offset;
            }
            break;
            default:
                break;
        }
        // The event always reaches the default handling, which is what turns a tap into a click
        // for the registered listener.
        return super.onTouchEvent(event);
    }


    /**
     * 画天的文字
     */
    public void drawDayText(Canvas canvas, Paint paint, int paintColor, String day, int i, int j) {
        paint.setColor(paintColor);
        Rect textRect = helper.getFontRect(paint, day);
        int startX, startY;
        //文字的x等于 Item的宽度*(第几列)，然后再加上青白item的一半
        startX = (helper.getItemRealWidth()) * j + (helper.getItemWidth() - textRect.width()) / 2;

        //y轴也同理，但是要加上每个item的文字的高度一半
        startY = (i + 1) * helper.getItemReadlHeight() - helper.getOffset() - (helper.getItemHeight() - textRect.height()) / 2 + top_bottom_offset;
        canvas.drawText(day, startX, startY, paint);
    }


    public int getDayTextHeight(String day) {
        // Always measured with mTextPaint, whichever paint the caller uses to draw.
        Rect textRect = helper.getFontRect(mTextPaint, day);
        return textRect.height();
    }

    /******************************** 绘制选中背景 ***********************************/
    public void drawSelectBackGround(Canvas canvas, Paint paint, int color, int i, int j) {
        paint.setColor(color);
        RectF rect = new RectF();

        // The rounded rectangle is inset by padding on all four sides of the cell and drawn with
        // corner radius 10.
        rect.left = j * helper.getItemRealWidth() + helper.getPadding();
        rect.top = i * helper.getItemReadlHeight() + helper.getPadding() + top_bottom_offset;
        rect.right = helper.getItemRealWidth() * (j + 1) - helper.getPadding();
        rect.bottom = (i + 1) * helper.getItemReadlHeight() - helper.getOffset() - helper.getPadding() + top_bottom_offset;

        canvas.drawRoundRect(rect, 10, 10, paint);
    }

    /******************************** 绘制区间背景 ***********************************/
    public void drawRangeBackGround(Canvas canvas, Paint paint, int color, int i, int j) {
        paint.setColor(color);
        Rect rect = new Rect();
        // Horizontally the rectangle reaches padding beyond both cell edges, so neighbouring range
        // cells overlap into one band. Vertically it matches the selection background.
        rect.left = j * helper.getItemRealWidth() - helper.getPadding();
        rect.top = i * helper.getItemReadlHeight() + helper.getPadding() + top_bottom_offset;
        rect.right = helper.getItemRealWidth() * (j + 1) + helper.getPadding();
        rect.bottom = (i + 1) * helper.getItemReadlHeight() - helper.getOffset() - helper.getPadding() + top_bottom_offset;
        canvas.drawRect(rect, paint);
    }

    /**
     * 底部价格
     */
    protected void drawPrice(Canvas canvas, Paint paint, String price, int paintColor, int i, int j, int textHeight) {
        paint.setColor(paintColor);
        Rect textRect = helper.getFontRect(paint, price);
        int startX, startY;
        //文字的x等于 Item的宽度*(第几列)，然后再加上青白item的一半
        startX = (helper.getItemRealWidth()) * j + (helper.getItemWidth() - textRect.width()) / 2;

        //y轴也同理，但是要加上每个item的文字的高度一半
        startY = (i + 1) * helper.getItemReadlHeight() - helper.getOffset() - helper.getPadding() - (helper.getItemHeight() - textHeight) / 4 + textRect.height() / 2 + top_bottom_offset + 5;
        canvas.drawText(price, startX, startY, paint);
    }

    /**
     * 底部绿色小点
     */
    protected void drawGreenPoint(Canvas canvas, Paint paint, int i, int j) {
        int startX, startY;
        //y轴也同理，但是要加上每个item的文字的高度一半
        startY = (i + 1) * helper.getItemReadlHeight() - helper.getOffset() - helper.getPadding();
        // The bitmap is decoded from resources on every call, and its width is used to center it
        // in the cell.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_green_circle_small);
        //文字的x等于 Item的宽度*(第几列)，然后再加上青白item的一半
        startX = (helper.getItemRealWidth()) * j + (helper.getItemWidth() - bitmap.getWidth()) / 2;
        canvas.drawBitmap(bitmap, startX, startY, paint);
    }

    /**
     * 范围选择中的一些标识:往,回
     */
    protected void drawRangeBackString(Canvas canvas, Paint paint, String back, int paintColor, int i, int j) {
        paint.setColor(paintColor);
        Rect rect = helper.getFontRect(paint, back);
        int startX, startY;
        //文字的x等于 Item的宽度*(第几列)，然后再加上青白item的一半
        startX = (helper.getItemRealWidth()) * j + (helper.getItemWidth() - rect.width()) / 2;

        //y轴也同理，但是要加上每个item的文字的高度一半
        startY = i * helper.getItemReadlHeight() + helper.getItemReadlHeight() / 4 + rect.height();
        canvas.drawText(back, startX, startY, paint);
    }

    /**
     * 价格日历模式右上角活动标识
     */
    protected void drawRightTopTag(Canvas canvas, Paint paint, String tag, int paintColor, int i, int j) {
        Rect textRect = helper.getFontRect(paint, tag);
        paint.setColor(paintColor);
        int startX, startY;
        //文字的x等于 Item的宽度*(第几列+1)，然后再加上青白item的一半 - 每个item的文字的高度一半
        startX = (helper.getItemRealWidth()) * (j + 1) - helper.getPadding() - textRect.width() - 10;

        //y轴也同理，但是要加上每个item的文字的高度一半
        startY = i * helper.getItemReadlHeight() + helper.getPadding() + textRect.height() + top_bottom_offset + 5;
        canvas.drawText(tag, startX, startY, paint);
    }

    public int getLineNum() {
        return lineNum;
    }


}
