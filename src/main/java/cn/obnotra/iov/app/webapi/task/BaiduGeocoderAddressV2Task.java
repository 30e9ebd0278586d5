/*
 * Supplies a JSON GET task with its fixed URL, the query built from QueryParams, and ResJO as the
 * reply shape, of which only the city of the address component is kept.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.cylemex.android.util.location.CoordinateType;

import java.util.Locale;
import java.util.Map;

/**
 * Reverse geocoding of one point (Baidu geocoder v2 form: location=lat,lng, coordtype).
 */
public class BaiduGeocoderAddressV2Task extends JsonGetTask<BaiduGeocoderAddressV2Task.QueryParams, BaiduGeocoderAddressV2Task.ResJO> {

    @Override
    public String getUrl() {
        return CommonDataServerUrl.BAIDU_GEOCODER_V2;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // location joins lat and lng with a comma in default double formatting, e.g. 31.2 and
        // 121.5 give "31.2,121.5"; output is always json.
        return QueryParamBuilder.create()
                .put("location", queryParams.lat + "," + queryParams.lng)
                .put("coordtype", queryParams.coordtype)
                .put("output", "json")
                .build();
    }

    public static class QueryParams {
        public double lat;
        public double lng;
        /** bd09ll, gcj02ll or wgs84ll. */
        public String coordtype;
    }

    /**
     * The coordtype value of a CoordinateType, e.g. WGS84_LL_STREET -> wgs84ll.
     */
    public static String toCoordType(CoordinateType type) {
        // Removes _DISTRICT or _STREET first so their underscores don't survive, then every other
        // underscore, then lowercases in a fixed locale so the result does not depend on the
        // device language.
        return type.getName().replace("_DISTRICT", "").replace("_STREET", "")
                .replace("_", "").toLowerCase(Locale.US);
    }

    public static class ResJO {
        public Result result;

        public static class Result {
            public AddressComponent addressComponent;
        }

        public static class AddressComponent {
            public String city;
        }
    }
}
