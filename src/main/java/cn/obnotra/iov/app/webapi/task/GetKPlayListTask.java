/*
 * Fetches the KPlay list for a city and province. Before the callback sees the data, process
 * reports each advertisement in the reply to the statistics agent. The constructor registers the
 * endpoint, the request bean and ResJO.class with AppServerRequest. process returns the parsed
 * data unchanged, so reporting does not alter what callers receive.
 */
package cn.obnotra.iov.app.webapi.task;

import android.util.Base64;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.nio.charset.Charset;

public class GetKPlayListTask extends AppServerRequest<GetKPlayListTask.QueryParams, Void, GetKPlayListTask.ResJO> implements ResponsePostProcessor<GetKPlayListTask.QueryParams, Void, GetKPlayListTask.ResJO> {

    public GetKPlayListTask(QueryParams requestBean,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.KPLAY_LIST, requestBean, true, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO>  request, ResJO parsedData) throws Throwable {
        // Because of the null and size checks, a reply without ads sends no events; otherwise one
        // "ad1001" event is sent for each ad entry.
        if( parsedData != null && parsedData.result != null && parsedData.result.ad != null && parsedData.result.ad.size()>0){
            for ( KMusicLst.ADDataList addata : parsedData.result.ad){
                // The jump URL is turned into UTF-8 bytes and then Base64 without line wrapping,
                // so each event value is a single line of text.
                PeldenoStatsCommonAgent.onADEvent(AppHelper.getInstance().getContext(), "ad1001", Base64.encodeToString(addata.jumpurl.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
            }
        }
        return parsedData;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {
        public KMusicLst result;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "city_code")
        public String city_code;
        @QueryParam(key = "province_code")
        public String province_code;
    }

}
