/*
 * Sends a POST to the car server's DEVICE_UNBIND address, with cid, verify and mobile in the body
 * and the user and session ids in the query. The class is also its own ResponsePostProcessor.
 * After parsing, process checks isSuccess before touching the car data that AppHelper provides.
 * Whatever happens locally, the same response object is passed on, and throwProcessError reports
 * false.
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

/**
 * Unbinds a device from a car and, once the server agrees, writes the unbound status to the local
 * car record.
 */
public class DeviceUnBindTask extends AppServerRequest<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO>
        implements ResponsePostProcessor<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> {
    public DeviceUnBindTask(QueryParams params, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.DEVICE_UNBIND, params, true, body, AppServerResJO.class, callback);
    }

    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request, AppServerResJO initialResponseObject) throws Throwable {
        // A rejected unbind leaves the device bound, so the local record stays as it is.
        if (!initialResponseObject.isSuccess()) {
            return initialResponseObject;
        }
        AppHelper appHelper = AppHelper.getInstance();
        // Only the bind status column is set, to "2"; DeviceBindTask writes "1" into the same
        // column.
        ContentValues contentValues = new CarInfoTable.ContentValuesBuilder()
                .carDeviceBindStatus("2")
                .build();
        boolean success = appHelper.getCarData().saveCarInfo(request.getQueryParams().userId, request.getBodyObject().cid, contentValues);
        // A failed save is only logged, not thrown, so the caller still sees the server's success
        // even though the local bind status was not updated.
        if (!success) {
            Log.e("unBindDevice", ":更新车信息失败");
        }
        return initialResponseObject;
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
        public String verify;
        public String mobile;
    }
}
