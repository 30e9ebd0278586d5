/*
 * Carries the server's team reply and turns it, through toContentValues, into a row for the local
 * team table using the builder that table provides.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;

/**
 * Reply of creating or joining a team: start/end in seconds; isCreate 1 = a new group was made.
 */
public class TeamDataResponse {
    public String gid;
    public long start;
    public long end;
    public int isCreate;

    /**
     * The local team row: the user is now in this team.
     */
    public ContentValues toContentValues() {
        // isCreate is not written to the row, while start and end go in unchanged, still in
        // seconds.
        return new CircleTeamInfo.ContentValuesBuilder()
                .groupId(gid)
                .teamStartTime(start)
                .teamEndTime(end)
                .userInTeam(1)
                .build();
    }
}
