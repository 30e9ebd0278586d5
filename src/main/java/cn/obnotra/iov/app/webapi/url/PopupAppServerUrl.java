/*
 * initUrl builds three popup URLs on hostPopMessage. GET_POPUP_WINDOW and GOT_POPUP_WINDOW differ
 * only in the last segment, get versus got.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * Popup-window endpoints. Every field is null until initUrl runs.
 */
public class PopupAppServerUrl extends BaseAppServerUrl {
    public static String GET_POPUP_WINDOW;
    public static String GOT_POPUP_WINDOW;
    public static String QUERY_POPUP_POINT_WINDOW;

    public static void initUrl() {
        GET_POPUP_WINDOW = hostPopMessage + "/popup/get";
        GOT_POPUP_WINDOW = hostPopMessage + "/popup/got";
        QUERY_POPUP_POINT_WINDOW = hostPopMessage + "/popup/point/get";
    }
}
