/*
 * Callback for the label-recommend GET task. Success does nothing, while failure and error both
 * clear the stored label list.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask.ResJO;

public class GetLabelRecommendTaskCallback
        extends MyAppServerGetTaskCallback<QueryParams, ResJO> {
    @Override
    public void onSuccess(QueryParams queryData, Void bodyData,
                             ResJO resJO) {

    }

    @Override
    public void onFailure(QueryParams queryData, Void bodyData,
                             ResJO resJO) {
        // Clearing the list here means no earlier label list outlives a failed fetch; onError does
        // the same for thrown errors.
        SharedPreferencesUtils.clearLabelList(AppHelper.getInstance().getContext());
    }

    @Override
    public void onError(Throwable error) {
        SharedPreferencesUtils.clearLabelList(AppHelper.getInstance().getContext());
    }
}
