/*
 * Receives Huawei push events. Pass-through payloads are decoded as UTF-8 and handed to
 * NotifyManager under HW_PASS_THROUGH. New tokens are stored in preferences, both on their own and
 * as a PushChannelInfo, and only then is the web service asked to update the app token.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;
import android.os.Bundle;

import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;

import com.huawei.android.pushagent.api.PushEventReceiver;

public class MyHwPushReceiver extends PushEventReceiver {

	private static final String TAG = "PushReceiver";

	/**
	 * 透传消息接收
	 */
	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		// Decoding and dispatch failures, including any thrown by notifyMsg, are only logged, and
		// the message is dropped.
		try {
			String content = new String(msg, "UTF-8");
			Log.v(TAG, "【华为】收到透传消息：" + content);
			NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.HW_PASS_THROUGH, content);
		} catch (Exception e) {
			Log.e(TAG, "【华为】收到透传消息失败" + e.getMessage());
			e.printStackTrace();
		}
		// Returns false whether or not handling succeeded.
		return false;
	}

	/**
	 * 接收token
	 */
	@Override
	public void onToken(Context context, String token, Bundle extras) {
		Log.v(TAG, "【华为】获取token成功，token = " + token);
		SharedPreferencesUtils.saveHwPushToken(context, token);

		// The first field is left empty and the token goes in the second.
		PushChannelInfo pushInfo = new PushChannelInfo("", token);
		SharedPreferencesUtils.savePushInfo(context, "key_huawei_push_info", pushInfo);

		// Called after both saves, so it runs with the new token already stored.
		CommonDataWebService.getInstance().updateAppToken(true);
	}
}
