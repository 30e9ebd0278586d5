/*
 * Receives Umeng custom push messages: it parses the JSON in the intent's body extra into a
 * UMessage and passes its custom field to NotifyManager on the UM_PASS_THROUGH channel.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.util.Log;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {
    private static final String TAG = "PushReceiver";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            JSONObject jsonObject = new JSONObject(message);
            UMessage msg = new UMessage(jsonObject);
            Log.v(TAG, "【有盟】收到完全自定义推送消息：" + msg.custom);

            NotifyManager.getInstance().notifyMsg(context,
                    NotifyManager.PushChannel.UM_PASS_THROUGH, msg.custom);

        } catch (JSONException e) {
            // Malformed JSON is only printed; the message is dropped and not forwarded.
            e.printStackTrace();
        }
    }

}
