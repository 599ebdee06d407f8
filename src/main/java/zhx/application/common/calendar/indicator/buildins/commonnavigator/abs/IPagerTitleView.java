/*
 * Tab title callbacks; each receives an index and the total tab count.
 */
package zhx.application.common.calendar.indicator.buildins.commonnavigator.abs;

/**
 * 标签栏中的一个标签：选中与取消选中时改变样式
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
