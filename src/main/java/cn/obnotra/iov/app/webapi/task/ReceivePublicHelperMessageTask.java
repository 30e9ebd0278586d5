/*
 * Builds a paged request for the messages of a public helper conversation. QueryParams carries the
 * session token data, public and group ids, a start time, paging and sort order.
 * processQueryParams turns these into the query map for the helper message list URL, and ResJO
 * receives the returned items. The three isFor* predicates tell callers which kind of page a
 * parameter set asks for, judged from startTime and queryOrder.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class ReceivePublicHelperMessageTask extends
        AppServerTask<ReceivePublicHelperMessageTask.QueryParams,
                ReceivePublicHelperMessageTask.ResJO> {
    public static final String QUERY_ORDER_DESC = "1";  //按时间从新到旧
    public static final String QUERY_ORDER_ASC = "2";   //按时间从旧到新

    public static class QueryParams {
        public String userId;
        public String sessionId;

        public String publicId;
        public String groupId;

        /**
         * Long, 为 null 时查最新
         */
        public Long startTime;
        public Integer pageNum;
        public Integer pageSize;

        /**
         * 可以为 QUERY_ORDER_ASC 和 QUERY_ORDER_DESC
         */
        public String queryOrder;

        /**
         * True only for a positive startTime with ascending order. For example, startTime=1000
         * with queryOrder "2" gives true, while startTime=0 matches none of the three predicates.
         */
        public boolean isForNewMessage() {
            return startTime != null && startTime > 0 &&
                    QUERY_ORDER_ASC.equals(queryOrder);
        }

        public boolean isForOldMessage() {
            return startTime != null && startTime > 0 &&
                    QUERY_ORDER_DESC.equals(queryOrder);
        }

        /**
         * Depends on startTime alone, so queryOrder does not matter when no start time is set.
         */
        public boolean isForLatestMessage() {
            return startTime == null;
        }
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        /**
         * Adds no fields and reuses the item shape of ReceiveMessageTask's result unchanged.
         */
        public static class ResultItem extends ReceiveMessageTask.ResJO.ResultItem {
        }
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data and timestamp come first, then each field under the server's short key names,
        // such as publicid, gid, start, page, size and sort.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("publicid", queryParams.publicId)
                .put("gid", queryParams.groupId)
                .put("start", queryParams.startTime)
                .put("page", queryParams.pageNum)
                .put("size", queryParams.pageSize)
                .put("sort", queryParams.queryOrder)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
