/*
 * Turns JPush custom messages into a system notification while the app is not in the foreground.
 * onReceive hands the bundle to processCustomMessage. That method reads an optional raw-resource
 * sound and a message id from the JSON extras, reports receipt to the stats agent, and passes the
 * text on to sendNotification. Tapping the notification broadcasts the message id to
 * PushMessageIdReceiver rather than opening an activity directly.
 */
package cn.obnotra.iov.app.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;
import cn.jpush.android.api.JPushInterface;

import java.util.regex.Pattern;

import org.json.JSONObject;

public final class MyJPushReceiver extends BroadcastReceiver {

    private static final String INTENT_BUTTON_CLICK = "intent_button_click";

    /**
     * Fixed id passed for every message, so each new notification replaces the previous one
     * instead of stacking.
     */
    private static final int NOTIFY_ID_CHAT_MSG = 101;

    private static final String MSG_EXTRA_KEY_SOUND = "sound";
    private static final String MSG_EXTRA_NO_SOUND = "default";
    private static final String MSG_EXTRA_KEY_ID = "id";

    /**
     * Counter for the branch used when a non-positive id is passed. It is static, so numbers keep
     * rising across receiver instances in the same process.
     */
    private static int sNotifyId = 1000;

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is kept because the receiver's own context is only valid during
        // onReceive.
        mContext = context.getApplicationContext();

        Bundle bundle = intent.getExtras();
        // Only custom messages are handled; every other action is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processCustomMessage(mContext, bundle);
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Uri soundUri = null;
        String messageId = null;
        try {
            JSONObject json = new JSONObject(extras);
            String soundPath = json.optString(MSG_EXTRA_KEY_SOUND);
            if (!soundPath.equals("") && !soundPath.equals(MSG_EXTRA_NO_SOUND)) {
                // Drops the file extension so the name matches a raw resource, e.g. "ding.mp3"
                // becomes "ding". An empty value or "default" skips this and leaves soundUri null.
                soundPath = soundPath.split(Pattern.quote("."))[0]; // 去除后缀
                int soundRawInt = mContext.getResources().getIdentifier(soundPath, "raw", mContext.getPackageName());
                soundUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + soundRawInt);
            }

            messageId = json.optString(MSG_EXTRA_KEY_ID);
            // Event type 1 marks receipt; PushMessageIdReceiver reports type 2 when the
            // notification is tapped.
            PeldenoStatsAgent.onPushMessageEvent(mContext, messageId, 1);

        } catch (Exception ex) {
            // A parse or lookup failure is only logged. The notification is still sent with
            // whatever sound and id were set before the failure, which may be null.
            ex.printStackTrace();
        }
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        onChatMsgReceived(title, message, soundUri, messageId);
    }

    private void onChatMsgReceived(String title, String message, Uri soundUri, String messageId) {
        sendNotification(title, message, soundUri, NOTIFY_ID_CHAT_MSG, messageId);
    }

    private void sendNotification(String title, String message, Uri soundUri, int notifyId, String messageId) {
        // Nothing is shown while the app is in the foreground, although receipt was already
        // reported.
        if (AppHelper.getInstance().isAppOnTop()) {
            // APP在前台时不发通知
            return;
        }

        String appName = mContext.getString(R.string.app_name);
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(appName)
                .setContentText(message)
                .setAutoCancel(true);

        boolean useCustomSound = false;
        if (soundUri != null) {
            useCustomSound = true;
            builder.setSound(soundUri, AudioManager.STREAM_NOTIFICATION);
        }

        Intent intent = new Intent(PushMessageIdReceiver.ACTION_PUSH_MESSAGE_ID);
        intent.putExtra(PushMessageIdReceiver.KEY_MESSAGE_ID, messageId);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extra, so a tap carries the latest message id.
        PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();
        RemoteViews contentView = notification.contentView;
        if (contentView != null) {
            // Also attaches the tap action to the root of the built content view when the builder
            // supplies one.
            contentView.setOnClickPendingIntent(contentView.getLayoutId(), contentIntent);
        }

        // The user's default-sound preference applies only when the message named no custom sound,
        // so the two never play together.
        if (!useCustomSound && SharedPreferencesUtils.getNotificationSoundSetting(mContext, AppHelper.getInstance().getUserId())) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (SharedPreferencesUtils.getNotificationVibrateSetting(mContext, AppHelper.getInstance().getUserId())) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // Lights are requested for every notification, whatever the user's settings.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A positive id replaces any notification with the same id. Otherwise a fresh id is taken
        // from sNotifyId, starting at 1001.
        if (notifyId > 0) {
            nm.notify(notifyId, notification);
        } else {
            nm.notify(++sNotifyId, notification);
        }
    }
}
