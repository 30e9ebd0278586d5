/*
 * Keeps the public-account and public-helper endpoint URLs as static strings that initUrl
 * assembles from two inherited hosts: hostSps for the account endpoints and hostSpsHelper for the
 * helper-message ones. Each field is fixed at the moment initUrl runs. initUrl must therefore run
 * after both hosts are set, and again after either changes, or callers read null or outdated URLs.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Public-account (merchant) and public-helper endpoints. Every field is null until initUrl runs.
 */
public class PublicAppServerUrl extends BaseAppServerUrl {
    public static String GET_PUBLIC_INFO;
    public static String ATTENTION_PUBLIC;
    public static String GET_PUBLIC_LIST_FOLLOWED;
    public static String GET_PUBLIC_SEARCH;
    public static String GET_PUBLIC_SEARCH_CATEGORY;
    public static String GET_PUBLIC_SEARCH_DETAIL;
    public static String GET_PUBLIC_SEARCH_EMPOWER;
    public static String GET_SERVICE_CATEGORY;
    public static String MODITY_PUBLIC_CHAT_NOTIFICATION;
    public static String PUBLIC_BELONGED_JUMP;
    public static String PUBLIC_CHAT_USERS;
    public static String PUBLIC_RECOMMEND;
    public static String PUBLIC_SERVICE_CONFIRM;
    public static String REQ_MSG_SERVER;
    public static String REQ_SERVICE_PUBLIC;

    /**
     * These four are built on hostSpsHelper. Setting only hostSps before initUrl leaves them on
     * whatever hostSpsHelper held at that moment.
     */
    public static String GET_PUBLIC_HELPER_MESSAGE_INFO_LIST;
    public static String GET_PUBLIC_HELPER_MESSAGE_LIST;
    public static String SEND_PUBLIC_HELPER_MESSAGE;
    public static String CONFIRM_MESSAGE_RECEIVED;

    /**
     * Each assignment concatenates a host with a literal path and checks nothing. With hostSps
     * null, GET_PUBLIC_INFO becomes "null/public/info/get" instead of failing.
     */
    public static void initUrl() {
        GET_PUBLIC_INFO = hostSps + "/public/info/get";
        ATTENTION_PUBLIC = hostSps + "/public/attention";
        GET_PUBLIC_LIST_FOLLOWED = hostSps + "/public/followed/list";
        GET_PUBLIC_SEARCH = hostSps + "/public/search";
        GET_PUBLIC_SEARCH_CATEGORY = hostSps + "/public/search/category";
        GET_PUBLIC_SEARCH_DETAIL = hostSps + "/public/search/detail";
        GET_PUBLIC_SEARCH_EMPOWER = hostSps + "/public/empower/list";
        GET_SERVICE_CATEGORY = hostSps + "/public/service/category";
        MODITY_PUBLIC_CHAT_NOTIFICATION = hostSps + "/public/chat/notify/edit";
        PUBLIC_BELONGED_JUMP = hostSps + "/public/belong/get";
        PUBLIC_CHAT_USERS = hostSps + "/public/chat/users";
        PUBLIC_RECOMMEND = hostSps + "/public/recommend";
        PUBLIC_SERVICE_CONFIRM = hostSps + "/public/service/confirm";
        REQ_MSG_SERVER = hostSps + "/public/msgserver/req";
        REQ_SERVICE_PUBLIC = hostSps + "/public/service/req";

        GET_PUBLIC_HELPER_MESSAGE_INFO_LIST = hostSpsHelper + "/publichelper/info/list";
        GET_PUBLIC_HELPER_MESSAGE_LIST = hostSpsHelper + "/publichelper/message/get";
        SEND_PUBLIC_HELPER_MESSAGE = hostSpsHelper + "/publichelper/message/send";
        CONFIRM_MESSAGE_RECEIVED = hostSpsHelper + "/publichelper/message/got";
    }
}
