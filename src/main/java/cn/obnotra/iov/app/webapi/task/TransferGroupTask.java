/*
 * Transfers a team through the car app server's TRANSFER_TEAM address. The team is named by gid
 * and the receiving member by memberid in BodyJO. Unlike the tasks that take
 * AppServerTaskCallback, the constructor takes a MyAppServerTaskCallback and forwards it, with the
 * other pieces, to AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 转让车队
 */
public class TransferGroupTask extends AppServerRequest<TransferGroupTask.QueryParams,
        TransferGroupTask.BodyJO, AppServerResJO> {

    /**
     * userId is sent under the key uid and sessionId under sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Request body made of the two strings gid and memberid.
     */
    public static class BodyJO {
        public String gid;
        public String memberid;
    }

    /**
     * The callback type is MyAppServerTaskCallback with the same three type arguments, and it is
     * passed to super as the callback argument.
     */
    public TransferGroupTask(QueryParams queryParams,
                             BodyJO bodyJO, MyAppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(1,
                CarAppServerUrl.TRANSFER_TEAM,
                queryParams,
                true,
                bodyJO,
                AppServerResJO.class,
                callback);
    }

}
