/*
 * Callback for the my-car-list GET task. All three hooks are empty, so the returned car list,
 * failures and errors are ignored here.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetMyCarListTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask.ResJO;

public class GetMyCarListTaskCallback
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
