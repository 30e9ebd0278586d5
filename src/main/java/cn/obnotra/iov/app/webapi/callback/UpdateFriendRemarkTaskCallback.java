/*
 * On a successful remark change, writes the new remark for the friend into the local user info
 * store, keyed by the requesting user and the friend id from the request body. Failure and error
 * replies are ignored, so the local remark stays unchanged.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;

public class UpdateFriendRemarkTaskCallback extends MyAppServerTaskCallback<UpdateFriendRemarkTask.QueryParams,
        UpdateFriendRemarkTask.BodyJO, AppServerResJO> {

    /**
     * The server response is not inspected; the request body supplies both the friend id and the
     * values written.
     */
    @Override
    public void onSuccess(UpdateFriendRemarkTask.QueryParams queryParams,
                          UpdateFriendRemarkTask.BodyJO bodyJO,
                          AppServerResJO appServerResJo) {

        //数据库更新好友备注名
        if (!AppHelper.getInstance().getUserInfoData().saveUserInfo(
                queryParams.userId, bodyJO.friendid, bodyJO.toContentValues())) {
            // A failed save is only logged with an exception attached for its stack trace; nothing
            // is thrown or retried.
            Log.e(":UpdateFriendRemarkTaskCallback", "", new RuntimeException(":修改备注失败"));
        }
    }

    /**
     * Both this and onError are empty, so the caller gets no local sign that the change failed.
     */
    @Override
    public void onFailure(UpdateFriendRemarkTask.QueryParams queryParams,
                          UpdateFriendRemarkTask.BodyJO bodyJO,
                          AppServerResJO appServerResJo) {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
