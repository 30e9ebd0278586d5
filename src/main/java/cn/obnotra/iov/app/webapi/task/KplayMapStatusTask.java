/*
 * Fetches map status for one cid with a GET to CarAppServerUrl.KPLAY_MAP_STATUS. The reply is read
 * into ResJO.Result, which pairs a locsign list of GroupInfo entries with one Car reading of
 * position, heading, speed, rpm and related status.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class KplayMapStatusTask extends AppServerRequest<KplayMapStatusTask.QueryParams, Void, KplayMapStatusTask.ResJO>
{
    public KplayMapStatusTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback)
    {
        super(Request.Method.GET, CarAppServerUrl.KPLAY_MAP_STATUS, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams
    {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO
    {
        public static class Result
        {
            public ArrayList<GroupInfo> locsign;
            public Car car;
        }

        /**
         * Car and GroupInfo are inner, non-static classes, unlike Result, so each instance belongs
         * to an enclosing ResJO.
         */
        public class Car
        {

            public double lng;
            public double lat;
            public double head;
            public String speed;
            public String rpm;
            public String acc;
            public String outline;
            /**
             * When an instance is built through its constructor, gprs and gpsvalid start at -1
             * rather than Java's default 0, so an unset value stays distinct from a 0 reading.
             */
            public int gprs = -1;
            public int gpsvalid = -1;
            public long time;
            public int nogprsduration;
            public int invalidduration;
        }

        public class GroupInfo
        {
            public String gpic;
            public String gname;
            public String gid;
        }

        public Result result;
    }
}
