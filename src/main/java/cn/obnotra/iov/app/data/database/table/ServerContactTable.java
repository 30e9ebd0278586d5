/*
 * Stores contact phone numbers with names in a table that has no _id column. createTable builds
 * the table with String.format, and ContentValuesBuilder fills both columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

/**
 * 客服电话信息表
 */
public final class ServerContactTable {

    public static final String TABLE_NAME = "server_contact";

    public static void createTable(SQLiteDatabase db) {
        // Both columns are not null and there is no primary key, so each insert must set both and
        // identical rows are allowed. There is no if not exists, so repeating the call throws
        // SQLException.
        String sql = String.format(" create table %1$s ( " +
                        "%2$s text not null, " +
                        "%3$s text not null" +
                        " );",
                TABLE_NAME,
                "contact_phone",
                "contact_name");
        db.execSQL(sql);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder() {
            super();
        }

        public ContentValuesBuilder(ContentValues contentValues) {
            super(contentValues);
        }

        public ContentValuesBuilder putContactName(String contactName) {
            mValues.put("contact_name", contactName);
            return this;
        }

        public ContentValuesBuilder putContactPhone(String contactPhone) {
            mValues.put("contact_phone", contactPhone);
            return this;
        }
    }

}
