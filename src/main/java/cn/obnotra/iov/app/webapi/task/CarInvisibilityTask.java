/*
 * Hides a car through the AppServerTask base. The base asks this class for the CAR_INVISIBILITY
 * address, for the query map, and whether a checksum is needed, which it is. The query carries
 * only the user's token pair and a timestamp. BodyJO describes a list of car-id and end entries.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车隐身
 */

public class CarInvisibilityTask extends AppServerTask<CarInvisibilityTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public ArrayList<Set> set;

        /**
         * This nested Set shadows java.util.Set inside this file, so importing java.util.Set here
         * would clash with it.
         */
        public static class Set {
            public String cid;
            public String end;
        }
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_INVISIBILITY;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams o) {
        // Builds a new map on each call, with the token data first and the timestamp second. It
        // reads o's fields directly, so passing a null QueryParams throws a NullPointerException.
        return QueryParamBuilder.create()
                .putTokenData(o.userId, o.sessionId)
                .putTimestamp()
                .build();
    }

}
