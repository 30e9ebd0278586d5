/*
 * Requests the vicinity list from UserAppServerUrl.GET_VICINITY_PARKING. processQueryParams turns
 * a QueryParams into the query map, and needChecksum asks AppServerTask for a checksum. The reply
 * is read into ResJO, whose result holds BusinessCircle entries.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetVicinityListTask extends
                AppServerTask<GetVicinityListTask.QueryParams, GetVicinityListTask.ResJO>
{
    @Override
    public String getUrl()
    {
       return UserAppServerUrl.GET_VICINITY_PARKING;
    }

    @Override
    public boolean needChecksum()
    {
        return true;
    }


    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams)
    {
        // Token data from userId and sessionId is put first, then a timestamp, then the lat and
        // lng doubles under the keys "lat" and "lng". build() yields the finished map.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp().put("lat", queryParams.lat).put("lng", queryParams.lng).build();
    }

    public static class ResJO extends AppServerResJO
    {
        public ArrayList<BusinessCircle> result;
    }

    public static class QueryParams
    {
        public String sessionId;
        public String userId;
        public double lat;
        public double lng;
    }
}
