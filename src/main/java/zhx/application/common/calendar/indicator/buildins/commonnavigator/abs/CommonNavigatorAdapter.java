/*
 * Abstract data source for a tab bar: the tab count, a title view for each index and one
 * indicator.
 */
package zhx.application.common.calendar.indicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 标签栏的数据：标签个数、每个标签的视图与下方的指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
