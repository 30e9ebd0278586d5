/*
 * Fetches the bound cars by GET with uid and sid. The reply's result is a list of ResultItem, each
 * giving a car id, plate, nickname, and bind and acc codes as ints.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * 获取绑定车列表
 */
public class GetAllCarStatusTask extends AppServerRequest<GetAllCarStatusTask.QueryParams, Void, GetAllCarStatusTask.ResJO> {

    public GetAllCarStatusTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_ALL_CAR_STATUS, queryParams, true, ResJO.class, callback);
    }


    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }


    public static class ResJO extends AppServerResJO {

        /**
         * ResultItem is declared beside ResJO rather than inside it, so callers refer to it as
         * GetAllCarStatusTask.ResultItem.
         */
        public List<ResultItem> result;
    }

    public static class ResultItem {
        /**
         * cid is the car key; other tasks in this package send a value of the same kind under the
         * cid query key.
         */
        public String cid;
        /**
         * 车牌
         */
        public String plate;
        /**
         * 微车名称
         */
        public String nickname;
        /**
         * 绑定状态
         */
        public int bind;
        /**
         * 车acc状态
         */
        public int acc;

    }
}
