/*
 * Pair of start and end offsets marking one clickable span in a longer text, set only by the
 * constructor.
 */
package zhx.application.bean;

/**
 * 一段可点击文字在整段文字中的起止位置
 */
public class TextRulesBean {
    private int startL;
    private int endL;

    public TextRulesBean(int startL, int endL) {
        this.startL = startL;
        this.endL = endL;
    }

    public int getStartL() {
        return startL;
    }

    public int getEndL() {
        return endL;
    }
}
