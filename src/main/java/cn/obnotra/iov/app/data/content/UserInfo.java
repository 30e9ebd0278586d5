/*
 * Row model for user_info: each @Column field maps to a column that TableContent.restore fills
 * from a Cursor. Flags stored as text are compared against "1"/"0" constants. The int fields sex
 * and is_friend start at VALUE_NUM_NOT_SET (-3210), so an unloaded value differs from any real
 * code. getMemberId supplies the id used in group membership, and ContentValuesBuilder exposes the
 * table's builder under this class.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;

@Table(tableName = "user_info",
        idColumnName = "_id")
public final class UserInfo extends TableContent implements GroupMemberContent {

    public static final String VALUE_PERMISSION_PRIVACY_INFO_ON = "1";
    public static final String VALUE_PERMISSION_PRIVACY_INFO_OFF = "0";
    public static final String VALUE_NEW_MESSAGE_PUSH_TYPE_ALL =  "1";
    public static final String VALUE_NEW_MESSAGE_PUSH_TYPE_OFF =  "0";

    public static final String VALUE_IS_MY_CONTACTS_FRIEND_YES = "1";
    public static final String VALUE_IS_MY_CONTACTS_FRIEND_NO =  "0";

    /**
     * mSex starts at -3210, which is neither code, so getSex can tell a missing sex from male (1)
     * or female (2).
     */
    public static final int VALUE_SEX_MALE       = 1;
    public static final int VALUE_SEX_FEMALE     = 2;

    /**
     * The "no" value is 2, not 0; isFriend is true only for 1, so both 2 and the -3210 default
     * read as false.
     */
    public static final int VALUE_IS_FRIEND_YES = 1;
    public static final int VALUE_IS_FRIEND_NO =  2;

    public static final int VALUE_FRIEND_VALIDATE_NO = 0;
    public static final int VALUE_FRIEND_VALIDATE_YES = 1;

    @Column(name = "car_license_type")
    public String carLicenseType = "";

    @Column(name = "car_license_sn")
    public String carLicenseSn = "";

    @Column(name = "car_license_time")
    public String carLicenseTime = "";

    @Column(name = "license_expire_time")
    public String carLicenseExpireTime = "";

    @Column(name = "permission_privacy_info")
    public String permissionPrivacyInfo = "";

    @Column(name = "new_message_push_type")
    public String newMessagePushType = "";

    @Column(name = "province_code")
    public String provinceCode = "";

    @Column(name = "city_code")
    public String cityCode = "";

    @Column(name = "is_my_contacts_friend")
    public String isMyContactsFriend = "";

    @Column(name = "come_from")
    public String comeFrom = "";

    @Column(name = "id_card")
    public String userIDCard = "";

    @Column(name = "real_name")
    public String userRealName = "";

    @Column(name = "background_url")
    public String backgroundUrl = "";

    /**
     * Holds the albums column's text as stored.
     */
    @Column(name = "albums")
    public String obJectData = "";

    @Column(name = "vip")
    public String vip = "";

    @Column(name = "license_number")
    public String driverID = "";

    @Column(name = "is_license_valid")
    public String isLicenseValid = "";

    @Column(name = "interests")
    public String labels = "";

    /**
     * Kept as text; getRegisterTime turns it into a long.
     */
    @Column(name = "register_time")
    public String register_time = "";

    /**
     * Maps the lv column; with no stored value it stays 0.
     */
    @Column(name = "lv")
    public int mLvNum;

    /**
     * Null-safe comparison: two nulls are equal, ("1", null) is false, and (null, "1") falls to
     * "1".equals(null), which is also false.
     */
    public static boolean userEquals(String a, String b) {
        if (a == null && b == null) {
            return true;
        } else if (a != null) {
            return a.equals(b);
        } else {
            return b.equals(a);
        }
    }

    @Column(name = "user_id")
    protected String mUserId = "";

    @Column(name = "peldeno_num")
    protected String mPeldenoNum = "";

    @Column(name = "mobile_num")
    protected String mMobileNum = "";

    @Column(name = "nickname")
    protected String mNickname = "";

    @Column(name = "birthday")
    protected String mBirthday = "";

    @Column(name = "sex")
    protected int mSex = VALUE_NUM_NOT_SET;

    @Column(name = "signature")
    protected String mSignature = "";

    @Column(name = "avatar_path")
    protected String mAvatarPath = "";

    @Column(name = "province_name")
    protected String mProvinceName = "";

    @Column(name = "city_name")
    protected String mCityName = "";

    @Column(name = "is_friend")
    protected int mIsFriend = VALUE_NUM_NOT_SET;

    @Column(name = "friend_remark")
    protected String mFriendRemark = "";

    /**
     * Defaults to 1, so a user loaded without this column reads as needing validation.
     */
    @Column(name = "friend_validate")
    protected int mFriendValidate = VALUE_FRIEND_VALIDATE_YES;

    @Column(name = "qrcode")
    public String mQrcode = "";

    @Column(name = "email")
    protected String mEmail = "";

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getPeldenoNum() {
        return mPeldenoNum;
    }

    public void setPeldenoNum(String peldenoNum) {
        this.mPeldenoNum = peldenoNum;
    }

    public String getMobileNum() {
        return mMobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mMobileNum = mobileNum;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        this.mBirthday = birthday;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        this.mSex = sex;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }

    public String getAvatarPath() {
        return mAvatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.mAvatarPath = avatarPath;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setProvinceName(String provinceName) {
        this.mProvinceName = provinceName;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    public int getIsFriend() {
        return mIsFriend;
    }

    public void setIsFriend(int isFriend) {
        this.mIsFriend = isFriend;
    }

    public boolean isFriend() {
        return (mIsFriend == VALUE_IS_FRIEND_YES);
    }

    public String getFriendRemark() {
        return mFriendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.mFriendRemark = friendRemark;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public int getFriendValidate() {
        return mFriendValidate;
    }

    public void setFriendValidate(int friendValidate) {
        this.mFriendValidate = friendValidate;
    }

    /**
     * True only when the stored value is exactly 1; 0 or any other value means no validation.
     */
    public boolean needFriendValidate() {
        return (mFriendValidate == VALUE_FRIEND_VALIDATE_YES);
    }

    /**
     * True only when the privacy permission text is exactly "1".
     */
    public boolean isPublic() {
        return VALUE_PERMISSION_PRIVACY_INFO_ON.equals(permissionPrivacyInfo);
    }

    public boolean isMyContactsFriend() {
        return VALUE_IS_MY_CONTACTS_FRIEND_YES.equals(isMyContactsFriend);
    }

    /**
     * True only when comeFrom is "2"; no named constant exists for that value.
     */
    public boolean isComeFromLibao() {
        return "2".equals(comeFrom);
    }

    /**
     * Parses register_time as a number, so "1500" gives 1500. Null, "" or non-numeric text throws
     * NumberFormatException, which is caught and gives 0.
     */
    public long getRegisterTime() {
        try {
           return Long.valueOf(register_time);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setRegisterTime(String register_time) {
        this.register_time = register_time;
    }

    public String getQrcode() {
        return mQrcode;
    }

    public void setQrcode(String qrcode) {
        this.mQrcode = qrcode;
    }

    /**
     * In group member lists a user is identified by user id, not by peldeno or mobile number.
     */
    @Override
    public String getMemberId() {
        return mUserId;
    }

    /**
     * An empty subclass: every behaviour comes from UserInfoTable.ContentValuesBuilder, reachable
     * here as UserInfo.ContentValuesBuilder.
     */
    public static class ContentValuesBuilder extends UserInfoTable.ContentValuesBuilder {}
}
