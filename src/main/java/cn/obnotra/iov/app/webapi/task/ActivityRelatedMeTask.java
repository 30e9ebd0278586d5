/*
 * Describes the request for activity events related to the current user. The sid and uid values
 * are sent as query parameters with no body, and the reply is parsed into ResJO, whose result list
 * holds one ResultItem per event. Each item combines who acted (a User with their Car list), which
 * activity was involved (Act) and what kind of action it was (Type).
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 与我有关的活动
 */
public class ActivityRelatedMeTask extends AppServerRequest<ActivityRelatedMeTask.QueryParams, Void,
        ActivityRelatedMeTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class Car {
            /**
             * Unlike the other nested types, Car initializes its fields to null explicitly, which
             * for object fields is the same as Java's default.
             */
            public String id = null;
            public String nickname = null;
            public String license = null; // 车牌号
            public String bound = null; // 车系
            public String brand = null; // 车型
        }

        public static class User {
            public String id;
            public String nickname;
            public String gender;
            public String pic;
            public String birth;
            public ArrayList<Car> cars;
        }

        public static class Act {
            public String id;   // 话题 链接地址 id
            public String title;    // 标题文案
            public String pic;      // 话题缩略图
        }

        public static class Type {
            public int id;  //1 评论，2 赞
            public String content;  //文字描述
        }

        public static class ResultItem {
            public User user;
            public Act act;
            public Type type;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;
    }

    public ActivityRelatedMeTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Passes 0 and no body, like the other Void-body tasks here, whereas CommentActivityTask
        // passes 1 together with a body.
        super(0, DiscoveryServerUrl.ACTIVITY_RELATED_ME, queryParams, true, ResJO.class, callback);
    }

}
