/*
 * Uploads customized data as a raw string body and then refreshes the local copy from the reply.
 * The constructor posts postContent to the customized-data endpoint, with uid, sid and the
 * location in the query. process runs as the post-processor on the parsed ResJO. It turns result
 * back into a JSON string and passes it to CustomizedUtil, so the local data follows the server's
 * answer.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.Map;

public class PostCustomizedTask extends AppServerRequest<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO> implements ResponsePostProcessor<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO> {
    public PostCustomizedTask(QueryParams queryParams,
                              String postContent,
                              AppServerTaskCallback<QueryParams, String, ResJO> callback) {
        // The body type is String, so postContent is passed as it is rather than built from a
        // bean.
        super(Method.POST, CommonDataServerUrl.UPDATE_CUSTOMIZED_DATA,
                queryParams, true, postContent, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, String, ResJO> request, ResJO jo) throws Throwable {

        // The jo != null test must come first: isAllNotNull(jo, jo.result) reads jo.result before
        // the call, so a null jo would fail there.
        if (jo != null && MyObjectUtils.isAllNotNull(jo, jo.result)) {
            final String jsonString = MyJsonUtils.beanToJsonSerialzeNulls(jo.result);
            // Local data changes only when the reply has a result; for a null reply or null result
            // it is left as it was.
            CustomizedUtil.getInstance().refreshLocalData(jsonString);
        }

        // Returns the reply even when it is null or was not used for a refresh.
        return jo;
    }

    @Override
    public boolean throwProcessError() {
        // 处理出错时不抛出
        return false;
    }


    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "lat")
        public double lat;

        /**
         * lat and lng are primitives, so a caller that never sets them sends 0.0 for both.
         */
        @QueryParam(key = "lng")
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        @SuppressWarnings("unused")
        public Map result;
    }
}
