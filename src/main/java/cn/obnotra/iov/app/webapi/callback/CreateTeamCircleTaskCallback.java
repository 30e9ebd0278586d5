/*
 * Handles a successful CreateTeamGroupTask reply in two steps. It stores the returned team info
 * under the group id taken from result.gid, then posts the local team-created text message through
 * CreateTeamTaskCallback.setMessageContent, using the duration from the request body.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.CreateTeamGroupTask;

public class CreateTeamCircleTaskCallback extends MyAppServerTaskCallback<CreateTeamGroupTask.QueryParams, CreateTeamGroupTask.Body, CreateTeamGroupTask.ResJO> {


    @Override
    public void onSuccess(CreateTeamGroupTask.QueryParams requestData, CreateTeamGroupTask.Body bodyJO,
            CreateTeamGroupTask.ResJO responseData) {
        AppHelper appHelper = AppHelper.getInstance();
        String mGroupId = responseData.result.gid;
        // A failed save is only logged, and the message below is still added.
        boolean success = appHelper.getCircleTeamData().saveCircleTeamInfo(mGroupId, responseData.result
                .toContentValues());
        if (!success) {
            Log.e("CreateTeamTaskCallback", "保存群组组队信息失败");
        }
        // Reuses the minute formatting of CreateTeamTask replies, so both team flows produce the
        // same text.
        CreateTeamTaskCallback.setMessageContent(appHelper, mGroupId, bodyJO.duration);
    }

    @Override
    public void onFailure(CreateTeamGroupTask.QueryParams requestData, CreateTeamGroupTask.Body bodyJO,
            CreateTeamGroupTask.ResJO responseData) {

    }

    @Override
    public void onError(Throwable e) {

    }

}
