/*
 * Holds popup messages. createTable(db) runs a fixed create table statement through a private
 * overload. ContentValuesBuilder maps message-style setter names onto the table's shorter column
 * names.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public class PopupMsgTable {

    public static final String TABLE_NAME = "popup";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, TABLE_NAME);
    }

    /**
     * Setter names do not match the columns: msgId writes msgid, msgType writes type, msgBody
     * writes message, msgTime writes time, msgSendID writes sender and msgSendType writes stype.
     * Queries must use the column names.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder msgId(String msgId) {
            // msgid is unique and not null, so it must be set on every row and differ between
            // rows.
            mValues.put("msgid", msgId);
            return this;
        }

        public ContentValuesBuilder msgType(String msgType) {
            // type is also not null, so an insert without it fails.
            mValues.put("type", msgType);
            return this;
        }

        public ContentValuesBuilder msgBody(String msgBody) {
            mValues.put("message", msgBody);
            return this;
        }

        public ContentValuesBuilder msgTime(long msgTime) {
            mValues.put("time", msgTime);
            return this;
        }

        public ContentValuesBuilder msgSendID(String msgSendID) {
            mValues.put("sender", msgSendID);
            return this;
        }

        public ContentValuesBuilder msgSendType(String msgSendType) {
            mValues.put("stype", msgSendType);
            return this;
        }

        public ContentValuesBuilder msgReadStatus(String msgReadStatus) {
            mValues.put("msg_read_status", msgReadStatus);
            return this;
        }
    }

    /**
     * Uses a plain create table, so calling it when popup already exists throws SQLException from
     * execSQL.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(tableName).append(" (")
                .append("_id").append(" integer primary key autoincrement, ")
                .append("msgid").append(" text not null unique, ")
                .append("type").append(" text not null, ")
                .append("message").append(" text, ")
                .append("time").append(" integer, ")
                .append("sender").append(" text, ")
                .append("stype").append(" text, ")
                .append("msg_read_status").append(" text ")
                .append(");");
        db.execSQL(sb.toString());
    }
}
