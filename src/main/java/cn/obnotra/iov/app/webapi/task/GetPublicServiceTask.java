/*
 * Looks up public accounts linked to a service for a given car through a checksummed request. The
 * query carries token data, a timestamp, and serviceId and carId under the server keys "serviceid"
 * and "cid". The reply nests the list one level down: ResJO.result.publics holds items with id,
 * introduce, name and path.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取服务关联的公众号信息
 */

public class GetPublicServiceTask extends AppServerTask<GetPublicServiceTask.QueryParams,
        GetPublicServiceTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.REQ_SERVICE_PUBLIC;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String serviceId;
        public String carId;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams qp) {
        return QueryParamBuilder.create()
                .putTokenData(qp.userId, qp.sessionId)
                .putTimestamp()
                .put("serviceid", qp.serviceId)
                .put("cid", qp.carId)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Both result and result.publics can be null when keys are missing, so callers must check
         * each level.
         */
        public Result result;

        public static class Result {
            public ArrayList<ResultItem> publics;

            public static class ResultItem {
                public String id;
                public String introduce;
                public String name;
                public String path;
            }
        }
    }
}
