/*
 * Draws grouped section headers in a RecyclerView and pins the current group's header to the top.
 * getItemOffsets reserves a SECTION_HEIGHT band above the item at offset_index and above each
 * later item that needAddData marks as a new group, onDraw fills those bands, and onDrawOver
 * paints the pinned header for the first visible item, sliding it up as the next header arrives.
 * All three index the same list by layout position.
 */
package zhx.application.common.calendar.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import java.util.List;

import zhx.application.R;
import zhx.application.util.DisplayUtil;
import zhx.application.util.TextUtils;

public abstract class AirItemDecoration<T> extends RecyclerView.ItemDecoration {


 /*
  * offset_index is to set the start indicator position in the list
  */

    private Rect mBounds;

    private TextPaint mTextPaint;
    private Paint mBgPaint;
    protected Context context;
    private List<T> list;
    /**
     * Header band height in pixels from 50dp; offsets, band rectangles and text centring all use
     * it.
     */
    private int SECTION_HEIGHT;
    private int marginLeft;
    /**
     * Items before this position get no header; the item at it always gets one.
     */
    private int offset_index;

    /**
     * 抽象方法 当前项目粘细悬浮分割线显示的文字
     *
     * @param item 当前项
     * @return 显示的文字
     */
    public abstract String getShowItemData(T item);

    /**
     * 当前项与上一项的比较  判断条件可以是不同的组ID  也可以是显示的文字
     * 这个比较 可以自己在内部对象中自己比较
     *
     * @param current  当前项
     * @param previous 上一项
     * @return 是否需要显示分割线
     */
    public abstract boolean needAddData(T current, T previous);


    public AirItemDecoration(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        offset_index = 0;
        // init reads colors through context, so context must be set first.
        init();
    }

    public AirItemDecoration(Context context, List<T> list, int index) {
        this.context = context;
        this.list = list;
        offset_index = index;
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        SECTION_HEIGHT = DisplayUtil.dp2px(50);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(DisplayUtil.sp2px(16));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.text_drak_gray));
        marginLeft = com.uuzuche.lib_zxing.DisplayUtil.dip2px(context, 20);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.color_grey_search));
        mBounds = new Rect();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();  //分割线距左侧的距离
        int right = parent.getWidth() - parent.getPaddingRight();  //分割线距右侧的距离

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int index = lp.getViewLayoutPosition();

            // Same skip rules as getItemOffsets, so bands are drawn only where space was reserved.
            if (list == null || list.isEmpty() || index > list.size() - 1 || index < offset_index) {
                continue;
            }

            // Handling offset_index first means list.get(index - 1) is only reached when index
            // exceeds offset_index, never at -1.
            if (index == offset_index) {
                drawSection(c, left, right, view, lp, index);
            }else if (needAddData(list.get(index), list.get(index - 1))) {
                drawSection(c, left, right, view, lp, index);
            }
        }
    }

    /**
     * Fills the band reserved above the view and centres the text in it: with SECTION_HEIGHT 150
     * and text bounds 40 high, the baseline sits 150/2 - 40/2 = 55 above the band's bottom.
     */
    private void drawSection(Canvas c, int left, int right, View view, RecyclerView.LayoutParams lp, int index) {
        //获取日期 粘贴在上面哦  注意哦
        c.drawRect(left, view.getTop() - lp.topMargin - SECTION_HEIGHT, right, view.getTop() - lp.topMargin, mBgPaint);
        String data = getShowItemData(list.get(index));
        mTextPaint.getTextBounds(data, 0, data.length(), mBounds);
        //注意哦 需要考虑日期的显示位置
        setText(
                c,
                data,
                view.getPaddingLeft(),
                view.getTop() - lp.topMargin - (SECTION_HEIGHT / 2 - mBounds.height() / 2),
                mTextPaint);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Assumes a LinearLayoutManager, otherwise this cast throws; an empty list gives -1
        // (NO_POSITION), which the next check rejects when offset_index is 0 or more.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

        if (position < offset_index) {
            return;
        }

        if (list == null || list.isEmpty()) {
            return;
        }

        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        View view = holder.itemView;

        boolean flag = false;

        // The last item has no successor to compare with, so nothing is pinned then.
        if (position + 1 >= list.size()) {
            return;
        }

        //顶部数据的时候 不需要执行下边的逻辑
        if (TextUtils.isEmpty(getShowItemData(list.get(position)))) {
            return;
        }

        if (position + 1 < list.size()) {
            //第一个数据和第二个数据需要分组的时候  注意哦  这里和上边是相反的哦
            if (needAddData(list.get(position + 1), list.get(position))) {
                //处理第一个和第二个View 交换时候的逻辑处理
                if (view.getHeight() + view.getTop() < SECTION_HEIGHT) {
                    c.save();
                    flag = true;
                    // Shifts the pinned band up by the shortfall: a 200-high view with top -120
                    // has bottom 80, so with SECTION_HEIGHT 150 the band moves by -70 and looks
                    // pushed out by the next header.
                    c.translate(0, view.getHeight() + view.getTop() - SECTION_HEIGHT);
                }
            }
        }

        c.drawRect(
                parent.getPaddingLeft(),
                parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + SECTION_HEIGHT, mBgPaint);

        // Centred like drawSection, but measured from the padded top of the list rather than from
        // a view.
        String data = getShowItemData(list.get(position));
        mTextPaint.getTextBounds(data, 0, data.length(), mBounds);
        //注意哦 需要考虑日期的显示位置
        setText(
                c,
                data,
                view.getPaddingLeft(),
                parent.getPaddingTop() + SECTION_HEIGHT - (SECTION_HEIGHT / 2 - mBounds.height() / 2),
                mTextPaint);


        // Restores only when the canvas was saved above, keeping save and restore paired.
        if (flag) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int index = lp.getViewLayoutPosition();

        if (list == null || list.isEmpty() || index > list.size() - 1 || index < offset_index) {
            return;
        }

        if (index == offset_index) {
            outRect.set(0, SECTION_HEIGHT, 0, 0);
        }else if (needAddData(list.get(index), list.get(index - 1))) {
            outRect.set(0, SECTION_HEIGHT, 0, 0);
        }
    }


    //在左边距处绘制文字，忽略传入的横坐标
    private void setText(Canvas c, String data, float x, float y, Paint paint) {
        c.drawText(data, marginLeft, y, paint);
    }

}
