/*
 * Creates the chat conversation table and a builder for its columns. Each row records a group's id
 * and type, the last update time and message id, two unread counters and a paired member id.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class GroupChatTable {
    public static final String TABLE_NAME = "group_chat";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        // No column carries a unique constraint, so the same group_id may appear in several rows;
        // callers that expect one row per group must handle that themselves.
        sql.append("create table ").append(TABLE_NAME);
        sql.append(" (_id integer primary key autoincrement");
        sql.append(", group_id text not null");
        sql.append(", group_type text not null");
        sql.append(", last_update_time integer");
        sql.append(", last_msg_id text");
        sql.append(", remind_unread_count integer");
        sql.append(", total_unread_count integer");
        sql.append(", pair_member_id text");
        sql.append(");");
        db.execSQL(sql.toString());
    }


    /**
     * Chainable setters; times are stored from long values into integer columns and counters from
     * ints, and the last call for a column wins.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder groupId(String groupId) {
            mValues.put("group_id", groupId);
            return this;
        }

        public ContentValuesBuilder groupType(String groupType) {
            mValues.put("group_type", groupType);
            return this;
        }

        public ContentValuesBuilder lastUpdateTime(long lastUpdateTime) {
            mValues.put("last_update_time", lastUpdateTime);
            return this;
        }

        public ContentValuesBuilder lastMsgId(String lastMsgId) {
            mValues.put("last_msg_id", lastMsgId);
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

        public ContentValuesBuilder pairMemberId(String pairMemberId) {
            mValues.put("pair_member_id", pairMemberId);
            return this;
        }
    }
}
