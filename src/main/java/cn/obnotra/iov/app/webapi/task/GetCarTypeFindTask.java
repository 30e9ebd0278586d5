/*
 * GET request that matches car models by a type string, sending user id, session id and type with
 * authorization. The response is a list of CarInfo entries with series, model, brand, image paths,
 * maintenance interval and fuel type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetCarTypeFindTask extends AppServerRequest<GetCarTypeFindTask.QueryParams, Void, GetCarTypeFindTask.ResJo> {

    /**
     * Takes a MyAppServerGetTaskCallback, as the license-state task does, rather than the
     * AppServerTaskCallback used by most other tasks here.
     */
    public GetCarTypeFindTask(QueryParams queryParams, MyAppServerGetTaskCallback<QueryParams, ResJo> callback) {
        super(Method.GET, CarAppServerUrl.FAST_MATCH_CAR_MODEL, queryParams, true, ResJo.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "type")
        public String type;
    }

    public static class ResJo extends AppServerResJO {
        /**
         * result is the list itself, not a wrapper, and every CarInfo field is a String, including
         * fuelType, whose codes must be parsed before numeric comparison.
         */
        public ArrayList<CarInfo> result;


        public static class CarInfo {
            public String cna;//车系名称
            public String tna;//车款名称
            public String xid;//车系ID
            public String kid;//车款ID
            public String dpm;//排量
            public String mpath;//车品牌大图
            public String spath;//车标小图
            public String path;//车标原图
            public String bid;//品牌ID
            public String interval;//保养时间
            public String fuelType;//车燃油型号 0:未知 1:汽油 2:柴油 3:航空汽油 5:电动 6:天然气 7:混合动力
        }
    }
}
