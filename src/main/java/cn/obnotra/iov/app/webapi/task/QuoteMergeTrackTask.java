/*
 * Posts a body to the DISCOVERY_QUOTE URL, with sid and uid query parameters. The body holds cid
 * and type plus a nested Data record describing one track: its traceid, start and end, both
 * addresses, duration, mile, speed figures, hfuel and its own cid. The reply is parsed into ResJO,
 * whose result exposes des, img and url. The caller must fill the whole Data object before
 * constructing the task, because nothing here derives or checks any of its values.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.io.Serializable;

public class QuoteMergeTrackTask extends AppServerRequest<QuoteMergeTrackTask.QueryParams, QuoteMergeTrackTask.BodyJO, QuoteMergeTrackTask.ResJO> {

    public QuoteMergeTrackTask(QueryParams queryParams, BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, DiscoveryServerUrl.DISCOVERY_QUOTE, queryParams, true, bodyJO, ResJO.class,
                callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }


    public static class BodyJO {
       public String cid;
       public String type;
       public Data data;
    }

    /**
     * Data's cid is a separate field from BodyJO.cid and is not copied from it, so each one is set
     * on its own.
     */
    public static class Data {
        public String traceid;
        /**
         * start and end are longs and duration is an int, and the code applies no unit or range
         * check to any of them. For example, an end smaller than start is sent as it stands.
         */
        public long start;
        public long end;
        public String saddress;
        public String eaddress;
        public int duration;
        public double mile;
        public double speed;
        public double hfuel;
        public double mspeed;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
        public static class Result implements Serializable {
            public String des;
            public String img;
            public String url;
        }
    }

}
