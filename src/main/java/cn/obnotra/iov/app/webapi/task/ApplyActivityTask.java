/*
 * Posts an application for an activity to the APPLY_ACTIVITY endpoint, with uid and sid as query
 * keys, and reads back only the base response. The body carries the activity id, the car id, a
 * mobile number, a description and coordinates.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ApplyActivityTask extends AppServerRequest<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO> {


    public ApplyActivityTask(QueryParams queryParams, BodyJO bodyJO,
                             AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // The query object and the body object are passed separately, so uid and sid never appear
        // in BodyJO.
        super(Method.POST,
                DiscoveryServerUrl.APPLY_ACTIVITY,
                queryParams,
                true,
                bodyJO,
                AppServerResJO.class,
                taskCallback);
    }


    public static class BodyJO {
        /**
         * actid is a primitive long and holds 0 when it is not set.
         */
        @QueryParam(key = "actid")
        public long actid;

        @QueryParam(key = "cid")
        public String cid;

        @QueryParam(key = "mobile")
        public String mobile;

        @QueryParam(key = "des")
        public String des;

        /**
         * lng and lat are primitive doubles, so an unset position reads as 0.0, 0.0 instead of
         * null.
         */
        @QueryParam(key = "lng")
        public double lng;

        @QueryParam(key = "lat")
        public double lat;


    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }
}
