/*
 * Keeps each user's circle team info in circle_team_info, keyed by group_id. It reads one group's
 * team, collects the group ids of teams the user is in that have not yet ended, purges ended
 * teams, and updates or inserts one group's row. Current time is converted to whole Unix seconds
 * (milliseconds / 1000) before being compared with team_end_time.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class DbHelperCircleTeam {

    /*
     * 根据groupId，获取圈子的组队信息，返回CircleTeamInfo。
     */
    public static CircleTeamInfo getCircleTeamInfo(String userId, String groupId) {
        // Returns a new CircleTeamInfo rather than null when groupId is blank, no row matches, or
        // an error occurs. Only the first matching row is restored.
        CircleTeamInfo circleTeamInfo = new CircleTeamInfo();
        if (MyTextUtils.isBlank(groupId)) {
            return circleTeamInfo;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);

            cursor = db.rawQuery("SELECT * FROM circle_team_info WHERE group_id=?;",
                    new String[]{groupId});

            if (cursor != null && cursor.moveToNext()) {
                circleTeamInfo.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return circleTeamInfo;
    }

    /*
     * 将用户所在且未结束的组队对应的圈子ID加入cardsData.groupIdToTeam。
     */
    public static CardsData getGroupIdInTeamList(CardsData cardsData, String user) {
        // Appends to cardsData.groupIdToTeam and returns the same object. If the database is
        // unavailable, the object is returned unchanged.
        SQLiteDatabase db = OpenHelperUserData.getReadableDb(user);
        if (db == null) {
            return cardsData;
        }
        Cursor cursor = null;
        try {
            // Integer division truncates, so at 5,999 ms the threshold is 5. A team ending at
            // exactly 5 is skipped here by ">" and also kept by the "<" in deleteNotTeamItem.
            cursor = db.rawQuery("SELECT * FROM circle_team_info WHERE team_end_time>"
                    + System.currentTimeMillis() / 1000L + " AND user_in_team=1", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CircleTeamInfo teamItem = new CircleTeamInfo();
                    teamItem.restore(cursor);
                    // Rows with a null or empty group id are not added.
                    if (teamItem.groupId != null && !"".equals(teamItem.groupId)) {
                        cardsData.groupIdToTeam.add(teamItem.groupId);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return cardsData;
    }

    /*
     * 删除过期的组队信息
     */
    public static boolean deleteNotTeamItem(String userId) {
        // A successful delete returns a count of zero or more, so the result is true even when
        // nothing expired. False means an exception occurred.
        boolean result = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            int deleteCount = db.delete("circle_team_info",
                    "team_end_time<" + System.currentTimeMillis() / 1000L, null);
            if (deleteCount >= 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 向表中保存圈子的组队信息。
     * 参数： groupId，圈子的groupId。
     * */
    public static boolean saveCircleTeamInfo(String userId, String groupId, ContentValues cv) {
        // The row is matched by the groupId argument, not by any group_id inside cv. Exceptions
        // are not caught here.
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
        return !DbUtils.updateOrInsertOneRow(db, "circle_team_info", cv,
                "group_id=?", new String[]{groupId}).isFail();
    }
}
