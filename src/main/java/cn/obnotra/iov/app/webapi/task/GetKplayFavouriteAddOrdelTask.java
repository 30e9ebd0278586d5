/*
 * Adds or removes KPlay favourites. The query carries the user and session as uid and sid, and
 * BodyJO carries the ids string and an int type. The constructor passes 1 as its first argument,
 * where the body-less requests here pass 0, and also passes the body. The reply is parsed as a
 * plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetKplayFavouriteAddOrdelTask extends AppServerRequest<GetKplayFavouriteAddOrdelTask.QueryParams, GetKplayFavouriteAddOrdelTask.BodyJO, AppServerResJO> {

    public GetKplayFavouriteAddOrdelTask(QueryParams requestBean, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, DiscoveryServerUrl.KPLAY_FAVOURITE_OPERATE, requestBean, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {

        public String ids;
        public int type;
    }
}
