/*
 * Handles Xiaomi push callbacks. Pass-through messages go straight to NotifyManager. For
 * notification messages, the content is parsed, the message id is recorded as received for the
 * current user, and a display statistic is sent. Command results drive a two-step setup: a
 * successful registration sets the stored app token as the alias, and the alias result is saved as
 * a PushChannelInfo holding either the token or the failure reason.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;

import cn.obnotra.iov.app.data.database.DbHelperPushMessage;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.push.model.PushExtraEntity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MyMiPushReceiver extends PushMessageReceiver {

	private static final String TAG = "PushReceiver";

	/**
	 * 透传消息接收
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);
		String content = message.getContent();
		Log.v(TAG, "【小米】收到透传消息：" + content);
		// Unlike the notification path, this is not wrapped in a try, so anything notifyMsg throws
		// reaches the SDK caller.
		NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.XM_PASS_THROUGH, content);
	}

	/**
	 * 推送通知消息接收
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		super.onNotificationMessageArrived(context, message);
		String content = message.getContent();

		Log.v(TAG, "【小米】收到通知消息：notifyId(" + message.getNotifyId() + "); notifyType(" + message.getNotifyType()
				+ "), content(" + content + ")");

		try {
			// A null result stops here, before anything is recorded or counted.
			PushExtraEntity entity = MyJsonUtils.jsonToBean(content, PushExtraEntity.class);
			if (entity == null) {
				return;
			}

			String id = entity.id;
			// 记录已接收的消息
			DbHelperPushMessage.insertMessage(AppHelper.getInstance().getUserId(), id);

			// Uses the same event id as NotifyManager's display statistics, with channel value 2
			// (XM_PASS_THROUGH) and state "1", the value of PUSH_MESSAGE_DISPLAY_STATE_DISPLAY.
			PeldenoStatsCommonAgent.onEvent(context, "19980001009", id,
					String.valueOf(System.currentTimeMillis() / 1000),
					String.valueOf(NotifyManager.PushChannel.XM_PASS_THROUGH.getValue()), "1");
		} catch (Exception e) {
			// Parse or database failures are logged without a stack trace, and nothing is
			// recorded.
			Log.e(TAG, "【小米】收到通知消息失败" + e.getMessage());
		}

	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		super.onCommandResult(context, message);
		// Read before the command is checked; the same stored token serves as the alias to set and
		// as the value saved on success.
		String appToken = SharedPreferencesUtils.getAppToken(context);
		String command = message.getCommand();

		// 设备注册返回
		if (MiPushClient.COMMAND_REGISTER.equals(command)) {
			// Result code 0 means success; the alias is requested only then, and its outcome
			// arrives as a later COMMAND_SET_ALIAS result.
			if (message.getResultCode() == 0) {
				Log.v(TAG, "【小米】注册成功，开始设置别名");
				MiPushClient.setAlias(context, appToken, null);
			} else {
				Log.v(TAG, "【小米】注册失败：" + message.getReason());

			}
		} // 设置别名返回
		else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {

			PushChannelInfo pushInfo;
			if (message.getResultCode() == 0) {
				Log.d(TAG, "【小米】设置别名 (" + appToken + ") 成功");
				// On success both fields hold the app token.
				pushInfo = new PushChannelInfo(appToken, appToken);
			} else {
				Log.d(TAG, "【小米】设置别名 (" + appToken + ") 失败：" + message.getReason());
				// On failure only the reason is kept, through the single-argument constructor.
				pushInfo = new PushChannelInfo(message.getReason());
			}
			// Saved under the Xiaomi key for either outcome, so a failure replaces any earlier
			// success.
			SharedPreferencesUtils.savePushInfo(context, "key_xiaomi_push_info", pushInfo);
		}
	}

}
