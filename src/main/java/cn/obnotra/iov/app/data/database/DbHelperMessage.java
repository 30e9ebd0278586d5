/*
 * Reads and writes chat messages in the per-user "message" table, opening the database for each
 * call through OpenHelperUserData with the given user id. Write helpers delete, mark read or
 * opened, update and insert rows by msg_id or group_id, and most of them catch exceptions and
 * report them as a false result. Read helpers rebuild Message objects from cursors and return an
 * empty Message or empty list when nothing matches or the query fails. getGroupMessageList also
 * rewrites stale sending states before it reads, so its list reflects that write.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class DbHelperMessage {

    /**
     * Width in seconds of the window around now in which a sending message still counts as in
     * flight; it is compared against System.currentTimeMillis() / 1000, not milliseconds.
     */
    private static final int SEND_MESSAGE_TIMEOUT_TIME = 100; // 100s

    /**
     * Success here means only that delete returned without throwing, since the row count is never
     * below zero; a msgId with no matching row still gives true.
     */
    public static boolean deleteMessage(String userId, String msgId) {
        boolean suc = false;

        try {
            long nb;
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            nb = db.delete("message", "msg_id=?",
                    new String[]{msgId});
            if (nb > -1) {
                suc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suc;
    }

    /**
     * Like deleteMessage, this reports true whenever the delete does not throw, including when the
     * group has no rows.
     */
    public static boolean deleteGroupAllMessage(String userId, String groupId) {
        boolean suc = false;

        try {
            long nb;
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            nb = db.delete("message", "group_id=?;",
                    new String[]{groupId});
            if (nb > -1) {
                suc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suc;
    }

    /**
     * Clears every row in this user's message table, since null selection and args match all rows.
     */
    public static boolean deleteAllMessage(String userId) {
        boolean suc = false;

        try {
            long nb;
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            nb = db.delete("message", null, null);
            if (nb > -1) {
                suc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suc;
    }

    /**
     * Sets read status "10" on every row of the group except those already at "20", so rows marked
     * by setMessageOpened keep "20". A null group id returns false before the database is opened.
     */
    public static boolean setGroupAllMessageRead(String userId, String groupId) {
        if (groupId == null) return false;

        boolean suc = false;

        ContentValues cv = new MessageTable.ContentValuesBuilder()
                .msgReadStatus("10")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            int nb = db.update("message", cv, "group_id=?"
                            + " AND msg_read_status<>?",
                    new String[]{groupId, "20"});
            if (nb >= 0) {
                suc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return suc;
    }

    /**
     * Sets read status "20" on the row with this msg_id; the result is true even if no row
     * matched, because only an exception makes it false.
     */
    public static boolean setMessageOpened(String userId, String msgId) {
        boolean suc = false;

        ContentValues cv = new MessageTable.ContentValuesBuilder()
                .msgReadStatus("20")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            int nb = db.update("message", cv, "msg_id=?",
                    new String[]{msgId});
            if (nb >= 0) {
                suc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return suc;
    }

    /**
     * Always returns a non-null Message: a blank id, no matching row or a query error all leave
     * the freshly constructed instance unchanged.
     */
    public static Message getMessage(String userId, String msgId) {
        Message result = new Message();
        if (MyTextUtils.isBlank(msgId)) {
            return result;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            String sql = "SELECT * FROM message"
                    + " WHERE msg_id=?;";
            cursor = db.rawQuery(sql, new String[]{msgId});

            if (cursor != null && cursor.moveToNext()) {
                result.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            DbUtils.closeCursor(cursor);
        }
        return result;
    }

    public static String getMessageSendStatus(String userId, String msgId) {
        // Depends on getMessage never returning null, so a missing row yields whatever
        // msgSendStatus a new Message holds.
        return getMessage(userId, msgId).msgSendStatus;
    }

    public static boolean updateMessageSendStatus(String userId, String msgId, String msgSendStatus) {
        ContentValues cv = new MessageTable.ContentValuesBuilder().msgSendStatus(msgSendStatus).build();
        return updateMessage(userId, msgId, cv);
    }

    /**
     * Unlike the delete and mark helpers, this reports true only when at least one row was
     * changed, so an unknown msgId gives false.
     */
    public static boolean updateMessage(String userId, String msgId, ContentValues cv) {
        if (cv == null) {
            return false;
        }
        boolean suc = false;

        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            int nb = db.update("message", cv, "msg_id=?",
                    new String[]{msgId});
            if (nb > 0) {
                suc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suc;
    }

    /**
     * Writes "1" into the caller's Message as msgLocalType before inserting, so the passed object
     * is changed even if the insert fails.
     */
    public static boolean insertMessage(String userId, Message data) {
        if (data == null) {
            return false;
        }

        data.msgLocalType = "1";
        boolean suc = false;

        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            // With CONFLICT_IGNORE a row that violates a constraint is skipped and -1 is returned,
            // so a duplicate gives false and skips the cleanup below.
            long rowId = db.insertWithOnConflict("message", null, data.getAllContentValues(),
                    SQLiteDatabase.CONFLICT_IGNORE);
            suc = rowId != -1;

            if (suc) {
                // keep only the newest history-trace push message of this sender in this group
                if (MessageUtils.isCarPushLatestHistoryTraceMessage(data)) {
                    // Removes the same sender's earlier rows in the same group with the same
                    // msg_type and a body containing the pattern, excluding the row just inserted
                    // by msg_id.
                    db.delete("message",
                            "sender_id=?"
                                    + " AND sender_type=?"
                                    + " AND group_id=?"
                                    + " AND group_type=?"
                                    + " AND msg_id<>?"
                                    + " AND msg_type=?"
                                    + " AND msg_body LIKE ?",
                            new String[]{data.senderId, data.senderType, data.groupId, data.groupType,
                                    data.msgId, data.msgType, "%10010012%"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suc;
    }

    /**
     * Picks the newest row by _id among rows with msg_source 2 in the group; an empty Message is
     * returned when none exist or the id is blank.
     */
    public static Message getLastReceiverMessage(String userId, String groupId) {
        Message result = new Message();
        if (MyTextUtils.isBlank(groupId)) {
            return result;
        }

        Cursor cursor = null;
        try {
            String sql = "select * from message"
                    + " where msg_source=2"
                    + " and group_id=?"
                    + " order by _id desc"
                    + " limit 1;";
            cursor = OpenHelperUserData.getReadableDb(userId).rawQuery(sql, new String[]{groupId});

            if (cursor != null && cursor.moveToNext()) {
                result.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Same newest-by-_id lookup as getLastReceiverMessage but across all sources in the group.
     */
    public static Message getLastGroupMessage(String userId, String groupId) {
        Message result = new Message();
        if (MyTextUtils.isBlank(groupId)) {
            return result;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            String sql = "SELECT * FROM message"
                    + " WHERE group_id=?"
                    + " ORDER BY _id DESC LIMIT 1";

            cursor = db.rawQuery(sql, new String[]{groupId});

            if (cursor != null && cursor.moveToNext()) {
                result.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * 获取群组中消息的列表
     */
    public static ArrayList<Message> getGroupMessageList(String userId, String groupId) {
        // A limit of -1 fails the limit > 0 test, so the full group history is loaded.
        return getGroupMessageList(userId, groupId, -1);
    }

    public static ArrayList<Message> getGroupMessageList(String userId, String groupId, long limit) {
        ArrayList<Message> result = new ArrayList<>();
        if (MyTextUtils.isBlank(groupId)) {
            return result;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);

            // mark outgoing messages still sending outside the timeout window as failed
            long msgTime = System.currentTimeMillis() / 1000;
            // This update is not filtered by group_id, so every group's rows with msg_source "1"
            // and send status "3" are checked. For now = 1000 s, rows with msg_send_time below 900
            // or above 1100 get status "-1".
            db.update("message",
                    new MessageTable.ContentValuesBuilder()
                            .msgSendStatus("-1")
                            .build(),
                    "msg_source=?"
                            + " AND msg_send_status=?"
                            + " AND (msg_send_time<? "
                            + " OR msg_send_time>?)",
                    new String[]{"1", "3",
                            String.valueOf(msgTime - SEND_MESSAGE_TIMEOUT_TIME),
                            String.valueOf(msgTime + SEND_MESSAGE_TIMEOUT_TIME)});

            String sql = "SELECT * FROM message"
                    + " WHERE group_id=?"
                    + " ORDER BY _id DESC";
            // The limit is a long concatenated into the SQL, so zero or negative values simply
            // omit LIMIT.
            if (limit > 0) {
                sql += " LIMIT " + limit;
            }

            cursor = db.rawQuery(sql, new String[]{groupId});
            if (cursor == null) {
                return result;
            }

            // Rows come newest first; filling the array from the end reverses them. With a limit
            // of 20 the 20 newest rows are returned oldest first, in ascending _id order.
            int count = cursor.getCount();
            Message[] messages = new Message[count];
            while (cursor.moveToNext()) {
                Message data = new Message();
                data.restore(cursor);
                messages[--count] = data;
            }
            // If anything above throws, result keeps the empty list made at the start rather than
            // a partial one.
            result = new ArrayList<>(Arrays.asList(messages));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns a map with "list", every msg_type "3" row of the group in ascending _id order, and
     * "mid", the zero-based position of msgId in that list. "mid" stays 0 when msgId is null or
     * absent. There is no catch here, so query errors reach the caller.
     */
    public static Map<String, Object> getGroupImageMessageList(
            final String userId, final String groupId, final String msgId) {
        Cursor cursor = null;
        Map<String, Object> result = new HashMap<>();
        result.put("mid", 0);
        int IMID = 0;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);

            String groupultipleWhereStatement = "group_id=?"
                    + " AND msg_type=?";
            String[] whereArgs = new String[]{groupId, "3"};
            String sql = "SELECT * FROM message"
                    + " WHERE " + groupultipleWhereStatement
                    + " ORDER BY _id ASC";
            sql += ";";
            ArrayList<Message> dl = new ArrayList<>();
            cursor = db.rawQuery(sql, whereArgs);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Message c = new Message();
                c.restore(cursor);
                // If msgId appeared more than once, the last match's position would win because
                // "mid" is overwritten.
                if (msgId != null && c.msgId.equals(msgId)) {
                    result.put("mid", IMID);
                }
                IMID++;
                dl.add(c);
                cursor.moveToNext();
            }
            result.put("list", dl);
        } finally {
            if (cursor != null)
                cursor.close();
        }


        return result;
    }

    /**
     * 获取分界线的_id
     */
    public static int getDividingMsgId(String userId, String groupId) {
        if (MyTextUtils.isBlank(groupId)) {
            return -1;
        }

        int id = -1;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            String sql = "select min(_id) from message"
                    + " where msg_read_status=?"
                    + " and group_id=?;";
            cursor = db.rawQuery(sql, new String[]{"1", groupId});

            if (cursor != null && cursor.moveToNext()) {
                id = cursor.getInt(0) > 0 ? cursor.getInt(0) : -1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return id;
    }

}
