/*
 * Receives the outcome of a mission reward request and ignores it: the success, failure and error
 * handlers all have empty bodies, so nothing is stored, logged or posted.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetMissionRewardTask;

/**
 * The generic types tie it to the query parameters, body and response of GetMissionRewardTask.
 */
public class RequestHoneyTaskCallback extends MyAppServerTaskCallback<GetMissionRewardTask.QueryParams,
        GetMissionRewardTask.BodyJO, GetMissionRewardTask.ResJO> {

    @Override
    public void onSuccess(GetMissionRewardTask.QueryParams queryParams,
                          GetMissionRewardTask.BodyJO bodyJO,
                          GetMissionRewardTask.ResJO resJO) {
    }


    @Override
    public void onFailure(GetMissionRewardTask.QueryParams queryParams,
                          GetMissionRewardTask.BodyJO bodyJO,
                          GetMissionRewardTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable throwable) {

    }

}
