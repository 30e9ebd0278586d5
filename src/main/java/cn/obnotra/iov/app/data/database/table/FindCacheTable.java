/*
 * Creates the cache table for found content items and offers a builder that fills its columns by
 * name. Unlike the other tables here, the statement uses if not exists, so calling createTable
 * again on an existing database does nothing instead of failing.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public class FindCacheTable {
    public static final String TABLE_NAME = "find_cache";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        sql.append("create table if not exists ").append(TABLE_NAME);
        sql.append(" (");
        // BaseColumns._ID resolves to "_id", which keeps the key name the same as the literal _id
        // used by the other tables.
        sql.append(BaseColumns._ID).append(" integer primary key autoincrement,");
        sql.append("app_version text,");
        sql.append("category integer,");
        sql.append("filter text,");
        // type is the only column besides the key declared not null, so an insert built without
        // calling type() is rejected; every other column may be left unset.
        sql.append("type text not null,");
        sql.append("data_id text,");
        sql.append("data_str text,");
        sql.append("browse_number integer,");
        sql.append("comment_number integer,");
        sql.append("praised_number integer,");
        sql.append("praise_state integer");
        sql.append(");");


        db.execSQL(sql.toString());
    }

    /**
     * Each setter puts one value and returns this for chaining; repeat calls on the same column
     * keep only the last value.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder appVersion(String appVersion) {
            mValues.put("app_version", appVersion);
            return this;
        }

        public ContentValuesBuilder category(int category) {
            mValues.put("category", category);
            return this;
        }

        public ContentValuesBuilder filter(String filter) {
            mValues.put("filter", filter);
            return this;
        }

        public ContentValuesBuilder type(String dataType) {
            mValues.put("type", dataType);
            return this;
        }

        public ContentValuesBuilder dataId(String dataId) {
            mValues.put("data_id", dataId);
            return this;
        }

        public ContentValuesBuilder dataStr(String dataStr) {
            mValues.put("data_str", dataStr);
            return this;
        }

        public ContentValuesBuilder browseNumber(int browseNumber) {
            mValues.put("browse_number", browseNumber);
            return this;
        }

        public ContentValuesBuilder commentNumber(int commentNumber) {
            mValues.put("comment_number", commentNumber);
            return this;
        }

        public ContentValuesBuilder praisedNumber(int praisedNumber) {
            mValues.put("praised_number", praisedNumber);
            return this;
        }

        public ContentValuesBuilder praiseState(int praiseState) {
            mValues.put("praise_state", praiseState);
            return this;
        }
    }
}
