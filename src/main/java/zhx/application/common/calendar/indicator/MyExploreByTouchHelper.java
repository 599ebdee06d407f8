/*
 * Exposes each current-month cell of the host calendar grid as a virtual accessibility node whose
 * id is its index in mHost.mItems, laid out seven per row below a fixed top margin. Nothing is
 * reported until bindHelper supplies the cell sizes and the host has items. Touch lookup, node
 * bounds and click replay all use the row/column arithmetic of bounds().
 */
package zhx.application.common.calendar.indicator;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.widget.ExploreByTouchHelper;
import android.view.View;

import java.util.List;

import zhx.application.bean.calendar.CalendarModel;

/**
 * 月历的无障碍支持：本月的每一天是一个虚拟节点，朗读日期（及节日），点击即选择该日
 */
public class MyExploreByTouchHelper extends ExploreByTouchHelper {

    private final BaseAirCalendarView<?> mHost;
    private BaseHelpr mHelper;

    public MyExploreByTouchHelper(View host) {
        super(host);
        // The host must be a BaseAirCalendarView; any other view fails here with
        // ClassCastException.
        mHost = (BaseAirCalendarView<?>) host;
    }

    public void bindHelper(BaseHelpr helper) {
        mHelper = helper;
    }

    @Override
    protected int getVirtualViewAt(float x, float y) {
        if (mHelper == null || mHost.mItems == null) {
            return INVALID_ID;
        }
        // Column is clamped to 6, so touches past the last column map to the last cell. Example:
        // with getItemRealWidth 100 and x 250, column is 2; with a top offset of 30 px,
        // getItemReadlHeight 120 and y 200, row is floor(170/120) = 1, giving index 9.
        int column = Math.min((int) x / mHelper.getItemRealWidth(), 6);
        int row = (int) Math.floor((y - topOffset()) / mHelper.getItemReadlHeight());
        int index = row * 7 + column;
        // Touches above the grid, past the last item or on days outside the current month get no
        // node.
        if (row < 0 || index < 0 || index >= mHost.mItems.size() || !mHost.mItems.get(index).isCurrentMonth()) {
            return INVALID_ID;
        }
        return index;
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        if (mHelper == null || mHost.mItems == null) {
            return;
        }
        for (int i = 0; i < mHost.mItems.size(); i++) {
            if (mHost.mItems.get(i).isCurrentMonth()) {
                virtualViewIds.add(i);
            }
        }
    }

    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        if (mHelper == null || mHost.mItems == null || virtualViewId >= mHost.mItems.size()) {
            node.setContentDescription("");
            node.setBoundsInParent(new Rect(0, 0, 1, 1));
            return;
        }
        CalendarModel model = mHost.mItems.get(virtualViewId);
        node.setContentDescription(mHelper.getTalkBackString(model));
        node.setBoundsInParent(bounds(virtualViewId));
        node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        if (action != AccessibilityNodeInfoCompat.ACTION_CLICK || mHelper == null) {
            return false;
        }
        Rect rect = bounds(virtualViewId);
        // The host's mX/mY are set to the cell centre, with y measured without the top margin,
        // before performClick, so any use of them during the click refers to this cell.
        mHost.mX = rect.centerX();
        mHost.mY = rect.centerY() - topOffset();
        mHost.performClick();
        invalidateVirtualView(virtualViewId);
        return true;
    }

    private Rect bounds(int index) {
        // Cells are stepped by the real width and height but sized by getItemWidth/getItemHeight;
        // index 9 is row 1, column 2.
        int row = index / 7;
        int column = index % 7;
        int left = column * mHelper.getItemRealWidth();
        int top = row * mHelper.getItemReadlHeight() + topOffset();
        return new Rect(left, top, left + mHelper.getItemWidth(), top + mHelper.getItemHeight());
    }

    /**
     * 月历上下各留的边距，与 BaseAirCalendarView 的 top_bottom_offset 相同
     */
    private int topOffset() {
        return com.uuzuche.lib_zxing.DisplayUtil.dip2px(mHost.getContext(), 10);
    }
}
