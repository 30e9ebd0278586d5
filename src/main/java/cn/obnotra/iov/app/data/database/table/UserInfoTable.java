/*
 * Defines the SQLite schema of the user_info table and converts between its rows and UserInfo
 * objects. createTable builds one CREATE TABLE statement from the UserInfoTableColumns names and
 * runs it. restore copies the cursor's current row into a UserInfo supplied by the caller.
 * ContentValuesBuilder goes the other way, collecting column values for inserts or updates. All
 * three name columns only through UserInfoTableColumns, so renaming a column means changing its
 * constant there, while adding one means touching createTable, restore and the builder together.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class UserInfoTable {
    /**
     * Table name used in the CREATE statement; callers that query or insert must use the same
     * name, because restore and the builder carry no table name of their own.
     */
    public static final String TABLE_NAME = "user_info";

    /**
     * Runs the CREATE TABLE for user_info on db. The statement has no IF NOT EXISTS, so running it
     * when the table already exists throws an SQLiteException; it must only run against a database
     * that lacks the table.
     */
    public static void createTable(SQLiteDatabase db) {
        // The 384-character capacity is only a sizing hint. The finished statement, with its 37
        // column definitions, is longer, so the StringBuilder grows as needed.
        final StringBuilder sql = new StringBuilder(128 * 3);
        sql.append("create table ").append(TABLE_NAME);
        sql.append(" (");
        // SQLite assigns _id itself, and with autoincrement it never reuses the id of a deleted
        // row. The builder below has no setter for this column, so inserts always leave it to the
        // database.
        sql.append(UserInfoTableColumns.ID).append(" integer primary key autoincrement, ");
        // user_id is the lookup key of a row. An insert without it breaks the not null rule, and a
        // second row with the same user_id breaks the unique rule. Storing a known user again
        // therefore needs an update or replace, not a plain insert.
        sql.append(UserInfoTableColumns.USER_ID).append(" text not null unique, ");
        sql.append(UserInfoTableColumns.PELDENO_NUM).append(" text, ");
        sql.append(UserInfoTableColumns.MOBILE_NUM).append(" text, ");
        sql.append(UserInfoTableColumns.CUSTOMER_NUM).append(" text, ");// 这个字段没使用
        sql.append(UserInfoTableColumns.NICKNAME).append(" text, ");
        sql.append(UserInfoTableColumns.BIRTHDAY).append(" text, ");
        sql.append(UserInfoTableColumns.SEX).append(" integer, ");
        sql.append(UserInfoTableColumns.SIGNATURE).append(" text, ");
        sql.append(UserInfoTableColumns.AVATAR_PATH).append(" text, ");
        sql.append(UserInfoTableColumns.PROVINCE_NAME).append(" text, ");
        sql.append(UserInfoTableColumns.CITY_NAME).append(" text, ");
        sql.append(UserInfoTableColumns.IS_FRIEND).append(" integer, ");
        sql.append(UserInfoTableColumns.IS_MY_CONTACTS_FRIEND).append(" text, ");
        sql.append(UserInfoTableColumns.FRIEND_REMARK).append(" text, ");
        sql.append(UserInfoTableColumns.FRIEND_VALIDATE).append(" integer, ");
        sql.append(UserInfoTableColumns.CAR_LICENSE_TYPE).append(" text, ");
        sql.append(UserInfoTableColumns.CAR_LICENSE_SN).append(" text, ");
        sql.append(UserInfoTableColumns.CAR_LICENSE_TIME).append(" text, ");
        sql.append(UserInfoTableColumns.PERMISSION_PRIVACY_INFO).append(" text, ");
        sql.append(UserInfoTableColumns.NEW_MESSAGE_PUSH_TYPE).append(" text, ");
        sql.append(UserInfoTableColumns.PROVINCE_CODE).append(" text, ");
        sql.append(UserInfoTableColumns.CITY_CODE).append(" text,");
        sql.append(UserInfoTableColumns.COME_FROM).append(" text,");// 用户来源
        sql.append(UserInfoTableColumns.CAR_LICENSE_EXPIRE_TIME).append(" text,");// 行驶证过期时间
        sql.append(UserInfoTableColumns.ID_CARD).append(" text,");// 身份证号
        sql.append(UserInfoTableColumns.REAL_NAME).append(" text,");// 个人真实姓名
        sql.append(UserInfoTableColumns.BACKGROUND_URL).append(" text,");// 背景图片的url
        sql.append(UserInfoTableColumns.OBJECT_DATA).append(" text,");// 相册
        sql.append(UserInfoTableColumns.PERSONAL_VIP).append(" text,");// 是否Vip
        sql.append(UserInfoTableColumns.LICENSE_NUMBER).append(" text,");// 驾驶证件号码
        sql.append(UserInfoTableColumns.IS_LICENSE_VALID).append(" text,");// 是否在不在驾驶证有效期
        sql.append(UserInfoTableColumns.OBJECT_LABELS).append(" text,");// 标签
        sql.append(UserInfoTableColumns.REGISTER_TIME).append(" text,");// 注册时间
        sql.append(UserInfoTableColumns.QRCODE).append(" text,");// 二维码
        sql.append(UserInfoTableColumns.LV).append(" integer,");// 等级
        // The last column has no trailing comma, because SQLite rejects a comma before the closing
        // parenthesis. A column added after this one needs a comma appended here.
        sql.append(UserInfoTableColumns.EMAIL).append(" text");// 邮箱
        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Copies the cursor's current row into userInfo, matching columns by name, so the cursor may
     * come from a query with any projection and any column order. The caller must already have
     * moved the cursor onto a row, since restore never moves it. A null cursor returns with
     * userInfo untouched, while a null userInfo with a non-null cursor throws NullPointerException
     * at the first column found.
     */
    public static void restore(Cursor c, UserInfo userInfo) {
        if (c == null) {
            return;
        }

        // getColumnIndex returns -1 for a column that is not in the result set, and each block
        // then skips its field, so the field keeps whatever value userInfo already held. For
        // example, a query projecting only user_id and nickname sets just those two fields.
        int index;

        index = c.getColumnIndex(UserInfoTableColumns.ID);
        if (index >= 0) {
            // _id is read as a long to match SQLite's 64-bit integer row id.
            userInfo.setId(c.getLong(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.USER_ID);
        if (index >= 0) {
            userInfo.setUserId(c.getString(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.PELDENO_NUM);
        if (index >= 0) {
            userInfo.setPeldenoNum(c.getString(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.MOBILE_NUM);
        if (index >= 0) {
            userInfo.setMobileNum(c.getString(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.NICKNAME);
        if (index >= 0) {
            userInfo.setNickname(c.getString(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.BIRTHDAY);
        if (index >= 0) {
            userInfo.setBirthday(c.getString(index));
        }
        // sex, is_friend, friend_validate and lv are read with getInt to match their integer
        // columns; every other field is read as a String.
        index = c.getColumnIndex(UserInfoTableColumns.SEX);
        if (index >= 0) {
            userInfo.setSex(c.getInt(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.SIGNATURE);
        if (index >= 0) {
            userInfo.setSignature(c.getString(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.AVATAR_PATH);
        if (index >= 0) {
            userInfo.setAvatarPath(c.getString(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.PROVINCE_NAME);
        if (index >= 0) {
            userInfo.setProvinceName(c.getString(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.CITY_NAME);
        if (index >= 0) {
            userInfo.setCityName(c.getString(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.IS_FRIEND);
        if (index >= 0) {
            userInfo.setIsFriend(c.getInt(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.FRIEND_REMARK);
        if (index >= 0) {
            userInfo.setFriendRemark(c.getString(index));
        }
        index = c.getColumnIndex(UserInfoTableColumns.FRIEND_VALIDATE);
        if (index >= 0) {
            userInfo.setFriendValidate(c.getInt(index));
        }
        // From here until email, values are assigned straight to UserInfo fields rather than
        // through setters; email at the end uses setEmail again.
        index = c.getColumnIndex(UserInfoTableColumns.CAR_LICENSE_TYPE);
        if (index >= 0) {
            userInfo.carLicenseType = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.CAR_LICENSE_SN);
        if (index >= 0) {
            userInfo.carLicenseSn = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.CAR_LICENSE_TIME);
        if (index >= 0) {
            userInfo.carLicenseTime = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.PERMISSION_PRIVACY_INFO);
        if (index >= 0) {
            userInfo.permissionPrivacyInfo = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.NEW_MESSAGE_PUSH_TYPE);
        if (index >= 0) {
            userInfo.newMessagePushType = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.PROVINCE_CODE);
        if (index >= 0) {
            userInfo.provinceCode = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.CITY_CODE);
        if (index >= 0) {
            userInfo.cityCode = c.getString(index);
        }
        // is_my_contacts_friend is a text column, so it is read as a String, unlike the integer
        // is_friend.
        index = c.getColumnIndex(UserInfoTableColumns.IS_MY_CONTACTS_FRIEND);
        if (index >= 0) {
            userInfo.isMyContactsFriend = c.getString(index);
        }

        index = c.getColumnIndex(UserInfoTableColumns.COME_FROM);
        if (index >= 0) {
            userInfo.comeFrom = c.getString(index);
        }

        index = c.getColumnIndex(UserInfoTableColumns.CAR_LICENSE_EXPIRE_TIME);
        if (index >= 0) {
            userInfo.carLicenseExpireTime = c.getString(index);
        }

        // Column and field names diverge from here on: id_card fills userIDCard, real_name fills
        // userRealName, albums fills obJectData, vip fills vip, license_number fills driverID and
        // interests fills labels. The builder uses the same pairing, so renaming a column means
        // changing both sides.
        index = c.getColumnIndex(UserInfoTableColumns.ID_CARD);
        if (index >= 0) {
            userInfo.userIDCard = c.getString(index);
        }

        index = c.getColumnIndex(UserInfoTableColumns.REAL_NAME);
        if (index >= 0) {
            userInfo.userRealName = c.getString(index);
        }

        index = c.getColumnIndex(UserInfoTableColumns.BACKGROUND_URL);
        if (index >= 0) {
            userInfo.backgroundUrl = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.OBJECT_DATA);
        if (index >= 0) {
            userInfo.obJectData = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.PERSONAL_VIP);
        if (index >= 0) {
            userInfo.vip = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.LICENSE_NUMBER);
        if (index >= 0) {
            userInfo.driverID = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.IS_LICENSE_VALID);
        if (index >= 0) {
            userInfo.isLicenseValid = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.OBJECT_LABELS);
        if (index >= 0) {
            userInfo.labels = c.getString(index);
        }
        index = c.getColumnIndex(UserInfoTableColumns.REGISTER_TIME);
        if (index >= 0) {
            userInfo.register_time = c.getString(index);
        }

        index = c.getColumnIndex(UserInfoTableColumns.QRCODE);
        if (index >= 0) {
            userInfo.mQrcode = c.getString(index);
        }

        // The integer lv column fills mLvNum.
        index = c.getColumnIndex(UserInfoTableColumns.LV);
        if (index >= 0) {
            userInfo.mLvNum = c.getInt(index);
        }

        index = c.getColumnIndex(UserInfoTableColumns.EMAIL);
        if (index >= 0) {
            userInfo.setEmail(c.getString(index));
        }
    }

    /**
     * Accumulates values for one user_info row in the inherited mValues, for use in an insert or
     * update. Each method writes one column and returns this, so calls can be chained. Putting the
     * same column twice keeps the last value, because ContentValues.put replaces an existing key.
     * Only the columns that were put get written, so an update built this way leaves the row's
     * other columns unchanged.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder() {
        }

        /**
         * Starts from a ContentValues supplied by the caller and passed to the base class, instead
         * of starting empty.
         */
        public ContentValuesBuilder(ContentValues mvalues) {
            super(mvalues);
        }

        public ContentValuesBuilder putUserId(String v) {
            mValues.put(UserInfoTableColumns.USER_ID, v);
            return this;
        }

        public ContentValuesBuilder putPeldenoNum(String v) {
            mValues.put(UserInfoTableColumns.PELDENO_NUM, v);
            return this;
        }

        public ContentValuesBuilder putMobileNum(String v) {
            mValues.put(UserInfoTableColumns.MOBILE_NUM, v);
            return this;
        }

        public ContentValuesBuilder putNickname(String v) {
            mValues.put(UserInfoTableColumns.NICKNAME, v);
            return this;
        }

        public ContentValuesBuilder putBirthday(String v) {
            mValues.put(UserInfoTableColumns.BIRTHDAY, v);
            return this;
        }

        /**
         * The int methods (sex, isFriend, friendValidate, lv) store Integer values for the integer
         * columns. All other methods store Strings, including isMyContactsFriend and
         * isLicenseValid.
         */
        public ContentValuesBuilder putSex(int v) {
            mValues.put(UserInfoTableColumns.SEX, v);
            return this;
        }

        public ContentValuesBuilder putSignature(String v) {
            mValues.put(UserInfoTableColumns.SIGNATURE, v);
            return this;
        }

        public ContentValuesBuilder putAvatarPath(String v) {
            mValues.put(UserInfoTableColumns.AVATAR_PATH, v);
            return this;
        }

        public ContentValuesBuilder putProvinceName(String v) {
            mValues.put(UserInfoTableColumns.PROVINCE_NAME, v);
            return this;
        }

        public ContentValuesBuilder putCityName(String v) {
            mValues.put(UserInfoTableColumns.CITY_NAME, v);
            return this;
        }

        public ContentValuesBuilder putIsFriend(int v) {
            mValues.put(UserInfoTableColumns.IS_FRIEND, v);
            return this;
        }

        public ContentValuesBuilder putFriendRemark(String v) {
            mValues.put(UserInfoTableColumns.FRIEND_REMARK, v);
            return this;
        }

        public ContentValuesBuilder putFriendValidate(int v) {
            mValues.put(UserInfoTableColumns.FRIEND_VALIDATE, v);
            return this;
        }

        /**
         * From here on most method names drop the put prefix, but they behave the same way: each
         * writes one column and returns this.
         */
        public ContentValuesBuilder carLicenseType(String v) {
            mValues.put(UserInfoTableColumns.CAR_LICENSE_TYPE, v);
            return this;
        }

        public ContentValuesBuilder carLicenseSn(String v) {
            mValues.put(UserInfoTableColumns.CAR_LICENSE_SN, v);
            return this;
        }

        public ContentValuesBuilder carLicenseTime(String v) {
            mValues.put(UserInfoTableColumns.CAR_LICENSE_TIME, v);
            return this;
        }

        public ContentValuesBuilder permissionPrivacyInfo(String v) {
            mValues.put(UserInfoTableColumns.PERMISSION_PRIVACY_INFO, v);
            return this;
        }

        public ContentValuesBuilder newMessagePushType(String v) {
            mValues.put(UserInfoTableColumns.NEW_MESSAGE_PUSH_TYPE, v);
            return this;
        }

        public ContentValuesBuilder provinceCode(String v) {
            mValues.put(UserInfoTableColumns.PROVINCE_CODE, v);
            return this;
        }

        public ContentValuesBuilder cityCode(String v) {
            mValues.put(UserInfoTableColumns.CITY_CODE, v);
            return this;
        }

        public ContentValuesBuilder isMyContactsFriend(String v) {
            mValues.put(UserInfoTableColumns.IS_MY_CONTACTS_FRIEND, v);
            return this;
        }

        public ContentValuesBuilder putUserComeFrom(String v) {
            mValues.put(UserInfoTableColumns.COME_FROM, v);
            return this;
        }

        public ContentValuesBuilder carLicenseExpireTime(String v) {
            mValues.put(UserInfoTableColumns.CAR_LICENSE_EXPIRE_TIME, v);
            return this;
        }

        /**
         * userIDCard, realName, objectData, personalVip, driverID and labels write the id_card,
         * real_name, albums, vip, license_number and interests columns, the same pairing that
         * restore reads back.
         */
        public ContentValuesBuilder userIDCard(String v) {
            mValues.put(UserInfoTableColumns.ID_CARD, v);
            return this;
        }

        public ContentValuesBuilder realName(String v) {
            mValues.put(UserInfoTableColumns.REAL_NAME, v);
            return this;
        }

        public ContentValuesBuilder backgroundUrl(String v) {
            mValues.put(UserInfoTableColumns.BACKGROUND_URL, v);
            return this;
        }

        public ContentValuesBuilder objectData(String v) {
            mValues.put(UserInfoTableColumns.OBJECT_DATA, v);
            return this;
        }

        public ContentValuesBuilder personalVip(String v) {
            mValues.put(UserInfoTableColumns.PERSONAL_VIP, v);
            return this;
        }

        public ContentValuesBuilder driverID(String v) {
            mValues.put(UserInfoTableColumns.LICENSE_NUMBER, v);
            return this;
        }

        public ContentValuesBuilder isLicenseValid(String v) {
            mValues.put(UserInfoTableColumns.IS_LICENSE_VALID, v);
            return this;
        }

        public ContentValuesBuilder labels(String v) {
            mValues.put(UserInfoTableColumns.OBJECT_LABELS, v);
            return this;
        }

        public ContentValuesBuilder registerTime(String v) {
            mValues.put(UserInfoTableColumns.REGISTER_TIME, v);
            return this;
        }

        public ContentValuesBuilder putQrcode(String qrcode) {
            mValues.put(UserInfoTableColumns.QRCODE, qrcode);
            return this;
        }

        public ContentValuesBuilder lv(int lv) {
            mValues.put(UserInfoTableColumns.LV, lv);
            return this;
        }

        public ContentValuesBuilder email(String email) {
            mValues.put(UserInfoTableColumns.EMAIL, email);
            return this;
        }
    }

}
