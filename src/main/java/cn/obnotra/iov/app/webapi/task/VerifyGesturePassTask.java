/*
 * Posts a gesture password in BodyJO.pass to CarAppServerUrl.VERIFY_GESTURE_PASS through
 * AppServerRequest, with the user and session ids as annotated query parameters. The reply is
 * parsed into ResJO, whose result holds retrycount. It goes to a MyAppServerTaskCallback rather
 * than the AppServerTaskCallback that the neighbouring request tasks take.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class VerifyGesturePassTask extends
        AppServerRequest<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, VerifyGesturePassTask.ResJO> {

    public VerifyGesturePassTask(QueryParams queryParams, BodyJO bodyJO,
                                 MyAppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // Unlike its neighbours, this task passes its own ResJO class, so the callback receives
        // the typed result.
        super(Request.Method.POST, CarAppServerUrl.VERIFY_GESTURE_PASS, queryParams, true, bodyJO, ResJO.class,
                callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String pass;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * A primitive int, so it reads 0 whenever it is not filled in.
             */
            public int retrycount;
        }
    }
}
