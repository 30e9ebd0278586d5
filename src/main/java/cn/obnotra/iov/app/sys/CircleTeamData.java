/*
 * Reads and saves circle team records, always under the current user taken from AppHelper at each
 * call, through a singleton holding the application context.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;

public final class CircleTeamData {
    private final Context mContext;

    private volatile static CircleTeamData sInstance;

    public static synchronized CircleTeamData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CircleTeamData(context.getApplicationContext());
        }
        return sInstance;
    }

    private CircleTeamData(Context context) {
        mContext = context;
    }

    public CircleTeamInfo getCircleTeamInfo(String teamId) {
        return DbHelperCircleTeam.getCircleTeamInfo(getMyUserId(), teamId);
    }

    public boolean saveCircleTeamInfo(String teamId, ContentValues values) {
        // Before each save, deleteNotTeamItem runs for the current user; then the team row is
        // saved. The deletion happens even if the save fails.
        DbHelperCircleTeam.deleteNotTeamItem(getMyUserId());
        return DbHelperCircleTeam.saveCircleTeamInfo(getMyUserId(), teamId, values);
    }

    private String getMyUserId() {
        return AppHelper.getInstance().getUserId();
    }
}
