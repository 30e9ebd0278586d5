/*
 * Saves car action data and preloads each event's image on a background thread. Failure, cancel
 * and error are empty, and acceptResp returns true.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GetPeldenoCarActionDataCallback implements JsonGetTaskCallback<Void, PeldenoCarActionData> {
    @Override
    public void onSuccess(Void queryJO, Void aVoid, final PeldenoCarActionData peldenoCarActionData) {
        // A new thread per response keeps the preference write and the image loads off the calling
        // thread, so onSuccess returns before either finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The data is saved before the loop, so it is stored even if a later image load
                // throws. A null response or a null events list throws inside the worker thread.
                SharedPreferencesUtils.savePeldenoCarActionData(AppHelper.getInstance().getContext(), peldenoCarActionData);
                for (PeldenoCarActionData.CarActionItem item :
                        peldenoCarActionData.events) {
                    // Loads each event's url in list order, passing null as the second argument.
                    ImageLoaderHelper.loadServerImage(item.url, null);
                }
            }
        }).start();
    }

    @Override
    public void onFailure(Void queryJO, Void aVoid, PeldenoCarActionData peldenoCarActionData) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public boolean acceptResp() {
        return true;
    }
}
