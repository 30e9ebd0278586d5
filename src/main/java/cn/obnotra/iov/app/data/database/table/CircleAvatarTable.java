/*
 * Defines a small table that maps a group id to a locally stored avatar image and that image's
 * status, with a builder that fills all three columns by chained calls.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CircleAvatarTable {

    public static final String TABLE_NAME = "circle_avatar";

    /**
     * All three columns are not null and group_id is unique, so an insert has to call all three
     * builder methods and can hold at most one avatar row per group. Without "if not exists" this
     * throws if the table already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(new StringBuilder()
                .append("create table ").append(TABLE_NAME)
                .append(" (_id integer primary key autoincrement,")
                .append(" group_id text not null unique,")
                .append(" custom_local_url text not null,")
                .append(" image_status text not null);")
                .toString());
    }

    /**
     * This builder has no constructor that takes existing values, so it always starts from the
     * base class's own ContentValues.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder groupId(String groupId) {
            mValues.put("group_id", groupId);
            return this;
        }

        public ContentValuesBuilder customLocalUrl(String customLocalUrl) {
            mValues.put("custom_local_url", customLocalUrl);
            return this;
        }

        public ContentValuesBuilder imageStatus(String imageStatus) {
            mValues.put("image_status", imageStatus);
            return this;
        }

    }

}
