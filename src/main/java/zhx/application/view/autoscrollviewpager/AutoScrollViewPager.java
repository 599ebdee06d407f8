/*
 * ViewPager that moves to the next page every interval ms (3000 by default) by reposting a
 * runnable on a main-thread handler, wrapping from the last page to the first. isAutoScroll
 * records whether the caller started scrolling, so the loop pauses while the view is detached and
 * restarts when it is attached again.
 */
package zhx.application.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 3000;
    private boolean isAutoScroll = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps with modulo, so 4 pages at index 3 move to 0. With fewer than two pages,
                // the task only reschedules itself.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // The runnable reposts itself, so it keeps running until it is removed; a new interval
            // takes effect from the next post.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing the task first keeps repeated start calls from queueing two loops.
        handler.removeCallbacks(scrollTask);
        isAutoScroll = true;
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending post but keeps isAutoScroll, so onAttachedToWindow can resume
        // scrolling.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            startAutoScroll();
        }
    }
}
