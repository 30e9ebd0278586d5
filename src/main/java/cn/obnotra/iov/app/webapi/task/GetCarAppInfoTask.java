/*
 * Posts a car id and app ids to the application-open server and saves the reply locally before
 * callers see it. The constructor passes BodyJO as the POST body. process copies the body's cid
 * into the response and hands it, with the query userId, to the car data store. throwProcessError
 * returns false, a setting the base request reads.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppExtra;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetCarAppInfoTask extends AppServerRequest<GetCarAppInfoTask.QueryParams, GetCarAppInfoTask.BodyJO, GetCarAppInfoTask.ResJO> implements ResponsePostProcessor<GetCarAppInfoTask.QueryParams, GetCarAppInfoTask.BodyJO, GetCarAppInfoTask.ResJO> {

    /**
     * 查询车连APP相关信息
     */
    public GetCarAppInfoTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // bodyJO is handed to the base request, which is why getBodyObject can return it later
        // inside process.
        super(Method.POST, ApplicationOpenServerUrl.GET_CAR_APP_INFO, queryParams, true, bodyJO, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO response) throws Throwable {

        AppHelper appHelper = AppHelper.getInstance();
        // ResJO's cid is filled from the request body here rather than from the reply, so the
        // saved record is tied to the car that was asked about.
        response.cid = getBodyObject().cid;
        boolean ok = appHelper.getCarData().saveCarAppUpdateInfo(request.getQueryParams().userId, response);
        // A failed save turns into a RuntimeException that leaves process; the false from
        // throwProcessError is what the base class consults when that happens.
        if (!ok) {
            throw new RuntimeException(":保存我的车应用数据失败");
        }
        // The success log line is reached only after saveCarAppUpdateInfo returns true.
        Log.i("GetCarAppInfoTask", "cid=" + response.cid + ":保存成功");
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class BodyJO {
        public String cid;
        /**
         * appid is an array, so one request can cover several apps of the same car.
         */
        public String[] appid;
    }


    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public String cid;
    }

    public static class Result {

        public ArrayList<CarAppExtra> apps;
    }
}
