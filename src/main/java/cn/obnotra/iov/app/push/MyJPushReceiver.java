/*
 * Turns JPush custom-message broadcasts into the shared push format. The extras JSON is read field
 * by field into a PushExtraEntity. The title and message text are added from the broadcast bundle,
 * and the entity is serialized back to JSON. That JSON goes to NotifyManager.notifyMsg under
 * JG_PASS_THROUGH, which parses it with the same jsonToBean path the other channels use.
 */
package cn.obnotra.iov.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.push.model.PushExtraEntity;
import cn.obnotra.iov.app.util.Log;

import org.json.JSONObject;

public final class MyJPushReceiver extends BroadcastReceiver {

	private static final String TAG = "PushReceiver";

	private static final String MSG_EXTRA_KEY_SOUND = "sound";// 通知时的提示音
	private static final String MSG_EXTRA_KEY_ID = "id";// 推送消息的编号
	private static final String MSG_EXTRA_KEY_URL = "url";// 跳转的链接

	private static final String MSG_EXTRA_KEY_DISTURB = "disturb";
	private static final String MSG_EXTRA_KEY_BADGE = "badge";// 角标数量
	private static final String MSG_EXTRA_KEY_MSG_TYPE = "msg_type";
	private static final String MSG_EXTRA_KEY_CHAT_ID = "chat_id";// 会话id
	private static final String MSG_EXTRA_KEY_SEND_TIME = "send_time";// 消息发送时间
	private static final String MSG_EXTRA_KEY_SOUND_TIMEOUT = "sound_timeout";
	private static final String MSG_EXTRA_KEY_CAR_SPECIAL = "car_special";// 是否特殊车辆
	private static final String MSG_EXTRA_KEY_CAR_ID = "car_id";// 车辆id
	private static final String MSG_EXTRA_KEY_IS_TEST = "is_test";// 是否测试消息

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only the custom-message action is handled; any other JPush broadcast that reaches this
		// receiver is ignored.
		if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

			processCustomMessage(context, bundle);
		}
	}

	private void processCustomMessage(Context context, Bundle bundle) {

		// Read outside the try; a null or malformed string makes the JSONObject constructor throw,
		// and the catch below then logs it and drops the message.
		String content = bundle.getString("cn.jpush.android.EXTRA");
		Log.v(TAG, "【极光】收到透传消息：" + content);

		try {
			JSONObject json = new JSONObject(content);
			PushExtraEntity entity = new PushExtraEntity();
			// The opt getters give "" or 0 for absent keys, so missing fields never throw here;
			// send_time and sound_timeout keep their numeric defaults when absent.
			entity.sound = json.optString(MSG_EXTRA_KEY_SOUND);
			entity.id = json.optString(MSG_EXTRA_KEY_ID);
			entity.url = json.optString(MSG_EXTRA_KEY_URL);

			entity.disturb = json.optString(MSG_EXTRA_KEY_DISTURB);
			entity.badge = json.optInt(MSG_EXTRA_KEY_BADGE);
			entity.msg_type = json.optInt(MSG_EXTRA_KEY_MSG_TYPE);
			entity.chat_id = json.optString(MSG_EXTRA_KEY_CHAT_ID);
			entity.send_time = json.optString(MSG_EXTRA_KEY_SEND_TIME, entity.send_time);
			entity.sound_timeout = json.optString(MSG_EXTRA_KEY_SOUND_TIMEOUT, entity.sound_timeout);

			entity.car_special = json.optString(MSG_EXTRA_KEY_CAR_SPECIAL);
			entity.car_id = json.optString(MSG_EXTRA_KEY_CAR_ID);
			// Read as an int; NotifyManager suppresses display when the entity reports it as a
			// test message.
			entity.is_test = json.optInt(MSG_EXTRA_KEY_IS_TEST);

			// Title and text come from the broadcast bundle rather than from the extras JSON.
			entity.title = bundle.getString("cn.jpush.android.TITLE");// 取得消息标题
			entity.text = bundle.getString("cn.jpush.android.MESSAGE");// 取得消息内容

			// Re-serialized so NotifyManager receives the same JSON shape it parses for every
			// channel.
			String str = MyJsonUtils.beanToJson(entity);
			NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.JG_PASS_THROUGH, str);
		} catch (Exception e) {
			Log.e(TAG, "【极光】透传消息解析失败" + e.getMessage());
			e.printStackTrace();
		}

	}

}
