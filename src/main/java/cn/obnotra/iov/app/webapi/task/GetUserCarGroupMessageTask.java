/*
 * Looks up one group by gid for the signed-in user and returns its name, its focus and remind
 * strings, and the cars in it. Each car carries its own CarPermission rights beside an
 * overallright string. The GET goes to FIND_USER_AUTHORITY on the group server; the constructor is
 * declared after the nested types but builds the request the same way as the other tasks here.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetUserCarGroupMessageTask extends
        AppServerRequest<GetUserCarGroupMessageTask.QueryParams, Void, GetUserCarGroupMessageTask.ResJO> {


    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public String focus;
            public String remind;
            public String name;
            public ArrayList<Cars> cars;

            public static class Cars {
                public String cid;
                public String plate;
                public String dtype;
                public String cpic;
                public String nickname;
                public String remark;
                public String overallright;
                public CarPermission rights;

                /**
                 * Returns remark when it has text, else nickname. For example, a null or empty
                 * remark with nickname "abc" gives "abc". When both are empty, nickname is
                 * returned as it stands, which may be null or empty.
                 */
                public String getCarOwnerName() {
                    if(TextUtils.isEmpty(remark)) {
                        return nickname;
                    } else {
                        return remark;
                    }
                }
            }
        }
    }

    public GetUserCarGroupMessageTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, GroupAppServerUrl.FIND_USER_AUTHORITY, queryParams, true, ResJO.class, callback);
    }
}
