/*
 * Follows or unfollows a public account by sending a POST to the ATTENTION_PUBLIC address, with
 * uid and sid in the query string and a BodyJO as the request body, and parses the reply into
 * ResJO. The class is also its own ResponsePostProcessor. Once a reply is parsed, process asks
 * PublicWebService for the followed-public list again and then passes the same reply on unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

//关注或取消关注
public class AttentionPublicTask extends AppServerRequest<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> implements ResponsePostProcessor<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> {

    public AttentionPublicTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, PublicAppServerUrl.ATTENTION_PUBLIC, queryParams, true, bodyJO, ResJO.class, callback);
    }

    /**
     * Answers false to throwProcessError, the flag the post-processor contract reads about errors
     * raised inside process.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * Each call starts one extra request through the PublicWebService singleton, with a new
     * GetPublicListFollowedTaskCallback. The response it was given is returned as is.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO response) throws Throwable {
        //需要刷新服务器数据
        PublicWebService.getInstance().getPublicListFollowed(new GetPublicListFollowedTaskCallback());
        return response;
    }

    /**
     * Query参数
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Body参数
     */
    public static class BodyJO {
        public String merchantid;
        public String type;
        public String attention;
        public int isAuth;
    }

    //返回结果
    public static class ResJO extends AppServerResJO {
        /**
         * The reply's result holds only gid.
         */
        public Result result;

        public static class Result {
            public String gid;
        }
    }
}
