/*
 * Fetches a public account's service categories and saves them locally. AppServerRequest sends the
 * request to the category endpoint and parses the reply into ResJO. Because the class is its own
 * ResponsePostProcessor, process then receives that ResJO. process serializes the service list to
 * JSON through Result.toContentValues and passes it to the public data store. It pairs the userId
 * from the request with the merchantid from the response. A failed update becomes a
 * RuntimeException.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetPubSearchCategoryTask extends
        AppServerRequest<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO> implements ResponsePostProcessor<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO> {

    public GetPubSearchCategoryTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, GetPubSearchCategoryTask.ResJO> callback) {
        super(0,
                PublicAppServerUrl.GET_PUBLIC_SEARCH_CATEGORY, queryParams, true,
                GetPubSearchCategoryTask.ResJO.class,
                callback);
    }

    /**
     * The userId comes from this request's own query parameters, not from AppHelper. The merchant
     * id comes from the response, not from QueryParams.merchantId.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resData) throws Throwable {
        // 保存数据
        boolean insertSuc = AppHelper.getInstance().getPublicData().updatePublicInfo(
                request.getQueryParams().userId,//查询参数的userId
                resData.result.merchantid,//回调参数的merchantid
                resData.result.toContentValues()
        );
        // A false return is turned into a RuntimeException, so a failed save does not return the
        // data from process.
        if (!insertSuc) {
            throw new RuntimeException(":更新公众号信息--服务数据失败");
        }

        // The incoming object is returned unchanged.
        return resData;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String merchantid;
            public ArrayList<PublicServiceInfo> service;

            /**
             * Only the service column is filled. merchantid reaches updatePublicInfo as its own
             * argument, not through these values.
             */
            public ContentValues toContentValues() {
                return new PublicInfoTable.ContentValuesBuilder()
                        .serviceData(getServiceData())
                        .build();
            }

            /**
             * Returns "" when service is null or empty, or when serialization throws; in that last
             * case the exception is only printed. Otherwise it returns the list as JSON. Example:
             * an empty list gives "", while a two-entry list gives a two-element JSON array.
             */
            public String getServiceData() {
                String dataJson = "";
                try {
                    if (service != null &&
                            service.size() > 0) {
                        dataJson = MyJsonUtils.beanToJson(service);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return dataJson;
            }

        }

    }

    /**
     * type and merchantId are sent under the keys type and merchantid.
     */
    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "type")
        public String type;

        @QueryParam(key = "merchantid")
        public String merchantId;

    }

}
