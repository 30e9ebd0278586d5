/*
 * Posts the user's album list to the ADD_USER_ALBUM endpoint. Once the server accepts it, process
 * writes that same list into the local user info record. The local copy is built from the request
 * body, because the reply is parsed only as the base AppServerResJO. Unlike the group tasks, a
 * failed local save throws instead of only logging.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.cstonline.peldeno3.R;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class AddUserAlbumTask
        extends AppServerRequest<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>
        implements ResponsePostProcessor<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO> {

    public AddUserAlbumTask(QueryParams query, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, UserAppServerUrl.ADD_USER_ALBUM, query, true, body, AppServerResJO.class, callback);
    }

    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request,
            AppServerResJO response) throws Throwable {
        // A rejected upload leaves the server's album as it was, so the local one stays too.
        if (!response.isSuccess()) {
            return response;
        }
        // The albums sent in the body are serialized to JSON and stored as the user's object data.
        // The record is keyed by the uid from the query, so the local value matches what was
        // uploaded.
        AppHelper appHelper = AppHelper.getInstance();
        // 更新个人信息
        ContentValues cv = new UserInfo.ContentValuesBuilder()
                .objectData(MyJsonUtils.beanToJson(request.getBodyObject().albums))
                .build();
        boolean isSucess = appHelper.getUserInfoData().saveMyInfo(request.getQueryParams().userId, cv);
        // The failure becomes a RuntimeException carrying a localized message string read from the
        // app's resources.
        if (!isSucess) {
            throw new RuntimeException(appHelper.getContext().getString(R.string.callback_RuntimeException_10));
        }

        // On a successful save, the reply is returned as received.
        return response;

    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class BodyJO {
        public ArrayList<UserImageRequest> albums;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }
}
