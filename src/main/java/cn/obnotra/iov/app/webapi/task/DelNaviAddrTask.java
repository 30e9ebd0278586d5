/*
 * POSTs a car id, an integer type and a numeric id to the car app server's
 * delete-navigation-address URL and reads back only the AppServerResJO envelope.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class DelNaviAddrTask extends AppServerRequest<
        DelNaviAddrTask.QueryParams, DelNaviAddrTask.BodyJO,
        AppServerResJO> {

    public DelNaviAddrTask(QueryParams queryParams, BodyJO bodyJO,
                           AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taksCallback) {
        super(Method.POST, CarAppServerUrl.DEL_NAVI_ADDR, queryParams, true, bodyJO, AppServerResJO.class, taksCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * cid is a string, while type (int) and id (long) are primitives, so each holds 0 unless the
     * caller sets it.
     */
    public static class BodyJO {
        public String cid;
        public int type;
        public long id;
    }
}
