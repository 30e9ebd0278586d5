/*
 * Stores and queries friend-request messages in the add_friends_msg table of the per-user database
 * selected by userId. The methods that take a msgId first load that row, so its sender and type
 * can widen the match to related messages. Reads remove duplicates by sender and type, and the
 * counts come from COUNT queries on the read status and need-count columns. Every method catches
 * exceptions, prints them, and returns false, an empty list, an empty Message or 0.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class DbHelperAddFriendsMsg {

    /**
     * Callers check the result for null and for an empty msgId before using senderId or msgType
     * from it.
     */
    public static Message getMessage(String userId, String msgId) {

        return DbUtils.queryTableContent(userId, Message.class, "add_friends_msg",
                "msg_id=?", new String[] {msgId});
    }

    public static boolean insertMessage(String userId, Message message) {
        boolean result = false;
        try {
            // With CONFLICT_IGNORE, a constraint clash makes insertWithOnConflict return -1
            // instead of throwing, so a duplicate message yields false.
            long insertId = OpenHelperUserData
                    .getWritableDb(userId)
                    .insertWithOnConflict("add_friends_msg",
                            null,
                            message.getAllContentValuesForAddFriendsMsg(),
                            SQLiteDatabase.CONFLICT_IGNORE);
            if (-1 != insertId) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean deleteMessage(String userId, String msgId) {
        Message message = getMessage(userId, msgId);
        if (null == message || null == message.msgId || message.msgId.isEmpty()) {//msgId为空
            return false;
        }

        boolean result = false;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            // Removes the message itself plus every message of the same type from the same sender.
            // For example, two requests from sender A with the same msg_type are both deleted.
            String whereClause = "msg_id=? OR ( sender_id=? AND msg_type=? )";
            String[] whereArgs = {msgId, message.senderId, message.msgType};
            int r = db.delete("add_friends_msg", whereClause, whereArgs);
            // A completed delete always returns a count of 0 or more, so only an exception
            // produces false.
            if (r >= 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean setAllMessageRead(String userId) {
        // Clearing unread_need_count and replacing read status "1" makes getTotalUnreadCount and
        // getTotalNeedCount both return 0 afterwards.
        ContentValues cv = new MessageTable.ContentValuesBuilder()
                .msgReadStatus("10")//已读
                .unreadNeedCount("0")
                .build();

        boolean result = false;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            int r = db.update("add_friends_msg", cv, null, null);
            // An empty table updates 0 rows here and gives false, unlike the >= 0 checks in
            // deleteMessage and updateMsgReadStatus.
            if (r > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean updateMsgStatus(String userId, String msgId, String msgStatus) {
        Message message = getMessage(userId, msgId);//保存信息前，查找该数据库
        if (null == message || null == message.msgId || message.msgId.isEmpty()) {//msgId为空
            return false;
        }

        ContentValues cv = new AddFriendsMsgTable
                .ContentValuesBuilder()
                .addFriendsMsgStatus(msgStatus)
                .build();
        boolean result = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);

            // This matches every message from the sender regardless of msg_type, a wider set than
            // deleteMessage uses.
            String whereClause = "msg_id=? OR sender_id=?";
            String[] whereArgs = {msgId, message.senderId};

            int r = db.update("add_friends_msg", cv, whereClause, whereArgs);
            if (r > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean updateMsgReadStatus(String userId, String msgId, String readStatus) {
        Message message = getMessage(userId, msgId);//保存信息前，查找该数据库
        if (null == message || null == message.msgId || message.msgId.isEmpty()) {//msgId为空
            return false;
        }

        ContentValues cv = new MessageTable.ContentValuesBuilder()
                .msgReadStatus(readStatus)
                .unreadNeedCount("0")
                .build();
        boolean result = false;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            // Covers the same rows as deleteMessage: the message and its sender's other messages
            // of the same type.
            String whereClause = "msg_id=? OR ( sender_id=? AND msg_type=? )";
            String[] whereArgs = {msgId, message.senderId, message.msgType};
            int r = db.update("add_friends_msg", cv, whereClause, whereArgs);
            if (r >= 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean updateMsgByFriendList(String userId, Set<String> senderIdSet) {
        // An empty or null sender set has nothing to update and counts as success.
        if (null == senderIdSet || senderIdSet.isEmpty()) {
            return true;
        }
        ContentValues cv = new AddFriendsMsgTable.ContentValuesBuilder()
                .addFriendsMsgStatus("10")
                .msgReadStatus("20")
                .unreadNeedCount("0")
                .build();
        boolean result = false;
        try {
            // quoted, comma separated sender ids for the IN clause
            StringBuilder idBuilder = new StringBuilder();
            for (String senderId : senderIdSet) {
                if (idBuilder.length() > 0) {
                    idBuilder.append(',');
                }
                // sqlEscapeString wraps each id in single quotes and doubles any quote inside it.
                // For example, ids a and b'c become 'a','b''c' within IN (...). String.valueOf
                // turns a null id into the text null.
                idBuilder.append(DatabaseUtils.sqlEscapeString(String.valueOf(senderId)));
            }
            String IdString = idBuilder.toString();
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            String whereClause = "sender_id IN (" + IdString + ")";
            int r = db.update("add_friends_msg", cv, whereClause, null);
            if (r >= 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //获取消息列表
    public static ArrayList<Message> getMessageList(String userId, boolean isGetUnreadOnly) {
        ArrayList<Message> resultList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            String sqlString = "SELECT * FROM add_friends_msg WHERE msg_type IN (?,?)"; //加好友消息

            String[] stringArgs = null;
            // The arguments follow placeholder order: the two msg_type values fill IN (?,?), then
            // "1" fills the appended msg_read_status clause.
            if (isGetUnreadOnly) {
                sqlString += " AND msg_read_status=?";
                stringArgs = new String[]{"98",
                        "97",
                        "1"}; //未读
            } else {
                stringArgs = new String[]{"97",
                        "98"}; //已读和未读
            }
            // Newest rows come first, so the duplicate check below keeps the latest message for
            // each sender and type.
            sqlString += " ORDER BY _id DESC;";

            cursor = db.rawQuery(sqlString, stringArgs);    //查询结果集
            if (cursor != null) {
                HashSet<String> idAndTypes = new HashSet<>();
                while (cursor.moveToNext()) {
                    Message message = new Message();
                    message.restore(cursor);
                    // Rows without a sender or type are skipped. Only the first row per
                    // senderId#msgType key is kept, so three requests from sender A with one type
                    // produce a single entry.
                    if (message.senderId != null && message.msgType != null) {
                        String idAndType = message.senderId + "#" + message.msgType;
                        if (!idAndTypes.contains(idAndType)) {
                            resultList.add(message);
                            idAndTypes.add(idAndType);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return resultList;
    }

    //获取最新的消息
    public static Message getLastFriendMessage(String userId) {
        // Stays empty if the table has no rows or the query fails. LIMIT 1 with _id DESC returns
        // the newest row of any type.
        Message message = new Message();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            String sqlString = "SELECT * FROM add_friends_msg";
            sqlString += " ORDER BY _id DESC";
            sqlString += " LIMIT 1";

            cursor = db.rawQuery(sqlString, null);
            if (cursor != null && cursor.moveToNext()) {
                message.restore(cursor);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return message;
    }

    public static int getTotalUnreadCount(String userId) {
        int resultCount = 0;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            String sql = "SELECT COUNT(_id) FROM add_friends_msg WHERE msg_read_status=?";
            // longForQuery reads the first column of the first result row, and the count is
            // narrowed from long to int.
            resultCount = (int)DatabaseUtils.longForQuery(db, sql, new String[]{"1"});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resultCount;
    }

    public static int getTotalNeedCount(String userId) {
        int resultCount = 0;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            // Counts rows flagged with unread_need_count "1", the flag that the read and
            // friend-list updates reset to "0".
            String sql = "SELECT COUNT(_id) FROM add_friends_msg WHERE unread_need_count=?";
            resultCount = (int)DatabaseUtils.longForQuery(db, sql, new String[]{"1"});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resultCount;
    }
}
