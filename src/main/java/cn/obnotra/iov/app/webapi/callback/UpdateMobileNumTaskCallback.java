/*
 * After the server accepts a new mobile number, copies the request body's values into the current
 * user's own info record. Failed and erroring requests leave local data untouched.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;

public class UpdateMobileNumTaskCallback extends MyAppServerTaskCallback<UpdateMobileNumTask.QueryParams,
        UpdateMobileNumTask.BodyJO, AppServerResJO> {
    @Override
    public void onSuccess(UpdateMobileNumTask.QueryParams queryParams,
                          UpdateMobileNumTask.BodyJO bodyJO,
                          AppServerResJO appServerResJo) {

        // The values saved come from the request body, not the response, so local data matches
        // what was sent.
        if (!AppHelper.getInstance().getUserInfoData().saveMyInfo(
                queryParams.userId, bodyJO.toContentValues())) {
            // A save failure is only logged, leaving local data behind the server without any
            // retry.
            Log.e("UpdateMobileNumTaskCallback", "", new RuntimeException(":绑定手机号失败"));
        }

    }

    /**
     * Both failure handlers are empty, so no message is logged.
     */
    @Override
    public void onFailure(UpdateMobileNumTask.QueryParams queryParams,
                          UpdateMobileNumTask.BodyJO bodyJO,
                          AppServerResJO appServerResJo) {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
