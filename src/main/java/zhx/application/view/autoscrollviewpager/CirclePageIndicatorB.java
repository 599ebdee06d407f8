/*
 * Draws one dot per real page of a bound ViewPager, centered horizontally: filled white for the
 * current page and outlined for the others. setViewPager registers the view as a page-change
 * listener, and onPageSelected stores the position and redraws. For AdvertImagePagerAdapter, the
 * dot count comes from its getRealCount, and the pager position is reduced modulo that count, so a
 * looping adapter maps many positions onto the same dots.
 */
package zhx.application.view.autoscrollviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import zhx.application.adapter.AdvertImagePagerAdapter;

/**
 * 轮播图的圆点指示器：一个圆点对应一张图（循环轮播时按实际图片数），当前页为实心白点
 */
public class CirclePageIndicatorB extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicatorB(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A 3 dp radius and an 8 dp gap between dots, converted to pixels by density.
        radius = 3 * density;
        gap = 8 * density;
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unregisters from the previous pager, so one indicator never listens to two pagers.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Reads the pager's current item at bind time; later changes arrive through
        // onPageSelected.
        current = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getRealCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof AdvertImagePagerAdapter) {
            return ((AdvertImagePagerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getRealCount();
        // The content width is count dots of 2r plus count-1 gaps, plus 2 px of slack for the
        // stroke. Four dots at density 2 give 4*12 + 3*16 + 2 = 98 px, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getRealCount();
        // With one page or none, no dots are drawn.
        if (count <= 1) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // Centers the row: the first center is half the free width plus one radius in from the
        // left.
        float left = (getWidth() - total) / 2 + radius;
        float cy = getHeight() / 2f;
        // Modulo maps loop positions onto real pages, so position 7 with 3 real images selects dot
        // 1.
        int selected = current % count;
        for (int i = 0; i < count; i++) {
            float cx = left + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == selected ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
