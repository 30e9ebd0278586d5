/*
 * Default handling for GET-style app-server callbacks on timestamp rejection, checksum rejection
 * and cancellation; concrete subclasses supply onSuccess, onFailure and onError. Both rejection
 * handlers log and then throw a RuntimeException carrying a localized message.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

public abstract class MyAppServerGetTaskCallback<QueryParams, ResponseJO> implements AppServerGetTaskCallback<QueryParams, ResponseJO> {
    @Override
    public void onTimestampInvalid(String realTimestamp) {
        Log.e(getClass().getSimpleName(), "onTimestampInvalid");
        throw new RuntimeException(AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_05));
    }

    @Override
    public void onChecksumInvalid() {
        Log.e(getClass().getSimpleName(), "onChecksumInvalid");
        // The network manager is told before the throw, because nothing after the throw runs.
        AppHelper.getInstance().getNetworkManager().onChecksumInvalid();
        throw new RuntimeException(AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_06));
    }

    @Override
    public void onCancelled() {
        Log.i(getClass().getSimpleName(), "onCancelled");
    }

    @Override
    public boolean acceptResp() {
        return true;
    }
}
