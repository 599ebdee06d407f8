/*
 * Relays page-change events to each child that implements ViewPager.OnPageChangeListener, in child
 * order; other children are skipped. The container is not itself a listener, so whatever listens
 * to the ViewPager must call its three methods.
 */
package zhx.application.common.calendar.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 标签栏的容器：把 ViewPager 的翻页事件转给其中监听翻页的子视图
 */
public class MagicIndicator extends FrameLayout {

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Children are read again on every event, so titles added or removed later are reached
        // without registering anything.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager.OnPageChangeListener) {
                ((ViewPager.OnPageChangeListener) child).onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager.OnPageChangeListener) {
                ((ViewPager.OnPageChangeListener) child).onPageSelected(position);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager.OnPageChangeListener) {
                ((ViewPager.OnPageChangeListener) child).onPageScrollStateChanged(state);
            }
        }
    }
}
