/*
 * Callback for the GetMyInfoTask_V32 GET task. Success, failure and error are empty overrides, so
 * the returned info is not used here.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32.ResJO;

public class GetMyInfoTaskCallback_V32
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
