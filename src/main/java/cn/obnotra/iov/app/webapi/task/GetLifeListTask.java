/*
 * Loads the life-module list with a GET through AppServerRequest and acts as its own
 * ResponsePostProcessor. The annotated QueryParams fields become query keys, and ResJO.class tells
 * the base request what type to parse the reply into. After parsing, process reports each banner's
 * jump URL to the statistics agent as an ad event and returns the response unchanged. The result
 * bundles banners, recommended entries, life items, a paging value, a sign URL and a refresh time.
 */
package cn.obnotra.iov.app.webapi.task;

import android.util.Base64;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 模块：生活 拉新
 */
public class GetLifeListTask extends AppServerRequest<GetLifeListTask.QueryParams, Void,
        GetLifeListTask.ResJO> implements ResponsePostProcessor<GetLifeListTask.QueryParams, Void, GetLifeListTask.ResJO> {

    public GetLifeListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void,
            ResJO> appServerTaskCallback) {
        // The instance is passed as the callback owner together with GET, the list URL, the query
        // object, the true flag and ResJO.class; no request body is sent, matching the Void type.
        super(Request.Method.GET, DiscoveryServerUrl.GET_LIFE_LIST, queryParams, true, ResJO.class,
                appServerTaskCallback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        // Reporting is skipped when the response, its result or its banner list is null or empty;
        // the response is returned either way.
        if (response != null && response.result != null && response.result.banners != null && response.result.banners.size() > 0) {
            for (ResJO.Banner b : response.result.banners) {
                String url = b.jumpurl;
                // The URL is turned into UTF-8 bytes and then Base64 with NO_WRAP, so the reported
                // value has no line breaks; for example "ab" becomes "YWI=".
                byte[] buff = url.getBytes(Charset.forName("UTF-8"));
                // One event with the fixed id "ad1001" is sent per banner, so three banners
                // produce three calls, using the application context from AppHelper.
                PeldenoStatsCommonAgent.onADEvent(AppHelper.getInstance().getContext(), "ad1001", Base64.encodeToString(buff, Base64.NO_WRAP));
            }
        }
        // process changes no fields, so callers receive exactly what was parsed.
        return response;
    }

    public static class QueryParams {

        @QueryParam(key = "lng")//用户当前经度
        public double lng;

        @QueryParam(key = "lat")//用户当前纬度
        public double lat;

        @QueryParam(key = "city_code")//用户当前城市码
        public String city_code;

        @QueryParam(key = "province_code")//用户当前省代码
        public String province_code;

        @QueryParam(key = "uid")//当前用户登陆ID
        public String userId;

        @QueryParam(key = "sid")//当前用户登陆密钥
        public String sessionId;

        @QueryParam(key = "type")//当前模块类型
        public int type;

        @QueryParam(key = "isfresh")//是否刷新列表
        public int isfresh;

        @QueryParam(key = "param")//翻页参数
        public String param;

    }

    public static class ResJO extends AppServerResJO {

        public ResultItem result;

        public static class ResultItem {
            public List<Banner> banners;
            public List<Recommend> recommends;
            public List<LifeList> lifelist;
            public String param;
            public String sign_url;
            public long freshtime;
            /**
             * Starts at -1 on every new instance, so a value of 0 or more can only come from a
             * position set later.
             */
            public int lastIndex = -1;// -1 = 上次保存的位置，并非服务器返回
        }

        public static class Banner {
            public String imgpath;
            public String jumpurl;
        }

        public static class Recommend {
            public String picurl;
            public String url;
            public String name;
            public String des;

        }

        public static class LifeList {
            public ActivityResJo activity;
            public TopicResJo subject;
        }

    }

}
