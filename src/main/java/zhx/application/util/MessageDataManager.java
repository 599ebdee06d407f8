/*
 * Writes each message of a server response into the local message table through the ORMLite DAO.
 * Each message is looked up by msgId: a missing row is created with isRead 0, and an existing row
 * has its type, user, title, content, time and pm overwritten. The stored read flag is left alone,
 * so a message already read stays read after later syncs. Entries without a msgId are skipped.
 */
package zhx.application.util;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import zhx.application.bean.ImeTripMessage;
import zhx.application.bean.MessageHttpBean;
import zhx.application.db.dao.ImeTripMessageDao;

/**
 * 把服务器返回的消息存入本地消息表：新消息记为未读，已有的消息（按 msgId）只更新内容，保留阅读状态
 */
public class MessageDataManager {

    public static void createMessageHttpBean(Context context, MessageHttpBean bean) {
        if (bean == null || bean.getMessages() == null) {
            return;
        }
        ImeTripMessageDao messageDao = ImeTripMessageDao.getInstance(context);
        Dao<ImeTripMessage, Integer> dao = messageDao.getImeTripMessageDao();
        for (MessageHttpBean.Message m : bean.getMessages()) {
            if (m == null || m.getMsgId() == null) {
                continue;
            }
            try {
                // The existing row is loaded, not rebuilt, so the update keeps its database id and
                // its read flag.
                ImeTripMessage ime = messageDao.queryByMsgId(m.getMsgId());
                boolean isNew = ime == null;
                if (isNew) {
                    ime = new ImeTripMessage();
                    ime.setMsgId(m.getMsgId());
                    ime.setIsRead(0);
                }
                ime.setType(m.getType());
                ime.setUser(m.getUser());
                ime.setTitle(m.getTitle());
                ime.setContent(m.getContent());
                ime.setTime(m.getTime());
                ime.setPm(m.getPm());
                // create inserts a new row; update writes by the id of the loaded object.
                if (isNew) {
                    dao.create(ime);
                } else {
                    dao.update(ime);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
