/*
 * Requests the signed-in user's profile from the app server and copies the parsed response into
 * local storage. The constructor gives AppServerRequest the query parameters, the
 * GET_USER_INFO_V32 endpoint and ResJO as the type to parse into. Because the class is also its
 * own ResponsePostProcessor, process receives that parsed ResJO. It writes the do-not-disturb,
 * sound and vibration settings to shared preferences under the current user id. It then passes the
 * profile fields, converted by Result.toContentValues, to the user info store. A failed profile
 * save becomes a RuntimeException carrying a localized message.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.cstonline.peldeno3.R;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * Implementing ResponsePostProcessor on the request itself keeps the storage logic for this
 * endpoint in process below.
 */
public class GetMyInfoTask_V32 extends AppServerRequest<GetMyInfoTask_V32.QueryParams, Void, GetMyInfoTask_V32.ResJO>
        implements ResponsePostProcessor<GetMyInfoTask_V32.QueryParams, Void, GetMyInfoTask_V32.ResJO> {

    public GetMyInfoTask_V32(QueryParams queryParams,
                             AppServerTaskCallback<QueryParams, Void, GetMyInfoTask_V32.ResJO> callback) {
        super(0,
                UserAppServerUrl.GET_USER_INFO_V32, queryParams, true,
                GetMyInfoTask_V32.ResJO.class,
                callback);
    }

    /**
     * A null response, or one whose result is null, is returned unchanged and nothing is stored.
     * Otherwise both stores are keyed by app.getUserId(), not by result.uid.
     */
    @Override
    public GetMyInfoTask_V32.ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resData) throws Throwable {
        if (resData != null && resData.result != null) {
            AppHelper app = AppHelper.getInstance();

            // 更新勿扰相关数据
            SharedPreferencesUtils.saveNotificationSetting(app.getContext(), app.getUserId(),
                    resData.result.dont_disturb_mode, resData.result.dont_disturb_start, resData.result.dont_disturb_end, resData.result.sound_mode, resData.result.vibration_mode
            );

            // 更新用户数据
            String currentUserId = app.getUserId();
            // saveMyInfo reports success as a boolean. On false the exception is thrown after the
            // notification settings above have already been saved, so those stay written even
            // though the profile save failed.
            if (!app.getUserInfoData().saveMyInfo(currentUserId, resData.result.toContentValues())) {
                throw new RuntimeException(app.getContext().getString(R.string.callback_RuntimeException_04));
            }

        }
        // The incoming object is returned as is; process neither copies nor alters it.
        return resData;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static final class ResJO extends AppServerResJO {
        /**
         * Null when the server sends no result, in which case process stores nothing.
         */
        public Result result;

        public static final class Result {
            public String uid;
            public int validate;
            public String peldeno;
            public String mobile;
            public String email;
            public String nickname;
            public String birthday;
            public int loginpsw;
            public int paypsw;
            public String path;
            public int sex;
            public String signature;
            public String province;
            public String city;
            public String license_type;
            public String license_sn;
            public String license_expire_time;
            public String is_license_valid;
            public String license_time;
            public String privacy;
            public String pushtype;
            public String comefrom;
            public String id_card;
            public String real_name;
            public String background_url;
            public ArrayList<UserImage> albums;
            public String vip;
            public String license_number;
            public ArrayList<Label> interests;
            public int lv;
            public String qrcode;
            public String register_time;
            /**
             * These five values go only to shared preferences, through saveNotificationSetting;
             * toContentValues does not include them.
             */
            public String dont_disturb_mode;
            public int dont_disturb_start;
            public int dont_disturb_end;
            public String sound_mode;
            public String vibration_mode;
            public ArrayList<UserCarData> cars;

            /**
             * Maps the profile fields onto user info column values through UserInfo's builder. The
             * albums and interests lists are turned into JSON strings by MyJsonUtils.beanToJson
             * and stored in the objectData and labels columns.
             */
            public ContentValues toContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(this.uid)
                        .putPeldenoNum(this.peldeno)
                        .putMobileNum(this.mobile)
                        .putNickname(this.nickname)
                        .putBirthday(this.birthday)
                        .putSex(this.sex)
                        .putSignature(this.signature)
                        .putAvatarPath(this.path)
                        .provinceCode(this.province)
                        .cityCode(this.city)
                        .carLicenseType(this.license_type)
                        .carLicenseSn(this.license_sn)
                        .carLicenseTime(this.license_time)
                        .permissionPrivacyInfo(this.privacy)
                        .newMessagePushType(this.pushtype)
                        .putFriendValidate(this.validate)
                        .putUserComeFrom(this.comefrom)
                        .carLicenseExpireTime(this.license_expire_time)
                        .userIDCard(this.id_card)
                        .realName(this.real_name)
                        .backgroundUrl(this.background_url)
                        .objectData(MyJsonUtils.beanToJson(this.albums))
                        .personalVip(this.vip)
                        .driverID(this.license_number)
                        .isLicenseValid(this.is_license_valid)
                        .labels(MyJsonUtils.beanToJson(this.interests))
                        .registerTime(this.register_time)
                        .putQrcode(this.qrcode)
                        .lv(this.lv)
                        .email(this.email)
                        .build();
            }
        }

    }

    /**
     * The QueryParam annotations send these fields as sid and uid.
     */
    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;
    }

}
