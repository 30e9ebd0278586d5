/*
 * Creates the notify_summary table, which holds a notify_type with its last update time, last
 * message summary and two unread counters. A chained builder fills these columns one setter at a
 * time, each putting a value into the inherited mValues.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public class NotifySummaryTable {

    public static final String TABLE_NAME = "notify_summary";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // notify_type is the only not-null column and it is not unique, so several rows may share
        // one type. The table is created without if not exists, so repeating the call throws
        // SQLException.
        sb.append("create table ").append(TABLE_NAME).append(" (")
                .append("_id").append(" integer primary key autoincrement, ")
                .append("notify_type").append(" text not null, ")
                .append("last_update_time").append(" integer, ")
                .append("last_msg_summary").append(" text, ")
                .append("remind_unread_count").append(" integer, ")
                .append("total_unread_count").append(" integer ")
                .append(");");
        db.execSQL(sb.toString());
    }

    /**
     * notifyType must be set for an insert to succeed. The two counters take int and the time
     * takes long, matching the integer columns.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder notifyType(String notifyType) {
            mValues.put("notify_type", notifyType);
            return this;
        }

        public ContentValuesBuilder lastUpdateTime(long lastUpdateTime) {
            mValues.put("last_update_time", lastUpdateTime);
            return this;
        }

        public ContentValuesBuilder lastMsgSummary(String lastMsgSummary) {
            mValues.put("last_msg_summary", lastMsgSummary);
            return this;
        }

        public ContentValuesBuilder remindUnreadCount(int remindUnreadCount) {
            mValues.put("remind_unread_count", remindUnreadCount);
            return this;
        }

        public ContentValuesBuilder totalUnreadCount(int totalUnreadCount) {
            mValues.put("total_unread_count", totalUnreadCount);
            return this;
        }

    }
}
