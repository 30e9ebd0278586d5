/*
 * Fetches a page of the user's friends and stores the friends and their cars locally while
 * processing the reply. As a ResponsePostProcessor, process receives the request and the parsed
 * ResJO, then calls saveFriendsList and saveFriendCarInfo on AppHelper's user-info and car data,
 * both keyed by the uid in the request's own QueryParams. Either save returning false throws a
 * RuntimeException, so the car save never runs after a failed friend save.
 * ResultItem.toContentValues and Car.toCarContentValues are the row mappings for friends and cars.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取好友列表信息
 */
public class GetFriendsListTask extends AppServerRequest<GetFriendsListTask.QueryParams, Void,
        GetFriendsListTask.ResJO> implements ResponsePostProcessor<GetFriendsListTask.QueryParams,
        Void, GetFriendsListTask.ResJO> {

    /**
     * A non-static inner class, so each Car instance is tied to an enclosing GetFriendsListTask
     * instance.
     */
    public class Car extends UserCarData {

        @Override
        public ContentValues toCarContentValues() {
            // Only the car id, owner, outline image and the bind and online states are written,
            // with the two states turned into text by String.valueOf.
            CarInfoTable.ContentValuesBuilder contentValuesBuilder = new CarInfoTable.ContentValuesBuilder();
            return contentValuesBuilder
                    .carId(cid)
                    .ownerId(ownerId)
                    .appearanceImageUrl(outline)
                    .carDeviceBindStatus(String.valueOf(bind))
                    .carDeviceOnlineStatus(String.valueOf(onlined))
                    .build();
        }
    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String uid;
            public String nickname;
            public String mobile;
            public String remark;
            public int sex;
            public String path;
            public String peldeno;
            public String province;
            public String city;
            public String signature;
            /**
             * Declared with the Car subclass so each friend's cars use the conversion above.
             */
            public List<Car> cars;
            public String friend;

            /**
             * putIsFriend is fixed to 1 for every row, while the server's own friend string is
             * stored through isMyContactsFriend.
             */
            public ContentValues toContentValues() {
                UserInfo.ContentValuesBuilder contentValuesBuilder = new UserInfo.ContentValuesBuilder();
                return contentValuesBuilder
                        .putUserId(uid)
                        .putPeldenoNum(peldeno)
                        .putMobileNum(mobile)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSex(sex)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .provinceCode(province)
                        .cityCode(city)
                        .isMyContactsFriend(friend)
                        .putIsFriend(1)
                        .build();
            }
        }
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * page and size go out under the keys "page" and "size"; left unset, both are sent as 0.
         */
        @QueryParam(key = "page")
        public int page;

        @QueryParam(key = "size")
        public int size;
    }

    public GetFriendsListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.GET_FRIENDS_LIST, queryParams, true,
                ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws
            Throwable {
        final String errorTitle = ":保存好友列表失败";

        AppHelper appHelper = AppHelper.getInstance();
        // The uid comes from the request's QueryParams, so rows are saved for the user who asked.
        // The whole resJO is handed to the save helper, so how an empty or null result is handled
        // is decided there.
        if (!appHelper.getUserInfoData().saveFriendsList(request.getQueryParams().userId, resJO)) {
            throw new RuntimeException(errorTitle);
        }

        // Runs only after the friend list has saved, and a failure here throws with its own
        // message.
        if (!appHelper.getCarData().saveFriendCarInfo(request.getQueryParams().userId, resJO)) {
            throw new RuntimeException(":保存好友车辆列表失败");
        }

        return resJO;
    }

    @Override
    public boolean throwProcessError() {
        // Fixed to false for this task, as in the focus circles task.
        return false;
    }


}
