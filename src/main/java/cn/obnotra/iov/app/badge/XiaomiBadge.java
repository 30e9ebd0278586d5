/*
 * Sets the count on the notification itself, through a reflected field and method, so it must be
 * called with the notification before that notification is posted.
 */
package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.Context;

import cn.obnotra.iov.app.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * MIUI badge: the count travels with the notification (its extraNotification message count).
 */
public class XiaomiBadge extends BaseBadge {
    public static final String TAG = "XiaomiBadge";

    @Override
    public void setBadgeCount(Context context, Notification notification, int badgeCount) {
        // With a null notification nothing is done.
        if (notification == null) {
            return;
        }
        // Any failure is logged as a warning and ignored: a missing field or method, a null
        // extraNotification or a failed invoke. On other devices this only writes a log line.
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, badgeCount);
        } catch (Exception e) {
            Log.w(TAG, "no MIUI badge support: " + e);
        }
    }
}
