/*
 * Response wrapper for the message list; each entry carries id, type, owner, title, content, time
 * and a JSON parameter string.
 */
package zhx.application.bean;

import java.util.List;

/**
 * 消息列表：本设备和当前用户的航旅、客票消息及服务公告
 */
public class MessageHttpBean {
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * One message as returned by the server; it exposes getters only, so it is filled by
     * deserialization.
     */
    public static class Message {
        private String msgId;// 消息 id，与推送的 msgId 相同
        private String type;// 0 航旅，1 客票，2 公告
        private String user;// 航旅：user_key；客票：用户名；公告：无
        private String title;
        private String content;
        private String time;// yyyy-MM-dd HH:mm:ss
        private String pm;// 附带参数（JSON 文本）

        public String getMsgId() {
            return msgId;
        }

        public String getType() {
            return type;
        }

        public String getUser() {
            return user;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getPm() {
            return pm;
        }
    }
}
