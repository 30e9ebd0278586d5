package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetMissionRewardTask;

/**
 * Extends and implements nothing, so this onSuccess overrides no callback method.
 */
public class RequestHoneyTaskCallback1 {

    public void onSuccess(GetMissionRewardTask.QueryParams queryParams,
                          GetMissionRewardTask.BodyJO bodyJO,
                          GetMissionRewardTask.ResJO resJO) {
    }
}
