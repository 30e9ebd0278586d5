/*
 * Callback for the group info and member GET task. Success, failure and error are empty, so
 * nothing from the response is stored or shown.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO;

public class GetGroupInfoAndMemberTaskCallback
        extends MyAppServerGetTaskCallback<QueryParams, ResJO> {

    @Override
    public void onSuccess(QueryParams queryData, Void bodyData, ResJO resJO) {

    }

    @Override
    public void onFailure(QueryParams queryData, Void bodyData, ResJO resJO) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
