/*
 * Fetches the base-station position of every car with a GET to CARS_LOCATION, with only uid and
 * sid in the query string. The reply's result wraps a list of items, and each item pairs a cid
 * with a latitude and a longitude.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 所有车的基站定位信息
 */
public class CarsLocationTask extends AppServerRequest<CarsLocationTask.QueryParams, Void, CarsLocationTask.ResJO> {
    public CarsLocationTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // The base constructor without a body, which matches the Void body type.
        super(Method.GET, CarAppServerUrl.CARS_LOCATION, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItems result;

        /**
         * The list is nested one level down, under result.items.
         */
        public static class ResultItems {
            public ArrayList<ResultItem> items;
        }

        public static class ResultItem {
            /**
             * lat and lng start at 0, so an item whose coordinates are never filled reads as 0,0.
             */
            public double lat = 0;//纬度
            public double lng = 0;//经度
            public String cid;
        }
    }
}
