/*
 * Requests a validation code for a mobile number from the user app server. The query has no token
 * data, only a timestamp, the mobile number and reqtype, and it is still checksummed. ResJO adds
 * no fields, so callers see only what AppServerResJO carries.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

@SuppressWarnings("unused")
public class GetInvalidationTask extends
        AppServerTask<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO> {

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_VALIDATION_CODE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryPrams) {
        return QueryParamBuilder.create()
                .putTimestamp()
                .put("mobile", queryPrams.mobile)
                .put("reqtype", queryPrams.reqtype)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String mobile;
        public int reqtype;
    }

    public static class ResJO extends AppServerResJO {

    }
}
