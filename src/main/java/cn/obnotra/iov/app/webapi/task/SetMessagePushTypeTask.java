/*
 * Defines a request to the user app server's SET_PUSH_TYPE address, plus a body type whose push
 * type can be turned into UserInfo ContentValues. getUrl supplies the address and
 * processQueryParams turns QueryParams into the query map. needChecksum asks for a checksum.
 * AppServerTask is parameterized only with QueryParams and AppServerResJO, so BodyJO is used
 * through its own toContentValues method rather than through the task's type.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class SetMessagePushTypeTask extends AppServerTask<SetMessagePushTypeTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String pushtype;

        /**
         * pushtype is passed through String.valueOf, so a null pushtype becomes the four-letter
         * text "null" in the built ContentValues rather than an absent value.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .newMessagePushType(String.valueOf(pushtype))
                    .build();
        }
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.SET_PUSH_TYPE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {

        // queryParams must not be null because its fields are read directly. The map gets the
        // token data built from userId and sessionId, then a timestamp added by the builder.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    /**
     * Returns the constant true, so every request made by this task asks for a checksum.
     */
    @Override
    public boolean needChecksum() {
        return true;
    }
}
