/*
 * Declares the task that changes a car's group permissions by pointing AppServerTask at
 * GroupAppServerUrl.UPDATE_PERMISSION_MODE. The three overrides give the URL, a checksum flag of
 * true, and a query map built from the user id, the session id and a timestamp. BodyJO lists the
 * fields of the request body.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.Map;

//修改群组权限
public class UpdateCarPermissionTask extends AppServerTask<UpdateCarPermissionTask.QueryParams, AppServerResJO> {


    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    /**
     * The permission switches below are Strings, so "1" and "0" go as text rather than as JSON
     * booleans or numbers.
     */
    public static class BodyJO {

        public String cid;

        /**
         * 驾驶评分, 1允许, 0关闭
         */
        public String review;

        /**
         * 里程, 1允许, 0关闭
         */
        public String mile;

        /**
         * 电子围栏, 1允许, 0关闭
         */
        public String state;

        /**
         * 碰撞, 1允许, 0关闭
         */
        public String hit;

        /**
         * gps坐标, 1允许, 0关闭
         */
        public String gps;

        /**
         * 燃油, 1允许, 0关闭
         */
        public String fuel;

        /**
         * 故障, 1允许, 0关闭
         */
        public String maintain;

        public String status;

        public String violation;

        public String violation_at;

        public String fire;

        public String gid;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.UPDATE_PERMISSION_MODE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Only userId and sessionId are read from queryParams; the builder adds the timestamp
        // itself.
        return QueryParamBuilder.create().putTokenData(queryParams.userId,
                queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

}
