/*
 * Callback for the car-appearance image-url GET task. Success, failure and error are empty, so
 * this class does nothing with the returned url or any error.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetCarAppearanceImageUrlTask;

public class GetCarAppearanceImageUrlCallback extends MyAppServerGetTaskCallback<GetCarAppearanceImageUrlTask.QueryParams, GetCarAppearanceImageUrlTask.ResJO> {
    @Override
    public void onSuccess(GetCarAppearanceImageUrlTask.QueryParams queryData, Void bodyData, GetCarAppearanceImageUrlTask.ResJO resJO) {

    }

    @Override
    public void onFailure(GetCarAppearanceImageUrlTask.QueryParams queryData, Void bodyData, GetCarAppearanceImageUrlTask.ResJO resJO) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
