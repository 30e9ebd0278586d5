/*
 * Asks the server at GET_VALIDATION_SMS_CODE for an SMS validation code for one mobile number. A
 * checksum is requested, and the reply is read into ResJO.Result with its sms, callmdn and verify
 * strings.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class GetvalidationSMSTask extends
                AppServerTask<GetvalidationSMSTask.QueryParams, GetvalidationSMSTask.ResJO>
{
    @Override
    public String getUrl()
    {
        return UserAppServerUrl.GET_VALIDATION_SMS_CODE;
    }

    @Override
    public boolean needChecksum()
    {
        return true;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams)
    {
        // Unlike the token-bearing tasks, this query holds only a timestamp and the "mobile"
        // value, so no user or session id is needed to call it.
        return QueryParamBuilder.create().putTimestamp()
                .put("mobile", queryParams.mobile)
                .build();
    }

    public static class ResJO extends AppServerResJO
    {
        public Result result;

        public static class Result
        {
            public String sms;
            public String callmdn;
            public String verify;
        }

    }

    public static class QueryParams
    {
        public String mobile;
    }
}
