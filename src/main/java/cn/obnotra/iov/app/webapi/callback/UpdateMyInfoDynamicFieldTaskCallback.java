/*
 * After the server accepts an update of selected profile fields, writes those fields into the
 * user's own info record and posts a refresh event. The values saved come from the content values
 * carried in the query parameters; the Map request body is not read here. Failure and error
 * replies do nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;

import java.util.Map;

public class UpdateMyInfoDynamicFieldTaskCallback
        extends MyAppServerTaskCallback<UpdateMyInfoDynamicFieldTask.QueryParams, Map<String, Object>, AppServerResJO> {

    @Override
    public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                          Map<String, Object> bodyJO,
                          AppServerResJO appServerResJo) {

        // 更新数据库中我的信息
        if (!AppHelper.getInstance().getUserInfoData().saveMyInfo(
                queryParams.userId, queryParams.contentValues)) {
            // A failed save is logged with an attached exception but does not stop the refresh
            // event below.
            Log.e("UpdateMyInfoCallback", "", new RuntimeException(":更新我的信息失败"));
        }
        // Posted after every successful reply, so listeners reload even when the local save
        // failed.
        EventBusManager.global().post(new RefreshDataEvent(true));
    }

    /**
     * Both this and onError are empty, so no refresh event is posted on failure.
     */
    @Override
    public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                          Map<String, Object> bodyJO,
                          AppServerResJO appServerResJo) {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
