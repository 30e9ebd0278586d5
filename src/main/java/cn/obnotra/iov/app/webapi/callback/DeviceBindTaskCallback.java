/*
 * After a successful device bind, writes the returned car data into the local car store for the
 * current user. Failure and error are ignored.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;

public class DeviceBindTaskCallback extends
        MyAppServerTaskCallback<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> {
    @Override
    public void onSuccess(DeviceBindTask.QueryParams queryData,
                             DeviceBindTask.BodyJO bodyData, DeviceBindTask.ResJO resJO) {
        AppHelper appHelper = AppHelper.getInstance();
        // The save is keyed by the logged-in user and the cid sent in the request body, so
        // bodyData, resJO and resJO.result must be non-null. A false return only logs, unlike
        // GetFriendInfoTaskCallback, which throws.
        if (!appHelper.getCarData().saveCarInfo(appHelper.getUserId(),
                bodyData.cid, resJO.result.toContentValues())) {
            Log.e(DeviceBindTaskCallback.class.getSimpleName(), ":更新车信息失败");
        }
    }

    @Override
    public void onFailure(DeviceBindTask.QueryParams queryData,
                             DeviceBindTask.BodyJO bodyData, DeviceBindTask.ResJO resJO) {

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public boolean acceptResp() {
        return true;
    }
}
