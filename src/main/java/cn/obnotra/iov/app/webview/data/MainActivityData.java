/*
 * Holder for a single id string with a public no-argument constructor.
 */
package cn.obnotra.iov.app.webview.data;

public class MainActivityData {

    public String id;
    public MainActivityData() {
    }
}
