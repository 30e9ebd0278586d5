/*
 * Posts one status bar notice for new chat messages, and only while AppHelper reports the app as
 * in the background. One lazily created instance keeps the application context. Each
 * sendNotification call makes sure the channel exists, builds a notice that opens the app's launch
 * activity, and adds sound and vibration from the current user's saved settings. It posts under a
 * fixed id, so repeated messages update one notice instead of stacking.
 */
package cn.obnotra.iov.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * Status bar notice for chat messages that arrived while the app is in the background.
 */
public final class PeldenoNotificationManager {

    private static final String CHANNEL_ID = "chat_message";
    /**
     * Posting again with this id replaces the notice already shown.
     */
    private static final int NOTIFY_ID_NEW_MESSAGE = 102;

    private static volatile PeldenoNotificationManager sInstance;
    private final Context mContext;

    private PeldenoNotificationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static PeldenoNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PeldenoNotificationManager.class) {
                if (sInstance == null) {
                    sInstance = new PeldenoNotificationManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Posts (or replaces) the "new messages" notice when the app is not in front; a tap opens the
     * app. Sound and vibration follow the user's notification settings.
     */
    public void sendNotification() {
        AppHelper appHelper = AppHelper.getInstance();
        // Returns without posting anything while the app is in front.
        if (!appHelper.isAppInBackground()) {
            return;
        }
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // From Android O on, a notification is shown only under an existing channel, and creating
        // one with an id that already exists does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        // An empty Intent stands in when the package has no launch activity, so a PendingIntent
        // can still be built.
        if (launch == null) {
            launch = new Intent();
        }
        // FLAG_UPDATE_CURRENT reuses the pending intent for request code 0 with this Intent's
        // extras, and FLAG_IMMUTABLE keeps other apps from changing it.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(mContext.getString(R.string.notification_new_message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The settings are read under this user id, so each account keeps its own choices; both
        // are on when never saved.
        String userId = appHelper.getUserId();
        if (SharedPreferencesUtils.getNotificationSoundSetting(mContext, userId)) {
            // Sound and vibration are OR'd into the defaults separately, so either can be on
            // without the other.
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (SharedPreferencesUtils.getNotificationVibrateSetting(mContext, userId)) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        nm.notify(NOTIFY_ID_NEW_MESSAGE, notification);
    }
}
