/*
 * Holds the group, circle and team-member endpoint URLs as static strings. initUrl builds each one
 * by appending a fixed path to an inherited host. Paths that get or list mostly use hostGroupInfo,
 * and paths that add, edit or delete use hostGroupManage, though find, search and my/list also sit
 * on hostGroupManage. Each string is a copy taken when initUrl runs, so initUrl must run after the
 * hosts are set and again whenever they change. Requests such as GetSelectionGroupTask read a
 * field at the moment they are built.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Group, circle and team-member endpoints. Every field is null until initUrl runs.
 */
public class GroupAppServerUrl extends BaseAppServerUrl {
    public static String GROUP_CREATE;
    public static String GROUP_FIND;
    public static String GROUP_SEARCH;
    public static String GROUP_NICK_NAME;
    public static String JOIN_GROUP;
    public static String INVITED_GROUP;
    public static String MY_GROUP_LIST;
    public static String GET_GROUP_DETAIL;
    public static String EDIT_GROUP_DETAIL;
    public static String GET_GROUP_MEMBERS;
    public static String DELETE_GROUP_MEMBERS;
    public static String EXIT_USER_GROUP;
    public static String CHANGE_GROUP_OWNER;
    public static String SET_GROUP_MANAGER;
    public static String DELETE_GROUP_MANAGER;
    public static String FIND_USER_AUTHORITY;
    public static String FIND_GROUP_LABEL;
    public static String GET_GROUP_ACTIVITY;
    public static String REPORT_GROUP;
    public static String GET_GROUP_TEAM_MEMBER_LIST;
    public static String GROUP_SELECTION;

    /**
     * Car membership in groups and the per-car message settings. These use the same two hosts as
     * the group entries.
     */
    public static String ADD_CARS_GROUP;
    public static String EXIT_CARS_GROUP;
    public static String CAR_EXIT_GROUPS;
    public static String FIND_GROUP_CARS;
    public static String CAR_MESSAGE_CONFIG_V32;
    public static String SET_CAR_MESSAGE_CONFIG;

    /**
     * The circle endpoints have no host of their own; they use hostGroupInfo and hostGroupManage.
     */
    public static String GET_CIRCLE_DETAIL;
    public static String GET_FOCUS_CIRCLES;
    public static String ADD_CIRCLE_MEMBER;
    public static String DEL_CIRCLE_MEMBER;
    public static String GET_CIRCLE_CAR_PERMISSION;
    public static String UPDATE_PERMISSION_MODE;
    public static String SET_CIRCLE_MSG_REMIND;
    public static String REMIND_SUBSCRIBE;
    public static String CANCEL_REMIND_SUBSCRIBE;

    /**
     * This is plain string concatenation with no checks, so a null host gives a wrong URL rather
     * than an error: null + "/group/create" yields "null/group/create".
     */
    public static void initUrl() {
        GROUP_CREATE = hostGroupManage + "/group/create";
        GROUP_FIND = hostGroupManage + "/group/find";
        GROUP_SEARCH = hostGroupManage + "/group/search";
        GROUP_NICK_NAME = hostGroupManage + "/group/nickname/edit";
        JOIN_GROUP = hostGroupManage + "/group/join";
        INVITED_GROUP = hostGroupManage + "/group/invite";
        MY_GROUP_LIST = hostGroupManage + "/group/my/list";
        GET_GROUP_DETAIL = hostGroupInfo + "/group/detail/get";
        EDIT_GROUP_DETAIL = hostGroupManage + "/group/detail/edit";
        GET_GROUP_MEMBERS = hostGroupInfo + "/group/member/list";
        DELETE_GROUP_MEMBERS = hostGroupManage + "/group/member/del";
        EXIT_USER_GROUP = hostGroupManage + "/group/exit";
        CHANGE_GROUP_OWNER = hostGroupManage + "/group/owner/edit";
        SET_GROUP_MANAGER = hostGroupManage + "/group/manager/add";
        DELETE_GROUP_MANAGER = hostGroupManage + "/group/manager/del";
        FIND_USER_AUTHORITY = hostGroupInfo + "/group/authority/get";
        FIND_GROUP_LABEL = hostGroupInfo + "/group/label/list";
        GET_GROUP_ACTIVITY = hostGroupInfo + "/group/activity/list";
        REPORT_GROUP = hostGroupManage + "/group/report";
        // This is the only entry on hostTeam. UserAppServerUrl builds its team URLs from the same
        // host.
        GET_GROUP_TEAM_MEMBER_LIST = hostTeam + "/team/member/list";
        GROUP_SELECTION = hostGroupInfo + "/group/selection/list";

        ADD_CARS_GROUP = hostGroupManage + "/group/car/add";
        EXIT_CARS_GROUP = hostGroupManage + "/group/car/exit";
        // CAR_EXIT_GROUPS and EXIT_CARS_GROUP differ only in their last segment, exitall versus
        // exit, so check which one a caller needs.
        CAR_EXIT_GROUPS = hostGroupManage + "/group/car/exitall";
        FIND_GROUP_CARS = hostGroupInfo + "/group/car/list";
        // The getter path carries a _v32 suffix, but the matching SET_CAR_MESSAGE_CONFIG path does
        // not. The two are not built from a shared string.
        CAR_MESSAGE_CONFIG_V32 = hostGroupInfo + "/group/car/msgconfig/get_v32";
        SET_CAR_MESSAGE_CONFIG = hostGroupManage + "/group/car/msgconfig/edit";

        GET_CIRCLE_DETAIL = hostGroupInfo + "/circle/detail/get";
        GET_FOCUS_CIRCLES = hostGroupInfo + "/circle/focus/list";
        ADD_CIRCLE_MEMBER = hostGroupManage + "/circle/member/add";
        DEL_CIRCLE_MEMBER = hostGroupManage + "/circle/member/del";
        GET_CIRCLE_CAR_PERMISSION = hostGroupInfo + "/circle/car/permission/get";
        UPDATE_PERMISSION_MODE = hostGroupManage + "/circle/permission/edit";
        SET_CIRCLE_MSG_REMIND = hostGroupManage + "/circle/msgremind/edit";
        REMIND_SUBSCRIBE = hostGroupManage + "/circle/remind/subscribe";
        CANCEL_REMIND_SUBSCRIBE = hostGroupManage + "/circle/remind/unsubscribe";
    }
}
