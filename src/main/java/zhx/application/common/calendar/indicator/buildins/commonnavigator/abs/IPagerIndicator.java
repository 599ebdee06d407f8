/*
 * Indicator callback receiving the selected position and the total tab count.
 */
package zhx.application.common.calendar.indicator.buildins.commonnavigator.abs;

/**
 * 标签栏下方的指示器：随选中的标签移动
 */
public interface IPagerIndicator {

    void onPageSelected(int position, int totalCount);
}
