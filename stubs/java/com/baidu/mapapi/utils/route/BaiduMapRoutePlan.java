/* Stand-in for the Baidu map SDK (not served on Maven Central): opens a walking route in the Baidu
 * Map app through its URI scheme; false when the app is not installed. */
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.utils.OpenClientUtil;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        if (option == null || option.mStart == null || option.mEnd == null
                || OpenClientUtil.getBaiduMapVersion(context) == 0) {
            return false;
        }
        Uri uri = Uri.parse("baidumap://map/direction?mode=walking&coord_type=bd09ll"
                + "&origin=" + option.mStart.latitude + "," + option.mStart.longitude
                + "&destination=" + option.mEnd.latitude + "," + option.mEnd.longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
