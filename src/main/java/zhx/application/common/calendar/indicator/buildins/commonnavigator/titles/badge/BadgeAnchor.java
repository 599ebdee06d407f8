/*
 * Chooses which edge of the inner title view a badge rule measures from.
 */
package zhx.application.common.calendar.indicator.buildins.commonnavigator.titles.badge;

/**
 * 角标对齐的标题边：内容的右边或上边
 */
public enum BadgeAnchor {
    CONTENT_RIGHT,
    CONTENT_TOP
}
