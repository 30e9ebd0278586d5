/*
 * Fetches another user's profile by id and can turn it into UserInfo ContentValues for local
 * storage. AppServerTask builds the request from getUrl, from processQueryParams with token data,
 * a timestamp and the friend id under "mid", and from needChecksum. Result.toContentValues copies
 * the scalar fields directly and stores the albums and interests lists as JSON text through
 * MyJsonUtils, while cars is parsed but not written by it.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetFriendInfoTask extends AppServerTask<GetFriendInfoTask.QueryParams,
        GetFriendInfoTask.ResJO> {

    public static final class QueryParams {
        public String userId;
        public String sessionId;
        public String friendId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {

            public String uid;
            public String nickname;
            public String signature;
            public int sex;
            public String remark;
            public String path;
            public String birthday;
            public String mobile;
            public String peldeno;
            public String province;
            public String city;
            public String vip;
            public int lv;
            public int validate;
            public int friend;
            public int privacy;
            public String background_url;
            // 用于本地保存的相册数据，JSON格式
            public ArrayList<UserImage> albums;
            public ArrayList<UserCarData> cars;
            public ArrayList<Label> interests;

            /**
             * String fields pass through as they are. privacy is turned into text, so privacy 2 is
             * stored as "2", while sex, friend, validate and lv go in as ints.
             */
            public ContentValues toContentValues() {
                UserInfo.ContentValuesBuilder builder = new UserInfo.ContentValuesBuilder();
                return builder
                        .putUserId(uid)
                        .putAvatarPath(path)
                        .putPeldenoNum(peldeno)
                        .putMobileNum(mobile)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSignature(signature)
                        .putSex(sex)
                        .putBirthday(birthday)
                        .provinceCode(province)
                        .cityCode(city)
                        .permissionPrivacyInfo(String.valueOf(privacy))
                        .putIsFriend(friend)
                        .putFriendValidate(validate)
                        .backgroundUrl(background_url)
                        .objectData(MyJsonUtils.beanToJson(albums))
                        .personalVip(vip)
                        .labels(MyJsonUtils.beanToJson(interests))
                        .lv(lv)
                        .build();
            }
        }

    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_OTHER_USER_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("mid", queryParams.friendId)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
