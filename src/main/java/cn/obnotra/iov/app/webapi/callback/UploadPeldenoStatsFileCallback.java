/*
 * Converts the JSON callback for statistics file uploads into one success hook and one failure
 * hook for subclasses. The inherited handlers are final and route each outcome to exactly one
 * hook, with failures and errors also logged.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UploadPeldenoStatsFileTask;

public abstract class UploadPeldenoStatsFileCallback
        implements JsonTaskCallback<Void, Void, UploadPeldenoStatsFileTask.ResJO> {

    @Override
    public final void onSuccess(Void unused, Void unused2, UploadPeldenoStatsFileTask.ResJO resJo) {
        // Unlike the general file upload callback, no URL is needed; the success flag alone
        // decides the hook.
        if (resJo.isSuccess()) {
            onSuccess();
        } else {
            onFailure();
        }
    }

    @Override
    public final void onFailure(Void unused, Void unused2, UploadPeldenoStatsFileTask.ResJO resJo) {
        Log.d("", "onFailure");
        // Failure replies and thrown errors both end in the same onFailure, so subclasses see one
        // failure path.
        onFailure();
    }

    @Override
    public final void onError(Throwable throwable) {
        Log.d("", "onError", throwable);
        onFailure();
    }

    public abstract void onSuccess();

    public abstract void onFailure();
}
