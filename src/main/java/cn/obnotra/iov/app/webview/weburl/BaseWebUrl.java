/*
 * Subclasses differ only in how requestUrl turns the stored string into an address.
 */
package cn.obnotra.iov.app.webview.weburl;

/**
 * A web address given in one of the forms the server uses for menu entries.
 */
public abstract class BaseWebUrl {
    /**
     * Set once at construction.
     */
    protected final String mUrl;

    protected BaseWebUrl(String url) {
        mUrl = url;
    }

    /** The full address to load, read when called (hosts may change). */
    public abstract String requestUrl();
}
