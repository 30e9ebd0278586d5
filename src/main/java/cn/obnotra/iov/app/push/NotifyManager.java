/*
 * Common sink for every push channel. notifyMsg parses the JSON payload and asks isPushDisplay
 * whether to show it; that check records statistics in every case. A shown message becomes a
 * system notification merged per tag with a running count, an optional custom sound, a click
 * broadcast to PushMessageIdReceiver and a badge count, plus a lock-screen notice when the entity
 * asks for one. The class is a lazily created singleton, and notifyMsg is synchronized, so the
 * static per-tag counters are updated by one notifyMsg call at a time.
 */
package cn.obnotra.iov.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.PushMessage;
import cn.obnotra.iov.app.data.database.DbHelperPushMessage;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.manager.BadgeManager;
import cn.obnotra.iov.app.manager.PushSoundManager;
import cn.obnotra.iov.app.push.model.PushExtraEntity;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessagePushEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Description: 多渠道推送 统一处理 消息接收、显示
 */
public class NotifyManager {

	public static final String TAG = "PushReceiver";

	/**
	 * A sound_timeout equal to this turns off the age check on custom sounds.
	 */
	private static final int NO_LIMIT = -1;
	/**
	 * A sound value of "default" skips the custom-sound lookup, leaving the system defaults
	 * applied further down.
	 */
	private static final String MSG_EXTRA_NO_SOUND = "default";
	/**
	 * Every notification uses this id; the tag passed to notify is what keeps different messages
	 * apart.
	 */
	private static final int NOTIFY_ID_CHAT_MSG = 101;
	private static final String NOTIFICATION_CHANNEL_ID = "1";// 推送通道，分组标示
	private static final String NOTIFICATION_CHANNEL_NAME = "peldeno";// 推送通道，分组名称

	private static volatile NotifyManager mInstance;
	/**
	 * Counts notifications per tag since the last clearUnreadMsgNumber; this count drives the
	 * "【n条】" prefix.
	 */
	private static HashMap<String, Integer> sNotifyNumbers = new HashMap<>();

	private NotifyManager() {
	}

	public static synchronized NotifyManager getInstance() {
		if (mInstance == null) {
			mInstance = new NotifyManager();
		}
		return mInstance;
	}

	public static void clearUnreadMsgNumber() {
		sNotifyNumbers.clear();
	}

	/**
	 * Each value is a distinct power of two, sent both in statistics events and in the click
	 * broadcast.
	 */
	public enum PushChannel {
		JG_PASS_THROUGH(1),
		XM_PASS_THROUGH(2),
		XM_NOTIFICATION(4),
		HW_PASS_THROUGH(8),
		UM_PASS_THROUGH(32),
		GT_PASS_THROUGH(64),
		XG_PASS_THROUGH(128),
		MESSENGER_THROUGH(65536);

		public int value;

		PushChannel(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

	}

	/**
	 * Sent as the last argument of the "19980001009" statistics event.
	 */
	public static final String PUSH_MESSAGE_DISPLAY_STATE_DISPLAY = "1"; // 通知栏显示
	public static final String PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY = "2"; // 不通知显示

	public synchronized void notifyMsg(Context context, PushChannel pushChannel, String content) {
		PushExtraEntity pushExtraEntity = getPushExtraEntity(content);
		if (pushExtraEntity == null) {
			return;
		}
		// Filtering comes before the counter update, so suppressed messages do not raise the
		// merged count.
		if (!isPushDisplay(context, pushChannel, content, pushExtraEntity)) {
			return;
		}

		int type = pushExtraEntity.msg_type;
		String tag = String.valueOf(pushExtraEntity.msg_type);
		// 消息类型为：聊天类型，则特殊标志
		if (type == 17 || type == 18 || type == 19) {
			tag += "_" + pushExtraEntity.chat_id;// 当接受的消息为聊天消息的时候，合并通知 需要分别不同的会话
		}
		// The first message for a tag counts 1; a third one reads 2 from the map and becomes 3,
		// shown as "【3条】" plus the text.
		int notifyNumber = 1;
		if (sNotifyNumbers.containsKey(tag)) {
			notifyNumber = sNotifyNumbers.get(tag) + 1;
		}

		Log.i(TAG,
				"notifyMsg() " + getPushTypeSuffix(pushChannel) + "【状态栏消息合并】 msgNumber("
						+ notifyNumber + "), key(" + tag + ")");

		sNotifyNumbers.put(tag, notifyNumber);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// On Android O and later the channel is created with low importance on every call;
		// creating an existing channel id again is allowed by Android.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(
					NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
					NotificationManager.IMPORTANCE_LOW);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}

		// The title is the app name plus getPushTypeSuffix, which is currently empty for every
		// channel.
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
						.setSmallIcon(cn.cstonline.peldeno3.R.drawable.app_launcher)
						.setContentTitle(context.getString(R.string.app_name_inside) + getPushTypeSuffix(pushChannel))
						.setContentText(pushExtraEntity.text)
						.setAutoCancel(true);

		if (notifyNumber > 1) {
			mBuilder.setContentText("【" + notifyNumber + "条】" + pushExtraEntity.text);
		}

		boolean isNoDisturb = pushExtraEntity.isNoDisturb();
		long localReceiveTime = new Date().getTime();

		// A missing or non-numeric send_time or sound_timeout throws NumberFormatException here,
		// and notifyMsg does not catch it.
		long sendTime = Long.parseLong(pushExtraEntity.send_time);

		long timeout = Long.parseLong(pushExtraEntity.sound_timeout);
		// Age is taken in whole seconds with Math.abs, so a clock ahead or behind counts the same;
		// e.g. received at 1,000,000 ms, sent at 940,000 ms gives 60 s, which is over a timeout of
		// 30.
		boolean isSoundTimeOut =
				(Math.abs(localReceiveTime - sendTime) / 1000) > timeout;

		// 超时为 NO_LIMIT 时不限制
		isSoundTimeOut = (timeout != NO_LIMIT) && isSoundTimeOut;

		boolean hasSetVoice = false;
		// A custom sound is attempted only when the message is neither no-disturb nor too old.
		if (!isNoDisturb && !isSoundTimeOut) {
			String tempSound = pushExtraEntity.sound;
			if (!TextUtils.isEmpty(tempSound) && !MSG_EXTRA_NO_SOUND.equals(tempSound)) {
				// Keeps the part before the first dot, so "ding.mp3" becomes "ding".
				String[] soundListArr = tempSound.split(Pattern.quote("."));
				String soundName = soundListArr[0];
				int voiceResourceId = context.getResources().getIdentifier(soundName, "raw",
						context.getPackageName());

				// An identifier of 0 means there is no res/raw entry with that name, so the code
				// falls back to an mp3 of the same name under PushSoundManager.getSdCardPath().
				if (voiceResourceId == 0) {
					String sdSoundPath = PushSoundManager.getSdCardPath()
							+ File.separator
							+ soundName + ".mp3";

					final File soundPath = new File(sdSoundPath);
					if (soundPath.exists()) {
						Uri uriVoice = Uri.fromFile(soundPath);
						if (uriVoice != null) {
							// A sound from the storage file plays on STREAM_MUSIC, while a bundled
							// raw sound below plays on STREAM_NOTIFICATION.
							mBuilder.setSound(uriVoice, AudioManager.STREAM_MUSIC);
							hasSetVoice = true;
						}
					}
				} else {
					Uri uriVoice = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
							+ "://"
							+ context.getPackageName() + "/" + voiceResourceId);
					if (uriVoice != null) {
						mBuilder.setSound(uriVoice, AudioManager.STREAM_NOTIFICATION);
						hasSetVoice = true;
					}
				}
			}
		}

		// The click broadcast goes to PushMessageIdReceiver. The request code follows the tag, so
		// FLAG_UPDATE_CURRENT replaces only the extras of the notification it replaces.
		Intent intent = new Intent(PushMessageIdReceiver.ACTION_PUSH_MESSAGE_ID);
		// The category is the app's package name.
		intent.addCategory(AppHelper.getInstance().getPackageName());
		intent.putExtra(PushMessageIdReceiver.KEY_MESSAGE_ID, pushExtraEntity.id);
		intent.putExtra(PushMessageIdReceiver.KEY_MESSAGE_TYPE, pushExtraEntity.msg_type);
		intent.putExtra(PushMessageIdReceiver.KEY_PUSH_CHANNEL, pushChannel.getValue());
		intent.putExtra(PushMessageIdReceiver.KEY_PELDENO_URL, pushExtraEntity.url);
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(context, tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent fullScreenPendingIntent = new Intent();
			// The full-screen intent wraps an empty broadcast Intent with request code 1, the same
			// for every notification.
			PendingIntent fullScreenIntent = PendingIntent.getBroadcast(context, 1, fullScreenPendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setFullScreenIntent(fullScreenIntent, true);
		}
		Notification notification = mBuilder.build();

		// When no custom sound was set, the default sound and vibration are added, and no-disturb
		// then clears all defaults so the notification is silent; a custom sound leaves the
		// defaults untouched.
		if (!hasSetVoice) {
			notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			if (isNoDisturb) {
				notification.defaults = 0;
			}
		}

		BadgeManager.setBadgeCount(context, notification, pushExtraEntity.badge);
		// Posting with the same tag and id replaces the earlier notification, so a merged tag
		// keeps a single entry showing the latest count.
		notificationManager.notify(tag, NOTIFY_ID_CHAT_MSG, notification);

		// The lock-screen step runs after the notification is posted and gets the same receive
		// time that the age check used.
		if (pushExtraEntity.isLockNotification()) {
			sendLockNotify(context, pushExtraEntity, localReceiveTime);
		}

	}

	private PushExtraEntity getPushExtraEntity(String content) {
		// Content that is empty or shorter than 5 characters, such as "{}", yields null without an
		// attempt to parse; parse exceptions also yield null.
		if (TextUtils.isEmpty(content) || content.length() < 5) {

		} else {
			try {
				return MyJsonUtils
						.jsonToBean(content, PushExtraEntity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 是否弹框显示此消息
	 */
	private boolean isPushDisplay(Context context, PushChannel pushChannel, String content,
			PushExtraEntity pushExtraEntity) {

		// Statistics times are in whole seconds.
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		String pushChannelValue = String.valueOf(pushChannel.getValue());

		String messageId = pushExtraEntity.id;
		// 1.已登录且非测试消息
		// 1.1如果是重复消息，不显示，只统计
		// 1.2如果没有重复，记录该消息
		// 1.2.1 app处于前台，那么不显示通知，只统计
		// 1.2.2 app处于后台，那么需要显示通知，并统计
		// 2.未登录或测试消息，不显示，只统计
		boolean display = false;
		if (AppHelper.getInstance().existLoggedInAccount()
				&& !pushExtraEntity.isTest()) {
			PushMessage message = DbHelperPushMessage.getMessage(
					AppHelper.getInstance().getUserId(), messageId);
			// A stored record with empty content is treated as unseen, so the message is inserted
			// again and may be shown.
			if (message != null && !message.isEmptyContent()) {
				// 该消息已经显示过，不提示
				Log.d(TAG, "notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息已显示过，只统计不显示。---消息数据：" + content);
				PeldenoStatsCommonAgent.onEvent(context, "19980001009",
						messageId, time, pushChannelValue,
						PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY);
			} else {
				// The id is recorded before the foreground check, so it is stored whether or not a
				// notification follows.
				DbHelperPushMessage.insertMessage(
						AppHelper.getInstance().getUserId(), messageId);
				if (!AppHelper.getInstance().isAppInBackground()) {
					// 该消息没有显示过，但是APP处于前台，不显示通知
					Log.d(TAG,
							"notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息未显示过，但是app处于前台，则只统计不显示。---消息数据：" + content);
					PeldenoStatsCommonAgent.onEvent(context, "19980001009",
							messageId, time, pushChannelValue,
							PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY);
				} else {
					// 该消息没有显示过，但是APP已经在后台，那么显示通知栏
					Log.d(TAG,
							"notifyMsg() 【" + getPushTypeSuffix(pushChannel) + "】，该消息未显示过，但是app处于非前台，需统计并显示。---消息数据：" + content);
					PeldenoStatsCommonAgent.onEvent(context, "19980001009",
							messageId, time, pushChannelValue,
							PUSH_MESSAGE_DISPLAY_STATE_DISPLAY);
					display = true;
				}
			}
		} else {
			PeldenoStatsCommonAgent.onEvent(context, "19980001009", messageId,
					time, pushChannelValue,
					PUSH_MESSAGE_DISPLAY_STATE_NOTDISPLAY);
		}
		return display;
	}

	/**
	 * 发送锁屏通知
	 */
	private void sendLockNotify(Context context, PushExtraEntity entity, long receive_time) {
		Log.i(TAG, ":发送锁屏通知");
		PushLockEntity lockEntity = new PushLockEntity();
		lockEntity.entity = entity;
		lockEntity.receive_time = receive_time;
		if (AppHelper.getInstance().isLockScreen()) {
			if (AppHelper.getInstance().isActivityOnTop("cn.obnotra.iov.app.car.LockScreenNotifyActivity")) {
				CarImportMessagePushEvent importPush = new CarImportMessagePushEvent();
				importPush.entity = lockEntity;
				EventBusManager.global().post(importPush);
			} else {
				ActivityNavUser.getInstance().starLockMessageActivity(context, lockEntity);
			}
		}
	}

	/**
	 * Every branch, and the fallback, returns an empty string, so the suffix adds nothing to
	 * titles or log lines.
	 */
	private String getPushTypeSuffix(PushChannel pushChannel) {
		if (pushChannel == PushChannel.GT_PASS_THROUGH) {
			return "";
		} else if (pushChannel == PushChannel.JG_PASS_THROUGH) {
			return "";
		} else if (pushChannel == PushChannel.XM_PASS_THROUGH) {
			return "";
		} else if (pushChannel == PushChannel.HW_PASS_THROUGH) {
			return "";
		} else if (pushChannel == PushChannel.UM_PASS_THROUGH) {
			return "";
		} else if (pushChannel == PushChannel.XM_NOTIFICATION) {
			return "";
		}
		return "";
	}
}
