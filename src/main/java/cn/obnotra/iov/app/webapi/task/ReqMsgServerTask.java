/*
 * Asks the public server for a message service, given a service id, merchant id and service type.
 * All three go into the query map next to the token data and timestamp. The response type adds
 * nothing to AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.Map;

public class ReqMsgServerTask extends AppServerTask<ReqMsgServerTask.QueryParams, ReqMsgServerTask.ResJO> {
    public static class QueryParams {
        public String userId;
        public String sessionId;

        public String serviceid;
        public String merchantid;
        /**
         * A primitive int, so servicetype is 0 when the caller leaves it unset.
         */
        public int servicetype;
    }

    public static class ResJO extends AppServerResJO {
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.REQ_MSG_SERVER;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // These keys repeat the field names exactly, unlike tasks that rename fields to short
        // keys.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("serviceid", queryParams.serviceid)
                .put("merchantid", queryParams.merchantid)
                .put("servicetype", queryParams.servicetype)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
