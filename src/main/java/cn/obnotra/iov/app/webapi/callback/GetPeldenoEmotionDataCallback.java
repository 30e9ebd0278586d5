/*
 * Saves emotion data to shared preferences on a background thread after a non-null success. The
 * other hooks are empty, and acceptResp returns true.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

public class GetPeldenoEmotionDataCallback implements JsonGetTaskCallback<Void, PeldenoEmotionData> {
    @Override
    public void onSuccess(Void queryJO, Void aVoid, final PeldenoEmotionData resJson) {
        // A null response returns before any thread is started.
        if (resJson == null) {
            return;
        }
        // The write runs on a fresh thread, so onSuccess returns before the data is saved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesUtils.savePeldenoEmotionData(AppHelper.getInstance().getContext(), resJson);
            }
        }).start();
    }

    @Override
    public void onFailure(Void queryJO, Void aVoid, PeldenoEmotionData peldenoCarActionData) {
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
