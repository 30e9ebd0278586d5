/*
 * Maintains the per-user notify_summary table, one lookup key per notify_type, and builds home
 * card data from it. getNotifySumarys reads every summary newest-updated first, stores each in the
 * supplied CardsData by type, and for a fixed set of pinned types also creates a NotifyCard and
 * adds that summary's unread count to the card total. The other methods save, update, delete or
 * zero the unread counters of rows matched by notify_type, printing exceptions and returning false
 * on failure.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.database.table.NotifySummaryTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.NotifyCard;

public class DbHelperNotifySummary {

    public static SaveResult saveNotify(String userId, String type, ContentValues values) {

        // Matching is by notify_type; the type argument is the key, separate from whatever the
        // values contain.
        return DbUtils.updateOrInsertOneRow(
                OpenHelperUserData.getWritableDb(userId),
                "notify_summary",
                values,
                "notify_type=?",
                new String[]{type});
    }

    public static NotifySummary getNotify(String userId, String type) {
        return DbUtils.queryTableContent(userId, NotifySummary.class, "notify_summary",
                "notify_type=?", new String[]{type});
    }

    /**
     * 获取通知卡片，按最后更新时间倒序读取
     */
    public static CardsData getNotifySumarys(CardsData card, String userId) {
        SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
        // Without a database the card is handed back unchanged.
        if (db == null) {
            return card;
        }

        DbHelperNotifySummary.getNotifySumarysAndLastMsgs(db, card);
        return card;
    }

    /**
     * 查询notify_summary表，保存通知信息，为置顶类型创建NotifyCard并累计其未读数
     */
    private static void getNotifySumarysAndLastMsgs(SQLiteDatabase db, CardsData card) {
        Cursor cursor = null;
        try {

            cursor = db.rawQuery(
                    "SELECT * FROM notify_summary"
                            + " ORDER BY last_update_time DESC",
                    null);

            if (cursor == null) {
                return;
            }

            while (cursor.moveToNext()) {
                NotifySummary summary = new NotifySummary();
                summary.restore(cursor, false);
                String type = summary.type;

                // Rows without a type are skipped, since the type is the key in both maps.
                if (type == null || type.isEmpty()) {
                    continue;
                }
                // put replaces on duplicate keys, so if two rows share a type, the one read later,
                // with the older last_update_time, is kept.
                card.typeToNotify.put(type, summary);   /*保存通知消息*/

                switch (type) {
                    case "88":
                    case "89":
                    case "91":
                    case "92":
                    case "93":
                    case "score": {
                        //通知栏置顶卡片
                        NotifyCard notifyCard = card.createNotifyCard(type);
                        card.typeToNotifyCard.put(type, notifyCard);
                        // The total is only added to here, never reset, so passing the same
                        // CardsData twice counts these unread numbers twice.
                        card.cardsTotalUnreadCount += summary.totalUnreadCount;
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
    }

    public static boolean deleteNotify(String userId, String type) {
        boolean result = false;
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            // True even if no row matched; only an exception yields false.
            if (writableDb.delete("notify_summary", "notify_type=?", new String[]{type}) >= 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean deleteAllNotify(String userId) {

        boolean result = false;
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            if (writableDb.delete("notify_summary", null, null) >= 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static boolean setMessageRead(String userId, String notifyType) {
        boolean result = false;
        // Both counters are zeroed in one update so remind and total unread counts change
        // together.
        ContentValues values = new NotifySummaryTable.ContentValuesBuilder()
                .remindUnreadCount(0)
                .totalUnreadCount(0).build();
        try {
            SQLiteDatabase writableDb = OpenHelperUserData.getWritableDb(userId);
            if (writableDb.update("notify_summary", values,
                    "notify_type=?",
                    new String[]{notifyType}) > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The id argument is matched against notify_type, so the row is located by that id.
     */
    public static boolean updateGroupChat(String userId, String id, ContentValues values) {
        return DbUtils.update(
                OpenHelperUserData.getWritableDb(userId),
                "notify_summary",
                values,
                "notify_type=?",
                new String[]{id}
        );
    }

}
