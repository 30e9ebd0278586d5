/*
 * Reads and writes the per-user notify_msg table: each call fetches a database for the given
 * userId from OpenHelperUserData, runs one query, insert, delete or update, and maps rows to
 * Message through Message.restore. Lookups by id or business key go through
 * DbUtils.queryTableContent, while list and latest-message reads use raw SQL ordered by _id
 * descending, so the newest local rows come first. Write methods catch exceptions, print the stack
 * trace and report failure as false; calls share no state beyond the database itself.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.NotifyMsgTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperNotifyMsg {

    public static Message getMessage(String userId, String msgId) {
        return DbUtils.queryTableContent(userId, Message.class, "notify_msg",
                "msg_id=?",
                new String[]{msgId});
    }


    /**
     * 通过业务类型、业务id 查找消息
     */
    public static Message getSanmeBizMessage(String userId, String type, String id) {
        // A null or empty type or id short-circuits to null without touching the database.
        if (type == null || type.isEmpty() || id == null || id.isEmpty()) {
            return null;
        }

        // The newest-send-time ordering is carried inside the selection text passed to DbUtils,
        // together with the two bound keys.
        return DbUtils.queryTableContent(userId, Message.class, "notify_msg",
                "msg_type=? AND notify_msg_business_id=? ORDER BY msg_send_time DESC",
                new String[]{type, id});
    }

    /**
     * 插入一个消息
     */
    public static boolean insertMessage(String userId, Message msg) {
        boolean result = false;
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            ContentValues values = msg.getAllContentValuesForNotifyMsg();
            // With CONFLICT_IGNORE, a row that clashes with a constraint is skipped and the call
            // returns -1, so a duplicate insert yields false rather than an exception.
            if (writableDb.insertWithOnConflict("notify_msg", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除消息
     */
    public static boolean deleteMessage(String userId, String msgId) {
        boolean result = false;
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            // delete returns the number of removed rows, so this check passes even when no row
            // matched; false only comes from an exception in the try block.
            if (writableDb.delete("notify_msg", "msg_id=?", new String[]{msgId}) >= 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除某类型的所有消息
     */
    public static boolean deleteAllMessage(String userId, String msgType) {
        boolean result = false;
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            if (writableDb.delete("notify_msg", "msg_type=?", new String[]{msgType}) >= 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除所有消息
     */
    public static boolean deleteAllMessage(String userId) {
        boolean result = false;
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            // A null where clause removes every row of notify_msg for this user.
            if (writableDb.delete("notify_msg", null, null) >= 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取某类型的消息列表
     * 按本地id降序排列
     */
    public static ArrayList<Message> getMessageList(String userId, String type) {

        ArrayList<Message> list = new ArrayList<>();
        // A blank type returns an empty, non-null list and skips the query.
        if (MyTextUtils.isBlank(type)) {
            return list;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery(
                    "SELECT * FROM notify_msg WHERE msg_type=?"
                            + " ORDER BY _id DESC",
                    new String[]{type});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each row gets a fresh Message filled by restore, so list entries never share
                    // an instance.
                    Message msg = new Message();
                    msg.restore(cursor);
                    list.add(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure, so the cursor is released even if restore throws
            // mid-iteration; rows added before the exception are still returned.
            DbUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * 获取某类型的消息列表
     *
     * @param startNumber 开始位置
     */
    public static ArrayList<Message> getMessageList(String userId, String type, int startNumber) {
        // Defaults the page size to 30 rows.
        return getMessageList(userId, type, startNumber, 30);
    }

    /**
     * 获取某类型的消息列表
     *
     * @param startNumber 开始位置
     * @param requestSize 每次请求的数据条数
     */
    public static ArrayList<Message> getMessageList(String userId, String type, int startNumber,
                                                    int requestSize) {
        ArrayList<Message> list = new ArrayList<>();
        if (MyTextUtils.isBlank(type)) {
            return list;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            // The ints are concatenated as "limit offset,count": startNumber 60 with requestSize
            // 30 skips the 60 newest rows and returns up to the next 30.
            cursor = db.rawQuery(
                    "SELECT * FROM notify_msg WHERE msg_type=? ORDER BY _id DESC" +
                            " limit " + startNumber + "," + requestSize,
                    new String[]{type});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message msg = new Message();
                    msg.restore(cursor);
                    list.add(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return list;
    }

    public static boolean setAllMessageRead(String userId, String msgType) {
        if (msgType == null) {
            return false;
        }

        boolean result = false;
        // Only the read-status column is in the values, so other columns of the matched rows stay
        // untouched.
        ContentValues values
                = new NotifyMsgTable.ContentValuesBuilder()
                .msgReadStatus("10")
                .build();
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            // Unlike the deletes, true here requires at least one updated row; a msgType with no
            // rows gives false.
            if (writableDb.update("notify_msg", values, "msg_type=?",
                    new String[]{msgType}) > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Writes handle status "1" for one msg_id; true only when a row was changed.
     */
    public static boolean setMessageAgree(String userId, String msgId) {
        boolean result = false;
        ContentValues values
                = new NotifyMsgTable.ContentValuesBuilder()
                .msgHandleStatus("1")
                .build();
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            if (writableDb.update("notify_msg", values, "msg_id=?",
                    new String[]{msgId}) > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same flow as setMessageAgree but writes handle status "2".
     */
    public static boolean setMessageRefuse(String userId, String msgId) {
        boolean result = false;
        ContentValues values
                = new NotifyMsgTable.ContentValuesBuilder()
                .msgHandleStatus("2")
                .build();
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            if (writableDb.update("notify_msg", values, "msg_id=?",
                    new String[]{msgId}) > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets the prompt status column to 0 for one msg_id; true only when a row changed.
     */
    public static boolean setMessageUnneedPrompt(String userId, String msgId) {
        boolean result = false;
        ContentValues values
                = new NotifyMsgTable.ContentValuesBuilder()
                .msgPromptStatus(0)
                .build();
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            if (writableDb.update("notify_msg", values, "msg_id=?",
                    new String[]{msgId}) > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns an empty Message rather than null when the type is blank, no row exists or the query
     * fails, so callers must check its fields instead of comparing to null.
     */
    public static Message getLastNotifyMessage(String userId, String msgType) {
        Message msg = new Message();
        if (MyTextUtils.isBlank(msgType)) {
            return msg;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery(
                    "SELECT * FROM notify_msg WHERE msg_type=? ORDER BY _id DESC"
                            + " LIMIT 1",
                    new String[]{msgType});

            // LIMIT 1 with _id DESC means the single row read is the one with the highest local
            // id.
            if (cursor != null && cursor.moveToNext()) {
                msg.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return msg;
    }
}
