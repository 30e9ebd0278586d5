/*
 * Saves the profile values submitted during the guided profile step into the user's own info
 * record once the server accepts them. Only success has an effect; failure and error replies are
 * silently dropped.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;

public class UpdateMyInfoByGuideTaskCallback extends MyAppServerTaskCallback<UpdateMyInfoByGuideTask.QueryParams,
        UpdateMyInfoByGuideTask.BodyJO, AppServerResJO> {

    /**
     * The AppServerResJO reply is unused; toContentValues on the request body provides the columns
     * written.
     */
    @Override
    public void onSuccess(UpdateMyInfoByGuideTask.QueryParams queryParams,
                          UpdateMyInfoByGuideTask.BodyJO bodyJO,
                          AppServerResJO appServerResJo) {

        //数据库更新我的信息
        if (!AppHelper.getInstance().getUserInfoData().saveMyInfo(
                queryParams.userId, bodyJO.toContentValues())) {
            // Logs with an attached exception for its stack trace but does not throw, so the
            // guided flow continues either way.
            Log.e("UpdateMyInfoByGuideTaskCallback", "", new RuntimeException(":完善我的信息失败"));
        }
    }

    /**
     * Empty, as is onError, so no failure is logged or shown.
     */
    @Override
    public void onFailure(UpdateMyInfoByGuideTask.QueryParams queryParams,
                          UpdateMyInfoByGuideTask.BodyJO bodyJO,
                          AppServerResJO appServerResJo) {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
