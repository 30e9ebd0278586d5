/*
 * Callback for the important car message task. On success it only writes a verbose log line, and
 * failure and error are empty.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;

public class ImportantCarMessageTaskCallback
        extends MyAppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> {

    @Override
    public void onSuccess(ImportantCarMessageTask.QueryParams queryData, ImportantCarMessageTask.BodyJO bodyData, ImportantCarMessageTask.ResJO resJO) {
        // Nothing from queryData, bodyData or resJO is read, so the response content is discarded
        // after logging.
        Log.v(ImportantCarMessageTaskCallback.class.getSimpleName(), "ImportantCarMessageTaskCallback::onSuccess");
    }

    @Override
    public void onFailure(ImportantCarMessageTask.QueryParams queryData, ImportantCarMessageTask.BodyJO bodyData, ImportantCarMessageTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}
