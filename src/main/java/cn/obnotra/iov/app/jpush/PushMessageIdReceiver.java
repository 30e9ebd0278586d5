/*
 * Handles taps on the notifications built by MyJPushReceiver: it reports the tapped message id as
 * a click event, then opens the app's launch screen.
 */
package cn.obnotra.iov.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;

public class PushMessageIdReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE_ID = "cn.cstonline.peldeno3.action.MESSAGE_ID";

    public static final String KEY_MESSAGE_ID = "key_message_id";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ACTION_PUSH_MESSAGE_ID.equals(intent.getAction())) {
            String msgId = intent.getStringExtra(KEY_MESSAGE_ID);
            Log.d("PushMessageIdReceiver", "onReceive() msgId=" + msgId);
            // Event type 2 is the tap counterpart of the type 1 receipt event. msgId may be null
            // if the push extras failed to parse.
            PeldenoStatsAgent.onPushMessageEvent(context, msgId, 2);

            Intent i = new Intent(context, LaunchActivity.class);
            // A receiver context is not an activity, so NEW_TASK is needed to start one from it.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

    }

}
