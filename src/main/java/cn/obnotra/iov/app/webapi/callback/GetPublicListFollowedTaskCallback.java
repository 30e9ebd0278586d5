/*
 * Callback for the followed-public-list GET task. All three hooks are empty, so the returned list,
 * failures and errors are dropped here.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask.ResJO;

public class GetPublicListFollowedTaskCallback
        extends MyAppServerGetTaskCallback<QueryParams, ResJO> {
    @Override
    public void onSuccess(QueryParams queryData, Void bodyData,
                             ResJO resJO) {

    }

    @Override
    public void onFailure(QueryParams queryData, Void bodyData,
                             ResJO resJO) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
