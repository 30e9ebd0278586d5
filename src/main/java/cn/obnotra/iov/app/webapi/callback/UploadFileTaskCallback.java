/*
 * Reduces the generic JSON callback for file uploads to two hooks for subclasses: onSuccess with
 * the uploaded file's URL, or a no-argument onFailure. The three inherited handlers are final, so
 * every outcome reaches exactly one of those hooks.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

public abstract class UploadFileTaskCallback implements JsonTaskCallback<Void, Void, UploadFileTask.ResJO> {

    @Override
    public final void onSuccess(Void unused, Void unused2, UploadFileTask.ResJO resJo) {
        // A reply marked successful still counts as a failure when its url is missing or blank, so
        // onSuccess(String) only ever receives a usable URL.
        if (resJo.isSuccess() && MyTextUtils.isNotBlank(resJo.url)) {
            onSuccess(resJo.url);
        } else {
            onFailure();
        }
    }

    @Override
    public final void onFailure(Void unused, Void unused2, UploadFileTask.ResJO resJo) {
        Log.d("", "onFailure");
        // Failure replies and errors end in the same onFailure hook, so subclasses cannot tell
        // them apart.
        onFailure();
    }

    @Override
    public final void onError(Throwable throwable) {
        Log.d("", "onError", throwable);
        onFailure();
    }

    @Override
    public boolean acceptResp() {
        // Returning true makes the response body available to the handlers above.
        return true;
    }

    public abstract void onSuccess(String url);

    public abstract void onFailure();

}
