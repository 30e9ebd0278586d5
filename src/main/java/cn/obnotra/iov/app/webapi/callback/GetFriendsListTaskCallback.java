/*
 * Callback for the friends-list GET task. All three hooks are empty, so the returned list,
 * failures and errors are all dropped here.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetFriendsListTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask.ResJO;

public class GetFriendsListTaskCallback extends
        MyAppServerGetTaskCallback<QueryParams, ResJO> {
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
