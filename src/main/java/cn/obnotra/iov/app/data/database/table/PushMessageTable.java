/*
 * Records push message ids together with the time each row was inserted.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public class PushMessageTable {

    public static final String TABLE_NAME = "push_message";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // When a row omits message_received_time, SQLite fills it with the local insert time from
        // datetime('now','localtime'). The builder sets only push_message_id, which is not null
        // but not unique. Because of if not exists, a repeated call is harmless.
        sb.append("create table if not exists ").append(TABLE_NAME).append(" (")
                .append("_id").append(" integer primary key autoincrement, ")
                .append("push_message_id").append(" text not null, ")
                .append("message_received_time")
                .append(" TimeStamp NOT NULL DEFAULT (datetime('now','localtime')));");
        db.execSQL(sb.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder pushMessageId(String pushMessageId) {
            mValues.put("push_message_id", pushMessageId);
            return this;
        }

    }
}
