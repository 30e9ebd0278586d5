/*
 * Fetches the discovery featured feed near a position. It sends sid, uid, lat, lng, a paging
 * direction and a paging token as query keys. Each entry in result.selecteds is a Selecteds with a
 * topic slot, an activity slot and a group slot, and result.param is the token to send back under
 * the param key when loading the next page.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.discovery.topic.data.TopicInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetSelectedListTask extends AppServerRequest<GetSelectedListTask.QueryParams, Void, GetSelectedListTask
        .ResJO> {
    public static final class Selecteds {
        public TopicInfo subject;
        public ActivityEntity activity;
        public GroupInfo group;
    }
    //    group	群组信息	群组实体,见发现服务群组实体
    //    subject	话题信息	话题实体,见发现服务话题实体
    //    activity	活动信息	活动实体,见发现服务活动实体

    public static final class Result {
        public String param;//下次的分页参数
        public ArrayList<Selecteds> selecteds;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        /**
         * lat and lng stay at 0.0 if the caller does not set them.
         */
        @QueryParam(key = "lat")
        public double lat;

        @QueryParam(key = "lng")
        public double lng;

        @QueryParam(key = "up_or_down")
        public int up_or_down;//分页方向，0 为向下
        /**
         * Paging here uses a token, not page numbers: copy the previous reply's result.param into
         * this field and set up_or_down alongside it.
         */
        @QueryParam(key = "param")
        public String param;
    }

    public GetSelectedListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO>
            taskCallback) {
        super(0, DiscoveryServerUrl.GET_SELECTED_LIST, queryParams, true, ResJO.class, taskCallback);
    }
}
