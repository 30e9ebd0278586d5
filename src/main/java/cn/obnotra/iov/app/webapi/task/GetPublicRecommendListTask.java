/*
 * Requests recommended public accounts for a position. Token data, a timestamp, lat and lng go
 * into a checksummed query. The reply binds to a list of the shared PublicItem bean, the same bean
 * the search request returns.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetPublicRecommendListTask extends AppServerTask<GetPublicRecommendListTask.QueryParams,
        GetPublicRecommendListTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.PUBLIC_RECOMMEND;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        /**
         * lat and lng are primitive doubles, so an unset coordinate reaches the query builder as
         * 0.0 rather than being left out.
         */
        public double lat;
        public double lng;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams qp) {
        return QueryParamBuilder.create()
                .putTokenData(qp.userId, qp.sessionId)
                .putTimestamp()
                .put("lat", qp.lat)
                .put("lng", qp.lng)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<PublicItem> result;
    }
}
