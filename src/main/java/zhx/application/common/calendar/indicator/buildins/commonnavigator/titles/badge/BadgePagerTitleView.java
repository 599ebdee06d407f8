/*
 * A FrameLayout wrapping one inner title and an optional badge view. Selection calls are forwarded
 * to the inner title; after the normal frame layout, onLayout moves the badge by the x and y
 * rules, each measured from an edge of the inner view. Without a rule on an axis, the badge keeps
 * its FrameLayout position on that axis.
 */
package zhx.application.common.calendar.indicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import zhx.application.common.calendar.indicator.BadgeRule;
import zhx.application.common.calendar.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 带角标的标签：内层标签加一个角标视图，角标按 x/y 规则贴在标签内容的边上；autoCancelBadge 时选中后隐藏角标
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            // Inserted at index 0 so the badge, added after it, is drawn above the title.
            addView((View) innerPagerTitleView, 0);
        }
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        mXBadgeRule = xBadgeRule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        mYBadgeRule = yBadgeRule;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(mInnerPagerTitleView instanceof View) || mBadgeView == null) {
            return;
        }
        View inner = (View) mInnerPagerTitleView;
        int x = mBadgeView.getLeft();
        int y = mBadgeView.getTop();
        if (mXBadgeRule != null) {
            // CONTENT_RIGHT centres the badge horizontally on the inner right edge plus offset;
            // any other anchor aligns its left edge to the inner left plus offset. Example: inner
            // right 200, offset 4 and badge width 20 give x = 194.
            x = mXBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT
                    ? inner.getRight() + mXBadgeRule.getOffset() - mBadgeView.getWidth() / 2
                    : inner.getLeft() + mXBadgeRule.getOffset();
        }
        if (mYBadgeRule != null) {
            // CONTENT_TOP puts the badge top at the inner top plus offset; any other anchor uses
            // the inner bottom plus offset.
            y = mYBadgeRule.getAnchor() == BadgeAnchor.CONTENT_TOP
                    ? inner.getTop() + mYBadgeRule.getOffset()
                    : inner.getBottom() + mYBadgeRule.getOffset();
        }
        // The laid-out badge is shifted by the difference instead of being laid out again, so no
        // extra layout pass is requested.
        mBadgeView.offsetLeftAndRight(x - mBadgeView.getLeft());
        mBadgeView.offsetTopAndBottom(y - mBadgeView.getTop());
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge && mBadgeView != null) {
            // onDeselected does not show the badge again, so it stays GONE after the tab is left.
            mBadgeView.setVisibility(GONE);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }
}
