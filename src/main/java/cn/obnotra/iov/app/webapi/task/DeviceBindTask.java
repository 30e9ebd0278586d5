/*
 * Posts a device binding for a car to the car server's DEVICE_BIND address, sending cid, din, dsn
 * and isAuth in the body and the user and session ids in the query. Acting as its own
 * ResponsePostProcessor, it then writes the returned device type and a bind status of "1" into the
 * local car record for that user and car, through the car data that AppHelper provides. A failed
 * local write is only logged, the response object is returned either way, and throwProcessError
 * reports false.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class DeviceBindTask extends AppServerRequest<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO>
        implements ResponsePostProcessor<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> {
    public DeviceBindTask(QueryParams params, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, CarAppServerUrl.DEVICE_BIND, params, true, body, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO resJO) throws Throwable {
        // The user and car ids are read back from the request itself, so process relies on the
        // same QueryParams and body the task was built with.
        String userId = request.getQueryParams().userId;
        String carId = request.getBodyObject().cid;
        boolean success = AppHelper.getInstance().getCarData().saveCarInfo(userId, carId, resJO.result.toContentValues());
        if (!success) {
            Log.e("unBindDevice", ":更新车信息失败");
        }
        return resJO;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public String din;
        public String dsn;
        public int isAuth;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String dtype;

            /**
             * Only two columns are built here: the device type from dtype and the bind status "1".
             * saveCarInfo therefore receives just these values for the car.
             */
            public ContentValues toContentValues() {
                return new CarInfoTable.ContentValuesBuilder()
                        .carDeviceType(dtype)
                        .carDeviceBindStatus("1")
                        .build();
            }
        }
    }
}
