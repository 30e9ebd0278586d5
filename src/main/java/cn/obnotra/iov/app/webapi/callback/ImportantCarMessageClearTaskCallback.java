/*
 * Uses the same ImportantCarMessageTask query, body and response types as
 * ImportantCarMessageTaskCallback, but all three hooks are empty, so results are ignored.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask.BodyJO;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask.ResJO;

public class ImportantCarMessageClearTaskCallback extends MyAppServerTaskCallback<QueryParams, BodyJO, ResJO> {

    @Override
    public void onSuccess(QueryParams queryData, BodyJO bodyData, ResJO resJO) {
    }

    @Override
    public void onFailure(QueryParams queryData, BodyJO bodyData, ResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}
