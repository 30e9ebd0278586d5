/*
 * Collects the user-side endpoint URLs as static strings. initUrl builds them by appending fixed
 * paths to five inherited hosts: hostLogin for sign-in, codes and passwords; hostUser for profile
 * and settings; hostFriend for friends and contacts; hostTeam for teams; and hostPark for parking.
 * Each field is a copy taken when initUrl runs, so initUrl must follow any host change, and
 * reading a field before the first call gets null. hostTeam is also used by
 * GroupAppServerUrl.GET_GROUP_TEAM_MEMBER_LIST.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * User, login, friend, team and parking endpoints. Every field is null until initUrl runs.
 */
public class UserAppServerUrl extends BaseAppServerUrl {
    /**
     * The blank-line groups match the host each field is built on in initUrl, so a new field
     * belongs in the group of its host. This group uses hostLogin.
     */
    public static String LOGIN;
    public static String LOGOUT;
    public static String LOGIN_BY_VALIDATION_CODE;
    public static String REGISTER_BY_VALIDATION_CODE;
    public static String ACCESS_PELDENO;
    public static String GET_VALIDATION_CODE;
    public static String GET_VALIDATION_SMS_CODE;
    public static String RESET_LOGIN_PWD;
    public static String RESET_PAY_PWD;
    public static String VERIFY_PASSWORD;
    public static String VERIFY_VERIFY_V420;
    public static String BIND_MOBILE_NO;
    public static String UPDATE_APP_TOKEN;

    /**
     * Built on hostUser. GET_USER_INFO_V32 is the only versioned path in this group.
     */
    public static String GET_USER_INFO_V32;
    public static String GET_OTHER_USER_INFO;
    public static String UPDATE_USER_INFO;
    public static String UPDATE_PELDENO_NO;
    public static String UPDATE_USER_DRIVER_LICENSE;
    public static String ADD_USER_ALBUM;
    public static String ADD_INTEREST_LABEL;
    public static String GET_INTEREST_TAG;
    public static String GET_NUM_INFO;
    public static String GET_LIBAO_SCORE;
    public static String GET_USER_AWARD_DESC;
    public static String GROW_UP_SEND_POINTS;
    public static String GET_OFFLINE_NOTICE;
    public static String OBJECT_SWITCH;
    public static String SET_AUTHORIZE_SWITCH;
    public static String SET_DISTURB_MODE;
    public static String SET_PUSH_TYPE;
    public static String PASS_POINT_MOD;
    public static String REPORT_APP_INFO;
    public static String USER_GPS;

    /**
     * Built on hostFriend, including the contact list and contact sync.
     */
    public static String GET_FRIENDS;
    public static String GET_FRIENDS_LIST;
    public static String ADD_FRIEND;
    public static String VARIFY_FRIEND;
    public static String DELETE_FRIEND;
    public static String FRIEND_REMARK;
    public static String GET_CONTACT_LIST;
    public static String CONTACT_SYNCHRONIZATION;

    /**
     * Built on hostTeam, the same host as the group team-member list.
     */
    public static String CREATE_TEAM;
    public static String CREATE_TEAM_CIRCLE;
    public static String ADD_MEMBER_IN_TEAM;
    public static String TEAM_MODIFY;
    public static String TEAM_OUT;
    public static String TEAM_OUTER_SHARE;

    /**
     * Built on hostPark.
     */
    public static String GET_PARKING_BY_COORDINATE;
    public static String GET_PARKING_BY_REGION;
    public static String GET_VICINITY_PARKING;
    public static String UPDATE_PARKING_INFO;

    /**
     * The assignments do not depend on each other, because each reads only a host. A null host
     * gives a string starting with "null"; for example, LOGIN becomes "null/user/login".
     */
    public static void initUrl() {
        LOGIN = hostLogin + "/user/login";
        LOGOUT = hostLogin + "/user/logout";
        LOGIN_BY_VALIDATION_CODE = hostLogin + "/user/login/bycode";
        REGISTER_BY_VALIDATION_CODE = hostLogin + "/user/register/bycode";
        ACCESS_PELDENO = hostLogin + "/user/access";
        GET_VALIDATION_CODE = hostLogin + "/user/validation/get";
        GET_VALIDATION_SMS_CODE = hostLogin + "/user/validation/sms/get";
        RESET_LOGIN_PWD = hostLogin + "/user/password/reset";
        RESET_PAY_PWD = hostLogin + "/user/paypassword/reset";
        VERIFY_PASSWORD = hostLogin + "/user/password/verify";
        // The versioned verify_v420 path sits under /user/validation next to the two code-request
        // paths. Changing the version means changing this literal.
        VERIFY_VERIFY_V420 = hostLogin + "/user/validation/verify_v420";
        BIND_MOBILE_NO = hostLogin + "/user/mobile/bind";
        UPDATE_APP_TOKEN = hostLogin + "/user/apptoken/edit";

        // Only this getter has a versioned _v32 path. UPDATE_USER_INFO uses the unversioned edit
        // path.
        GET_USER_INFO_V32 = hostUser + "/user/info/get_v32";
        GET_OTHER_USER_INFO = hostUser + "/user/other/info/get";
        UPDATE_USER_INFO = hostUser + "/user/info/edit";
        UPDATE_PELDENO_NO = hostUser + "/user/account/edit";
        UPDATE_USER_DRIVER_LICENSE = hostUser + "/user/driverlicense/edit";
        ADD_USER_ALBUM = hostUser + "/user/album/add";
        ADD_INTEREST_LABEL = hostUser + "/user/label/add";
        GET_INTEREST_TAG = hostUser + "/user/label/list";
        GET_NUM_INFO = hostUser + "/user/num/get";
        GET_LIBAO_SCORE = hostUser + "/user/libao/score/get";
        GET_USER_AWARD_DESC = hostUser + "/user/award/get";
        GROW_UP_SEND_POINTS = hostUser + "/user/growup/points/send";
        GET_OFFLINE_NOTICE = hostUser + "/user/offline/notice/get";
        OBJECT_SWITCH = hostUser + "/user/object/switch";
        SET_AUTHORIZE_SWITCH = hostUser + "/user/authorize/switch";
        SET_DISTURB_MODE = hostUser + "/user/disturb/edit";
        SET_PUSH_TYPE = hostUser + "/user/pushtype/edit";
        PASS_POINT_MOD = hostUser + "/user/passpoint/edit";
        REPORT_APP_INFO = hostUser + "/user/appinfo/report";
        USER_GPS = hostUser + "/user/gps/edit";

        GET_FRIENDS = hostFriend + "/friend/get";
        GET_FRIENDS_LIST = hostFriend + "/friend/list";
        ADD_FRIEND = hostFriend + "/friend/add";
        VARIFY_FRIEND = hostFriend + "/friend/verify";
        DELETE_FRIEND = hostFriend + "/friend/del";
        FRIEND_REMARK = hostFriend + "/friend/remark/edit";
        GET_CONTACT_LIST = hostFriend + "/friend/contact/list";
        CONTACT_SYNCHRONIZATION = hostFriend + "/friend/contact/sync";

        CREATE_TEAM = hostTeam + "/team/create";
        CREATE_TEAM_CIRCLE = hostTeam + "/team/circle/create";
        ADD_MEMBER_IN_TEAM = hostTeam + "/team/member/add";
        TEAM_MODIFY = hostTeam + "/team/edit";
        TEAM_OUT = hostTeam + "/team/out";
        TEAM_OUTER_SHARE = hostTeam + "/team/outer/share";

        // The three parking lookups differ only in the segment before /list: bycoordinate,
        // byregion and vicinity.
        GET_PARKING_BY_COORDINATE = hostPark + "/park/bycoordinate/list";
        GET_PARKING_BY_REGION = hostPark + "/park/byregion/list";
        GET_VICINITY_PARKING = hostPark + "/park/vicinity/list";
        UPDATE_PARKING_INFO = hostPark + "/park/info/edit";
    }
}
