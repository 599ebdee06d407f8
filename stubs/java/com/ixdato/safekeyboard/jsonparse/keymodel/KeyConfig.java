package com.ixdato.safekeyboard.jsonparse.keymodel;

/**
 * Stand-in for the secure-keyboard SDK's KeyConfig (not available here): one key of a keyboard
 * page (json object in a "group" array) or of the header. parent is the page or header it takes
 * its look from, parentSecond the group (or header) it sits in.
 */
public class KeyConfig extends BaseKeyConfig {
    public BaseKeyConfig parentSecond;
    /** 按键类型, 见KeyTypeUtil */
    public int type;
    /** 按键文本, 以@开头时是字符串资源名 */
    public String text;
    /** 所在组在键盘页keys中的下标 */
    public int groupIndex;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
