/*
 * Describes the POST request that sets the user's Peldeno number, sent as username, at
 * UserAppServerUrl.UPDATE_PELDENO_NO. As a ResponsePostProcessor it also stores the new value in
 * the local user table. process writes the body's ContentValues through AppHelper's user info data
 * when the response reports success. It logs if that save fails and passes the response on
 * unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class UpdatePeldenoNumTask extends AppServerRequest<UpdatePeldenoNumTask.QueryParams,
        UpdatePeldenoNumTask.BodyJO, AppServerResJO>
        implements ResponsePostProcessor<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask
        .BodyJO, AppServerResJO> {
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String username;//账号

        /**
         * Only the Peldeno number column is set; other user columns are not put.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .putPeldenoNum(username)
                    .build();
        }
    }

    public UpdatePeldenoNumTask(QueryParams path,
                               BodyJO body,
                               AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.UPDATE_PELDENO_NO, path, true, body,
                AppServerResJO.class, callback);
    }


    /**
     * Answers false to throwProcessError; process itself throws nothing on a failed save and only
     * logs it.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO>
                                          request, AppServerResJO response) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        // && short-circuits, so the local save is tried only on a successful response. A failed
        // save is logged with a RuntimeException to carry a stack trace, and either way the same
        // response is returned.
        if (response.isSuccess()
                && !appHelper.getUserInfoData().saveMyInfo(request.getQueryParams().userId,
                request.getBodyObject().toContentValues())) {
            Log.e("UpdatePeldenoNumTask", "",
                    new RuntimeException(":更新驾图号失败"));
        }
        return response;
    }
}
