/*
 * Fetches one public account's profile for a merchant id through a checksummed app-server request.
 * getUrl names the endpoint. processQueryParams joins token data, a timestamp and the merchantid.
 * The JSON reply binds to ResJO with a single Result. Result implements Serializable, so callers
 * can hand the profile on through Java serialization.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * 获取公众号信息
 */

public class GetPublicInfoTask extends AppServerTask<GetPublicInfoTask.QueryParams,
        GetPublicInfoTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_INFO;
    }

    public static final class QueryParams {
        public String userId;
        public String sessionId;
        public String merchantid;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams qp) {
        return QueryParamBuilder.create()
                .putTokenData(qp.userId, qp.sessionId)
                .putTimestamp()
                .put("merchantid", qp.merchantid)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static final class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result implements Serializable {
            public String merchantid;
            public String publicname;
            public String organization;
            public String mobile;
            public String province;
            public String city;
            public String address;
            public String lng;
            public String lat;
            public String logo;
            public String homepicture;
            /**
             * category and photo arrive as JSON arrays bound to String arrays; under Gson a
             * missing key leaves them null.
             */
            public String[] category;
            public String des;
            public String[] photo;
            public String attention;
            public String tagcount;  //是否有标签
            /**
             * The int flags keep their default 0 when the key is missing, so 0 cannot be told
             * apart from an absent value.
             */
            public int isDefault;
            public int ptype; //是否企业官方号 0：不是 1：是
            public String authUrl;  // isDefault为item时，跳转链接
            public String authText; // isDefault为item时，文本显示
            public int force; // 是否强制推送   1：强制  0：非强制
            public int notification; // 是否需要系统级推送   1：是  0：否
            public int isForce; // 1：强制订阅， 2：非强制订阅
            /**
             * "public" is a reserved word in Java, so the key is bound to publicNo.
             */
            @SerializedName("public")
            public String publicNo;
        }
    }
}
