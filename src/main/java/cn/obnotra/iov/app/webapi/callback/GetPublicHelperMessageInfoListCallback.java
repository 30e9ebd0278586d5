/*
 * Callback for the public-helper message list GET task. Success, failure and error are all empty,
 * so the responses are not handled here.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask.ResJO;

public class GetPublicHelperMessageInfoListCallback extends
        MyAppServerGetTaskCallback<QueryParams, ResJO> {
    private static final String TAG = GetPublicHelperMessageInfoListCallback.class.getSimpleName();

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
