/*
 * Confirms or declines a service order for a public account, through AppServerTask. The query map
 * holds only the token data and a timestamp, and a checksum is requested. The reply is read as the
 * generic AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.Map;

/**
 * 公众号服务确认
 */

public class PublicServiceConfirmTask extends AppServerTask<PublicServiceConfirmTask.QueryParams, AppServerResJO> {

    /**
     * STATUS_YES and STATUS_NO are the two values named for BodyJO.status.
     */
    public static final int STATUS_YES = 1;
    public static final int STATUS_NO = 2;

    @Override
    public String getUrl() {
        return PublicAppServerUrl.PUBLIC_SERVICE_CONFIRM;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // orderid and status live in BodyJO and are not placed in this query map.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        // true makes the base task add a checksum to this request.
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String orderid;
        public int status; //1：是，2：否
    }
}
