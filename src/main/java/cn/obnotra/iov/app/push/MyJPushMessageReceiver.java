/*
 * Forwards each JPush alias operation result to the TagAliasOperatorHelper singleton, then lets
 * the base receiver handle it as well.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Receives JPush's answers to alias operations and hands them to TagAliasOperatorHelper, which
 * stores the result or retries.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper runs before super, so it sees the result first.
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
