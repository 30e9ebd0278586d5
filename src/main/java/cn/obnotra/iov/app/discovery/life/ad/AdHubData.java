/*
 * Pairs a native ad response with the index of the image to show, and builds
 * bannerRandomId#type#index keys; for 7, "img", 2 the key is "7#img#2".
 */
package cn.obnotra.iov.app.discovery.life.ad;

import com.hubcloud.adhubsdk.NativeAdResponse;

final public class AdHubData {

    public NativeAdResponse response;
    public int imageIndex;

    /*
    相同bannerRandomId，相同类型
    */
    public static boolean isSameUintKey(int bannerRandomId, String type, String key) {
        return key != null && key.startsWith(bannerRandomId + "#" + type);
    }

    public static String getDataKey(int bannerRandomId, String type, int index) {
        return bannerRandomId + "#" + type + "#" + index;
    }

    /**
     * A null response or an out-of-range index yields an empty string.
     */
    public String getImageUrl() {
        try {
            return response.getImageUrls().get(imageIndex);
        } catch (Exception ignored) {
        }
        return "";
    }
}
