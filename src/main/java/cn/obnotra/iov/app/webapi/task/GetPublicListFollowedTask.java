/*
 * Fetches the public accounts the current user follows and stores them locally. It is built
 * directly as a GET AppServerRequest from QueryParams, a response class and a callback, and its
 * query keys "uid" and "sid" come from QueryParam annotations. As a ResponsePostProcessor, process
 * receives the parsed ResJO. It hands the result list to the public data store under the logged-in
 * user and returns the same ResJO. ResultItem can also turn itself into ContentValues rows for the
 * merchant and public info tables, both with follow status "1".
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 已关注的公众号
 */

public class GetPublicListFollowedTask extends AppServerRequest<GetPublicListFollowedTask.QueryParams,
        Void,
        GetPublicListFollowedTask.ResJO>
        implements ResponsePostProcessor<GetPublicListFollowedTask.QueryParams, Void,
        GetPublicListFollowedTask.ResJO> {

    public GetPublicListFollowedTask(QueryParams queryParams,
                                     AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Method and URL are fixed here; each QueryParams field becomes a query value under its
        // QueryParam key.
        super(Request.Method.GET,
                PublicAppServerUrl.GET_PUBLIC_LIST_FOLLOWED,
                queryParams,
                true,
                ResJO.class,
                callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO)
            throws Throwable {
        // The user id comes from AppHelper, not from QueryParams, so the list is saved under
        // whoever is logged in when the response is processed.
        String userId = AppHelper.getInstance().getUserId();
        // A false return from savePublicListFollowed is only logged. The ResJO is still returned,
        // so the caller gets the data even when the local save failed.
        if (!AppHelper.getInstance().getPublicData().savePublicListFollowed(userId, resJO.result)) {
            Log.e("PublicListFollowedTask", ":保存已关注公众号数据失败");
        }

        return resJO;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String logo;
            @SerializedName("public")
            public String publicNum;
            public String publicname;
            public String merchantid;
            public String type; // item/public
            public String ptype; // 是否是官方号
            public ArrayList<String> attention; // 1/2/3/0
            public String gid;
            public ArrayList<PublicServiceInfo> service;//服务信息
            /**
             * A null service list stays null instead of being serialized to JSON text.
             */
            private String getServiceData() {
                if(service == null) {
                    return null;
                }
                return MyJsonUtils.beanToJson(service);
            }
            /**
             * Builds a merchant row from the item with followStatus fixed to "1", because every
             * item in this reply is an account the user follows.
             */
            public ContentValues toMerchantInfoContentValues() {
                MerchantInfoTable.ContentValuesBuilder builder = new MerchantInfoTable.ContentValuesBuilder();
                return  builder.merchantId(merchantid)
                        .merchantName(publicname)
                        .merchantLogo(logo)
                        .merchantType(type)
                        .followStatus("1")
                        .build();
            }

            /**
             * Serializes the attention list to one JSON string for a single column; a null list
             * yields a null value.
             */
            private String getTagData() {
                if (attention == null) {
                    return null;
                }
                return MyJsonUtils.beanToJson(attention);
            }
            /**
             * The public info row stores ptype as publicType, the attention list as JSON tag data
             * and gid as the chat group id, again with followStatus "1".
             */
            public ContentValues toPublicInfoContentValues() {
                PublicInfoTable.ContentValuesBuilder builder = new PublicInfoTable.ContentValuesBuilder();
                return builder.merchantId(merchantid)
                        .merchantLogo(logo)
                        .publicNum(publicNum)
                        .publicName(publicname)
                        .publicType(ptype)
                        .tagData(getTagData())
                        .chatGroupId(gid)
                        .followStatus("1")
                        .build();
            }
        }
    }
}
