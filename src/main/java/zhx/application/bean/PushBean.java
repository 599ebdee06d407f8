/*
 * Carries a pushed message's type, title and body for reading; msgId is stored but has no getter.
 */
package zhx.application.bean;

/**
 * 个推透传消息的内容
 */
public class PushBean {
    private String msgId;
    private String type;// 0 航旅，1 客票，2 公告
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
