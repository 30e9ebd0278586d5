/*
 * Returns the stored string untouched, as MenuHttpWebUrl does; only the type differs.
 */
package cn.obnotra.iov.app.webview.weburl;

/**
 * An address of any other form (e.g. the app's own ktrar:// links), used as it is.
 */
public class MenuSingleWebUrl extends BaseWebUrl {

    public MenuSingleWebUrl(String url) {
        super(url);
    }

    @Override
    public String requestUrl() {
        return mUrl;
    }
}
