/*
 * Fetches the circles the user follows and writes each one into the local group table while
 * processing the reply. Because the class implements ResponsePostProcessor, process receives the
 * request and the parsed ResJO, walks result, turns each Circle into ContentValues and saves it
 * under the user id from AppHelper. A failed save is only logged, and throwProcessError returns
 * false. The reply object is returned unchanged, so the list the callback sees includes circles
 * that were skipped or failed to save.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 获取关注圈子信息
 */
public class GetFocusCirclesTask extends AppServerRequest<GetFocusCirclesTask.QueryParams, Void,
        GetFocusCirclesTask.ResJO> implements ResponsePostProcessor<GetFocusCirclesTask.QueryParams, Void,
        GetFocusCirclesTask.ResJO> {

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Circle {
        public String gid;
        public String name;
        public String owner;
        public int type;
        public int num;

        /**
         * Only gid, owner, type and name are mapped, with the int type stored as text (type 3
         * becomes "3"); num is parsed but not written.
         */
        public ContentValues toContentValues() {
            GroupInfo.ContentValuesBuilder contentValuesBuilder = new GroupInfo.ContentValuesBuilder();
            return contentValuesBuilder
                    .groupId(gid)
                    .ownerId(owner)
                    .groupType(String.valueOf(type))
                    .groupName(name)
                    .build();
        }
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<Circle> result;
    }

    /**
     * ================================================================
     * 构造方法
     * ================================================================
     */
    public GetFocusCirclesTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, GroupAppServerUrl.GET_FOCUS_CIRCLES, queryParams, true,
                ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws Throwable {
        // Both a null reply and a null list are checked here, so either one falls straight through
        // to the return.
        if (resJO != null && resJO.result != null) {
            // The user id is read from the app-wide AppHelper at processing time, not from the
            // request's QueryParams.
            String userId = AppHelper.getInstance().getUserId();
            Iterator<Circle> iter = resJO.result.iterator();
            while (iter.hasNext()) {
                Circle circle = iter.next();
                // Null circles and those with a null or empty gid are skipped, because gid is the
                // key passed to saveGroupInfo; for example, a circle with gid "" is neither saved
                // nor logged.
                if (circle != null && circle.gid != null && circle.gid.length() > 0) {
                    // A true result moves on to the next circle, and a false result logs an error.
                    // The loop goes on either way, so one failed row does not stop the rest from
                    // being saved.
                    if (DbHelperGroup.saveGroupInfo(userId, circle.gid, circle.toContentValues())) {
                        continue;
                    } else {
                        Log.e("GetFocusCirclesCallback", "receiveMessage:更新群信息失败");
                    }
                }
            }
        }
        // The same object is returned, still holding every circle, including those skipped or not
        // saved above.
        return resJO;
    }

    @Override
    public boolean throwProcessError() {
        // Fixed to false for this task, as in the friends list task.
        return false;
    }

}
