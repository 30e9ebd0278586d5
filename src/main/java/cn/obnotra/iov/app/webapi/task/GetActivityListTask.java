/*
 * Fetches a list of activities by GET from the discovery list URL, and the reply returns the
 * activities together with a param string. QueryParams mixes primitive and boxed fields, so lat,
 * lng and order can be left null while type and stime always carry a number.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 获取活动列表
 */
public class GetActivityListTask extends AppServerRequest<GetActivityListTask.QueryParams, Void, GetActivityListTask.ResJO> {


    public GetActivityListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, DiscoveryServerUrl.GET_ACTIVITY_LIST, queryParams, true, ResJO.class, callback);
    }


    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;


        /**
         * param is sent unchanged as an opaque string, and the reply also carries a param string
         * in ResultItem.
         */
        @QueryParam(key = "param")
        public String param;

        @QueryParam(key = "type")
        public int type;

        @QueryParam(key = "tagid")
        public String tagid;

        /**
         * lat, lng and order are wrapper types and can be null, unlike type and stime, which
         * default to 0.
         */
        @QueryParam(key = "lat")
        public Double lat;

        @QueryParam(key = "lng")
        public Double lng;

        @QueryParam(key = "city")
        public String city;

        @QueryParam(key = "order")
        public Integer order;


        /**
         * stime is a primitive int, so it is 0 whenever the caller leaves it unset.
         */
        @QueryParam(key = "stime")
        public int stime;




    }


    public static class ResJO extends AppServerResJO {
        public ResultItem result;
        public static class ResultItem {
            public String param;
            /**
             * activitylists holds ActivityResJo entries and is null unless the parsed reply sets
             * it.
             */
            public ArrayList<ActivityResJo> activitylists;

        }
    }
}
