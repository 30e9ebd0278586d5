/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (not served on Maven Central): no push
 * connection, so init and the switches have nothing to do; setAlias answers at once by broadcasting
 * the alias result to the app's JPushMessageReceiver. Messages are delivered by whoever sends
 * ACTION_MESSAGE_RECEIVED with the EXTRA_* keys below (category = the app's package).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** Error code for an empty alias. */
    static final int ERROR_INVALID_ALIAS = 6003;

    public static void setDebugMode(boolean debug) {
    }

    public static void setStatisticsEnable(boolean enable) {
    }

    public static void init(Context context) {
    }

    /** The result reaches JPushMessageReceiver.onAliasOperatorResult with the same sequence. */
    public static void setAlias(Context context, int sequence, String alias) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE,
                TextUtils.isEmpty(alias) ? ERROR_INVALID_ALIAS : 0);
        context.sendBroadcast(intent);
    }
}
