/*
 * Stores popup messages per user in the popup table, looked up by msgid. insertMessage stores new
 * rows with read status "0", getUnreadMsgList returns exactly the rows with that status oldest
 * first, and setMessageRead writes "1" so a message drops out of that list. getMessage reads one
 * row by msgid into a PopupMsg.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperPopupMsg {

    public static boolean setMessageRead(String userId, String msgId) {
        if (msgId == null) {
            return false;
        }

        boolean result = false;
        ContentValues values = new PopupMsgTable.ContentValuesBuilder()
                .msgReadStatus("1")
                .build();
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            // update returns the changed-row count, so this is true even when no row has this
            // msgid; only an exception gives false.
            if (writableDb.update("popup", values, "msgid=?", new String[]{msgId}) >= 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean insertMessage(String userId, PopupMsg popupMsg) {
        if (popupMsg == null) {
            return false;
        }

        // Forces the unread status that getUnreadMsgList filters on; this changes the caller's
        // object too.
        popupMsg.readStatus = "0";

        boolean result = false;
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            ContentValues values = popupMsg.getAllContentValues();
            // A conflicting row is ignored and -1 returned, so re-inserting an existing message
            // gives false and leaves the stored read status as it was.
            if (writableDb.insertWithOnConflict("popup", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按msgid查询信息
     */
    public static PopupMsg getMessage(String userId, String msgId) {
        // A fresh PopupMsg is returned for a blank id, a missing row or a failed query, never
        // null.
        PopupMsg popupMsg = new PopupMsg();
        if (MyTextUtils.isBlank(msgId)) {
            return popupMsg;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery(
                    "SELECT * FROM popup WHERE msgid=?;",
                    new String[]{msgId});

            if (cursor != null && cursor.moveToNext()) {
                popupMsg.restore(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return popupMsg;
    }

    /**
     * 获取未读消息列表
     * 按时间戳升序排列
     */
    public static ArrayList<PopupMsg> getUnreadMsgList(String userId) {
        Cursor cursor = null;
        ArrayList<PopupMsg> list = new ArrayList<>();
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery(
                    "SELECT * FROM popup WHERE msg_read_status=?"
                            + " ORDER BY time ASC",
                    new String[]{"0"});
            // The null check sits in the loop condition, so a null cursor yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                PopupMsg popupMsg = new PopupMsg();
                popupMsg.restore(cursor);
                list.add(popupMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return list;
    }

}
