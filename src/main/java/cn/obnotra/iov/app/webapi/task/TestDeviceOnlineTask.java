/*
 * Tests whether a device is online through the car app server's TEST_DEVICE_ONLINE address. It has
 * no request body. getUrl gives the address, and processQueryParams places the user token, a
 * timestamp and the car id cid in the query map. needChecksum returns true.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 * 测试设备是否在线
 */
public class TestDeviceOnlineTask extends AppServerTask<TestDeviceOnlineTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.TEST_DEVICE_ONLINE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Reads all three fields directly, so a null queryParams throws NullPointerException. cid
        // is put into the map under the key cid after the token data and the timestamp.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
