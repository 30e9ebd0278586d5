/*
 * Chooses a BaseWebUrl subtype for a menu URL string by its form.
 */
package cn.obnotra.iov.app.webview.weburl;

import android.net.Uri;

public class MenuUrlUtils {
    public static BaseWebUrl getMenuUrl(String menuUrl) {
        // Checks run in order: null or empty gives null, an http or https scheme gives
        // MenuHttpWebUrl, a leading "/" such as "/a/b.html" gives MenuCommonWebUrl, and anything
        // else such as "page.html" gives MenuSingleWebUrl.
        if (menuUrl == null || menuUrl.isEmpty()) {
            return null;
        }
        String scheme = Uri.parse(menuUrl).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new MenuHttpWebUrl(menuUrl);
        }
        if (menuUrl.startsWith("/")) {
            return new MenuCommonWebUrl(menuUrl);
        }
        return new MenuSingleWebUrl(menuUrl);
    }
}
