/*
 * On a successful CreateTeamTask reply, saves the team info keyed by result.gid and then adds a
 * local text message that states the team duration in minutes. The static setMessageContent is
 * also called from CreateTeamCircleTaskCallback, so any change to its formatting affects both
 * callbacks.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.cstonline.peldeno3.R;

public class CreateTeamTaskCallback extends MyAppServerTaskCallback<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO,
        CreateTeamTask.ResJO> {

    @Override
    public void onSuccess(CreateTeamTask.QueryParams requestData, CreateTeamTask.BodyJO bodyJO,
            CreateTeamTask.ResJO responseData) {
        AppHelper appHelper = AppHelper.getInstance();
        String mGroupId = responseData.result.gid;
        boolean success = appHelper.getCircleTeamData().saveCircleTeamInfo(mGroupId, responseData.result
                .toContentValues());
        if (!success) {
            Log.e("CreateTeamTaskCallback", "保存群组组队信息失败");
        }
        setMessageContent(appHelper, mGroupId, bodyJO.duration);
    }

    @Override
    public void onFailure(CreateTeamTask.QueryParams requestData, CreateTeamTask.BodyJO bodyJO,
            CreateTeamTask.ResJO responseData) {

    }

    @Override
    public void onError(Throwable e) {

    }

    public static void setMessageContent(AppHelper appHelper, String groupId, long duration) {
        // Negative durations are clamped to zero so the message never shows a negative count.
        if (duration < 0) {
            duration = 0;
        }

        long minutes = duration / 60;
        // Treats duration as seconds and rounds up to whole minutes: 90 gives 1 + 1 = 2分钟, 120
        // gives 2 + 0 = 2分钟, and 0 gives 0分钟.
        String minutesString = String.valueOf(minutes + (duration % 60 == 0 ? 0 : 1)) + "分钟";
        String content = appHelper.getContext().getString(R.string.callback_createTeam_2, minutesString);
        boolean success = appHelper.getMessageController().addLocalSendTextMessage(appHelper.getUserId(), groupId,
                "6", content);
        if (!success) {
            Log.e("CreateTeamTaskCallback", "添加本地创建组队消息失败");
        }
    }
}
