/*
 * Fetches a page of the topics the user has commented on with a GET to the discovery URL. Paging
 * is controlled by page and size, sent alongside the user and session ids. The reply pairs a list
 * of comment entries, each with its quotes, emotion item and commented topic, with a profile of
 * the user and their cars. CommentTopic chooses which title to show.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * 我参与的话题(评论)
 */
public class GetMyCommentTopicTask extends AppServerRequest<GetMyCommentTopicTask.QueryParams, Void,
        GetMyCommentTopicTask.ResJO> {

    public GetMyCommentTopicTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void
            , ResJO> callback) {
        super(Request.Method.GET, DiscoveryServerUrl.MY_COMMENT_TOPIC, queryParams, true,
                ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * page and size are ints that hold 0 until assigned, and are sent as they are, with no
         * bounds check here.
         */
        @QueryParam(key = "page")
        public int page;

        @QueryParam(key = "size")
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<MyCommentInfo> items;
            public UserInfoRes user;
        }

        public static class MyCommentInfo {
            public ArrayList<CommentQuoteData> quote;
            public String commentid;
            public String content;
            public PeldenoEmotionData.EmotionItem phiz;
            public String flag;
            public CommentTopic subject;
            public long time;
            /**
             * Coordinates are stored as doubles, so a comment without a location reads as 0.0.
             */
            public double lat;
            public double lng;
        }

        public static class UserInfoRes {
            public String uid;
            public String nickname;
            public String path;
            public int sex;
            /**
             * Boxed Long, unlike the other numeric fields, so a missing birthday can stay null
             * instead of becoming 0.
             */
            public Long birthday;
            public int lv;
            public String vip;
            public ArrayList<CarInfoRes> cars;
        }

        public static class CarInfoRes {
            public String cid;
            public String band;
            public String lisence;
            public String cbrand;
            public String nick;
            public int verify_state;
        }

        public static class CommentTopic {
            public String subtype;
            public String subid;
            public String name;
            public String title;
            public String remark;


            public String getDisplayName() {
                // Uses remark when MyTextUtils.isNotBlank accepts it and name otherwise; for
                // example, remark null with name "Trip" returns "Trip", and remark "Note" returns
                // "Note".
                return MyTextUtils.isNotBlank(remark) ? remark : name;
            }
        }

    }
}
