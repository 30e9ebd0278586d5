/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient (not served on Maven Central): no
 * push connection; registerPush and setAlias answer at once with a command result broadcast to the
 * app's PushMessageReceiver (ACTION_RECEIVE_MESSAGE). Messages arrive only when someone sends them.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    /** Result code for a missing app id/key or alias. */
    static final long ERROR_INVALID_PARAM = 70000001L;

    public static void registerPush(Context context, String appId, String appKey) {
        boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        sendResult(context, new MiPushCommandMessage(COMMAND_REGISTER,
                ok ? 0 : ERROR_INVALID_PARAM, ok ? null : "app id or key missing"));
    }

    public static void setAlias(Context context, String alias, String category) {
        boolean ok = !TextUtils.isEmpty(alias);
        sendResult(context, new MiPushCommandMessage(COMMAND_SET_ALIAS,
                ok ? 0 : ERROR_INVALID_PARAM, ok ? null : "alias empty"));
    }

    private static void sendResult(Context context, MiPushCommandMessage message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_COMMAND, message);
        context.sendBroadcast(intent);
    }
}
