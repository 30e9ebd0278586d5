/*
 * Sends a comment or a reply on an activity. The sid and uid values go in the query string, BodyJO
 * is handed to the request as a body, and the reply is parsed as a plain AppServerResJO with no
 * result payload of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class CommentActivityTask extends AppServerRequest<CommentActivityTask.QueryParams, CommentActivityTask.BodyJO,
        AppServerResJO> {

    public static class BodyJO {
        public String id; //被评论的活动 ID
        public String comment_type; //"1" 评论 "2" 回复
        public String reply_obj_type; //被回复对象类型
        public String reply_obj_id; //被回复对象的 ID
        public double lat;
        public double lng;
        /**
         * lat, lng and ts have no comments of their own; if left unset, they carry Java's defaults
         * of 0.0 and 0.
         */
        public long ts;
        public String comment_content;
        public String comment_user_type;    //评论者的身份（话题的活动必需要这个）
        public String activity_publisher_id;    //活动发起人 ID（话题的活动必需要这个）
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public CommentActivityTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Unlike the list tasks, this passes 1 and the body object to the request.
        super(1, DiscoveryServerUrl.COMMENT_ACTIVITY, queryParams, true, bodyJO, AppServerResJO
                .class, taskCallback);
    }
}
