/*
 * Immutable pairing of an anchor edge and a pixel offset. Both fields are final and set only in
 * the constructor, so a rule never changes after it is built.
 */
package zhx.application.common.calendar.indicator;

import zhx.application.common.calendar.indicator.buildins.commonnavigator.titles.badge.BadgeAnchor;

/**
 * 角标的位置：相对标题的哪条边（anchor），再偏移 offset 像素
 */
public class BadgeRule {

    private final BadgeAnchor anchor;
    private final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }
}
