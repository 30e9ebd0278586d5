/*
 * Declares the request for the navigation address list: which query parameters are sent (sid, uid,
 * cid) and what shape the server's JSON is parsed into. AppServerRequest does the sending and the
 * parsing. No post-processing step is defined for this request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetNaviAddrListTask extends
        AppServerRequest<GetNaviAddrListTask.QueryParams, Void, GetNaviAddrListTask.ResJO> {

    public GetNaviAddrListTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, GetNaviAddrListTask.ResJO> callback) {
        super(0,
                CarAppServerUrl.GET_NAVI_ADDR_LIST, queryParams, true,
                GetNaviAddrListTask.ResJO.class,
                callback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    
        /**
         * home and company each hold a single address, while common and recommend hold lists.
         * maxNum arrives from the server alongside them.
         */
        public static class Result {
            public int maxNum;
            public NaviAddrInfo home;
            public NaviAddrInfo company;
            public ArrayList<NaviAddrInfo> common;
            public ArrayList<NaviAddrInfo> recommend;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;
        
        @QueryParam(key = "cid")
        public String cid;

    }

}
