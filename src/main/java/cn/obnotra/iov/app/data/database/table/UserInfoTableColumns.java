/*
 * Holds the SQLite column names of the user_info table as string constants. UserInfoTable's CREATE
 * statement, its cursor reader and its ContentValues builder all share them, so the three stay in
 * agreement on names.
 */
package cn.obnotra.iov.app.data.database.table;

public final class UserInfoTableColumns {
    /**
     * _id is the column name Android's CursorAdapter requires for the row id, so a cursor over
     * this table can feed such adapters directly.
     */
    public static final String ID = "_id";
    public static final String USER_ID = "user_id";
    public static final String PELDENO_NUM = "peldeno_num";
    public static final String MOBILE_NUM = "mobile_num";
    public static final String CUSTOMER_NUM = "customer_num";
    public static final String NICKNAME = "nickname";
    public static final String BIRTHDAY = "birthday";
    public static final String SEX = "sex";
    public static final String SIGNATURE = "signature";
    public static final String AVATAR_PATH = "avatar_path";//头像
    public static final String PROVINCE_NAME = "province_name";
    public static final String CITY_NAME = "city_name";
    public static final String IS_FRIEND = "is_friend";
    public static final String IS_MY_CONTACTS_FRIEND = "is_my_contacts_friend";//通讯录好友
    public static final String FRIEND_REMARK = "friend_remark";
    public static final String FRIEND_VALIDATE = "friend_validate";    //好友申请验证
    public static final String COME_FROM = "come_from";
    public static final String CAR_LICENSE_TYPE = "car_license_type";
    public static final String CAR_LICENSE_SN = "car_license_sn";
    public static final String CAR_LICENSE_TIME = "car_license_time";
    /**
     * Several constants hold values that differ from their names, such as license_expire_time here
     * and albums, vip and interests below; only the string value reaches the database. Changing a
     * value affects newly created tables only. In existing databases, restore silently skips the
     * old column, because getColumnIndex returns -1 for the new name.
     */
    public static final String CAR_LICENSE_EXPIRE_TIME = "license_expire_time";
    public static final String ID_CARD = "id_card";
    public static final String REAL_NAME = "real_name";
    public static final String BACKGROUND_URL = "background_url";
    public static final String PERMISSION_PRIVACY_INFO = "permission_privacy_info";
    public static final String NEW_MESSAGE_PUSH_TYPE = "new_message_push_type";
    public static final String PROVINCE_CODE = "province_code";
    public static final String CITY_CODE = "city_code";
    public static final String OBJECT_DATA = "albums";// 相册
    public static final String PERSONAL_VIP = "vip";// 是否Vip
    public static final String LICENSE_NUMBER = "license_number";// 驾驶证件号码
    public static final String IS_LICENSE_VALID = "is_license_valid";// 是否在不在驾驶证有效期
    public static final String OBJECT_LABELS = "interests";// 标签
    public static final String REGISTER_TIME = "register_time";   // 用户注册时间
    public static final String QRCODE = "qrcode";
    public static final String LV = "lv";
    public static final String EMAIL = "email";


}
