/*
 * Asks the car app server's NEAR_PROMPT_SHARE address for share content about two subscribers.
 * BodyJO holds self and target as SubScriberInfo values. ResJO returns an id, share texts, a
 * picture and an image with size. The constructor forwards the query values, body, response class
 * and callback to AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.data.SubScriberInfo;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

public class TeamNearPromptShareTask extends AppServerRequest<TeamNearPromptShareTask.QueryParams, TeamNearPromptShareTask.BodyJO, TeamNearPromptShareTask.ResJO> {

    /**
     * The result is parsed into ResultItem and handed to the callback.
     */
    public static class ResJO extends AppServerResJO {

        public ResultItem result;

        /**
         * ResultItem is Serializable, so it can be passed through Java serialization. That works
         * only because its img field's type IMG is Serializable as well.
         */
        public static class ResultItem implements Serializable {
            public String id;
            public String url;
            public String title;
            public String content;
            public String pic;
            public String smscontent;
            public IMG img;

            /**
             * Image reference given as a path string with integer w and h.
             */
            public static class IMG implements Serializable {
                public String path;
                public int w;
                public int h;
            }
        }

    }

    /**
     * Carries the subscriber data for both ends of the prompt: self and target.
     */
    public static class BodyJO {

        public SubScriberInfo self;

        public SubScriberInfo target;

    }

    /**
     * userId is sent under the key uid and sessionId under sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public TeamNearPromptShareTask(QueryParams queryParams,
                                   BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(1,
                CarAppServerUrl.NEAR_PROMPT_SHARE,
                queryParams,
                true,
                bodyJO,
                ResJO.class,
                callback);
    }
}
