/*
 * Defines the SQLite layout of the account table, copies one cursor row back into an Account, and
 * supplies a chained builder that fills ContentValues for inserts and updates. createTable has to
 * run before any row is written. restore and the builder name each column with the same literal
 * strings, so a rename has to be made in all three places. The builder never sets _id, which the
 * database assigns itself.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class AccountTable {

    public static final String TABLE_NAME = "account";

    /**
     * A plain "create table" with no "if not exists" throws if the table is already there, so this
     * belongs only in first-time database creation. Because user_id is unique and not null, a
     * second row with the same user_id is rejected by the constraint.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(new StringBuilder()
                .append("create table ").append(TABLE_NAME)
                .append(" (_id integer primary key autoincrement,")
                .append(" user_id text not null unique,")
                .append(" username text,")
                .append(" session_id text,")
                .append(" peldeno_num text,")
                .append(" mobile_num text,")
                .append(" customer_num text,")
                .append(" login_time integer,")
                .append(" login_status integer);")
                .toString());
    }

    /**
     * With a null cursor this returns and leaves the account unchanged. The cursor must already
     * sit on a row. Each column is looked up by name, and getColumnIndex gives -1 for a column
     * absent from the projection. Such fields are skipped, so a query that selects only user_id
     * and username overwrites just those two fields.
     */
    public static void restore(Cursor cursor, Account account) {
        if (cursor == null) {
            return;
        }

        // This -1 is replaced by the first lookup before it is read, so it never reaches a getter.
        int colIndex = -1;

        colIndex = cursor.getColumnIndex("_id");
        if (colIndex >= 0) {
            account.setId(cursor.getLong(colIndex));
        }

        colIndex = cursor.getColumnIndex("user_id");
        if (colIndex >= 0) {
            account.setUserId(cursor.getString(colIndex));
        }

        colIndex = cursor.getColumnIndex("username");
        if (colIndex >= 0) {
            account.setUsername(cursor.getString(colIndex));
        }

        colIndex = cursor.getColumnIndex("session_id");
        if (colIndex >= 0) {
            account.setSessionId(cursor.getString(colIndex));
        }

        colIndex = cursor.getColumnIndex("peldeno_num");
        if (colIndex >= 0) {
            account.setPeldenoNum(cursor.getString(colIndex));
        }

        colIndex = cursor.getColumnIndex("mobile_num");
        if (colIndex >= 0) {
            account.setMobileNum(cursor.getString(colIndex));
        }

        // login_status is read with getInt, which matches the int that putLoginStatus stores;
        // login_time is read with getLong for the same reason.
        colIndex = cursor.getColumnIndex("login_status");
        if (colIndex >= 0) {
            account.setLoginStatus(cursor.getInt(colIndex));
        }

        colIndex = cursor.getColumnIndex("login_time");
        if (colIndex >= 0) {
            account.setLoginTime(cursor.getLong(colIndex));
        }
    }

    /**
     * Each method puts one column into the inherited mValues and returns this, so calls can be
     * chained. Putting the same column twice keeps the last value, because ContentValues.put
     * replaces the entry under that key.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder putUserId(String userId) {
            mValues.put("user_id", userId);
            return this;
        }

        public ContentValuesBuilder putUsername(String username) {
            mValues.put("username", username);
            return this;
        }

        public ContentValuesBuilder putSessionId(String sessionId) {
            mValues.put("session_id", sessionId);
            return this;
        }

        public ContentValuesBuilder putPeldenoNum(String peldenoNum) {
            mValues.put("peldeno_num", peldenoNum);
            return this;
        }

        public ContentValuesBuilder putMobileNum(String mobileNum) {
            mValues.put("mobile_num", mobileNum);
            return this;
        }

        public ContentValuesBuilder putLoginStatus(int loginStatus) {
            mValues.put("login_status", loginStatus);
            return this;
        }

        public ContentValuesBuilder putLoginTime(long loginTime) {
            mValues.put("login_time", loginTime);
            return this;
        }

    }

}
