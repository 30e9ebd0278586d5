/*
 * Fetches recommended labels and stores them in shared preferences before the callback receives
 * the reply. process saves result.items through SharedPreferencesUtils and returns the parsed data
 * unchanged. Callers therefore get the reply while the list has already been written to
 * preferences.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetLableRecommendTask extends AppServerRequest<GetLableRecommendTask.QueryParams, Void, GetLableRecommendTask.ResJO>
        implements ResponsePostProcessor<GetLableRecommendTask.QueryParams, Void, GetLableRecommendTask.ResJO> {

    public GetLableRecommendTask(QueryParams requestBean,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.LABLE_RECOMMEND, requestBean, true, ResJO.class, taskCallback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO parsedData) throws Throwable {
        // Only the reply and its result are null-checked. items itself is passed on as it is, so a
        // reply without an items list still reaches saveLabelList.
        if (parsedData != null && parsedData.result != null) {
            ArrayList<Items> itemslist = parsedData.result.items;
            SharedPreferencesUtils.saveLabelList(AppHelper.getInstance().getContext(),itemslist);
        }

        return parsedData;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        public ArrayList<Items> items;
    }

    /**
     * Each item pairs a label id and a label name with a quote string.
     */
    public static class Items {
        public String quote;
        public String labid;
        public String labname;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
