/*
 * Pulls app start-up data through AppServerTask. getUrl supplies the common-data URL,
 * processQueryParams turns the user id and session id into a query map with a timestamp, and
 * needChecksum asks for a checksum. The parsed Result carries a refresh value, a bind flag, public
 * configuration entries, a Secretary record and voice strings.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class GetAppInitDataTask extends AppServerTask<GetAppInitDataTask.QueryParams, GetAppInitDataTask.ResJO> {

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_APP_INIT_DATA;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder builder = QueryParamBuilder.create();
        // Token data goes in before the timestamp, the same order ExitAllGroupsTask uses; a null
        // queryParams makes the field reads throw.
        return builder.putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        // Always true, so every request of this task reports that a checksum is needed.
        return true;
    }

    public static final class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;


        public static final class Result implements Serializable {

            /**
             * libaoinsurancerefresh is boxed and can stay null when unset, unlike bindpublic,
             * which defaults to false.
             */
            public Integer libaoinsurancerefresh;

            public boolean bindpublic;

            public ArrayList<PublicConfigureInfo> publicstick;

            public Secretary secretary;

            /**
             * voice is a plain String array and has no initializer, so it is null unless the reply
             * supplies it.
             */
            public String[] voice;
        }

        public static class Secretary {
            public String id;
            public String name;
            public String gid;
            public String path;

        }
    }
}
