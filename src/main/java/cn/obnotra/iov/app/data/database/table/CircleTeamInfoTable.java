/*
 * Creates the team table keyed by a unique group_id and supplies a builder for its columns; the
 * builder's column names must match the create statement.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CircleTeamInfoTable {
    public static final String TABLE_NAME = "circle_team_info";

    /**
     * Plain create table, so it throws if the table already exists; only group_id is required.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        sql.append("create table ").append(TABLE_NAME);
        sql.append(" (_id integer primary key autoincrement");
        sql.append(", group_id text not null unique");
        sql.append(", team_start_time integer");
        sql.append(", team_end_time integer");
        sql.append(", user_in_team integer");
        sql.append(");");

        db.execSQL(sql.toString());
    }

    /**
     * Start and end times are stored as integer columns from long values, and user_in_team holds
     * the int passed in.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder groupId(String groupId) {
            mValues.put("group_id", groupId);
            return this;
        }

        public ContentValuesBuilder teamStartTime(long teamStartTime) {
            mValues.put("team_start_time", teamStartTime);
            return this;
        }

        public ContentValuesBuilder teamEndTime(long teamEndTime) {
            mValues.put("team_end_time", teamEndTime);
            return this;
        }

        public ContentValuesBuilder userInTeam(int isUserInTeam) {
            mValues.put("user_in_team", isUserInTeam);
            return this;
        }
    }
}
