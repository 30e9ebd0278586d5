/*
 * Keeps key-value settings as rows with a unique kconfig_key, with a builder for writing them and
 * restore for reading one back into a KPlayerConfig through its setters.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.KPlayerConfig;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class KPlayerConfigTable {
    public static final String TABLE_NAME = "kplayerconfig";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table " + TABLE_NAME);
        sql.append(" (_id integer primary key autoincrement");
        // The key is unique and required while the value may be null, so each key maps to at most
        // one stored value.
        sql.append(", kconfig_key text not null unique");
        sql.append(", kconfig_value text ");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Reads the current row into obj; a null cursor, or a column missing from the projection,
     * leaves obj's matching value as it was.
     */
    public static void restore(Cursor cursor, KPlayerConfig obj) {
        if (cursor == null) {
            return;
        }

        int index;

        index = cursor.getColumnIndex("_id");
        if (index >= 0) {
            obj.setId(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("kconfig_key");
        if (index >= 0) {
            obj.setKey(cursor.getString(index));
        }


        index = cursor.getColumnIndex("kconfig_value");
        if (index >= 0) {
            obj.setValue(cursor.getString(index));
        }

    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder putKey(String str) {
            mValues.put("kconfig_key", str);
            return this;
        }

        public ContentValuesBuilder putValue(String str) {
            mValues.put("kconfig_value", str);
            return this;
        }
    }
}
