/*
 * Describes the request for a car's live state. AppServerTask takes the endpoint from getUrl,
 * turns a QueryParams into the query map through processQueryParams and, because needChecksum
 * returns true, asks for a checksum. The reply is decoded into ResJO. Every query carries the
 * token pair and a timestamp ahead of the car fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 * 车辆实时状态; unset optional params are left out of the query.
 */
public class GetCarDynamicStateTask extends AppServerTask<GetCarDynamicStateTask.QueryParams, GetCarDynamicStateTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DYNAMIC_STATE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // userId and sessionId go in through putTokenData instead of as plain keys. start stays a
        // boxed Long so that it can be absent, not zero.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .put("start", queryParams.start)
                .put("shareid", queryParams.shareid)
                .put("functype", queryParams.functype)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public Long start;
        public String shareid;
        public String functype;
    }

    public static class ResJO extends AppServerResJO {
    }
}
