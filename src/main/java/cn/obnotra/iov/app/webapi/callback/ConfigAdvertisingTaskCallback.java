/*
 * Callback for the advertising-config task, typed with its query, body and response classes.
 * Success, failure and error are all empty overrides, so nothing from the response is kept.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;

public class ConfigAdvertisingTaskCallback
        extends MyAppServerTaskCallback<ConfigAdvertisingTask.QueryParams, ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO> {

    /**
     * Unlike the GET callbacks, this one receives a typed request body alongside the query and the
     * response.
     */
    @Override
    public void onSuccess(ConfigAdvertisingTask.QueryParams queryData,
                             ConfigAdvertisingTask.BodyJO bodyData,
                             ConfigAdvertisingTask.ResJO resJO) {

    }

    @Override
    public void onFailure(ConfigAdvertisingTask.QueryParams queryData,
                             ConfigAdvertisingTask.BodyJO bodyData,
                             ConfigAdvertisingTask.ResJO resJO) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
