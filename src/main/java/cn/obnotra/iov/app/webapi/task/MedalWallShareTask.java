/*
 * Fetches the content used to share the medal wall. The task supplies the URL, a query map and a
 * checksum flag to AppServerTask. The query map holds the user's token data and a timestamp.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class MedalWallShareTask extends AppServerTask<MedalWallShareTask.QueryParams, MedalWallShareTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.MEDAL_WALL_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // queryParams must not be null, since its fields are read directly; only userId, sessionId
        // and a timestamp go into the map.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        // Returning true asks the base task to add a checksum for this request.
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
    }

    /**
     * Share payload: picture path, SMS text, content, title and link, keyed by id.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            public String pic; //图片的路径
            public String smscontent; //分享短信的内容
            public String content;
            public String title; //标题内容
            public String url;
        }
    }
}
