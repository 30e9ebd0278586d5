/*
 * initUrl builds three H5 page URLs on hostSpsH5. WebViewUrl.getMerchantHomeUrl reads the same
 * host each time it is called instead of using a stored copy.
 */
package cn.obnotra.iov.app.webapi.url;

/**
 * H5 pages of the service mall. Every field is null until initUrl runs.
 */
public class PeldenoServiceServerUrl extends BaseAppServerUrl {
    public static String SERVICE_INDEX;
    public static String MY_FAVOR_SERVICE;
    public static String MY_FAVOR_MERCHANT;

    public static void initUrl() {
        SERVICE_INDEX = hostSpsH5 + "/h5/service/index";
        MY_FAVOR_SERVICE = hostSpsH5 + "/h5/service/favor";
        MY_FAVOR_MERCHANT = hostSpsH5 + "/h5/merchant/favor";
    }
}
