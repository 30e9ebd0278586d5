/*
 * Defines the notification message table and a chained builder for its values. createTable(db)
 * forwards to a private overload that runs one create table statement. Each builder setter puts
 * one column into the inherited mValues and returns the builder. The common message columns mirror
 * those of the message table, and the notification columns reuse the notify_msg_* names that the
 * message table also declares.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public class NotifyMsgTable {

    public static final String TABLE_NAME = "notify_msg";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, TABLE_NAME);
    }

    /**
     * Every column of this table except _id has a setter here. msg_id and msg_type are not null,
     * so both must be set before an insert.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        // Messages 和 NotifyMessages 都包含
        public ContentValuesBuilder msgId(String msgId) {
            // msg_id is unique, so a repeated id conflicts on insert.
            mValues.put("msg_id", msgId);
            return this;
        }

        public ContentValuesBuilder msgType(String msgType) {
            mValues.put("msg_type", msgType);
            return this;
        }

        public ContentValuesBuilder msgBody(String msgBody) {
            mValues.put("msg_body", msgBody);
            return this;
        }

        public ContentValuesBuilder msgReadStatus(String msgReadStatus) {
            mValues.put("msg_read_status", msgReadStatus);
            return this;
        }

        public ContentValuesBuilder unreadNeedCount(String unreadNeedCount) {
            mValues.put("unread_need_count", unreadNeedCount);
            return this;
        }

        public ContentValuesBuilder msgSendTime(long msgSendTime) {
            mValues.put("msg_send_time", msgSendTime);
            return this;
        }

        // NotifyMessages 包含
        public ContentValuesBuilder msgBizid(String msgBizid) {
            // The method and column names differ: msgBizid fills notify_msg_business_id.
            mValues.put("notify_msg_business_id", msgBizid);
            return this;
        }

        public ContentValuesBuilder msgSummary(String msgSummary) {
            mValues.put("notify_msg_summary", msgSummary);
            return this;
        }

        public ContentValuesBuilder msgHandleStatus(String msgHandleStatus) {
            mValues.put("notify_msg_handle_status", msgHandleStatus);
            return this;
        }

        /**
         * Takes an int for the integer column notify_msg_prompt_status, unlike the text-valued
         * handle status above it.
         */
        public ContentValuesBuilder msgPromptStatus(int msgPromptStatus) {
            mValues.put("notify_msg_prompt_status", msgPromptStatus);
            return this;
        }

    }

    /**
     * There is no if not exists, so a second call on a database that already holds the table makes
     * execSQL throw SQLException.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(tableName).append(" (")
                .append("_id").append(" integer primary key autoincrement, ")
                .append("msg_id").append(" text not null unique, ")
                .append("msg_type").append(" text not null, ")
                .append("msg_body").append(" text, ")
                .append("msg_read_status").append(" text, ")
                .append("unread_need_count").append(" text, ")
                .append("msg_send_time").append(" integer, ")

                .append("notify_msg_business_id").append(" text, ")
                .append("notify_msg_summary").append(" text, ")
                .append("notify_msg_handle_status").append(" text, ")
                .append("notify_msg_prompt_status").append(" integer ")

                .append(");");
        db.execSQL(sb.toString());
    }
}
