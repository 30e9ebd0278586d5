/*
 * Splits a two-step call, saving a setting and then fetching tips, into separate methods so a
 * listener can tell a refused save from a saved setting whose tips failed.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;

/**
 * Outcome of CarWebService.updateAndRequestTip: exactly one of the four result methods is called.
 */
public interface UpdateCarInfoCallBack {

    /** The setting was saved and the new tip data fetched. */
    void onSuccess(ReportTipData tipData);

    /** The setting was refused. */
    void onFailure(AppServerResJO resJo);

    /** The setting was saved, but the tip data was not (re)fetched. */
    void editSuccessButTipFailure(AppServerResJO resJo);

    /**
     * The remaining outcome; unlike the others it is given no reply object.
     */
    void onError();

    /**
     * Returns a flag the caller reads; it is not one of the four outcomes.
     */
    boolean acceptResp();
}
