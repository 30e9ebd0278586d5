/*
 * Each subclass sets the icon badge count in its own launcher's way, and most need the launcher
 * activity's class name.
 */
package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread count on the app icon in one launcher's own way.
 */
public abstract class BaseBadge {

    public abstract void setBadgeCount(Context context, Notification notification, int badgeCount);

    /** Class name of the app's launcher activity, or null. */
    protected static String getLauncherClassName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = intent != null ? intent.getComponent() : null;
        return component != null ? component.getClassName() : null;
    }
}
