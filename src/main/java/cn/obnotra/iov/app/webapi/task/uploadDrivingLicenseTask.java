/*
 * Describes an AppServerTask for CarAppServerUrl.UPLOAD_DRIVING_LICENSE that needs a checksum and
 * answers with a plain AppServerResJO. Its query map carries the token data and a timestamp.
 * BodyJO holds the string fields dface, dback and cid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class uploadDrivingLicenseTask extends AppServerTask<uploadDrivingLicenseTask.QueryParams, AppServerResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.UPLOAD_DRIVING_LICENSE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String dface;
        public String dback;
        public String cid;
    }

}
