/*
 * Builds the query parameter map for an app server request. It takes the fields of the query
 * object and adds ts, the current Unix time in seconds. When asked, it also adds a checksum
 * computed by the app-level AppServerUtils.
 */
package cn.obnotra.iov.httpclient.appserver;

import cn.obnotra.iov.httpclient.util.QueryParamsInfo;

import java.util.HashMap;
import java.util.Map;

public final class AppServerUtils {

    public static Map<String, String> getQueryParams(boolean needChecksum, Object queryParamObject,
                                                     String bodyJson) {

        Map<String, String> queryParamMap = QueryParamsInfo.getQueryParams(queryParamObject);
        if (queryParamMap == null) {
            queryParamMap = new HashMap<>();
        }

        // ts overwrites any key of the same name taken from the query object. For example,
        // 12345678 ms becomes "12345".
        queryParamMap.put("ts",
                String.valueOf(System.currentTimeMillis() / 1000));

        if (needChecksum) {
            if (bodyJson == null || bodyJson.isEmpty()) {
                queryParamMap = cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils
                        .processQueryParamsWithChecksum(queryParamMap);
            } else {
                queryParamMap = cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils
                        .processQueryParamsWithChecksum(queryParamMap, bodyJson);
            }
        }

        return queryParamMap;
    }
}
