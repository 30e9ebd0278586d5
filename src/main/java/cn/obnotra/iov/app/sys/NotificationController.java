/*
 * Singleton that clears all of the app's notifications through the system NotificationManager. The
 * manager is fetched once, from the application context, when the instance is built.
 */
package cn.obnotra.iov.app.sys;

import android.app.NotificationManager;
import android.content.Context;

import cn.obnotra.iov.app.util.Log;

public final class NotificationController {
	
    private final NotificationManager mNotificationManager;

    public void cancelAllNotifications() {
        try {
            // A SecurityException from cancelAll is logged instead of thrown, so callers never see
            // it and the call is not retried.
            mNotificationManager.cancelAll();
        } catch (SecurityException e) {
            Log.e("NotificationController", "cancelAllNotifications() "
                    + e.getMessage());
        }
    }

    private static volatile NotificationController sInstance;

    private NotificationController(Context context) {

        mNotificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationController(context.getApplicationContext());
        }
        return sInstance;
    }
	
}
