/*
 * Prefixes the stored path with the H5 host.
 */
package cn.obnotra.iov.app.webview.weburl;

import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;

/**
 * A path ("/h5/...") on the server of the app's H5 pages.
 */
public class MenuCommonWebUrl extends BaseWebUrl {

    public MenuCommonWebUrl(String path) {
        super(path);
    }

    @Override
    public String requestUrl() {
        // Plain concatenation, so the path must bring its own leading slash: /h5/a becomes
        // hostSpsH5 followed by /h5/a.
        return BaseAppServerUrl.hostSpsH5 + mUrl;
    }
}
