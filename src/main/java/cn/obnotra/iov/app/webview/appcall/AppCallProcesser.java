/*
 * Receives the whole Uri, so the processer reads its own query parameters.
 */
package cn.obnotra.iov.app.webview.appcall;

import android.net.Uri;

/**
 * Handles one named app call a web page makes (a link ktrar://name?params).
 */
public interface AppCallProcesser {
    void process(Uri data);
}
