/*
 * Requests the online application list page by page using GET. uid, sid and cid go out with page
 * and size, and province_code and city_code are sent as given. Each reply element wraps one
 * CarAppInfo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetAllApplicationTask extends AppServerRequest<GetAllApplicationTask.QueryParams, Void, GetAllApplicationTask.ResJO> {
    /**
     * 获取在线应用列表(分页)
     */
    public GetAllApplicationTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, ApplicationOpenServerUrl.GET_ALL_APPLICATION_LIST, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String carId;

        /**
         * page and size are ints that default to 0 when unassigned, so a caller should set both
         * before sending.
         */
        @QueryParam(key = "page")
        public int page;

        @QueryParam(key = "size")
        public int size;

        @QueryParam(key = "province_code")
        public String province_code;

        @QueryParam(key = "city_code")
        public String city_code;


    }


    public static class ResJO extends AppServerResJO {

        /**
         * result is a list placed directly under the response, not an object that wraps a list as
         * in the activity tasks.
         */
        public List<ResultItem> result;


        public static class ResultItem {

            public CarAppInfo info;

        }
    }
}
