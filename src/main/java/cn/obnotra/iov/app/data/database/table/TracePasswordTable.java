/*
 * Persists trace password records. createTable makes a table with an autoincrement id, a text
 * status and a blob payload. ContentValuesBuilder writes the two data columns, and restore copies
 * the cursor's current row back into a TracePassword.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class TracePasswordTable {

    public static final String TABLE_NAME = "trace_password";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(TABLE_NAME)
                .append(" (")
                .append("_id").append(" integer primary key autoincrement, ")
                .append("trace_password_status").append(" text, ")
                .append("trace_password_data").append(" blob")
                .append(");");

        db.execSQL(sb.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder tracePasswordStatus(String tracePasswordStatus) {
            mValues.put("trace_password_status", tracePasswordStatus);
            return this;
        }

        public ContentValuesBuilder tracePasswordData(byte[] tracePasswordData) {
            mValues.put("trace_password_data", tracePasswordData);
            return this;
        }
    }

    /**
     * Reads only the row the cursor already points at and does not move it, so the caller must
     * position the cursor first. A null cursor returns with tracePassword untouched.
     */
    public static void restore(Cursor cursor, TracePassword tracePassword) {
        if (cursor == null) {
            return;
        }
        int columnIndex;
        columnIndex = cursor.getColumnIndex("_id");
        // getColumnIndex returns -1 for a column absent from the projection, so that field is
        // skipped and keeps its previous value.
        if (columnIndex >= 0) {
            tracePassword.setId(cursor.getLong(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("trace_password_status");
        if (columnIndex >= 0) {
            tracePassword.tracePasswordStatus = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("trace_password_data");
        if (columnIndex >= 0) {
            tracePassword.tracePasswordData = cursor.getBlob(columnIndex);
        }
    }

}
