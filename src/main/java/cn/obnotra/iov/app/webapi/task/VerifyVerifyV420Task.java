/*
 * Describes an AppServerTask for UserAppServerUrl.VERIFY_VERIFY_V420 that needs a checksum and
 * answers with a plain AppServerResJO. Its query holds a timestamp, mobile, verify and reqtype. No
 * token data is added, unlike the other tasks here.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class VerifyVerifyV420Task extends AppServerTask<VerifyVerifyV420Task.QueryParams, AppServerResJO> {
    @Override
    public String getUrl() {
        return UserAppServerUrl.VERIFY_VERIFY_V420;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The map holds only these four entries; no user or session id is taken from QueryParams.
        return QueryParamBuilder.create()
                .putTimestamp()
                .put("mobile", queryParams.mobile)
                .put("verify", queryParams.verify)
                .put("reqtype", queryParams.reqtype)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String mobile;
        /**
         * A primitive int, so it is 0 when the caller leaves it unset.
         */
        public int reqtype;
        public String verify;
    }
}
