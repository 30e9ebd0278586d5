/*
 * This is the same default handling as the GET-style base, for app-server tasks that also send a
 * request body. Timestamp and checksum rejections are logged and rethrown as RuntimeExceptions
 * with localized messages, cancellation is only logged, and acceptResp is always true.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

public abstract class MyAppServerTaskCallback<QueryParams, BodyJO, ResponseJO> implements AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> {
    @Override
    public void onTimestampInvalid(String realTimestamp) {
        Log.e(getClass().getSimpleName(), "onTimestampInvalid");
        // The supplied realTimestamp is not used; the call always ends in this exception.
        throw new RuntimeException(AppHelper.getInstance().getContext().getString(R.string.callback_RuntimeException_05));
    }

    @Override
    public void onChecksumInvalid() {
        Log.e(getClass().getSimpleName(), "onChecksumInvalid");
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
