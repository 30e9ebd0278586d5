/*
 * Builds the application-service endpoint addresses by appending fixed paths to the inherited
 * hostApplicationOpenServer. Each field is null until initUrl runs. Each call reads the host as it
 * is at that moment, so set the host first and call initUrl again after any later host change.
 */
package cn.obnotra.iov.app.webapi.url;

public class ApplicationOpenServerUrl extends BaseAppServerUrl {
    public static String GET_CAR_APP_DETAIL;
    public static String GET_CAR_APP_INFO;
    public static String GET_ALL_APPLICATION_LIST;
    public static String USER_ADD_APP;
    public static String USER_DEL_APP;
    public static String GET_RECOMMEND_APP_LIST;
    public static String UPDATE_APP_LIST;
    public static String GET_APP_DETAIL;
    public static String ADD_APP_TO_CARS;
    public static String UPDATE_APP_RED_DOT;

    public static void initUrl() {
        GET_CAR_APP_DETAIL = hostApplicationOpenServer + "/app/detail/get";
        GET_CAR_APP_INFO = hostApplicationOpenServer + "/app/stateinfo/get";
        GET_ALL_APPLICATION_LIST = hostApplicationOpenServer + "/apps/list";
        USER_ADD_APP = hostApplicationOpenServer + "/user/app/add";
        USER_DEL_APP = hostApplicationOpenServer + "/user/app/delete";
        GET_RECOMMEND_APP_LIST = hostApplicationOpenServer + "/recommend/apps/list";
        UPDATE_APP_LIST = hostApplicationOpenServer + "/user/apps/sort";
        // Same path stem as GET_CAR_APP_DETAIL but with the _v51 suffix, so the two fields never
        // hold the same address.
        GET_APP_DETAIL = hostApplicationOpenServer + "/app/detail/get_v51";
        ADD_APP_TO_CARS = hostApplicationOpenServer + "/user/app/addall";
        UPDATE_APP_RED_DOT = hostApplicationOpenServer + "/user/app/reddot";
    }
}
