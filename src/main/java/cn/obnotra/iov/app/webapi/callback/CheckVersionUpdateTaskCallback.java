/*
 * Callback for the version-update GET task. All three hooks are empty, so a success, failure or
 * error has no effect here.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask.ResJO;

public class CheckVersionUpdateTaskCallback
        extends MyAppServerGetTaskCallback<QueryParams, ResJO> {

    /**
     * bodyData is typed Void, so it can only be null.
     */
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
