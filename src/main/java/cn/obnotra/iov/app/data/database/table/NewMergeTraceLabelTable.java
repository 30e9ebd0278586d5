/*
 * Creates the newtracelabel table with a single text column, trace_id, and no key or constraint,
 * so both duplicate and null ids are accepted.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

public class NewMergeTraceLabelTable {
    public static final String TABLE_NAME = "newtracelabel";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(TABLE_NAME)
                .append("(")
                .append("trace_id").append(" text")
                .append(")");
        db.execSQL(sb.toString());
    }

}
