/*
 * Creates the table linking members to groups and provides a builder for its three columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class GroupMemberTable {
    public static final String TABLE_NAME = "group_member";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        sql.append("create table ").append(TABLE_NAME);
        sql.append(" (_id integer primary key autoincrement");
        sql.append(", member_id text not null");
        sql.append(", group_id text not null");
        sql.append(", member_type text not null");
        // The unique key spans all three columns, so one member may belong to many groups, or to
        // one group under different member types, but the exact same triple can be stored only
        // once.
        sql.append(", unique (member_id, group_id, member_type)");
        sql.append(");");
        db.execSQL(sql.toString());
    }


    /**
     * All three setters must be called before an insert, as each column is not null.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder memberId(String str) {
            mValues.put("member_id", str);
            return this;
        }

        public ContentValuesBuilder groupId(String str) {
            mValues.put("group_id", str);
            return this;
        }

        public ContentValuesBuilder memberType(String str) {
            mValues.put("member_type", str);
            return this;
        }
    }
}
