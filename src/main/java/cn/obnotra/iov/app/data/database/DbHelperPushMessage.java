/*
 * Stores and looks up push message ids in the push_message table of the per-user database.
 */
package cn.obnotra.iov.app.data.database;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.PushMessage;
import cn.obnotra.iov.app.data.database.table.PushMessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;

public class DbHelperPushMessage {
    /**
     * Returns the row whose push_message_id equals the given id, read through the shared DbUtils
     * helper.
     */
    public static PushMessage getMessage(String ownerUid, String pushMessageId) {

        return DbUtils.queryTableContent(ownerUid, PushMessage.class,
                "push_message",
                "push_message_id=?", new String[]{pushMessageId});
    }

    /**
     * Inserts a row holding only the id. With CONFLICT_IGNORE, a constraint conflict skips the row
     * instead of throwing, and a result of -1 or an exception gives false.
     */
    public static boolean insertMessage(String ownerUid, String mid) {
        boolean success = false;
        try {
            PushMessageTable.ContentValuesBuilder builder = new PushMessageTable.ContentValuesBuilder();
            builder.pushMessageId(mid);
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerUid);
            long r = db.insertWithOnConflict(
                    "push_message", null, builder.build(),
                    SQLiteDatabase.CONFLICT_IGNORE);
            success = r != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
