/*
 * Base for the service singletons. It keeps the context each subclass receives from init. It
 * builds the app-server task manager lazily from version, package, location and dynamic-config
 * values. It also supplies the user and session ids each request method puts into its query
 * params.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskManager;
import cn.obnotra.iov.app.sys.AppHelper;

public abstract class WebService {
    private final Context mContext;

    protected WebService(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    /**
     * Null until the first request, then reused for the life of this service instance.
     */
    private AppServerTaskManager mAppServerTaskManager;



    /**
     * Built once on first call. The version, location and config values are read only then, so
     * later changes to them don't reach this instance's headers until init creates a new service.
     */
    protected AppServerTaskManager getAppServerTaskManager() {
        if (mAppServerTaskManager == null) {
            AddressResult addressResult = getAppHelper().getLocationInfo();
            // The third header value is always the fixed string "2". Location comes from
            // getLocationInfo's result, read once just above.
            mAppServerTaskManager = AppServerTaskManager.getInstance(new AppServerRequestHeaderParams(
                    getAppHelper().getVersionName(),
                    getAppHelper().getPackageName(),
                    String.valueOf(2),
                    addressResult.getLat(), addressResult.getLng(), addressResult.provCode, addressResult.cityCode,
                    getAppHelper().getDynamicConfigId(), getAppHelper().getDynamicConfigHash()));
        }
        return mAppServerTaskManager;
    }

    /**
     * Read on every call from the current account data, so each request carries whichever user is
     * signed in at that moment.
     */
    protected String getUserId() {
        return AppHelper.getInstance().getAccountData().getUserId();
    }

    protected String getSessionId() {
        return AppHelper.getInstance().getAccountData().getSessionId();
    }
}
