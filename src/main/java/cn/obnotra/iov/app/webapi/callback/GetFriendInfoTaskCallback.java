/*
 * After a successful fetch, saves the friend's info under the current user and friend id. Failure
 * and error are ignored.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask.ResJO;
import cn.cstonline.peldeno3.R;

public class GetFriendInfoTaskCallback extends
        MyAppServerGetTaskCallback<QueryParams, ResJO> {
    @Override
    public void onSuccess(QueryParams queryData, Void bodyData, ResJO resJO) {
        AppHelper appHelper = AppHelper.getInstance();

        // The save is keyed by queryData.userId and queryData.friendId. A false return throws a
        // RuntimeException with a localized message, so the failure reaches whoever invoked
        // onSuccess.
        if (!appHelper.getUserInfoData().saveUserInfo(queryData.userId,
                queryData.friendId, resJO.result.toContentValues())) {
            throw new RuntimeException(appHelper.getContext().getString(R.string.callback_RuntimeException_03));
        }
    }

    @Override
    public void onFailure(QueryParams queryData, Void bodyData,
                             ResJO resJO) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
