/*
 * Looks up which public account a car or category belongs to, through AppServerTask. The query map
 * holds token data, a timestamp, cid and category, and a checksum is requested. The reply's Result
 * describes that public account and whether the user follows it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PublicBelongTask extends AppServerTask<PublicBelongTask.QueryParams, PublicBelongTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.PUBLIC_BELONGED_JUMP;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // cid and category are added on top of the token data and timestamp; queryParams must not
        // be null.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp()
                .put("cid",queryParams.cid).put("category", queryParams.category).build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        /**
         * An int, so an unset category is sent as 0.
         */
        public int category;
        public String cid;
        public String sessionId;
        public String userId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        public String publicname;
        public String gid;
        public String type;
        /**
         * Mapped by SerializedName because public is a Java keyword and cannot be a field name.
         */
        public @SerializedName("public")
        String publicNo;
        public String logo;
        public String ptype;
        public String auth;
        public String merchantid;
        public int attention;
        /**
         * publicexist and attention are ints, so a field missing from the reply reads as 0.
         */
        public int publicexist;
    }
}
