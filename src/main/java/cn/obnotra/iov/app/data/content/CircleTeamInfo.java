/*
 * Maps one circle team row and answers two questions about it: whether the team is still running
 * and whether the current user belongs to it.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.CircleTeamInfoTable;

/**
 * A row of circle_team_info. Team times are in seconds.
 */
@Table(tableName = "circle_team_info", idColumnName = "_id")
public class CircleTeamInfo extends TableContent {
    @Column(name = "group_id")
    public String groupId;
    @Column(name = "team_start_time")
    public long teamStartTime;
    @Column(name = "team_end_time")
    public long teamEndTime;
    @Column(name = "user_in_team")
    public int userInTeam;

    /**
     * The team has not ended yet (same rule as DbHelperCircleTeam's team list).
     */
    public boolean isTeamOngoing() {
        // Both sides are in seconds, because currentTimeMillis is divided by 1000. A team whose
        // end time equals the current second already counts as over.
        return teamEndTime > System.currentTimeMillis() / 1000L;
    }

    public boolean isUserInTeam() {
        // Only the value 1 means the user is in the team; 0 or any other value reads as not in it.
        return userInTeam == 1;
    }

    public static class ContentValuesBuilder extends CircleTeamInfoTable.ContentValuesBuilder {
    }
}
