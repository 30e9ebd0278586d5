/*
 * Posts a group id and members to the ADD_CIRCLE_MEMBER endpoint. Then, in process, it stores the
 * returned group's id, type and owner locally and starts a fresh fetch of that group's info and
 * members. A failed local save is only logged, so the refetch and the return of the reply still go
 * ahead.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class AddCircleMemberTask
        extends AppServerRequest<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO>
        implements ResponsePostProcessor<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO> {

    public AddCircleMemberTask(QueryParams query, BodyJO body,
                               AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, GroupAppServerUrl.ADD_CIRCLE_MEMBER, query, true, body,
                ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO response) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();

        // The row is keyed by the current user id from AppHelper and by the gid in the server's
        // reply, not by the gid sent in the body.
        boolean isSuccess = appHelper.getGroupData().saveGroupInfo(appHelper.getUserId(), response.result.gid,
                response.result.toContentValues());
        // A failed save only writes an error log. Nothing is thrown, so the steps below still run.
        if (!isSuccess) {
            Log.e("AddCircleMemberTaskCallback", ":保存群信息失败");
        }

        // Runs after the local save whatever its outcome. It passes true and a new
        // GetGroupInfoAndMemberTaskCallback, which handles the reply to that second request.
        GroupWebService.getInstance().getGroupInfoAndMember(true, response.result.gid,
                new GetGroupInfoAndMemberTaskCallback());

        // The reply is handed on unchanged; process only adds the save and the refetch.
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public String owner;
            public int num;
            public int gtype;

            /**
             * Maps gid, gtype and owner only; num is not written. gtype is turned into text, so a
             * gtype of 2 is stored as "2".
             */
            public ContentValues toContentValues() {
                GroupInfo.ContentValuesBuilder builder = new GroupInfo.ContentValuesBuilder();
                ContentValues values = builder
                        .groupId(this.gid)
                        .groupType(String.valueOf(this.gtype))
                        .ownerId(this.owner)
                        .build();
                return values;
            }
        }

    }

    public static class BodyJO {
        public String gid;
        public ArrayList<RequestMembers> members;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
