/*
 * Searches public accounts with a checksummed request. The query holds token data, a timestamp,
 * the search condition, the position, sort, distance and ptype filters, and paging values. The
 * reply binds to a list of PublicItem, the same bean the recommendation request returns.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索公众号
 *
 */

public class GetPublicSearchTask extends AppServerTask<GetPublicSearchTask.QueryParams,
        GetPublicSearchTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_SEARCH;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String condition;
        public double lat;
        public double lng;
        public String sort; //能力
        public String distance; //距离
        public String ptype; //官方1/同行8/泛车联网9
        /**
         * page and size are ints, so if they are left unset, 0 is passed for both.
         */
        public int page;
        public int size;

    }

    @Override
    public Map<String, String> processQueryParams(QueryParams qp) {
        // Every QueryParams field is put, including null strings; how the builder treats a null
        // value decides whether that key is sent.
        return QueryParamBuilder.create()
                .putTokenData(qp.userId, qp.sessionId)
                .putTimestamp()
                .put("condition", qp.condition)
                .put("lat", qp.lat)
                .put("lng", qp.lng)
                .put("sort", qp.sort)
                .put("distance", qp.distance)
                .put("ptype", qp.ptype)
                .put("page", qp.page)
                .put("size", qp.size)
                .build();
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<PublicItem> result;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
