/*
 * Gives screens the current account's user and session ids for their request parameters, and hands
 * each built request to the shared VolleyRequestManager. Screens therefore need no web service
 * method of their own. The ids are read anew from the account on every call.
 */
package cn.obnotra.iov.app.discovery.util;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

/**
 * Runs the discovery requests the screens build themselves (as the web services do).
 */
public final class DiscoveryTask {

    private DiscoveryTask() {
    }

    public static String uid() {
        return AppHelper.getInstance().getAccountData().getUserId();
    }

    public static String sid() {
        return AppHelper.getInstance().getAccountData().getSessionId();
    }

    public static <Q, B, R extends AppServerResJO> void run(AppServerRequest<Q, B, R> request) {
        VolleyRequestManager.getInstance().execute(true, request, null);
    }
}
