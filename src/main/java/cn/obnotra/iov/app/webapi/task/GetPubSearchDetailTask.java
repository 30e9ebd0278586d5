/*
 * Fetches a public account's service detail in the AppServerTask style, with checksumming turned
 * on. The query map adds merchantid after the token data and the timestamp. The response nests as
 * follows: Result holds a list of Service, and each Service holds a list of Tag.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetPubSearchDetailTask extends AppServerTask<GetPubSearchDetailTask.QueryParams, GetPubSearchDetailTask.ResJO> {

    public GetPubSearchDetailTask() {
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_SEARCH_DETAIL;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("merchantid", params.merchantid)
                .build();
    }

    /**
     * Declared at the task's top level rather than inside ResJO, so code outside the task can use
     * it directly as GetPubSearchDetailTask.Tag.
     */
    public static class Tag {

        public String tagname;
        public String tagid;

    }

    public static class Service {

        public ArrayList<Tag> tag;
        public String serviceid;
        public String servicename;

    }

    /**
     * Holds the merchant id with its services; ResJO.result refers to this class.
     */
    public static class Result {

        public String merchantid;
        public ArrayList<Service> service;

    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    /**
     * merchantid is sent under the same key name, merchantid.
     */
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String merchantid;
    }

}
