/*
 * Reports app and device information to the user server. processQueryParams sends only token data
 * and a timestamp as query parameters, and needChecksum asks for a checksum. BodyJO describes the
 * body fields, and the reply is a plain AppServerResJO with no extra result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class ReportAppInfoTask extends AppServerTask<ReportAppInfoTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String peldeno; //String	用户 ID（手机号码）
        public String mobile; //String	手机型号
        public String osver;  //String	操作系统版本
        public String ver;    //String	APP 版本名称
        public String appid;  //String	AppId 字段中的大版本号
        /**
         * os is a primitive int, so an unassigned value is 0, which the field note lists as
         * Android.
         */
        public int os;        //Int	操作系统类型 0：Android , 1：IOS

        public String isnotifyopen;//String	推送通知是否开启 1 开启 0 未开启
        public String model;//String	手机型号
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.REPORT_APP_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The query map carries only the caller's user and session ids plus a timestamp; no body
        // data is added here.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
