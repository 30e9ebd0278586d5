/*
 * Stores one row per group and converts between those rows and GroupInfo objects. createTable sets
 * up the schema, the builder writes column values for inserts or updates, and restore reads a
 * cursor row back into a GroupInfo, so all three must use the same column names.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class GroupInfoTable {
    public static final String TABLE_NAME = "group_info";

    /**
     * Throws if the table already exists, since there is no if-not-exists clause; group_type is
     * required.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append(TABLE_NAME);
        sql.append(" (_id integer primary key autoincrement");
        // A second insert with an existing group_id fails on this unique constraint.
        sql.append(", group_id text not null unique");
        sql.append(", owner_id text");
        sql.append(", group_type text not null");
        sql.append(", group_head text");
        sql.append(", group_name text");
        sql.append(", group_focus text");
        sql.append(", message_remind text");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Fills obj from the cursor's current row, which the caller must position. A null cursor
     * leaves obj untouched, and any column absent from the projection leaves its field unchanged,
     * so a partial query refreshes only the selected fields.
     */
    public static void restore(Cursor cursor, GroupInfo obj) {
        if (cursor == null) {
            return;
        }

        int index;

        index = cursor.getColumnIndex("_id");
        if (index >= 0) {
            obj.setId(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("group_id");
        if (index >= 0) {
            obj.groupId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("owner_id");
        if (index >= 0) {
            obj.ownerId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("group_type");
        if (index >= 0) {
            obj.groupType = cursor.getString(index);
        }

        index = cursor.getColumnIndex("group_head");
        if (index >= 0) {
            obj.groupHead = cursor.getString(index);
        }

        index = cursor.getColumnIndex("group_name");
        if (index >= 0) {
            obj.groupName = cursor.getString(index);
        }

        index = cursor.getColumnIndex("group_focus");
        if (index >= 0) {
            obj.groupFocus = cursor.getString(index);
        }

        index = cursor.getColumnIndex("message_remind");
        if (index >= 0) {
            obj.messageRemind = cursor.getString(index);
        }

    }

    /**
     * Setters put one column each and return this; the last value put for a column wins.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder groupId(String str) {
            mValues.put("group_id", str);
            return this;
        }

        public ContentValuesBuilder ownerId(String str) {
            mValues.put("owner_id", str);
            return this;
        }

        public ContentValuesBuilder groupType(String str) {
            mValues.put("group_type", str);
            return this;
        }

        public ContentValuesBuilder groupHead(String str) {
            mValues.put("group_head", str);
            return this;
        }

        public ContentValuesBuilder groupName(String str) {
            mValues.put("group_name", str);
            return this;
        }

        public ContentValuesBuilder messageRemind(String str) {
            mValues.put("message_remind", str);
            return this;
        }

        /**
         * Writes the group_focus column, the same one restore reads into groupFocus.
         */
        public ContentValuesBuilder circleFocus(String str) {
            mValues.put("group_focus", str);
            return this;
        }
    }
}
