/*
 * Lazily created singleton that wraps the ORMLite Dao for ImeTripMessage and offers two queries on
 * it.
 */
package zhx.application.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import zhx.application.bean.ImeTripMessage;
import zhx.application.db.DatabaseHelper;

/**
 * 消息表 ImeTripMessage 的读写
 */
public class ImeTripMessageDao {
    private static ImeTripMessageDao instance;
    private Dao<ImeTripMessage, Integer> dao;

    private ImeTripMessageDao(Context context) {
        try {
            // The application context keeps the singleton from holding an Activity; a SQLException
            // from getDao is rethrown unchecked, so getInstance itself fails.
            dao = DatabaseHelper.getHelper(context.getApplicationContext()).getDao(ImeTripMessage.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized ImeTripMessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new ImeTripMessageDao(context);
        }
        return instance;
    }

    public Dao<ImeTripMessage, Integer> getImeTripMessageDao() {
        return dao;
    }

    /**
     * 按类型、阅读状态（"0" 未读，"1" 已读，null 不限）和所属用户（null 为不属于任何用户的消息）查询，新消息在前
     */
    public List<ImeTripMessage> queryImeTripMessageList(String type, String isRead, String user) {
        try {
            QueryBuilder<ImeTripMessage, Integer> qb = dao.queryBuilder();
            Where<ImeTripMessage, Integer> where = qb.where().eq("type", type);
            // isRead must be a numeric string such as "0" or "1"; otherwise Integer.parseInt
            // throws NumberFormatException, which this method does not catch.
            if (isRead != null) {
                where.and().eq("isRead", Integer.parseInt(isRead));
            }
            if (user == null) {
                where.and().isNull("user");
            } else {
                where.and().eq("user", user);
            }
            // Sorted by time, newest first; a SQLException is logged and yields an empty list.
            return qb.orderBy("time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public ImeTripMessage queryByMsgId(String msgId) throws SQLException {
        // Returns the first row with this msgId, or null when none exists; SQL errors reach the
        // caller.
        return dao.queryBuilder().where().eq("msgId", msgId).queryForFirst();
    }
}
