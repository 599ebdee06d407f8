/*
 * Extends the support library's SwipeRefreshLayout, whose pull-down refresh callback is forwarded
 * to the custom listener with TOP's ordinal. Pull-up loading is detected separately in
 * dispatchTouchEvent. The down Y is recorded, and on release, if the finger moved up more than
 * about 48dp and canLoad holds, the spinner is shown and onLoad receives BOTTOM's ordinal.
 * canChildScrollUp decides whether pull-down may start, using the direction and mFirstIndex.
 */
package zhx.application.view.swiperefreshandload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * 下拉刷新、上拉加载更多的布局（包一个列表）。下拉到顶松手时 onRefresh，列表已到底仍向上拉过一段距离松手时 onLoad；
 * 可拉的方向由 setDirection 定，setEnabled(false) 时两者都不响应
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /**
     * 刷新与加载的回调，参数为拉动的方向（SwipeRefreshLayoutDirection 的序号）
     */
    public interface OnRefreshListener {
        void onRefresh(int direction);

        void onLoad(int direction);
    }

    private OnRefreshListener mListener;
    private SwipeRefreshLayoutDirection mDirection = SwipeRefreshLayoutDirection.BOTH;
    /**
     * 列表第一个可见项不超过这个位置、且它的顶边已露出时，列表算在顶部
     */
    private int mFirstIndex;
    /**
     * 48dp converted to pixels, e.g. 144 px at density 3.
     */
    private final int mLoadDistance;
    /**
     * -1 means no gesture is being tracked. It is reset on up and on cancel.
     */
    private float mDownY = -1;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(SwipeRefreshLayoutDirection.TOP.ordinal());
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDirection(SwipeRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public void setFirstIndex(int firstIndex) {
        mFirstIndex = firstIndex;
    }

    /**
     * 包着的列表（转圈的图标在构造时先加入，布局里的子View在它之后）
     */
    private View getTarget() {
        // Returns null when there are no children, which makes canLoad false.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean canChildScrollUp() {
        // 不许下拉时当作列表还能向上滚，下拉就不会触发刷新
        if (mDirection == SwipeRefreshLayoutDirection.BOTTOM) {
            return true;
        }
        View target = getTarget();
        if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            // An empty list counts as at the top, so pull-down is allowed. Example: with
            // mFirstIndex 1, a first visible position of 1 whose top is not above the padding
            // still counts as at the top.
            return list.getChildCount() > 0 && (list.getFirstVisiblePosition() > mFirstIndex
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent's own refresh handling runs first, and its result is returned unchanged.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A positive difference means the finger moved up. For example, down at 800 and up
                // at 600 gives 200, which exceeds 144 at density 3.
                if (mDownY >= 0 && mDownY - ev.getY() > mLoadDistance && canLoad()) {
                    // Once refreshing, isRefreshing blocks further loads until the caller calls
                    // setRefreshing(false).
                    setRefreshing(true);
                    mListener.onLoad(SwipeRefreshLayoutDirection.BOTTOM.ordinal());
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
        }
        return handled;
    }

    private boolean canLoad() {
        View target = getTarget();
        // canScrollVertically(1) being false means the list cannot scroll further down, i.e. it is
        // at the bottom.
        return mListener != null && isEnabled() && !isRefreshing()
                && mDirection != SwipeRefreshLayoutDirection.TOP
                && target != null && !target.canScrollVertically(1);
    }
}
