/*
 * Queries traffic violations for a vehicle against one of two back ends, chosen once by the search
 * type given to the constructor. The constructor also builds request headers from the app version,
 * package name, stored location and dynamic config id and hash. getUrl and processQueryParams both
 * consult useCustomSearch, so the endpoint and the parameter set always belong to the same back
 * end. The reply maps onto ResJO: a reason, a result code and the violation items.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;

import java.util.Map;

/**
 * 查询违章
 */
public class GetJuheBreakRulesTask extends JsonGetTask<GetJuheBreakRulesTask.BreakRulesQueryBean, GetJuheBreakRulesTask.ResJO> {
    /**
     * Set only at construction. The value "1" selects the custom crawler endpoint; any other
     * value, including null, selects the Juhe one.
     */
    private String mSearchType;
    public GetJuheBreakRulesTask(String searchType) {

        this.mSearchType = searchType;

        // The location is read once, when the task is built, so the headers carry the position at
        // construction time rather than at send time.
        AddressResult addressResult = AppHelper.getInstance().getLocationInfo();
        mHeaderParams = new AppServerRequestHeaderParams(
                AppHelper.getInstance().getVersionName(),
                AppHelper.getInstance().getPackageName(),
                String.valueOf(2),
                addressResult.getLat(),
                addressResult.getLng(),
                addressResult.provCode,
                addressResult.cityCode,
                AppHelper.getInstance().getDynamicConfigId(),
                AppHelper.getInstance().getDynamicConfigHash());
    }

    @Override
    public String getUrl() {
        // Search type "1" gives AppCrawlerUrl.CUSTOM_QUERY_BREAK_RULE; anything else gives the
        // fixed Juhe query address.
        return useCustomSearch() ?
                AppCrawlerUrl.CUSTOM_QUERY_BREAK_RULE :
                "http://v.juhe.cn/wz/query";
    }

    private boolean useCustomSearch() {
        return "1".equals(this.mSearchType);
    }

    @Override
    public Map<String, String> processQueryParams(BreakRulesQueryBean queryPrams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create();
        paramBuilder = paramBuilder.put("city", queryPrams.city).put("hphm", queryPrams.hphm);
        // Custom search identifies the user by uid and adds verify only when isNeedVerifyNo is
        // set. The Juhe path instead sends the API key from AppConfigs.
        if (useCustomSearch()) {
            paramBuilder = paramBuilder.put("uid", queryPrams.userId);
            if (queryPrams.isNeedVerifyNo) {
                paramBuilder = paramBuilder.put("verify", queryPrams.verify);
            }
        } else {
            paramBuilder = paramBuilder.put("key", AppConfigs.getInstance().getJuHeApiKeyForTrafficViolation());
        }

        // The three optional numbers are added whichever back end is used. For example, on the
        // Juhe path with only isNeedEngineNo true, the query holds city, hphm, key and engineno.
        if (queryPrams.isNeedClassNo)
            paramBuilder = paramBuilder.put("classno", queryPrams.classno);

        if (queryPrams.isNeedRegistNo)
            paramBuilder = paramBuilder.put("registno", queryPrams.registno);

        if (queryPrams.isNeedEngineNo)
            paramBuilder = paramBuilder.put("engineno", queryPrams.engineno);

        return paramBuilder.build();
    }

    public static final class BreakRulesQueryBean {
        public String city;
        public String hphm;
        public String engineno;
        public String registno;
        public String classno;
        public String userId;
        public String verify;
        public boolean isNeedEngineNo;
        public boolean isNeedRegistNo;
        public boolean isNeedClassNo;
        public boolean isNeedVerifyNo;
    }

    public static final class ResJO {
        public String reason;
        public String resultcode;
        public BreakRulesResultData result;
    }

    public static final class BreakRulesResultData {
        public String province;
        public String city;
        public String hpzl;
        public String hphm;
        public BreakRulesItemData[] lists;
    }

    public static final class BreakRulesItemData {
        public String date;
        public String area;
        public String act;
        public String code;
        public String fen;
        public String money;
        public String handled;
    }
}
