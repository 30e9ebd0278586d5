/*
 * Builds the rows of two new tables from data already stored in older tables. The first public
 * method reads group entries from recent_conversation and, for each group, looks up its type in
 * group_info, a paired member in group_member, and unread counts and the newest message id in
 * message, then inserts one group_chat row. The second copies add-friend messages of types 98 and
 * 97 from message into add_friends_msg. Each method runs all its inserts in one transaction
 * through one compiled statement, prints and swallows any exception, then ends the transaction and
 * closes its cursors in finally.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.io.File;

/**
 * V18升级到V19时，把老版本数据迁移到新版本的表中
 */

public final class OpenHelperUserDataUpgradUtils {

    /**
     * 迁移19版本前的最近会话表中的所有群聊会话到群会话表
     */
    public static void migrateRecentConversationTableDataToGroupChatTableForV18UpgradToV19(
            SQLiteDatabase db) {

        // These cursors are declared outside the try so finally can close whichever is still open
        // after an exception. Each inner cursor is set to null once closed, so finally handles
        // only the ones still open.
        Cursor cursorRecentConv = null;
        Cursor cursorGroupInfo = null;
        Cursor cursorGroupMember = null;
        Cursor cursorMsg = null;

        try {
            // The own member id comes from the database file name. For a path ending in
            // "/abc_data.db", the text after the last separator is "abc_data.db" and splitting on
            // "_data.db" leaves "abc". A name without that suffix is used whole.
            String dbName = db.getPath();
            int i = dbName.lastIndexOf(File.separator);
            String selfMemberId = dbName.substring(i + 1).split("_data.db")[0];

            cursorRecentConv = db.rawQuery(
                    "SELECT group_id, last_update_time FROM recent_conversation WHERE conversation_type = '1'",
                    null);

            // Returning here happens before beginTransaction, so no transaction is left open.
            if (null == cursorRecentConv) {
                return;
            }

            String sqlInsertItem = "INSERT INTO group_chat (" +
                    "group_id," +
                    "group_type," +
                    "last_update_time," +
                    "last_msg_id," +
                    "remind_unread_count," +
                    "total_unread_count," +
                    "pair_member_id" +
                    ") VALUES (?,?,?,?,?,?,?)";

            // The insert is compiled once and rebound for every row. Each bind call overwrites the
            // value left from the previous row before execute.
            db.beginTransaction();
            SQLiteStatement insertItemSqlObj = db.compileStatement(sqlInsertItem);

            while (cursorRecentConv.moveToNext()) {
                String groupId = cursorRecentConv.getString(0);
                long lastUpdateTime = cursorRecentConv.getLong(1);

                if (null == groupId || groupId.isEmpty()) {
                    continue;
                }

                // A group with no group_info row, or with an empty type, is skipped by the check
                // below and gets no group_chat row.
                cursorGroupInfo = db.rawQuery(
                        "SELECT group_type FROM group_info WHERE group_id = ?",
                        new String[]{groupId});

                String groupType = null;
                if (null != cursorGroupInfo && cursorGroupInfo.moveToNext()) {
                    groupType = cursorGroupInfo.getString(0);
                    cursorGroupInfo.close();
                    cursorGroupInfo = null;
                }

                if (null == groupType || groupType.isEmpty()) {
                    continue;
                }

                // Only these five group types are migrated. Any other type is skipped.
                boolean isGroupChat = "1".equals(groupType)
                        || "2".equals(groupType)
                        || "3".equals(groupType)
                        || "8".equals(groupType)
                        || "6".equals(groupType)
                        ;

                if (!isGroupChat) {
                    continue;
                }

                String pairMemberId = null;

                // Type "6" never gets a paired member and is stored with an empty pair_member_id.
                // The other four types map to the same member type, so the default branch is not
                // reached after the filter above.
                if (!"6".equals(groupType)) {
                    String pairMemberType;
                    switch (groupType){
                        case "1":{
                            pairMemberType = "1";
                            break;
                        }
                        case "2":{
                            pairMemberType = "2";
                            break;
                        }
                        case "3":{
                            pairMemberType = "3";
                            break;
                        }
                        case "8":{
                            pairMemberType = "8";
                            break;
                        }
                        default:{
                            pairMemberType = null;
                            break;
                        }
                    }

                    if (null != pairMemberType) {
                        // For member type "1" the query also excludes the own id. For example, a
                        // group holding self and member B, both of type "1", yields B. For the
                        // other types, the first member of the matching type is taken.
                        String sql = createGroupPairMemberQuerySql(pairMemberType);
                        // 成员类型为"1"时需要排除自己
                        String[] sqlArgs = "1".equals(pairMemberType)
                                ? new String[]{groupId, selfMemberId}
                                : new String[]{groupId};

                        cursorGroupMember = db.rawQuery(sql, sqlArgs);

                        if (null != cursorGroupMember && cursorGroupMember.moveToNext()) {
                            pairMemberId = cursorGroupMember.getString(0);
                            cursorGroupMember.close();
                            cursorGroupMember = null;
                        }
                    }
                }

                // Both counts stay 0 if the aggregate query returns no row.
                int totalUnreadCount = 0;
                int notifyUnreadCount = 0;

                // Without GROUP BY this aggregate returns a single row, and its msg_id column is
                // not read. Rows with msg_read_status 1 and msg_type other than 99 are counted as
                // unread, and the remind count also needs unread_need_count 1. For example, three
                // status-1 messages, one of them type 99 and one other with unread_need_count 1,
                // give total 2 and remind 1.
                String sqlGetMsgInfo = "SELECT msg_id, " +
                        "COUNT(CASE WHEN msg_read_status = 1 AND msg_type <> 99 THEN 1 ELSE NULL END) AS t_m_unread_count, " +
                        "COUNT(CASE WHEN msg_read_status = 1 AND unread_need_count = 1 AND msg_type <> 99 THEN 1 ELSE NULL END) AS t_m_need_remind_count " +
                        "FROM (SELECT * FROM message WHERE group_id = ? ORDER BY _id DESC)";

                cursorMsg = db.rawQuery(sqlGetMsgInfo, new String[]{groupId});

                if (null != cursorMsg && cursorMsg.moveToNext()) {
                    totalUnreadCount = cursorMsg.getInt(1);
                    notifyUnreadCount = cursorMsg.getInt(2);

                    cursorMsg.close();
                    cursorMsg = null;
                }

                // The newest message is the one with the highest _id. A group with no messages is
                // stored with an empty last_msg_id.
                String sqlGetLastMsgId = "SELECT msg_id FROM message WHERE group_id = ? ORDER BY _id DESC LIMIT 1";

                cursorMsg = db.rawQuery(sqlGetLastMsgId, new String[]{groupId});

                String lastMsgId = null;

                if (null != cursorMsg && cursorMsg.moveToNext()) {
                    lastMsgId = cursorMsg.getString(0);
                    cursorMsg.close();
                    cursorMsg = null;
                }

                // bindString does not accept null, so null ids are replaced with empty strings.
                // The remind count goes into remind_unread_count and the total goes into
                // total_unread_count.
                insertItemSqlObj.bindString(1, groupId);
                insertItemSqlObj.bindString(2, groupType);
                insertItemSqlObj.bindLong(3, lastUpdateTime);
                insertItemSqlObj.bindString(4, null != lastMsgId ? lastMsgId : "");
                insertItemSqlObj.bindLong(5, notifyUnreadCount);
                insertItemSqlObj.bindLong(6, totalUnreadCount);
                insertItemSqlObj.bindString(7, null != pairMemberId ? pairMemberId : "");
                insertItemSqlObj.execute();
            }

            // This point is reached only if the loop ends without an exception. Otherwise
            // endTransaction rolls back every group_chat row inserted so far.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            // The exception is only printed, so the caller cannot tell that the migration failed.
            e.printStackTrace();
        } finally {
            // The check is needed because the exception may come before beginTransaction, for
            // example from the first rawQuery.
            if (db.inTransaction()) {
                db.endTransaction();
            }

            DbUtils.closeCursor(cursorRecentConv);
            DbUtils.closeCursor(cursorGroupInfo);
            DbUtils.closeCursor(cursorGroupMember);
            DbUtils.closeCursor(cursorMsg);
        }
    }

    /**
     * 参数依次为群ID，成员类型为"1"时再加上自己的成员ID
     */
    private static String createGroupPairMemberQuerySql(String groupType) {
        // The member type is placed directly into the SQL text. The only caller passes "1", "2",
        // "3" or "8". The placeholders are group_id and then, for "1" only, the excluded member
        // id, which matches the argument array built by the caller.
        return "SELECT member_id FROM group_member"
                + " WHERE member_type = '" + groupType + "'"
                + " AND group_id = ?"
                + ("1".equals(groupType) ? " AND member_id <> ?" : "")
                + " LIMIT 1"
                ;
    }

    /**
     * 把消息表中类型为98、97的添加好友相关消息复制到添加好友消息表中
     */
    public static void migrateAddFriendsMsgsToAddFriendsMsgTableForV18UpgradToV19(
            SQLiteDatabase db) {

        Cursor cursor = null;

        try {
            // The two message types are passed as bound arguments, in the same order as the
            // placeholders.
            cursor = db.rawQuery(
                    "SELECT msg_id, msg_type, msg_body, msg_read_status, unread_need_count, "
                            + "msg_send_time, friend_validation_msg_status, sender_id, sender_type, "
                            + "sender_name, sender_nickname, sender_remark, sender_avatar_path FROM message "
                            + "WHERE msg_type IN (?,?)",
                    new String[]{"98", "97"}
            );

            if (cursor == null) {
                return;
            }

            String sqlInsertItem = "INSERT INTO add_friends_msg ("
                    + "msg_id, "
                    + "msg_type, "
                    + "msg_body, "
                    + "msg_read_status, "
                    + "unread_need_count, "
                    + "msg_send_time, "
                    + "friend_validation_msg_status, "
                    + "sender_id, "
                    + "sender_type, "
                    + "sender_name, "
                    + "sender_nickname, "
                    + "sender_remark, "
                    + "sender_avatar_path" +
                    ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";

            // The transaction starts after the null check, as in the method above, so an early
            // return leaves nothing open.
            db.beginTransaction();
            SQLiteStatement insertItemSqlObj = db.compileStatement(sqlInsertItem);

            while (cursor.moveToNext()) {
                // Every column except msg_send_time is read and bound as a string, including
                // numeric ones such as msg_read_status. Nulls are replaced with empty strings, and
                // the column order matches the SELECT list one to one.
                insertItemSqlObj.bindString(1, replaceNullValueString(cursor.getString(0)));
                insertItemSqlObj.bindString(2, replaceNullValueString(cursor.getString(1)));
                insertItemSqlObj.bindString(3, replaceNullValueString(cursor.getString(2)));
                insertItemSqlObj.bindString(4, replaceNullValueString(cursor.getString(3)));
                insertItemSqlObj.bindString(5, replaceNullValueString(cursor.getString(4)));
                insertItemSqlObj.bindLong(6, cursor.getLong(5));
                insertItemSqlObj.bindString(7, replaceNullValueString(cursor.getString(6)));
                insertItemSqlObj.bindString(8, replaceNullValueString(cursor.getString(7)));
                insertItemSqlObj.bindString(9, replaceNullValueString(cursor.getString(8)));
                insertItemSqlObj.bindString(10, replaceNullValueString(cursor.getString(9)));
                insertItemSqlObj.bindString(11, replaceNullValueString(cursor.getString(10)));
                insertItemSqlObj.bindString(12, replaceNullValueString(cursor.getString(11)));
                insertItemSqlObj.bindString(13, replaceNullValueString(cursor.getString(12)));
                insertItemSqlObj.execute();
            }

            // If any insert throws, this is skipped, and finally rolls back every add_friends_msg
            // row inserted so far.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }

            DbUtils.closeCursor(cursor);
        }
    }

    /**
     * This guards every string bind in the copy loop, because SQLiteStatement.bindString rejects
     * null.
     */
    private static String replaceNullValueString(String str) {
        return null != str ? str : "";
    }
}
