/*
 * Sends the badge count, package and launcher class in a broadcast, and sends nothing when the
 * launcher class is unknown.
 */
package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/**
 * Samsung launcher badge: the BADGE_COUNT_UPDATE broadcast.
 */
public class SamsungBadge extends BaseBadge {

    @Override
    public void setBadgeCount(Context context, Notification notification, int badgeCount) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        // The notification argument is not used, and the count is sent as it is, zero included.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }
}
