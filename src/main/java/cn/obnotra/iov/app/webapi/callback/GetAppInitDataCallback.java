/*
 * Stores app init data from a successful GET in shared preferences: voice keywords, the public
 * configure list, the libaoinsurancerefresh value and the per-user bindpublic value. Failure and
 * error do nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.content.Context;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask.ResJO;

public class GetAppInitDataCallback
        extends MyAppServerGetTaskCallback<QueryParams, ResJO> {

    @Override
    public void onSuccess(QueryParams queryData, Void bodyData, ResJO resJO) {
        // A null response or result skips every save, leaving the stored values unchanged.
        if (resJO != null && resJO.result != null) {
            Context context = AppHelper.getInstance().getContext();
            SharedPreferencesUtils.saveCarChatVoiceKeywordData(context, resJO.result.voice);
            SharedPreferencesUtils.savePublicConfigureInfoList(context, resJO.result.publicstick);
            // Only this field is null-checked. A null libaoinsurancerefresh skips its save, while
            // voice and publicstick are passed on even when null.
            if (resJO.result.libaoinsurancerefresh != null) {
                SharedPreferencesUtils.saveLibaoInsuranceRefresh(context, resJO.result.libaoinsurancerefresh);
            }
            // bindpublic is saved per user, keyed by the userId from the query.
            SharedPreferencesUtils.saveBindPublic(context, queryData.userId, resJO.result.bindpublic);
        }
    }

    @Override
    public void onFailure(QueryParams queryData, Void bodyData, ResJO resJO) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
