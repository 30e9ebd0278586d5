/*
 * Signs app-server query parameters and builds the standard request headers.
 * processQueryParamsWithChecksum requires uid and sid to come together, hashes the sorted
 * non-empty parameters into "cs", and then removes "sid", so sid feeds the checksum but is not
 * sent. The body overload briefly adds the body as "Data" so the same checksum covers it.
 * createRequestHeaders works on its own and maps header params to a fixed set of nine headers.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;

import java.util.Map;
import java.util.TreeMap;

import org.apache.android.commons.codec.binary.StringUtils;
import org.apache.android.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public final class AppServerUtils {

    private static final String ERROR_MSG_TOKEN_DATA_INVALID = "query params must contain param 'uid' and param 'sid'";

    /**
     * Returns true when uid and sid are both present or both absent; a null map counts as both
     * absent.
     */
    public static boolean containsValidTokenData(Map<String, String> queryParams) {
        String uid = null;
        String sid = null;
        if (queryParams != null) {
            uid = queryParams.get("uid");
            sid = queryParams.get("sid");
        }
        return (uid != null && sid != null) || (uid == null && sid == null);
    }

    /**
     * Changes and returns the given map, so the map must be writable. sid is removed only after
     * the checksum is computed, so it is part of the hash but not of the outgoing params.
     */
    public static Map<String, String> processQueryParamsWithChecksum(Map<String, String> queryParams) {
        if (!containsValidTokenData(queryParams)) throw new IllegalArgumentException(ERROR_MSG_TOKEN_DATA_INVALID);
        String checksum = generateChecksum(queryParams);
        queryParams.put("cs", checksum);
        queryParams.remove("sid");
        return queryParams;
    }

    /**
     * "Data" is put in before the checksum and removed after it, so the body is hashed without
     * being sent as a query param; an existing "Data" key is overwritten and then removed.
     */
    public static Map<String, String> processQueryParamsWithChecksum(Map<String, String> queryParams, final String body) {
        if (queryParams == null) return queryParams;
        queryParams.put("Data", body);
        processQueryParamsWithChecksum(queryParams);
        queryParams.remove("Data");
        return queryParams;
    }

    public static String generateChecksum(Map<String, String> queryParams) {
        if (queryParams == null || queryParams.size() < 1) return "";
        Map<String, String> tmpMap = queryParams;
        // A TreeMap sorts keys in natural String order, so the hash does not depend on the
        // caller's map order; a single entry needs no sorting. Example: {uid=7, sid=ab, ts=100}
        // gives "sid[ab];ts[100];uid[7];", and uppercase "Data" sorts before the lowercase keys.
        if (queryParams.size() > 1) {
            tmpMap = new TreeMap<String, String>(queryParams);
        }
        StringBuilder sb = new StringBuilder();
        try {
            String value;
            for (final Map.Entry<String, String> entry : tmpMap.entrySet()) {
                if (entry == null) continue;
                value = entry.getValue();
                // Null and empty values are left out of the hashed string entirely.
                if (TextUtils.isEmpty(value)) continue;
                sb.append(entry.getKey()).append("[").append(value).append("];");
            }
            // Lowercase hex MD5 of the UTF-8 bytes; any exception along the way yields "" instead.
            value = DigestUtils.md5Hex(StringUtils.getBytesUtf8(sb.toString())).toLowerCase();
            if (value == null) {
                value = "";
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Header[] createRequestHeaders(final AppServerRequestHeaderParams params) {
        if (params == null) throw new NullPointerException("params is null");

        return new Header[]{
                new BasicHeader("ver", params.getAppVersion()),
                new BasicHeader("pkg", params.getAppPackageName()),
                new BasicHeader("os", params.getAppOs()),

                new BasicHeader("k_lat", params.getLat()),
                new BasicHeader("k_lng", params.getLng()),

                new BasicHeader("k_prov_code", params.getProvCode()),
                new BasicHeader("k_city_code", params.getCityCode()),

                new BasicHeader("k_cfgid", params.getConfigId()),
                new BasicHeader("k_cfghash", params.getConfigHash())
        };
    }

}
