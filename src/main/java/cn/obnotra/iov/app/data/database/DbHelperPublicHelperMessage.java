/*
 * Reads and writes rows of the public_helper_message table in the per-user database that
 * OpenHelperUserData opens for ownerUid. insertMessage inserts a row and then sets its
 * msg_local_status to "1" through updateMessage, inside one transaction. The list queries return
 * only rows with that status, oldest msg_send_time first. setMessageLocalStatusHidden sets a whole
 * group to "10", which removes it from those lists, and deleteAllMessage clears the table.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DbHelperPublicHelperMessage {

    /**
     * Looks up one message by its msg_id column through the shared DbUtils query helper.
     */
    public static Message getMessage(String ownerUid, String openMessageId){
        return DbUtils.queryTableContent(ownerUid, Message.class,
                "public_helper_message", "msg_id=?", new String[]{openMessageId});
    }

    public static ArrayList<Message> getMessageList(String ownerUid, String msgSendByUid){
        // Passes -1, which fails the maxCount > 0 check, so no LIMIT is added and every matching
        // row is returned.
        return getMessageList(ownerUid, msgSendByUid, -1);
    }

    /**
     * Returns a map whose "list" entry holds the group's rows with status "1" and msg_type "3",
     * oldest first. Its "mid" entry is the position of msg_id in that list: for rows X, Y, Z and
     * msg_id Y, mid is 1. An unmatched msg_id leaves no "mid" key, and a repeated one keeps the
     * later position. Exceptions are not caught here; the cursor is closed before they reach the
     * caller.
     */
    public static Map<String, Object> getPicMessageList(String ownerUid, String msgSendByUid, String msg_id){
        Map<String, Object> re = new HashMap<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerUid);

            String sql = "SELECT *" +
                    " FROM public_helper_message" +
                    " WHERE group_id=?" +
                    " AND msg_local_status=?" +
                    " AND msg_type =? " +
                    " ORDER BY msg_send_time ASC";

            c = db.rawQuery(sql + ';', new String[]{msgSendByUid, "1", "3"});
            int mid = 0;
            // Moves from before the first row to row 0; on an empty result the cursor is already
            // past the end and the loop body never runs.
            c.moveToNext();
            ArrayList<Message> list = new ArrayList<Message>();
            while (!c.isAfterLast()) {
                Message data = new Message();
                data.restore(c);
                if(data.msgId.equals(msg_id)){
                    re.put("mid", mid);
                }
                mid++;
                list.add(data);
                c.moveToNext();
            }
            re.put("list", list);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return re;
    }
    public static ArrayList<Message> getMessageList(String ownerUid, String msgSendByUid,
                                                    long maxCount){
        ArrayList<Message> list = new ArrayList<Message>();
        // A blank group id returns the empty list without opening the database.
        if (MyTextUtils.isBlank(msgSendByUid)) {
            return list;
        }

        Cursor c = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerUid);

            String sql = "SELECT *" +
                    " FROM public_helper_message" +
                    " WHERE group_id=?" +
                    " AND msg_local_status=?" +
                    " ORDER BY msg_send_time ASC";

            // The limit follows ORDER BY, so maxCount 20 yields the 20 oldest matching rows, not
            // the newest.
            if (maxCount > 0) {
                sql += " LIMIT " + maxCount;
            }

            c = db.rawQuery(sql + ';', new String[]{msgSendByUid, "1"});
            if (c != null) {
                while (c.moveToNext()) {
                    Message data = new Message();
                    data.restore(c);

                    list.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(c);
        }
        return list;
    }

    public static boolean setMessageLocalStatusHidden(String ownerUid, String groupId) {
        boolean ret = false;
        if (null == groupId) {
            return ret;
        }
        ContentValues values = new MessageTable.ContentValuesBuilder().msgLocalStatus(
                "10").build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerUid);
            int r = db.update("public_helper_message", values, "group_id=?", new String[]{
                    groupId});
            // update returns the count of changed rows, never negative, so this is true whenever
            // the update runs, even if no row had this groupId; only a null groupId or an
            // exception gives false.
            if (r >= 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static boolean deleteAllMessage(String ownerUid){
        boolean ret = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerUid);

            // A null where clause deletes every row, so only an exception returns false.
            int r = db.delete("public_helper_message", null, null);
            if (r > -1) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean insertMessage(String ownerUid, Message msg){
        if (null == msg) {
            return false;
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            // Sets msgLocalType to "2" on the caller's object before its values are read for the
            // insert.
            msg.msgLocalType = "2";
            db = OpenHelperUserData.getWritableDb(ownerUid);
            db.beginTransaction();
            // CONFLICT_IGNORE skips a row that breaks a table constraint instead of throwing.
            long r = db.insertWithOnConflict("public_helper_message", null, msg.getAllContentValues(), SQLiteDatabase.CONFLICT_IGNORE);
            success = r != -1;
            ContentValues values = new MessageTable.ContentValuesBuilder().msgLocalStatus("1").build();

            // The status update decides the result: if no row has this msgId, the transaction is
            // not marked successful and the insert is not committed.
            success = updateMessage(ownerUid, msg.msgId, values);

            if (success) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }

        return success;
    }

    public static boolean updateMessage(String ownerUid, String msgId, ContentValues values){
        boolean ret = false;
        if (null == values) {
            return ret;
        }

        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerUid);
            int r = db.update("public_helper_message", values,
                    "msg_id=?", new String[]{msgId});
            // True only when at least one row with msgId was changed.
            if (r > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
