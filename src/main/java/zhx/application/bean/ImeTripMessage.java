package zhx.application.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的一条消息
 */
@DatabaseTable(tableName = "ImeTripMessage")
public class ImeTripMessage {
    /**
     * Assigned by the database on insert, so it is not set in code.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * A unique column, so storing a second row with the same msgId is rejected by the database.
     */
    @DatabaseField(unique = true)
    private String msgId;
    @DatabaseField
    private String type;// 0 航旅，1 客票，2 公告
    /**
     * Defaults to 0 (unread) when a new instance is created, because it is an int field.
     */
    @DatabaseField
    private int isRead;// 0 未读，1 已读
    @DatabaseField
    private String user;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String time;
    @DatabaseField
    private String pm;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }
}
