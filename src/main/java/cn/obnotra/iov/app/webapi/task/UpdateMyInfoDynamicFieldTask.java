/*
 * Declares a profile update task for UserAppServerUrl.UPDATE_USER_INFO whose body holds only the
 * fields a caller chooses. BodyJOBuilder records each chosen field twice: once in a JSON key map
 * for the request and once in a UserInfo ContentValuesBuilder for the local user table. That way
 * both describe the same change. The overrides supply the URL, a query map of user id, session id
 * and timestamp, and a checksum flag of true.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注意修改数据库- 用户个人信息 - table
 */
public class UpdateMyInfoDynamicFieldTask extends AppServerTask<UpdateMyInfoDynamicFieldTask
        .QueryParams, AppServerResJO> {
    public static class QueryParams {
        public String userId;
        public String sessionId;
        /**
         * processQueryParams reads only userId and sessionId, so this field never becomes a query
         * parameter.
         */
        public ContentValues contentValues;
    }

    /**
     * Setters return the builder so calls chain. For example, create().nickname(n).sex(1) yields a
     * body map with the keys nickname and sex, plus values for the two matching columns.
     */
    public static class BodyJOBuilder {//UpdateMyInfoBody Builder
        /**
         * HashMap keeps one value per key, so calling the same setter twice sends the later value;
         * a null argument is still stored as an entry.
         */
        private final Map<String, Object> mBodyJO = new HashMap<>();
        private final UserInfo.ContentValuesBuilder mContentValuesBuilder =
                new UserInfo.ContentValuesBuilder();

        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }

        /**
         * Protected, so instances come from create() or from subclasses.
         */
        protected BodyJOBuilder() {

        }

        /**
         * Returns the live map, not a copy, so changes made through it reach the body.
         */
        public Map<String, Object> getBodyJO() {
            return this.mBodyJO;
        }

        public ContentValues getContentValues() {
            return this.mContentValuesBuilder.build();
        }

        /**
         * Each setter writes the body key and its matching column in one call, so the request and
         * the local values cannot drift apart field by field.
         */
        public BodyJOBuilder birthday(String birthday) {
            mBodyJO.put("birthday", birthday);
            mContentValuesBuilder.putBirthday(birthday);
            return this;
        }

        public BodyJOBuilder province(String provinceCode) {
            mBodyJO.put("province", provinceCode);
            mContentValuesBuilder.provinceCode(provinceCode);
            return this;
        }

        public BodyJOBuilder city(String cityCode) {
            mBodyJO.put("city", cityCode);
            mContentValuesBuilder.cityCode(cityCode);
            return this;
        }

        public BodyJOBuilder avatar(String avatar) {
            mBodyJO.put("avatar", avatar);
            mContentValuesBuilder.putAvatarPath(avatar);
            return this;
        }

        public BodyJOBuilder nickname(String nickname) {
            mBodyJO.put("nickname", nickname);
            mContentValuesBuilder.putNickname(nickname);
            return this;
        }

        public BodyJOBuilder signature(String signature) {
            mBodyJO.put("signature", signature);
            mContentValuesBuilder.putSignature(signature);
            return this;
        }

        /**
         * The body gets a boxed Integer here, not a String like most other fields.
         */
        public BodyJOBuilder sex(int sex) {
            mBodyJO.put("sex", sex);
            mContentValuesBuilder.putSex(sex);
            return this;
        }

        public BodyJOBuilder licenseType(String license_type) {
            mBodyJO.put("license_type", license_type);
            mContentValuesBuilder.carLicenseType(license_type);
            return this;
        }

        public BodyJOBuilder licenseSn(String license_sn) {
            mBodyJO.put("license_sn", license_sn);
            mContentValuesBuilder.carLicenseSn(license_sn);
            return this;
        }

        public BodyJOBuilder licenseTime(String license_time) {
            mBodyJO.put("license_time", license_time);
            mContentValuesBuilder.carLicenseTime(license_time);
            return this;
        }

        public BodyJOBuilder licenseExpireTime(String license_expire_time) {
            mBodyJO.put("license_expire_time", license_expire_time);
            mContentValuesBuilder.carLicenseExpireTime(license_expire_time);
            return this;
        }

        public BodyJOBuilder userIDCard(String idCard) {
            mBodyJO.put("id_card", idCard);
            mContentValuesBuilder.userIDCard(idCard);
            return this;
        }

        public BodyJOBuilder realName(String realName) {
            mBodyJO.put("real_name", realName);
            mContentValuesBuilder.realName(realName);
            return this;
        }

        public BodyJOBuilder backgroundUrl(String backgroundUrl) {
            mBodyJO.put("background_url", backgroundUrl);
            mContentValuesBuilder.backgroundUrl(backgroundUrl);
            return this;
        }

        /**
         * The body key is license_number, but the local column is set through driverID.
         */
        public BodyJOBuilder licenseNumber(String licenseNumber) {
            mBodyJO.put("license_number", licenseNumber);
            mContentValuesBuilder.driverID(licenseNumber);
            return this;
        }

        /**
         * Validity is passed as a String, not a boolean, in both places.
         */
        public BodyJOBuilder isLicenseValid(String is_license_valid) {
            mBodyJO.put("is_license_valid", is_license_valid);
            mContentValuesBuilder.isLicenseValid(is_license_valid);
            return this;
        }

        /**
         * The body map holds the List object itself for later serialization. The local column
         * instead gets the list as a JSON string from MyJsonUtils.
         */
        public BodyJOBuilder interestTag(List<Label> labels) {
            mBodyJO.put("interests", labels);
            String bodyString = MyJsonUtils.beanToJson(labels);
            mContentValuesBuilder.labels(bodyString);
            return this;
        }

        public BodyJOBuilder email(String email) {
            mBodyJO.put("email", email);
            mContentValuesBuilder.email(email);
            return this;
        }
    }


    @Override
    public String getUrl() {
        return UserAppServerUrl.UPDATE_USER_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId,
                queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

}
