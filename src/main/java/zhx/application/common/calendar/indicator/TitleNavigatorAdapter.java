/*
 * Supplies the title views and the line indicator for a navigator bar over paged content. The
 * constructor chooses where titles and the item count come from: a ViewPager's adapter or a plain
 * string list. Each title is a scaling, single-line marquee label. When its titleCounts entry is
 * non-empty, the label is wrapped in a badge view showing that text. A click can switch the bound
 * ViewPager page when linkage is on, and is then passed to the optional listener.
 */
package zhx.application.common.calendar.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

import zhx.application.R;
import zhx.application.common.calendar.indicator.buildins.UIUtil;
import zhx.application.common.calendar.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import zhx.application.common.calendar.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import zhx.application.common.calendar.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import zhx.application.common.calendar.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import zhx.application.common.calendar.indicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import zhx.application.common.calendar.indicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import zhx.application.common.calendar.indicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import zhx.application.util.DisplayUtil;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * When true, which is the default, clicking a title also moves the bound ViewPager to that
     * page. With no ViewPager it has no effect.
     */
    private boolean isLinkage = true;
    private ViewPager viewPager;
    private List<String> titles;
    /**
     * Badge text per index. It is read for every index getTitleView builds, so it needs an entry
     * for each index below getCount().
     */
    private List<String> titleCounts;
    private OnTitleClickListener onTitleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }


    public boolean isLinkage() {
        return isLinkage;
    }

    public void setLinkage(boolean linkage) {
        isLinkage = linkage;
    }

    public TitleNavigatorAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }


    public TitleNavigatorAdapter(ViewPager viewPager,  List<String> titleCounts) {
        this.viewPager = viewPager;
        this.titleCounts = titleCounts;
    }

    public TitleNavigatorAdapter(ViewPager viewPager, boolean isLinkage) {
        this.viewPager = viewPager;
        this.isLinkage = isLinkage;
    }

    /**
     * The list-only constructors leave viewPager null, so clicks reach only the listener and
     * getCount falls back to titles.size().
     */
    public TitleNavigatorAdapter(List<String> titles) {
        this.titles = titles;
    }

    public TitleNavigatorAdapter(List<String> titles, List<String> titleCounts) {
        this.titles = titles;
        this.titleCounts = titleCounts;
    }

    /**
     * A ViewPager with an adapter takes precedence: with five pages and a three-item titles list,
     * the count is five. With neither source the navigator is empty.
     */
    @Override
    public int getCount() {
        /**
         * 两种方式赋值
         */
        if (viewPager != null && viewPager.getAdapter() != null) {
            return viewPager.getAdapter().getCount();
        } else if (titles != null) {
            return titles.size();
        } else return 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setSingleLine(true);
        // A repeat limit of -1 with MARQUEE ellipsizing scrolls overlong titles without end, and
        // setSelected(true) lets the marquee run without focus.
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSelected(true);

        titleView.setMinScale(0.8f);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_60));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.text_3));

        if (viewPager != null && viewPager.getAdapter() != null)
            titleView.setText(viewPager.getAdapter().getPageTitle(index));
        // If both sources were present, the titles entry would win because it is set second.
        if (titles != null)
            titleView.setText(titles.get(index));
        titleView.setTextSize(15);
        // The lambda captures index, so each view selects and reports the page it was built for.
        titleView.setOnClickListener(v -> {
            if (isLinkage && viewPager != null) {
                viewPager.setCurrentItem(index);
            }
            if (onTitleClickListener != null)
                onTitleClickListener.onTitleClick(titleView, index);
        });
        // Null titleCounts or an empty entry returns the plain title view. Otherwise the title is
        // placed inside a badge wrapper.
        if (titleCounts != null && StringUtils.isNotEmpty(titleCounts.get(index))) {
            @SuppressLint("InflateParams") TextView msgCountTv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_air_msg_view, null);
            msgCountTv.setText(titleCounts.get(index));
            BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
            badgePagerTitleView.setAutoCancelBadge(false);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 12dp left and bottom margins offset the inner title within the badge wrapper.
            layoutParams.setMargins(DisplayUtil.dp2px(12), 0, 0, DisplayUtil.dp2px(12));
            titleView.setLayoutParams(layoutParams);
            badgePagerTitleView.setInnerPagerTitleView(titleView);
            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
            badgePagerTitleView.setBadgeView(msgCountTv);
            return badgePagerTitleView;
        } else {
            return titleView;
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineWidth(UIUtil.dip2px(context, 30));
        indicator.setLineHeight(DisplayUtil.dp2px(2));
        //设置颜色
        indicator.setColors(ContextCompat.getColor(context, R.color.color_blue_line));
        indicator.setRoundRadius(0);
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

        return indicator;
    }

    /**
     * Called after any linkage page switch. It receives the inner scaling title view, even when
     * the navigator shows a badge wrapper.
     */
    public interface OnTitleClickListener {
        void onTitleClick(ScaleTransitionPagerTitleView subTabItem, int index);
    }
}
