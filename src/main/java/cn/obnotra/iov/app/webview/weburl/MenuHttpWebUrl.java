/*
 * Returns the stored address untouched; nothing is prefixed or checked.
 */
package cn.obnotra.iov.app.webview.weburl;

/**
 * A complete http(s) address.
 */
public class MenuHttpWebUrl extends BaseWebUrl {

    public MenuHttpWebUrl(String url) {
        super(url);
    }

    @Override
    public String requestUrl() {
        return mUrl;
    }
}
