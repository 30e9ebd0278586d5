/*
 * One method that receives the per-group status records as a list from GroupTeamStatusTask's
 * result type.
 */
package cn.obnotra.iov.app.home.team.util;

import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;

import java.util.List;

/**
 * The team status of the groups asked for, in the order asked.
 */
public interface TeamStatusCallback {
    void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> statusList);
}
