/*
 * Asks the user server for the caller's contact list, sending only token data and a timestamp.
 * AppServerTask calls getUrl, processQueryParams and needChecksum to build the request. Unlike
 * most replies here, result is a flat list of ResultItem rows rather than an object wrapping the
 * list.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetContactsListTask extends AppServerTask<GetContactsListTask.QueryParams,
        GetContactsListTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The list is the result itself, so a missing list shows up as result being null, with no
         * wrapper to check first.
         */
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String uid;
            public String name;
            public String phone;
            public String path;
            public String peldeno;
            public int k;
            public int f;
        }
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_CONTACT_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // No filter or paging keys are sent, so the size of the list is decided entirely by the
        // server.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
