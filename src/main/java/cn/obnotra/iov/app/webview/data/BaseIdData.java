/*
 * Plain holder for a single public, mutable string id.
 */
package cn.obnotra.iov.app.webview.data;

public class BaseIdData {
    public String id;

}
