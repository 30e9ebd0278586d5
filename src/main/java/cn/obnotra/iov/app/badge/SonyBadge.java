/*
 * Sends the count to the launcher in a broadcast, with each extra key built from EXTRA_PREFIX.
 * Nothing is sent when the launcher class is unknown.
 */
package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/**
 * Sony launcher badge: the UPDATE_BADGE broadcast; a count of 0 hides it.
 */
public class SonyBadge extends BaseBadge {
    private static final String EXTRA_PREFIX = "com.sonyericsson.home.intent.extra.badge.";

    @Override
    public void setBadgeCount(Context context, Notification notification, int badgeCount) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra(EXTRA_PREFIX + "ACTIVITY_NAME", launcherClassName);
        // A count of 0 or less sets the show flag to false, but the count is still sent as text.
        intent.putExtra(EXTRA_PREFIX + "SHOW_MESSAGE", badgeCount > 0);
        intent.putExtra(EXTRA_PREFIX + "MESSAGE", String.valueOf(badgeCount));
        intent.putExtra(EXTRA_PREFIX + "PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
