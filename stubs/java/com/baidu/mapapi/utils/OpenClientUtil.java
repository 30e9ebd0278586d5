/* Stand-in for the Baidu map SDK (not served on Maven Central): the version code of the installed
 * Baidu Map app, 0 when it is not installed. */
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class OpenClientUtil {
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    public static int getBaiduMapVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
