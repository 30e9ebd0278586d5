/*
 * Describes a GET request for the members of one group, selected by gid along with sid and uid.
 * The result is parsed into a list of the discovery Member bean.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * 获取群内成员信息
 */
public class GetGroupMemberTask extends AppServerRequest<GetGroupMemberTask.QueryParams, Void, GetGroupMemberTask.ResJO> {
    public GetGroupMemberTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, GroupAppServerUrl.GET_GROUP_MEMBERS, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Each entry uses the shared group Member bean, not a type declared in this task.
             */
            public List<Member> items;
        }
    }

}
