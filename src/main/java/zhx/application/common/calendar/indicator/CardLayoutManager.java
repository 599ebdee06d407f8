/*
 * Lays out equal-size items in a grid of mGroupSize columns and scrolls it both ways, attaching
 * only items whose cells intersect the visible area. onLayoutChildren measures the first item and
 * stores every item's frame, in content coordinates, in mItemFrames. It also computes the total
 * content size. fill then attaches the visible items and places them shifted by the current
 * offsets. Each scroll method first scraps all attached views, then clamps the requested distance
 * to the content bounds, updates its offset and calls fill again.
 */
package zhx.application.common.calendar.indicator;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import zhx.application.consts.AppConsts;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    private Pool<Rect> mItemFrames;
    private int mVerticalOffset;//竖直偏移量
    private int mHorizontalOffset;//水平偏移量

    private int mGroupSize;
    private int itemWidth;
    private int mTotalWidth;
    private int mTotalHeight;

    public CardLayoutManager(int groupSize, int itemWidth, int height) {
        mGroupSize = groupSize;
        this.itemWidth = itemWidth;
        // These totals are only estimates from the constructor arguments. onLayoutChildren
        // replaces both with values measured from the first item.
        this.mTotalWidth = itemWidth * groupSize;
        this.mTotalHeight = height;
        // 创建可复用的 Rect 池，记录每个子view的位置
        mItemFrames = new Pool<>(Rect::new);
    }


    /**
     * 重写默认的 LayoutParams 生成器
     */

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // The default child size is a square of itemWidth by itemWidth.
        return new RecyclerView.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 初始化并添加子view
        if (getItemCount() <= 0 || state.isPreLayout()) {
            // With no items, or during pre-layout, nothing is laid out and the frames and totals
            // keep their previous values.
            return;
        }
        // 清理子view 将已有的视图缓存起来
        detachAndScrapAttachedViews(recycler);
        // 从第一个子view获取宽高 所有子view都和第一个一样
        View view = recycler.getViewForPosition(0);
        // Only the first item is measured, and every frame uses its size. Items of other sizes
        // would still get that cell size.
        measureChildWithMargins(view, 0, 0);
        //这里获取的宽高是带了Margin的宽高
        int width = getDecoratedMeasuredWidth(view);
        int height = getDecoratedMeasuredHeight(view);

        for (int i = 0; i < getItemCount(); i++) {
            Rect frame = mItemFrames.get(i);
            // l is the row's top edge and top is the column's left edge; the conditional equals i
            // % mGroupSize for any i. Example with mGroupSize 7, width 100 and height 80: item 9
            // is in row 1 and column 2, giving the frame (200, 80, 300, 160).
            int l = i / mGroupSize * height;
            int top = (i < mGroupSize ? i : i % mGroupSize) * width;
            frame.set(top, l, top + width, l + height);
        }
        //计算控件的总宽度
        mTotalWidth = width * mGroupSize;
        // A partial last row counts as a whole row.
        mTotalHeight = (getItemCount() + mGroupSize - 1) / mGroupSize * height;//行数*每行的高度

        fill(recycler, state);
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0 || state.isPreLayout()) {
            return;
        }
        // 当前可见区域
        Rect displayFrame = new Rect(mHorizontalOffset, mVerticalOffset, mHorizontalOffset + getHorizontalSpace(), mVerticalOffset + getVerticalSpace());
        // 只布局与可见区域相交的子view
        for (int i = 0; i < getItemCount(); i++) {
            Rect frame = mItemFrames.get(i);
            // Every item's frame is tested on each fill, so the cost grows with the item count
            // rather than with the visible count.
            if (Rect.intersects(displayFrame, frame)) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                // Subtracting the offsets turns content coordinates into on-screen positions.
                layoutDecorated(view, frame.left - mHorizontalOffset, frame.top - mVerticalOffset, frame.right - mHorizontalOffset, frame.bottom - mVerticalOffset);
            }
        }
    }

    /**
     * 可竖直滑动
     * * 这里实现垂直滚动 主要做了几件事
     * 1、检测是否可滑动及可滑动距离的处理
     * 2、移除不可见范围内的View以便重用
     * 3、对仍在父VIew范围内的View进行重新布局
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Example: with offset 50 and dy -80, travel is clamped to -50 and the offset ends at 0.
        int travel = dy;

        // 如果滑动到最顶部
        if (mVerticalOffset + dy < 0) {
            travel = -mVerticalOffset;
        } else if (mVerticalOffset + dy > mTotalHeight - getVerticalSpace()) {
            // 如果滑动到最底部
            travel = mTotalHeight - getVerticalSpace() - mVerticalOffset;
        }
        // 将竖直方向的偏移量+travel
        mVerticalOffset += travel;
        offsetChildrenVertical(-travel);
        fill(recycler, state);
        // Returns the distance actually consumed, which is 0 when already at an edge, so
        // RecyclerView can tell the scroll was limited.
        return travel;
    }

    /**
     * 可水平滚动
     * 这里实现水平滚动 主要做了几件事
     * 1、检测是否可滑动及可滑动距离的处理
     * 2、移除不可见范围内的View以便重用
     * 3、对仍在父VIew范围内的View进行重新布局
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int travel = dx;
        // 如果滑动到最左边
        if (mHorizontalOffset + dx < 0) {
            travel = -mHorizontalOffset;
        } else if (mHorizontalOffset + dx > mTotalWidth - getHorizontalSpace()) {
            // 如果滑动到最右边
            travel = mTotalWidth - getHorizontalSpace() - mHorizontalOffset;
        }
        // 将水平方向的偏移量+travel
        mHorizontalOffset += travel;
        // 平移子view
        offsetChildrenHorizontal(-travel);
        fill(recycler, state);
        return travel;
    }

    /**
     * 是否可以垂直滚动的
     */
    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is allowed when the content is at least as tall as the space, equal
        // heights included.
        return !(mTotalHeight < getVerticalSpace());
    }

    /**
     * 是否可以水平滚动的
     */
    @Override
    public boolean canScrollHorizontally() {
        // The width is compared with AppConsts.WINDOW_WIDTH, not with this view's own width.
        return !(mTotalWidth < AppConsts.WINDOW_WIDTH);
    }


    private int getHorizontalSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

}
