/*
 * Handles the click broadcast built in NotifyManager.notifyMsg. It sends a click statistics event
 * with the message id, the time in seconds and the channel value. It then opens LaunchActivity in
 * a new task, passing the message type and, when present, the URL from the push.
 */
package cn.obnotra.iov.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

public class PushMessageIdReceiver extends BroadcastReceiver {

	private static final String TAG = "PushReceiver";

	public static final String KEY_MESSAGE_ID = "key_message_id";
	public static final String KEY_MESSAGE_TYPE = "key_message_type";
	public static final String KEY_PUSH_CHANNEL = "key_push_channel";
	public static final String KEY_PELDENO_URL = "key_peldeno_url";

	/**
	 * Must match the action of the Intent that NotifyManager wraps in each notification's
	 * PendingIntent.
	 */
	public static final String ACTION_PUSH_MESSAGE_ID = "cn.cstonline.peldeno3.action.PUSH_MESSAGE_CLICK";

	public PushMessageIdReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_MESSAGE_ID.equals(intent.getAction())) {
			String time = String
					.valueOf(System.currentTimeMillis() / 1000);

			String messageId = intent.getStringExtra(KEY_MESSAGE_ID);
			// Missing extras fall back to type 0 and channel -1.
			int msgType = intent.getIntExtra(KEY_MESSAGE_TYPE, 0);
			int pushChannel = intent.getIntExtra(KEY_PUSH_CHANNEL, -1);
			String mPeldenoUrl = intent.getStringExtra(KEY_PELDENO_URL);

			Log.e(TAG, ":推送点击：" + messageId);
			PeldenoStatsCommonAgent.onEvent(context, "19980001010", messageId, time,
					String.valueOf(pushChannel));

			Intent intentNew = new Intent(context, LaunchActivity.class);
			// NEW_TASK is required because the activity is started from a receiver context rather
			// than from an activity.
			intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The URL extra is added only when present, while the message type is always passed
			// on.
			if (mPeldenoUrl != null) {
				intentNew.putExtra("click_notificationbar_url", mPeldenoUrl);
			}
			intentNew.putExtra(KEY_MESSAGE_TYPE, msgType);
			context.startActivity(intentNew);
		}
	}

}
